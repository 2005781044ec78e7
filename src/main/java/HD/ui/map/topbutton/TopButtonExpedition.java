/*
 * Top-bar expedition button with its icon and caption from ImageReader; a tap plays sound 4 and
 * then loads a new ExpeditionScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 远征按钮
 */
public class TopButtonExpedition extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_expedition.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_expedition.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ExpeditionScreen());
	}

}
