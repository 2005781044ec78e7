/*
 * Top-bar fusion shop button with its icon and caption from ImageReader; a tap plays sound 4 and
 * then loads a new FusionShopScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.fusionshop.FusionShopScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 融合商店按钮
 */
public class TopButtonFusionShop extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_fusionshop.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_fusionshop.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new FusionShopScreen());
	}

}
