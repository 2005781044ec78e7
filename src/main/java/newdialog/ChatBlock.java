/*
 * Chat record built from a numeric channel type, a sender name and the message text, stamped with
 * the time it was constructed. The constructor keeps the raw type for colour lookup and resolves
 * it once to a channel label through the private getType(int).
 */
package newdialog;

import java.sql.Time;

/**
 * Chat Block
 */

public class ChatBlock {

    public ChatBlock(int _type, String name, String context) {
        this.i_type = _type;
        // Several codes share one label: 1, 16 and 128 all resolve to the same nearby label, and a
        // code not listed gives an empty string.
        this.type = getType(_type);
        this.name = name;
        this.context = context;
        // java.sql.Time.toString formats as hh:mm:ss in local time, so only the time of day is
        // kept.
        this.time = new Time(System.currentTimeMillis()).toString();
    }

    private int i_type;
    private String type;
    private int textColor;
    private int typeColor;
    private String name;
    private String context;
    private String time;

    private String getType(int _type){
        switch (_type){
            case 1:case 16: case 128:
                return "附近";
            case 2://私语
                return "密语";
            case 4://组队
                return "队伍";
            case 8://公会
                return "公会";
            case 256:
                return "号角";
            case 32://世界
                return "世界";
            case 64: case 1024://system
                return "系统";
        }

        return "";
    }

    /**
     * Gives the same labels as getType for the same codes; the result is a string, not a colour
     * value.
     */
    private String getTypeColor(int _type){
        switch (_type){
            case 1:case 16: case 128:
                return "附近";
            case 2://私语
                return "密语";
            case 4://组队
                return "队伍";
            case 8://公会
                return "公会";
            case 256:
                return "号角";
            case 32://世界
                return "世界";
            case 64: case 1024://system
                return "系统";
        }

        return "";
    }


    /**
     * The raw code, which ChatAdapter maps to the label colour.
     */
    public int getTypeIndex(){
        return i_type;
    }
    public String getType(){
        return type;
    }
    public String getName(){
        return name;
    }
    public String getContext(){
        return context;
    }
    public String getTime(){
        return time;
    }
}
