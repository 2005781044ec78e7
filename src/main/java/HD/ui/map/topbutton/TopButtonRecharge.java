/*
 * Top-bar recharge button with its icon and caption from ImageReader; a tap plays sound 4 and then
 * loads a new RechargeBaseScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 充值按钮
 */
public class TopButtonRecharge extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_recharge.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_recharge.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new RechargeBaseScreen());
	}

}
