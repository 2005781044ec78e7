/*
 * Glass button with mystic-shop icon and label; its action plays sound 4 and loads a new
 * MysticShopScreen module.
 */
package HD.screen.activity;

import HD.screen.newtype.MysticShopScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MysticShopActivityBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_mysticshop.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_mysticshop.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new MysticShopScreen());
	}

}
