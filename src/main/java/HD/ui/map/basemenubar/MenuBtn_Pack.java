/*
 * Menu-bar backpack button showing a big icon and a word image; a tap plays sound 4 and loads a
 * new BaseScreen built with 0.
 */
package HD.ui.map.basemenubar;

import HD.screen.item.screen.BaseScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 背包 */
public class MenuBtn_Pack extends BaseMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_bag_big.png", 24);
	}

	@Override
	protected Image getWord() {
		return getImage("map_word_menubar_3.png", 24);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new BaseScreen(0));
	}
}
