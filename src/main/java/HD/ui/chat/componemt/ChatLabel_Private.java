/*
 * Private chat tab with no off caption; a tap switches the chat panel to channel 2.
 */
package HD.ui.chat.componemt;

import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class ChatLabel_Private extends ChatLabel{

    public ChatLabel_Private(ChatPanel cp) {
        super(cp);
    }

    protected Image getWordOn() {
       return getImage("chat_icon_type_2.png",30) ;
    }

    protected Image getWordOff() {
        return null;
    }

    public void action() {
        OutMedia.playVoice((byte)4,1);
        // Marks this tab selected; other tabs are not deselected here.
        select(true);
        cp.clean();
        // The panel is cleaned first, then rebuilt for channel 2.
        cp.createChat(2);
    }
}
