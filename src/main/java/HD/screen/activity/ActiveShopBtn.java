/*
 * Glass button with the active-shop icon and exchange-shop label; its action plays sound 4 and
 * loads a new ActiveShopScreen module.
 */
package HD.screen.activity;

import HD.screen.newtype.ActiveShopScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class ActiveShopBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_activeshop.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_exchangeshop.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new ActiveShopScreen());
	}

}
