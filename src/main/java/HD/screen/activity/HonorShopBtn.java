/*
 * Glass button with honor-shop icon and label; its action plays sound 4 and loads a new
 * HonorShopBaseScreen module.
 */
package HD.screen.activity;

import HD.screen.honorshop.screen.HonorShopBaseScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class HonorShopBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_honorshop.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_honor_shop.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new HonorShopBaseScreen());
	}

}
