/*
 * Top-menu entry whose icon and caption images come from ImageReader; pressing it plays voice 4
 * and loads a HonorShopBaseScreen module through GameManage.
 */
package HD.ui.map.topbutton;

import HD.screen.honorshop.screen.HonorShopBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 荣誉商店，进入荣誉商店界面
 * 
 */
public class TopButtonHonorshop extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_honorshop.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_honorshop.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new HonorShopBaseScreen());
	}

}
