/*
 * Top-menu entry whose icon and caption images come from ImageReader; pressing it plays voice 4
 * and loads a BaseScreen built with argument 3 through GameManage.
 */
package HD.ui.map.topbutton;

import HD.screen.item.screen.BaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 商城功能模块
 * 
 */
public class TopButtonShopCity extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_shopcity.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_shopcity.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new BaseScreen(3));
	}

}
