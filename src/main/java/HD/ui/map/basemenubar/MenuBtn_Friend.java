/*
 * Menu-bar friend button showing a big icon and a word image; a tap plays sound 4 and loads a new
 * FriendScreen module.
 */
package HD.ui.map.basemenubar;

import HD.screen.newtype.FriendScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 好友 */
public class MenuBtn_Friend extends BaseMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_friend_big.png", 24);
	}

	@Override
	protected Image getWord() {
		return getImage("map_word_menubar_5.png", 24);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new FriendScreen());
	}
}
