/*
 * Top-menu entry using the mysteryshop icon and caption images; pressing it plays voice 4 and
 * loads a MysticShopScreen module through GameManage.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.MysticShopScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 神秘商店按钮
 * 
 */
public class TopButtonMysticShop extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_mysteryshop.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_mysteryshop.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new MysticShopScreen());
	}

}
