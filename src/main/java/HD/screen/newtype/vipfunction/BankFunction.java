/*
 * Supplies the icon and label images for a glass button. On press it plays a voice and loads a new
 * BankBaseScreen module each time.
 */
package HD.screen.newtype.vipfunction;

import HD.screen.bank.screen.BankBaseScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 会员功能：随身银行，打开不经NPC的银行界面。
 */
public class BankFunction extends GlassRectButton {

	protected Image getIcon() {
		return getImage("icon_bank.png", 20);
	}

	protected Image getContext() {
		return getImage("word_bank.png", 20);
	}

	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new BankBaseScreen());
	}
}
