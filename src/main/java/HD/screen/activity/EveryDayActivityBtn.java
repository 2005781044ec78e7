/*
 * Glass button built from a named icon image and a named label image, both loaded with the same
 * second argument, 20. Every tap loads a new EveryDayActivityScreen instance rather than reusing
 * an earlier one.
 */
package HD.screen.activity;

import HD.screen.newtype.EveryDayActivityScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 活动列表的每日活动按钮：播放点击音效 4 后打开 EveryDayActivityScreen。
 */
public class EveryDayActivityBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_everydayactivity.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_everydayactivity.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new EveryDayActivityScreen());
	}

}
