/*
 * Menu-bar character button showing a big icon and a word image; a tap plays sound 4 and loads a
 * new FigureScreen module.
 */
package HD.ui.map.basemenubar;

import HD.screen.figure.screen.FigureScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 人物 */
public class MenuBtn_Figure extends BaseMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_figure_big.png", 24);
	}

	@Override
	protected Image getWord() {
		return getImage("map_word_menubar_4.png", 24);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new FigureScreen());
	}
}
