/*
 * Top-bar VIP function button with its icon and caption from ImageReader; a tap plays sound 4 and
 * then loads a new VipFunctionScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * VIP功能按钮
 */
public class TopButtonVipFunction extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_vipfunction.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_vipfunction.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new VipFunctionScreen());
	}

}
