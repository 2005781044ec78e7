/*
 * Runs startup loading on a background thread while the screen shows a waiting message. The thread
 * optionally loads the Chinese converter, initialises images, chat and media, and restores saved
 * music and rocker settings from the record store. It then raises the volatile finish flag. run()
 * polls that flag and, the first time it sees it, switches to the health-advice desk or the SDK
 * logo screen.
 */
package main;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import belroVel.Media;
import belroVel.Voice;

import taobe.tec.jcc.JChineseConvertor;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.main.HealthAdvice;
import ysj.sdk.SP_LogoScreen;

class FirstModule extends engineModule.Module {

	public FirstModule() {
		new Thread() {
			@Override
			public void run() {
				/**
				 * 繁体版本时加载简繁转换器
				 */
				if (GameActivity.getSDK() != null && GameActivity.getSDK().isTraditional()) {
					try {
						GameManage.chineseConvertor = JChineseConvertor.getInstance();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				ImageReader.init();
				ChatManage.create();
				new OutMedia();
				// Settings are read only if their record exists; otherwise the current defaults
				// stay in effect.
				if (Record.getRmsState("ConfigMusic")) {
					byte d = 0;
					/** 读取音乐播放状态 */
					if (Record.loadDate("ConfigMusic", d, 1) == 0) {
						Media.soundOFF();
						Voice.soundOFF();
					} else {
						Media.soundON();
						Voice.soundON();
					}
				}

				if (Record.getRmsState("ConfigRocker")) {
					byte d = 0;
					/** 滑动摇杆配置 */
					if (Record.loadDate("ConfigRocker", d, 1) == 1) {
						Config.rocker = true;
					} else {
						Config.rocker = false;
					}
				}

				// Set last, so that once run() sees it, every setting above has been applied;
				// volatile makes the write visible to the UI thread.
				finish = true;
			}
		}.start();
	}

	volatile boolean finish;

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		g.setColor(0xffffff);
		g.setFont(GameCanvas.font);
		g.drawString("初始化中，请稍后……", GameCanvas.width >> 1, GameCanvas.height - 48,
				Graphics.HCENTER | Graphics.BOTTOM);
	}

	@Override
	public void run() {
		if (finish) {
			// Cleared at once so the desk switch happens only once.
			finish = false;
			// With no logo connection, go straight to the health advice; otherwise show the SDK
			// logo screen first.
			if (GameActivity.getSDK().getLogoConnect() == null) {
				GameManage.changeDesk(new HealthAdvice());
			} else {
				Manage.changeDesk(new SP_LogoScreen(GameActivity.getSDK().getLogoConnect()));
			}
		}
	}
}
