/*
 * Exit button of the chat screen. On press it plays a sound, removes the chat reply's screen
 * panel, clears ChatScreen.ischatopen and calls GameManage.loadModule with null.
 */
package HD.ui.chat.componemt;

import HD.InherentOrder;
import HD.screen.ChatScreen;
import HD.ui.chat.ChatPanel;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class ChatLabel_Exit extends ChatLabel{

    public ChatLabel_Exit(ChatPanel cp) {
        super(cp);
    }

    protected Image getWordOn() {
       return getImage("button_tuichu.png",30);
    }

    protected Image getWordOff() {
        // No image is supplied for the off state.
        return null;
    }

    public void action() {
        OutMedia.playVoice((byte)3,1);
        InherentOrder.chatReply.removeScreenPanel();
        ChatScreen.ischatopen=false;
        GameManage.loadModule(null);
    }
}
