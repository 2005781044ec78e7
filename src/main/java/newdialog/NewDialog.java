/*
 * Singleton chat panel laid over the game view. init creates the instance, and create inflates the
 * layout and attaches it once. The close button detaches it and clears view, so a later create
 * builds the panel again with a new, empty adapter. The send button adds the typed text to the
 * adapter as a type-32 entry from the current player. The channel tabs only move the blue
 * highlight and record the chosen tab. When scrolling stops, the scroll listener checks whether
 * the list rests on its last row.
 */
package newdialog;

import HD.data.prop.Prop;
import HD.tool.SendStream;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import map.MapManage;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class NewDialog implements View.OnClickListener, AbsListView.OnScrollListener{
    /**
     * Tab button ids in display order; the first is the tab highlighted when the panel is created.
     */
    private final int[] TITLE_SOURSE = {R.id.btn_comprehensive, R.id.btn_world, R.id.btn_guild, R.id.btn_team, R.id.btn_private, R.id.btn_system};
    private View view;
    private EditText et;
    private Button[] titles;
    private Button typeSelected;
    private ListView chatList;
    private ChatAdapter adapter;
    private String privateName;
    private boolean b_listview_isBottom = true;

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static NewDialog instance;

    public static void init() {
        if (instance == null) {
            instance = new NewDialog();
        }
    }

    public static NewDialog getInstance() {
        return instance;
    }

    public void create() {
        // Calls while the panel is shown do nothing; after a close, view is null again, so the
        // panel is rebuilt from scratch.
        if (instance != null && view==null) {
            view = LayoutInflater.from(GameActivity.activity).inflate(R.layout.chatdialog, null);
            Button chat_dialog_close_btn = (Button) view.findViewById(R.id.chat_dialog_close_btn);
            Button chat_dialog_send_btn = (Button) view.findViewById(R.id.chat_dialog_send_btn);
            et = (EditText) view.findViewById(R.id.chat_dialog_edit);
            view.setBackgroundColor(Color.TRANSPARENT);
            GameActivity.addView(view);

            chatList = (ListView) view.findViewById(R.id.listView);
            adapter = new ChatAdapter(GameActivity.activity);
            chatList.setAdapter(adapter);
            chatList.setOnScrollListener(this);

            chat_dialog_close_btn.setOnClickListener(this);
            chat_dialog_send_btn.setOnClickListener(this);
            titles = new Button[TITLE_SOURSE.length];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = (Button) view.findViewById(TITLE_SOURSE[i]);
                titles[i].setOnClickListener(this);
            }
            // The first tab starts selected; clicking a tab moves the selection in onClick.
            typeSelected = titles[0];
            typeSelected.setBackgroundResource(R.color.colorBlue);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_dialog_close_btn) {
            GameActivity.removeView(view);
            // Clearing view lets the next create rebuild the panel.
            view = null;
        } else if(v.getId()==R.id.chat_dialog_send_btn){
            String context = et.getText().toString();
            // Blank input adds nothing, but the field is still cleared below.
            if(context!=null&&!context.equals("")){
                // Type 32 resolves to the world label in ChatBlock and, as 0x20, to red in
                // ChatAdapter.
                adapter.add( new ChatBlock(32, MapManage.role.getName(), context));
                // Without this the ListView keeps showing the old row count and misses the new
                // entry.
                adapter.notifyDataSetChanged();
            }
            et.setText("");
        }else {
            // Clears every tab's background, then highlights the tab whose id matches the clicked
            // view; the buttons are looked up again from view rather than taken from titles.
            for (int i = 0; i < TITLE_SOURSE.length; i++) {
                Button btn = (Button) view.findViewById(TITLE_SOURSE[i]);
                btn.setBackground(null);
                if (v.getId() == TITLE_SOURSE[i]) {
                    btn.setBackgroundResource(R.color.colorBlue);
                    typeSelected = btn;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //滚动到底判断
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                isListViewReachBottomEdge(absListView);
                Log.i("gameclient", "SCROLL_STATE_IDLE");
                break;
            // 正在滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Log.i("gameclient", "SCROLL_STATE_TOUCH_SCROLL");
                break;
            // 触摸后松开
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Log.i("gameclient", "SCROLL_STATE_FLING");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Returns true only when the last visible position is the final item and that row's bottom
     * fits inside the list, e.g. list height 800 with bottom 790 gives true, while 820 means the
     * row is cut off. getChildAt counts only on-screen children, hence the offset by the first
     * visible position.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
            // 判断是否滚动到底部
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (listView.getHeight() >= bottomChildView.getBottom()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public void addChat(int type, String name, String context,  Vector<Prop> props) {
    }

    private void sendChat (){
        SendStream ss = new SendStream();
        ss.getGdos();

    }
    /**
     * Only the first call adds a pink "To:" label at the start of the bottom bar; later calls keep
     * the first name. The panel must already be created.
     */
    private void addPrivateChat(String name) {
        if (privateName == null){
            privateName = name;
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.chat_bottom_layout);
            TextView target = new TextView(GameActivity.activity);
            target.setText("To:" + privateName);
            target.setTextColor(0xffDA70D6);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.setMargins(8, 0, 0, 0);
            target.setLayoutParams(lp);
            target.setShadowLayer(1, 2,2, 0xff000000);
            layout.addView(target,0);
        }
    }
}
