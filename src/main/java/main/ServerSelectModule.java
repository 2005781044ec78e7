/*
 * Server-picker screen that lists preset server entries as a centred column of buttons, with three
 * option buttons along the bottom right. Touch is handled in two phases. A press marks the first
 * button hit as pushed. A release fires that button's action only if it is still pushed and the
 * release point is inside it, then clears every button. Choosing an entry stores its ServerContext
 * in GameConfig.GATEWAY_ADDRESS[0] and moves on to Begin. The address-input button lets the user
 * type a server and then moves on to StartCover instead.
 */
package main;

import A.begin.Begin;

import EvsaRen.StartCover;

import HD.tool.CString;
import HD.ui.object.button.JButton;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import cover2.ServerContext;

import engineModule.GameCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import other.GameConfig;

import ysj.main.GameActivity;

class ServerSelectModule extends engineModule.Module {

	/**
	 * Vertical pitch of each server row; the rows are 80 tall, which leaves an 8-pixel gap.
	 */
	private final int DES = 88;

	/**
	 * Each row is {label, ServerContext}; the constructor casts index 0 and index 1 relying on
	 * this layout.
	 */
	private final Object[][] ADDRESS = {
			/** 本机测试 */
			{ "√本地测试#", new ServerContext("192.168.2.105", 14999) },
			{ "内部测试114", new ServerContext("192.168.2.114", 9003) },
			{ "内部测试146", new ServerContext("192.168.2.146", 9003) },
			/** 外部测试服务器 */
			{ "外部测试", new ServerContext("203.0.113.10", 14999) },
			};

	private Rect[] server = new Rect[ADDRESS.length];

	private Vector configBtn;

	public ServerSelectModule() {
		for (int i = 0; i < server.length; i++) {
			server[i] = new Rect((String) ADDRESS[i][0], (ServerContext) ADDRESS[i][1]);
		}
		configBtn = new Vector();
		// List order sets screen position: index 0 is drawn rightmost.
		configBtn.add(new IndexBtn());
		configBtn.add(new DownloadBtn());
		configBtn.add(new InputBtn());
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);

		for (int i = 0; i < server.length; i++) {
			// The column is centred vertically; for example, with height 720 and 4 rows, (720 -
			// 352) >> 1 = 184, so the rows start at 184, 272, 360 and 448.
			server[i].position(GameCanvas.width >> 1,
					(GameCanvas.height - server.length * DES >> 1) + i * DES,
					Graphics.HCENTER | Graphics.TOP);
			server[i].paint(g);
		}

		for (int i = 0; i < configBtn.size(); i++) {
			ConfigBtn cb = (ConfigBtn) configBtn.elementAt(i);
			// Buttons are 200 wide on a 208 step; for example, on a 1280-wide screen their right
			// edges fall at 1264, 1056 and 848.
			cb.position(GameCanvas.width - 16 - i * 208,
					GameCanvas.height - 16, Graphics.RIGHT | Graphics.BOTTOM);
			cb.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < server.length; i++) {
			// The loop stops at the first hit, so at most one server is pushed per press.
			if (server[i].collideWish(x, y)) {
				server[i].push(true);
				break;
			}
		}

		for (int i = 0; i < configBtn.size(); i++) {
			ConfigBtn cb = (ConfigBtn) configBtn.elementAt(i);
			if (cb.collideWish(x, y)) {
				cb.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < server.length; i++) {
			/** 点击服务器         */
			if (server[i].ispush() && server[i].collideWish(x, y)) {
				server[i].action();
			}
			// Every button is un-pushed on release, so dragging off a button before lifting
			// cancels it.
			server[i].push(false);
		}

		for (int i = 0; i < configBtn.size(); i++) {
			ConfigBtn cb = (ConfigBtn) configBtn.elementAt(i);
			if (cb.ispush() && cb.collideWish(x, y)) {
				cb.action();
			}
			cb.push(false);
		}
	}

	private abstract class ConfigBtn extends JButton {

		/**
		 * Indexed by state: 0 shows the first word and 1 the second.
		 */
		private String[] stateWord = { "关闭", "开启" };

		private CString c;

		private Font stateFont;

		public ConfigBtn() {
			// init() runs inside the superclass constructor, before subclass field initialisers,
			// so getWord() must not rely on them; InputBtn's sc is still null here.
			init();
			initialization(x, y, 200, 66, anchor);
		}

		/**
		 * 0 means off and 1 means on; only configSwitch changes it.
		 */
		private int state;

		protected abstract String getWord();

		public void init() {
			c = new CString(Font.getFont(0, 0, 24), getWord());
			c.setInsideColor(0xffffff);
			stateFont = Font.getFont(0, 0, 16);
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(0x0000ff);
			// The pressed look offsets the frame and label by one pixel; anchor 3 is HCENTER |
			// VCENTER.
			if (ispush()) {
				g.drawRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
				c.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
				c.position(getMiddleX(), getMiddleY(), 3);
			}
			c.paint(g);

			// Red for off, green for on.
			g.setColor(state == 0 ? 0xff0000 : 0x00ff00);
			g.setFont(stateFont);
			g.drawString(stateWord[state], getRight() - 4, getBottom() - 2,
					Graphics.RIGHT | Graphics.BOTTOM);
			// Restores the shared canvas font, because stateFont was set on the same Graphics.
			g.setFont(GameCanvas.font);
		}

		public void configSwitch() {
			state = (state == 0) ? 1 : 0;
		}

		public boolean power() {
			return state == 1;
		}
	}

	private class IndexBtn extends ConfigBtn {

		@Override
		protected String getWord() {
			return "人物编号显示";
		}

		@Override
		public void action() {
			// Toggles first, then copies the new state into the slot that getConfigState(0) reads.
			configSwitch();
			GameManage.config[0] = power();
		}
	}

	private class InputBtn extends ConfigBtn {

		@Override
		protected String getWord() {
			// Shows a prompt until an address has been entered, then shows "address:port".
			return (sc == null) ? "输入地址" : (sc.address + ":" + sc.port);
		}

		private ServerContext sc;

		@Override
		public void action() {
			// Two-step use: the first press opens the input dialog, and a press after a valid
			// entry connects.
			if (sc == null) {
				LinearLayout layout = new LinearLayout(GameActivity.activity);
				etAddress = new EditText(GameActivity.activity);
				etPort = new EditText(GameActivity.activity);
				AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
				builder.setTitle("输入地址及端口");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							String address = etAddress.getText().toString().trim();
							String port = etPort.getText().toString().trim();
							// A non-numeric port makes parseInt throw; the exception is caught and
							// sc stays null, so the next press reopens the dialog.
							sc = new ServerContext(address, Integer.parseInt(port));
							// Rebuilds the label so the button now shows the entered address.
							init();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				etAddress.setSingleLine();
				etAddress.setWidth(464);
				etPort.setSingleLine();
				etPort.setWidth(160);
				layout.addView(etAddress);
				layout.addView(etPort);
				builder.setView(layout);
				builder.show();
			} else {
				GameConfig.GATEWAY_ADDRESS[0] = sc;
				GameManage.changeDesk(new StartCover());
			}
		}

		private EditText etAddress, etPort;
	}

	private class DownloadBtn extends ConfigBtn {

		@Override
		protected String getWord() {
			return "下载";
		}

		@Override
		public void action() {
			InputStream is = null;
			try {
				is = GameManage.getResourceAsStream("TheDifferentWorld_SDK.apk");
				// The buffer is sized from available() and the whole resource is read into memory.
				int length = is.available();
				byte[] data = new byte[length];
				new DataInputStream(is).readFully(data);
				String s = new String(data);
				// Reports the position of "channel.txt" in the bytes, or -1 if it is absent,
				// through message code 1.
				GameActivity.handlerMessage(1, "message", s.indexOf("channel.txt") + "");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream even when reading fails; the null check
				// covers a failed lookup.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class Rect extends JButton {

		private CString c;
		private ServerContext sc;

		public Rect(String s, ServerContext sc) {
			c = new CString(Font.getFont(0, 0, 36), s);
			c.setInsideColor(0xffffff);
			this.sc = sc;
			initialization(x, y, 320, 80, anchor);
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(0x0000ff);
			if (ispush()) {
				g.drawRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
				c.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
				c.position(getMiddleX(), getMiddleY(), 3);
			}
			c.paint(g);
		}

		/**
		 * Puts this entry's context in gateway slot 0 and goes to Begin.
		 */
		@Override
		public void action() {
			/** 地址设置 */
			GameConfig.GATEWAY_ADDRESS[0] = sc;
			/** 进入菜单 */
			 GameManage.changeDesk(new Begin());

		}
	}
}
