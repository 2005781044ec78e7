/*
 * Top-bar cross-server battle button with its icon and caption from ImageReader; a tap plays sound
 * 4 and then loads a new ServerBattleBaseScreen.
 */
package HD.ui.map.topbutton;

import HD.crossservice.ServerBattleBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 跨服战按钮
 */
public class TopButtonServerBattle extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_serverbattle.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_serverbattle.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ServerBattleBaseScreen());
	}

}
