/*
 * Menu-bar activity button showing a big icon and a word image; a tap plays sound 4 and loads a
 * new ActivityScreen module.
 */
package HD.ui.map.basemenubar;

import HD.screen.activity.screen.ActivityScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 活动 */
public class MenuBtn_Activity extends BaseMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_action_big.png", 24);
	}

	@Override
	protected Image getWord() {
		return getImage("map_word_menubar_1.png", 24);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ActivityScreen());
	}
}
