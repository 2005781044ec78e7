/*
 * Round-menu friend button; its action loads a new FriendScreen without the click sound
 * MenuBtn_Friend plays.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.newtype.FriendScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

/** 好友 */
public class MenuButton_Friend extends GameMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_friend_big.png", 24);
	}

	@Override
	public void action() {
		GameManage.loadModule(new FriendScreen());
	}
}
