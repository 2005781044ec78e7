/*
 * Top-menu entry whose icon and caption images come from ImageReader; pressing it plays voice 4
 * and loads an ActiveShopScreen module through GameManage.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.ActiveShopScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 活跃值商店按钮
 */
public class TopButtonExchangeshop extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_exchangeshop.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_exchangeshop.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ActiveShopScreen());
	}

}
