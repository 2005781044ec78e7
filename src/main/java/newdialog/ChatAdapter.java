/*
 * Keeps chat entries in an in-memory list and renders each one as a freshly inflated chat_block
 * row. A row shows the channel label, the sender, the time and the message text parsed as HTML.
 * Entries are only ever appended through add, and the caller must then call notifyDataSetChanged
 * so the list view asks getCount and getView again. The label colour comes from getChatColorInt,
 * using the entry's raw numeric type.
 */
package newdialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderen.game.main.R;

public class ChatAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries in the order they were added; an entry's position here also serves as its item id.
     */
    private List<ChatBlock> objects;

    public ChatAdapter(Context context) {
        this.context = context;
        this.objects = new ArrayList<>();
    }

    /**
     * Observers are not notified here; NewDialog calls notifyDataSetChanged right after adding.
     */
    public void add (ChatBlock chatBlock){
        objects.add(chatBlock);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stay stable as ids because entries are only appended, never removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatBlock chatBlock = (ChatBlock) getItem(position);
        // A new row is inflated on every call, and any recycled convertView passed in is replaced.
        convertView = LayoutInflater.from(context).inflate(R.layout.chat_block, null);

        TextView chatType = (TextView) convertView.findViewById(R.id.chat_type);
        TextView roleName = (TextView) convertView.findViewById(R.id.role_name);
        TextView chatSendTime = (TextView) convertView.findViewById(R.id.chat_send_time);
        TextView chatContext = (TextView) convertView.findViewById(R.id.chat_context);

        //显示chat数据
        chatType.setText(chatBlock.getType());
        chatType.setTextColor(getChatColorInt(chatBlock.getTypeIndex()));
        roleName.setText(chatBlock.getName());
        chatSendTime.setText(chatBlock.getTime());
        // Tags in the message are rendered as formatting rather than shown as text.
        chatContext.setText(Html.fromHtml(chatBlock.getContext()));

        return convertView;
    }

    /**
     * Each case is a single-bit type value mapped to an opaque ARGB colour; anything else, e.g. 1
     * or 34, stays white.
     */
    private int getChatColorInt(int chatType) {
        int color = 0xffffffff;
        switch (chatType) {
            case 0x2:
                color = 0xffDA70D6;//orchid
                break;
            case 0x4:
                color = 0xff6A5ACD;//slate blue
                break;
            case 0x8:
                color = 0xff00FA9A;//green
                break;
            case 0x10:
                color = 0xffED9121;//orange
                break;
            case 0x20:
                color = 0xffFF4444;//red
                break;
            case 0x40:
                color = 0xffFFCC33;//yellow
                break;
        }
        return color;
    }

}
