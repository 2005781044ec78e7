/*
 * Shows the server selection panel: a scrolling list of server buttons, a notice board, a refresh
 * button and a function bar, with a loading overlay that blocks all input while it is set. The
 * constructor calls init, which builds the widgets and a Gateway. The Gateway's thread connects,
 * reads one length-prefixed block holding the server entries and notice text, fills the list and
 * clears the overlay. Tapping an open server calls command, which hands its name, address and port
 * to the CoverManage. refresh drops the gateway, overlay and list and runs init again. If no
 * connection is made, the gateway loads an exit or a reconnect prompt instead.
 */
package HD.ui;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.RectButton;
import HD.ui.object.button.menubtn.RefreshButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import cover2.CoverManage;
import cover2.Reconnect;
import cover2.ServerContext;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Slip;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 选择服务器
 */
public class ServerList extends JObject_2 {
	// 显示部分
	private JButton closeBtn;// 关闭按钮
	private PackPlate plate;// 背景
	private Slip slip;
	private MainMenuFunctionBar fb;
	private JList layout;
	private Notice notice;
	/**
	 * While non-null, paint animates this overlay and every pointer handler ignores input; the
	 * gateway thread sets it back to null when loading ends or fails.
	 */
	private Later later;

	private CoverManage cm;
	private Gateway gateway;

	public ServerList(CoverManage cm) {
		this.cm = cm;
		plate = new PackPlate(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
		initialization(plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
		init();
	}

	public void paint(Graphics g) {
		plate.paint(g);
		closeBtn.paint(g);
		layout.paint(g);
		// The scroll bar is fed the list's remaining and moved heights on every frame, so it
		// follows dragging without separate events.
		slip.updata(layout.getSurplusHeight(), layout.getMoveHeight());
		slip.paint(g);
		notice.paint(g);
		fb.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	// 点击
	public void pointerPressed(int x, int y) {
		// Only the first widget hit gets the press. The close button only records the push here
		// and acts on release.
		if (later == null) {
			if (layout.collideWish(x, y)) {
				layout.pointerPressed(x, y);
			} else if (notice.collideWish(x, y)) {
				notice.pointerPressed(x, y);
			} else if (closeBtn.collideWish(x, y)) {
				closeBtn.push(true);
			} else if (fb.collideWish(x, y)) {
				fb.pointerPressed(x, y);
			}
		}
	}

	// 释放
	public void pointerReleased(int x, int y) {
		if (later == null) {
			// The button fires only when both press and release land on it. Every child then
			// receives the release, so any pressed state is cleared even if the finger moved off.
			if (closeBtn.ispush()) {
				if (closeBtn.collideWish(x, y)) {
					closeBtn.action();
				}
			}
			closeBtn.push(false);
			layout.pointerReleased(x, y);
			notice.pointerReleased(x, y);
			fb.pointerReleased(x, y);
		}
	}

	// 拖动
	public void pointerDragged(int x, int y) {
		if (later == null) {
			layout.pointerDragged(x, y);
			notice.pointerDragged(x, y);
		}
	}

	/**
	 * Each piece is built only when its field is null, so refresh can null selected fields and
	 * call this again to rebuild just those pieces.
	 */
	private void init() {
		if (later == null) {
			later = new Later();
		}
		if (layout == null) {
			layout = new JList(plate.getLeft() + 88, plate.getTop() + 80, 344, 312, 20);

			// 添加服务器按钮
			for (int i = 0; i < 5; i++) {
				layout.addOption(new ServerButton());
			}
		}
		if (slip == null) {
			slip = new Slip(layout.getRight(), layout.getMiddleY(), layout.getHeight() - 32, 10);
		}
		if (notice == null) {
			notice = new Notice();
		}
		if (closeBtn == null) {
			closeBtn = new RefreshBtn(plate.getRight() - 24, plate.getTop(), 3);
		}
		if (fb == null) {
			fb = new MainMenuFunctionBar(plate.getRight() - 128, plate.getBottom() - 16, 720, 110, 10);
		}

		if (gateway == null) {
			gateway = new Gateway();
		}

	}

	/**
	 * Marks the gateway paused, records the chosen server name, starts networking to the given
	 * address and resets cm.select to -1.
	 */
	public void command(String name, String ip, String port) {
		gateway.close();
		cm.FW_String = name;
		cm.initNet(ip, port);
		cm.select = -1;
	}

	/**
	 * Nulling later and layout makes init build a fresh overlay, a new five-button list and a new
	 * Gateway, which starts loading at once. slip, notice and the buttons are kept; slip keeps the
	 * geometry taken from the first list, which has the same bounds.
	 */
	private void refresh() {// 刷新服务器
		gateway.close();
		gateway = null;

		later = null;
		layout = null;

		init();
	}

	/**
	 * Downloads the server list on its own thread, started from the constructor. close and a read
	 * failure set pause.
	 */
	private class Gateway implements Runnable {
		private boolean pause;
		private long time;

		public Gateway() {
			start();
		}

		public void run() {
			// The start time tells a fast failure from a slow one. If no socket comes back within
			// 1000 ms, for example after 300 ms, ConnectExit is shown; after 1500 ms, Reconnect is
			// shown. Both paths first clear the current module with loadModule(null).
			time = System.currentTimeMillis();
			SocketConnection socket = getSocket();
			if (socket == null) {// 没有连接网络
				if (System.currentTimeMillis() - time < 1000) {
					cm.select = -1;
					GameManage.loadModule(null);
					// 离开提示
					GameManage.loadModule(new ConnectExit());
				} else {
					cm.select = -1;
					GameManage.loadModule(null);
					// 重连提示
					GameManage.loadModule(new Reconnect(cm));
				}

			} else {
				GameDataInputStream dis = null;
				// If the input stream cannot be opened, the overlay is cleared and the socket
				// closed, leaving the list with its placeholders.
				try {
					// 请求到服务器列表
					dis = new GameDataInputStream(socket.openInputStream());
				} catch (IOException e) {
					e.printStackTrace();
					later = null;
					try {
						socket.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					return;
				}
				try {
					// The reply is a 4-byte length followed by that many bytes, read in chunks of
					// at most 2048. For example, 5000 takes reads of 2048, 2048 and 904 when each
					// read fills its chunk. If the stream ends early, the buffer is short and a
					// later read from it throws EOFException, which the catch below handles.
					int length = dis.readInt();
					if (length < 0) {
						throw new IOException("invalid length: " + length);
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int remaining = length;
					while (remaining > 0) {
						byte[] chunk = new byte[Math.min(remaining, 2048)];
						int n = dis.read(chunk);
						if (n < 0) {
							break;
						}
						baos.write(chunk, 0, n);
						remaining -= n;
					}
					byte[] array = baos.toByteArray();

					ByteArrayInputStream bais = new ByteArrayInputStream(array);
					DataInputStream innerDis = new DataInputStream(bais);

					// The block starts with a signed byte count of entries. Each entry holds an
					// open flag, name, address, port, an int that is skipped, version code and
					// version name. A count of zero or less adds nothing.
					byte size = innerDis.readByte();
					for (int i = 0; i < size; i++) {
						boolean opened = innerDis.readBoolean();// 是否开启
						String serverName = innerDis.readUTF();
						String serverIP = innerDis.readUTF();
						String dummy = null;
						int serverPort = innerDis.readInt();
						innerDis.readInt();// 状态颜色
						String versionCode = innerDis.readUTF();
						String versionName = innerDis.readUTF();
						// Buttons are reused by index and extra entries append new ones; buttons
						// past the count keep their earlier data. An open server gets status 1 and
						// dark green, a closed one status 0 and dark red.
						if (i < layout.getOptions().size()) {
							((ServerButton) layout.getOptions().elementAt(i)).setData(new ServerData(versionCode,
									versionName, serverName, serverIP, serverPort, getStatusColor(opened ? 1 : 0),
									opened ? 1 : 0));
						} else {
							ServerButton sb = new ServerButton();
							sb.setData(new ServerData(versionCode, versionName, serverName, serverIP, serverPort,
									getStatusColor(opened ? 1 : 0), opened ? 1 : 0));
							layout.addOption(sb);
						}
					}

					// One string between the server entries and the notice is read and discarded.
					innerDis.readUTF();

					StringBuffer sbNotice = new StringBuffer();
					// Notice lines are joined with '$' between them but not after the last, so
					// lines A and B give "A$B". A count of zero gives an empty string, which
					// setNotice treats as no notice.
					int noticeLines = innerDis.readShort();
					System.out.println(noticeLines);
					for (int i = 0; i < noticeLines; i++) {
						sbNotice.append(innerDis.readUTF());
						if (i < (noticeLines - 1)) {
							sbNotice.append('$');
						}
					}
					notice.setNotice(sbNotice.toString());

					// 完成
					if (later != null) {
						later = null;
					}
				} catch (IOException e) {
					// A read or parse failure also clears the overlay, so input is not left
					// blocked; the list keeps whatever entries were filled before the failure.
					e.printStackTrace();
					pause = true;
					later = null;
				}
				// The stream and socket are closed on both the success and failure paths.
				if (dis != null) {
					try {
						dis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (socket != null) {
					try {
						socket.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Status 0 maps to dark red, 1 to dark green, 2 to orange and anything else to red; run
		 * passes only 0 or 1.
		 */
		private int getStatusColor(int status) {
			int i = 0xff0000;
			switch (status) {
			case 0:
				i = 0xaa0000;
				break;
			case 1:
				i = 0x005500;
				break;
			case 2:
				i = 0xff6100;
				break;
			default:
				break;
			}
			return i;
		}

		private String getServerStatus(int status) {
			String s = "爆满";
			switch (status) {
			case 0:
				s = "关闭";
				break;
			case 1:
				s = "流畅";
				break;
			case 2:
				s = "繁忙";
				break;
			default:
				break;
			}
			return s;
		}

		public void start() {
			// Clears pause, then runs run on a new thread. The constructor calls this, so creating
			// a Gateway starts the download.
			pause = false;
			new Thread(this).start();
		}

		public void close() {
			pause = true;
		}

		/** 获得SocketConnection */
		private SocketConnection getSocket() {
			// Tries each candidate in order and returns the socket of the first whose start
			// succeeds, or null when none does.
			Vector tryConnectList = getTryConnectList();
			for (int i = 0; i < tryConnectList.size(); i++) {
				TryConnect tc = (TryConnect) tryConnectList.elementAt(i);
				if (tc.start()) {
					return tc.getSocket();
				}
			}
			return null;
		}

		private Vector getTryConnectList() {
			return new Vector();
		}
	}

	// 尝试连接
	private class TryConnect {
		private SocketConnection socket;
		private ServerContext serverList;

		public TryConnect(ServerContext serverList) {
			this.serverList = serverList;
		}

		public boolean start() {
			boolean b;
			try {
				socket = Connector.open("socket://" + serverList.address + ":"
						+ serverList.port);
				socket.setSocketOption(SocketConnection.DELAY, 0);
				socket.setSocketOption(SocketConnection.LINGER, 5);
				socket.setSocketOption(SocketConnection.KEEPALIVE, 0);
				socket.setSocketOption(SocketConnection.RCVBUF, 2048);
				socket.setSocketOption(SocketConnection.SNDBUF, 2048);
				b = true;
			} catch (IOException e) {
				System.err.println(serverList.address + " 连接失败");
				b = false;
			}
			return b;
		}

		public SocketConnection getSocket() {
			return socket;
		}
	}

	// 公告栏
	private class Notice extends JObject_2 {
		private CString title;// 标题"公告"
		private ImageObject line;
		private JList noticeArea;// 显示区域
		private CString notice;

		public Notice() {
			initialization(plate.getRight() - 72, plate.getMiddleY() + 8, 360, 342, 10);

			title = new CString(Config.FONT_24, "公告", getMiddleX(), getTop(), 17);
			title.setStyle(3);
			title.setInsideColor(0x683f27);
			title.setOutsideColor(0xffffff);
			line = new ImageObject(getImage("title_line.png", 5), title.getMiddleX(), title.getBottom() + 2, 17);
			noticeArea = new JList(line.getMiddleX(), line.getBottom() + 8, 342, 280, 17);
		}

		/** 设置公告内容 */
		public void setNotice(String context) {
			// The area is cleared first, so each call replaces the previous text. With null or
			// empty input, notice stays null and paint draws the placeholder text centred in the
			// area.
			noticeArea.clear();
			notice = null;
			if (context != null && !context.equals("")) {
				notice = new CString(GameCanvas.font, context, noticeArea.getWidth());
				notice.setStyle(3);
				notice.setInsideColor(0x683f27);
				notice.setOutsideColor(0xffffff);
				noticeArea.addOption(notice);
			}
		}

		public void paint(Graphics g) {
			title.paint(g);
			line.paint(g);
			noticeArea.paint(g);
			if (notice == null) {
				Tool.borderString(g, "暂无公告", noticeArea.getMiddleX(), noticeArea.getMiddleY(), 33, 0x593a2e,
						0xf0c767);
			}
		}

		public void pointerPressed(int x, int y) {
			if (noticeArea.collideWish(x, y)) {
				noticeArea.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			noticeArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			noticeArea.pointerDragged(x, y);
		}
	}

	// 服务器数据
	private class ServerData {
		private String versionCode;// 版本
		private String versionName;// 版本
		private String name;// 服务器名称
		private String ip;
		private int port;
		private int statusColor;
		/**
		 * Narrowed to a byte. ServerButton treats 0 as closed and any other value as open.
		 */
		private byte status;// 服务器状态

		public ServerData(String versionCode, String versionName, String name, String ip, int port, int statusColor,
				int status) {
			this.versionCode = versionCode;
			this.versionName = versionName;
			this.name = name;
			this.ip = ip;
			this.port = port;
			this.statusColor = statusColor;
			this.status = (byte) status;
		}

		public String versionCode() {
			return versionCode;
		}

		public String versionName() {
			return versionName;
		}

		public String getName() {
			return name;
		}

		public String getIP() {
			return ip;
		}

		public int getPort() {
			return port;
		}

		public int getStatusColor() {
			return statusColor;
		}

		public byte getStatus() {
			return status;
		}
	}

	// 服务器按钮
	private class ServerButton extends JObject_2 {
		private ImageObject icon;
		private BackRect rect;
		private ServerData data;
		private Light light;

		public ServerButton() {
			rect = new BackRect();
			initialization(x, y, rect.getWidth(), rect.getHeight() + 14, 3);
		}

		public void paint(Graphics g) {
			// The rect is anchored at bottom centre, so the 14 extra pixels of height sit above
			// it. When pushed, the light and icon shift one pixel to follow the press. Without
			// data, only the rect is drawn.
			rect.position(getMiddleX(), getBottom(), 33);
			rect.paint(g);
			if (rect.ispush()) {
				if (data != null) {
					light.position(rect.getRight() - 15, rect.getMiddleY() + 1, 10);
					icon.position(rect.getLeft() + 17, rect.getBottom() - 1, 36);
				}
			} else {
				if (data != null) {
					light.position(rect.getRight() - 16, rect.getMiddleY(), 10);
					icon.position(rect.getLeft() + 16, rect.getBottom() - 2, 36);
				}
			}
			if (data != null) {
				icon.paint(g);
				light.paint(g);
				Tool.borderString(g, Config.FONT_24, data.name, icon.getRight() + 16, rect.getMiddleY()
						- (Config.FONT_24.getHeight() >> 1), 20, 0x7b3900, 0xffffff);
			}
		}

		public void setData(ServerData data) {
			// The icon is picked by the first character's code modulo 6, giving files 0 to 5; a
			// name starting with 'A' (65) uses server_icon_5. A closed server gets a grayscale
			// copy.
			Image img = getImage("server_icon_" + (data.name.charAt(0) % 6) + ".png", 18);
			if (data.status == 0) {
				img = Image.createGrayscaleImage(img);
			}
			icon = new ImageObject(img, 64, 64);
			light = new Light(data.status);

			this.data = data;
		}

		public void pointerPressed(int x, int y) {
			OutMedia.playVoice((byte) 4, 1);
			rect.push(true);
		}

		public void pointerReleased(int x, int y) {
			// Connects only when press and release both fall on this button and it has data with a
			// non-zero status. A closed server shows a message instead.
			if (rect.ispush()) {
				if (collideWish(x, y)) {
					if (data != null) {
						if (data.status != 0) {
							// 直接连过去
							ServerList.this.command(data.name, data.ip, String.valueOf(data.port));
						} else {
							MessageBox.getInstance().sendMessage("服务器未开启");
						}
					}
				}
			}
			rect.push(false);
		}

		// 交互按钮
		private class BackRect extends TransButton {
			public BackRect() {
				super(304, 48);
			}

			public Image getImage() {
				return getImage("linear.png", 5);
			}

			public void action() { // 这个按钮不需要方法
			}
		}

		private class Light extends JObject_2 {
			/**
			 * Twelve entries, each of the three images shown for three paints in the order 0, 1,
			 * 2, 1, so the light pulses. frame advances once per paint and wraps to 0 after index
			 * 11.
			 */
			private final byte[] DELAY = new byte[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 };
			private Image[] light;
			private byte frame;

			public Light(int type) {
				light = new Image[3];
				for (int i = 0; i < light.length; i++) {
					// Files are named by type, then index, so type 1 loads server_state_10 to
					// server_state_12.
					light[i] = getImage("server_state_" + type + i + ".png", 6);
				}
				initialization(x, y, light[0].getWidth(), light[0].getHeight(), anchor);
			}

			public void paint(Graphics g) {
				g.drawImage(light[DELAY[frame]], getMiddleX(), getMiddleY(), 3);
				if (frame < DELAY.length - 1) {
					frame++;
				} else {
					frame = 0;
				}
			}
		}
	}

	// 断开连接出错提示
	private class ConnectExit extends engineModule.Module {
		protected ViewFrame background;
		private JButton btn;// 离开
		private CString[] message;

		public ConnectExit() {
			// This resizes ServerList itself to a 320×144 box centred on screen, and the frame and
			// message positions are taken from those bounds.
			ServerList.this.initialization(GameCanvas.width >> 1, GameCanvas.height >> 1, 320, 144, 3);
			background = new ViewFrame(ServerList.this.getImage("ff.png", 5), ServerList.this.x, ServerList.this.y,
					ServerList.this.w, ServerList.this.h, ServerList.this.anchor);
			btn = new Btn(background.getMiddleX(), background.getBottom() - 16, 33);
			String[] s = new String[] { "未查找到网络连接", "请检查您的网络设置" };
			message = new CString[s.length];
			// hh is the total height of the message lines. Each line starts at the origin minus
			// half of hh plus its own offset, so with a font height of 20 the two lines start 20
			// above the origin and at the origin.
			int hh = message.length * GameCanvas.fontHeight;
			for (int i = 0; i < message.length; i++) {
				message[i] = new CString(GameCanvas.font, s[i], ServerList.this.getMiddleX(), getOrigin()
						- (hh >> 1) + GameCanvas.fontHeight * i, 17);
				message[i].setStyle(3);
				message[i].setInsideColor(0x683f27);
				message[i].setOutsideColor(0xffffff);
			}
		}

		public int getOrigin() {
			// The midpoint between the box top and the button top, which centres the text in the
			// space above the button.
			return ServerList.this.getTop() + ((btn.getTop() - ServerList.this.getTop()) >> 1);
		}

		public void paint(Graphics g) {
			background.paint(g);
			btn.paint(g);
			for (int i = 0; i < message.length; i++) {
				message[i].paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (btn.collideWish(x, y)) {
				btn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			if (btn.ispush()) {
				if (btn.collideWish(x, y)) {
					btn.action();
				}
			}
			btn.push(false);
		}

		private class Btn extends RectButton {
			public Btn(int x, int y, int anchor) {
				super(x, y, anchor);
			}

			public void action() {
				// The only button here closes the application.
				GameCanvas.closeApp();
			}

			protected Image getWord() {
				return getImage("word_confirm.png", 7);
			}
		}
	}

	// 刷新按钮
	private class RefreshBtn extends RefreshButton {
		public RefreshBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		public void action() {
			// The closeBtn field holds this button, so its release reloads the whole server list.
			OutMedia.playVoice((byte) 4, 1);
			ServerList.this.refresh();
		}
	}
}
