/*
 * Top-bar mine button with its icon and caption from ImageReader; a tap plays sound 4 and then
 * loads a new MineScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.MineScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 矿场按钮
 */
public class TopButtonMine extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_mine.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_mine.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new MineScreen());
	}

}
