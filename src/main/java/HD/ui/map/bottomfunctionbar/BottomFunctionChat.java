/*
 * Bottom-bar chat button with an icon from ImageReader; a tap plays sound 4 and loads a new
 * ChatScreen built with 0.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.ChatScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 聊天 */
public class BottomFunctionChat extends BottomMenuButton {
	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_chat.png", 49);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ChatScreen(0));
	}
}
