/*
 * Glass button built from a named icon image and a named label image, both loaded with argument
 * 20. Every tap loads a new WorkshopBaseScreen instance rather than reusing an earlier one.
 */
package HD.screen.activity;

import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 活动列表的工坊按钮：播放点击音效 4 后打开 WorkshopBaseScreen。
 */
public class WorkshopBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_workshop.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_workshop.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new WorkshopBaseScreen());
	}

}
