/*
 * Chat tab that shows an icon when on and no image when off; pressing it plays a sound, selects
 * itself, clears the chat panel and rebuilds it with createChat(0).
 */
package HD.ui.chat.componemt;

import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class ChatLabel_Comprehensive extends ChatLabel{

    public ChatLabel_Comprehensive(ChatPanel cp) {
        super(cp);
    }

    protected Image getWordOn() {
       return getImage("chat_icon_type_1.png",30) ;
    }

    protected Image getWordOff() {
        // Returning null leaves the off state without an image.
        return null;
    }

    public void action() {
        OutMedia.playVoice((byte)4,1);
        select(true);
        cp.clean();
        cp.createChat(0);
    }
}
