/*
 * Glass button built from a named icon image and a named label image, both loaded with argument
 * 20. Every tap loads a new OfflineBattleScreen instance rather than reusing an earlier one.
 */
package HD.screen.activity;

import HD.screen.newtype.OfflineBattleScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 活动列表的离线战斗按钮：播放点击音效 4 后打开 OfflineBattleScreen。
 */
public class OfflineBattleBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_offlinebattle.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_offlinebattle.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		GameManage.loadModule(new OfflineBattleScreen());
	}

}
