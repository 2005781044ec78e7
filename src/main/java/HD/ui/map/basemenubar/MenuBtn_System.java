/*
 * Menu-bar system settings button with a gear icon and word image; a tap plays sound 4 and loads a
 * new ConfigScreenData.
 */
package HD.ui.map.basemenubar;

import HD.screen.data.ConfigScreenData;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 系统设置 */
public class MenuBtn_System extends BaseMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("gear1.png", 24);
	}

	@Override
	protected Image getWord() {
		return getImage("map_word_menubar_7.png", 24);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ConfigScreenData());
	}
}
