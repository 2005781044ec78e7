/*
 * Menu-bar dungeon button showing a big icon and a word image; a tap plays sound 4 and loads a new
 * DungeonScreen module.
 */
package HD.ui.map.basemenubar;

import HD.screen.newtype.DungeonScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 副本 */
public class MenuBtn_Dungoen extends BaseMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_dun_big.png", 24);
	}

	@Override
	protected Image getWord() {
		return getImage("map_word_menubar_6.png", 24);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new DungeonScreen());
	}
}
