/*
 * Receives the callbacks of the Net object it creates and turns network errors into what the
 * player sees. The constructor installs the net on GameManage.net with this object as its
 * listener, then constructs InherentOrder. A runtime or end-of-stream error plays a sound and
 * opens a disconnect screen. If ConnectInfo.bool_off is set, the flag is cleared instead, and
 * nothing is shown while Begin.isBackConnect is true. Confirming the screen calls
 * GameConfig.GameClose, clears errorModule and switches to a new Begin module. Reply errors are
 * only logged.
 */
package main;

import A.begin.Begin;

import HD.InherentOrder;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import torveRo.InfoConnect;
import torveRo.Net;

import other.GameConfig;

import ui.OutMedia;

import ysj.main.GameActivity;

public class LinkInfo implements InfoConnect {
	private engineModule.Module errorModule;

	public LinkInfo() {
		GameManage.net = new Net(this);
		new InherentOrder();// 固有网络协议
	}

	@Override
	public void connectFail(Exception e) {// 网络创建失败
		GameActivity.print("网络创建失败");
		GameConfig.addsendNOP("创建失败!", 0, true);
	}

	@Override
	public void unbeknown(Exception e) {// 网络运行中异常
		GameActivity.print("网络运行中异常");
		// bool_off is used once: when set, this error is swallowed and the flag is reset, so the
		// next error is reported.
		if (!ConnectInfo.bool_off) {
			if (Begin.isBackConnect == false) {
				OutMedia.playVoice((byte) 0, 1);
				
				// Unlike eofexception, this path does not store the screen in errorModule, so each
				// call builds a new one.
				GameManage.foldModule(new BreakConnectScreen());
			}
		} else {
			ConnectInfo.bool_off = false;
		}
	}

	@Override
	public void eofexception(Exception e) {
		GameActivity.print("eofexception");
		if (!ConnectInfo.bool_off) {
			if (Begin.isBackConnect == false) {
				OutMedia.playVoice((byte) 0, 1);
				
				// errorModule stops a second disconnect screen from loading if end-of-stream is
				// reported again before the player confirms.
				if(errorModule == null)
				{
					errorModule = new BreakConnectScreen();
					GameManage.loadModule(errorModule);
				}
			}
		} else {
			ConnectInfo.bool_off = false;
		}
	}

	@Override
	public void replyException(Exception E, String str) {// 响应报文异常
		GameActivity.print("响应指令异常:"+str);
		E.printStackTrace();
	}

	/** 连接中断界面 */
	private class BreakConnectScreen extends engineModule.Module {
		private SingleRequestFrame frame;

		public BreakConnectScreen() {
			final String context = "与服务器断开连接！";
			frame = new SingleRequestFrame(context, GameCanvas.width >> 1,
					GameCanvas.height >> 1, 3) {
				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					GameConfig.GameClose();
					// Cleared here so that a later eofexception can show the screen again.
					errorModule = null;
					Begin.hasIntoGame = false;
					GameManage.changeModule(new Begin());
				}
			};
		}

		@Override
		public void paint(Graphics g) {
			// Other game state keeps updating behind the dialog on every repaint.
			GameManage.updataAll();
			Config.renderBackGround(g);
			frame.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Presses count only inside the frame, but releases are always passed on.
			if (frame.collideWish(x, y)) {
				frame.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			frame.pointerReleased(x, y);
		}
	}

}
