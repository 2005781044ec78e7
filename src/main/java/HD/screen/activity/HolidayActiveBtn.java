/*
 * Glass button with a named icon and label. A tap only sends the request and opens nothing itself.
 * If the send fails, the error is printed and dropped, so no notice reaches the player.
 */
package HD.screen.activity;

import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;
import other.GameConfig;

/**
 * 活动列表的节日活动按钮：向服务器要节日活动一览（指令 99，类型 1）；
 * 常驻的节日活动回复（InherentOrder）收到后打开 ActiveNotifyScreen。
 */
public class HolidayActiveBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_holiday.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_holiday.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		try {
			GameManage.net.sendData(GameConfig.ACOM_ACTIVENOTIFY, (byte) 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
