/*
 * Glass button built from a named icon image and a named label image, both loaded with argument
 * 20. Every tap loads a new RunRunHappyScreen instance rather than reusing an earlier one.
 */
package HD.screen.activity;

import HD.screen.newtype.RunRunHappyScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 活动列表的跑呀跑快乐寻宝按钮：播放点击音效 4 后打开 RunRunHappyScreen。
 */
public class RunRunHappyBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_runrunhappy.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_runrunhappy.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new RunRunHappyScreen());
	}

}
