/*
 * Runs the map toggle button for auto-walk and its server handshake. sendNet sends ACOM_AUTOWALK
 * with state 0 to start or 1 to stop, and AutoAction handles replies keyed "146" by updating the
 * static flags in AutoWalkManage and GameConfig.autoWalkTime. A refused start opens the
 * AutoRequest membership dialog, whose Event calls sendNet(0) again. paint draws a pulsing arc and
 * calls logic, which advances the send throttle and counts down the time. The count field is
 * shared by sendNet, paint, logic and action, so at most one request leaves per 15-frame window.
 */
package npc.autowalk;

import HD.connect.EventConnect;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class AutoWalkButton extends JButton implements UIConnect {

	/**
	 * Modal module shown on reply index 1, offering day or month membership or cancel, with a dark
	 * strip behind the message.
	 */
	private class AutoRequest extends Module {

		private class Event implements EventConnect {

			@Override
			public void action() {
				// Still goes through the outer count throttle, so this start request is dropped if
				// another was sent less than 15 frames earlier.
				sendNet(0);
			}

		}

		private class DayVip extends GlassButton {

			@Override
			public Image getWordImage() {

				return getImage("word_vipday.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				exit();
				SpecialShopScreen screen = new SpecialShopScreen(6);
				screen.setEvent(new Event());
				GameManage.loadModule(screen);
			}

		}

		private class MonthVip extends GlassButton {

			@Override
			public Image getWordImage() {

				return getImage("word_vipmonth.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				exit();
				SpecialShopScreen screen = new SpecialShopScreen(7);
				screen.setEvent(new Event());
				GameManage.loadModule(screen);
			}

		}

		private class CancelButton extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				exit();
			}

		}

		/**
		 * Horizontal distance in pixels between neighbouring button centres.
		 */
		private final int DES = 96;
		private Background background;
		private JButton btn[];
		private CString message;
		private RgbObject bg;

		public AutoRequest() {
			background = new Background(168);
			btn = new JButton[3];
			btn[0] = new DayVip();
			btn[1] = new MonthVip();
			btn[2] = new CancelButton();
			StringBuffer sb = new StringBuffer();
			sb.append("您不是会员，无法开启此功能。");
			sb.append('$');
			sb.append("是否购买会员？");
			// The text is wrapped to 14/16 of the panel width, which matches the 1/16 left inset
			// used when the message is positioned in paint.
			message = new CString(Config.FONT_22, sb.toString(),
					background.getWidth() * 14 / 16, 4);
			message.setInsideColor(0xFFFFFF);
			bg = new RgbObject(background.getWidth(), message.getHeight() + 24,
					0xE5000000);

		}

		public void paint(Graphics g) {
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					3);
			background.paint(g);
			for (int i = 0; i < btn.length; i++) {
				// With 3 buttons and DES 96 the offset is -(288 >> 1) + 48 = -96, so the centres
				// land at middleX - 96, middleX and middleX + 96.
				btn[i].position(
						background.getMiddleX() - (btn.length * DES >> 1) + 48
								+ i * DES, background.getBottom() - 8,
						Graphics.BOTTOM | Graphics.HCENTER);
				btn[i].paint(g);
			}
			bg.position(background.getMiddleX(), getOrigin(), 3);
			bg.paint(g);
			message.position(background.getLeft()
					+ (background.getWidth() >> 4), getOrigin() + 8, 6);
			message.paint(g);
		}

		public void pointerPressed(int x, int y) {
			for (int i = 0; i < btn.length; i++) {
				// Only the first button under the pointer is marked pushed.
				if (btn[i].collideWish(x, y)) {
					btn[i].push(true);
					break;
				}
			}
		}

		public void pointerReleased(int x, int y) {
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(x, y)) {
					btn[i].action();
				}
				// Every button is un-pushed on release, whether or not it was hit.
				btn[i].push(false);
			}
		}

		public void end() {
			if (background != null)
				background.clear();
			if (bg != null)
				bg.clear();
			if (btn != null) {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}
			}
		}

		private void exit() {
			GameManage.remove(this);
		}

		/**
		 * Midpoint between the panel top and the first button's top, so it uses the button
		 * position set by the latest paint.
		 */
		public int getOrigin() {
			return background.getTop()
					+ ((btn[0].getTop() - background.getTop()) >> 1);
		}

	}

	public class AutoAction implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(146);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				// Type 0 carries an index byte selecting the outcome; type 1 only resets the
				// button.
				byte type = gdis.readByte();
				if (type == 0) {
					byte index = gdis.readByte();
					System.out.println("index" + index);
					switch (index) {
					case 0:
						// The long is divided by 1000 so autoWalkTime holds seconds, the unit
						// TimeRun counts down.
						GameConfig.autoWalkTime = (int) (gdis.readLong() / 1000);
						word = word_off;
						// Index 0 is the only reply that turns auto-walk on; the button then shows
						// word_off, the image for stopping.
						AutoWalkManage.setOpen(true);
						AutoWalkManage.setRequest(true);
						break;
					case 1:
						closeBtn();
						GameManage.loadModule(new AutoRequest());
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"自动挂机结束！");
						break;
					case 2:
						closeBtn();
						break;
					case 3:
						closeBtn();
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"当前非空闲状态！");
						break;
					}
				} else if (type == 1) {
					closeBtn();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * color keeps only an alpha byte; paint ORs a RGB value into it for the pulsing arc.
	 */
	int frameTick, alphaIndex, color = 0xFF000000;
	/**
	 * Entries are treated as percentages: 0x55 (85) gives 85 * 255 / 100 = 216 in the top byte of
	 * color.
	 */
	byte alpha[] = { 0x55, 0x46, 0x37, 0x28, 0x37, 0x46 };

	/**
	 * Send throttle: 0 means sendNet may send, 1 to 14 means a request went out recently.
	 */
	private byte count;
	private Image word_on;
	private Image word_off;
	private Image word;
	private ImageObject bg;

	public AutoWalkButton(int x, int y, int anchor) {
		// Registers a new reply handler each time a button is built.
		GameManage.net.addReply(new AutoAction());
		bg = new ImageObject(ImageReader.getImage("clock.png", 50));
		word_on = ImageReader.getImage("autowalk_on.png", 50);
		word_off = ImageReader.getImage("autowalk_off.png", 50);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		// On a map where the button shows, the server is resynced: a pending request is resent as
		// a start, otherwise a stop is sent.
		if (ButtonShow()) {
			if (AutoWalkManage.isRequest()) {
				word = word_off;
				sendNet(0);
			} else {
				word = word_on;
				sendNet(1);
			}
		} else {
			closeBtn();
			sendNet(1);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (!ButtonShow()) {
			if (AutoWalkManage.isRequest()) {
				// The stop is only sent when the throttle is free.
				if (count == 0) {
					closeBtn();
					sendNet(1);
				} else if (++count >= 15) {
					count = 0;
				}
			}
		} else {
			if (MapManage.role.isVip()) {
				g.setAlphaColor(color | 0x7cfc00);
				g.fillArc(getLeft() + 5, getTop() + 4, 52, 50, 360, 360);
				g.setAlphaColor(0xFFFFFFFF);
			} else {
				g.setAlphaColor(color | 0xebf78e);
				// autoWalkTime -1 draws a full circle; otherwise the sweep is one degree per 10
				// seconds, capped at 360. Example: 1800 s gives a start angle of -270 and a sweep
				// of 180.
				g.fillArc(getLeft() + 5, getTop() + 4, 52, 50, -90
						- (GameConfig.autoWalkTime == -1 ? 0 : Math.min(360,
								GameConfig.autoWalkTime / 10)),
						(GameConfig.autoWalkTime == -1 ? 360 : Math.min(360,
								GameConfig.autoWalkTime / 10)));
				g.setAlphaColor(0xFFFFFFFF);
			}
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			g.drawImage(word, getLeft() + 31, getTop() + 28, 3);
			// Every sixth painted frame the alpha steps to the next entry, cycling through all
			// six.
			if (frameTick < 5) {
				frameTick++;
			} else {
				frameTick = 0;
				color = alpha[alphaIndex] * 255 / 100 << 24;
				if (alphaIndex < alpha.length - 1) {
					alphaIndex++;
				} else {
					alphaIndex = 0;
				}
			}
			logic();
		}
	}

	private void logic() {
		// Throttle: after a send, count rises once per painted frame until 15 and then reopens
		// sendNet. While the button is hidden, paint advances it as long as a stop waits.
		if (count > 0) {
			count++;
			if (count >= 15) {
				count = 0;
			}
		}
		if (AutoWalkManage.isAuto()) {
			TimeRun();
		}

	}

	/**
	 * count is set before the send, so a failed send still blocks further requests for 15 frames.
	 */
	private void sendNet(int state) {
		if (count == 0) {
			count = 1;
			try {
				GameManage.net.sendData(GameConfig.ACOM_AUTOWALK, (byte) state);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		// Taps made while throttled do nothing beyond the sound.
		if (count == 0) {
			// 现在状态是关闭要求开启
			if (!AutoWalkManage.isRequest()) {
				// A start is only requested when the role exists and its status is at most 1.
				if (MapManage.role != null && MapManage.role.status <= 1) {
					sendNet(0);
				}
			} else {
				sendNet(1);
			}
		}
	}

	/**
	 * Resets local state only; nothing is sent to the server.
	 */
	private void closeBtn() {
		AutoWalkManage.setOpen(false);
		AutoWalkManage.setRequest(false);
		word = word_on;
	}

	public void pointerPressed(int x, int y) {
		if (ButtonShow()) {
			push(true);
		}
	}

	public void pointerReleased(int x, int y) {

		// action runs only if the press started on this button and the release lands inside it.
		if (ispush()) {
			if (collideWish(x, y)) {
				action();
			}
		}
		push(false);
	}

	private boolean ButtonShow() {
		// Shown on mapType 0 with mapNO 2 or 9 to 13, or on mapType 3 or 4, and only when the role
		// has no team or its key equals the team's first key.
		return ((MapManage.role.mapType == 0 && (MapManage.role.mapNO == 2
				|| MapManage.role.mapNO == 9 || MapManage.role.mapNO == 10
				|| MapManage.role.mapNO == 11 || MapManage.role.mapNO == 12 || MapManage.role.mapNO == 13))
				|| MapManage.role.mapType == 3 || MapManage.role.mapType == 4)
				&& (MapManage.role.team == null || (MapManage.role.team != null && MapManage.role.team
						.getfirstkey() == MapManage.role.key));

	}

	/**
	 * The first call only records tempTime; later calls take off at most one second per call once
	 * 1000 ms have passed. Values of 0 or -1 are not counted down.
	 */
	public void TimeRun() {
		if (GameConfig.autoWalkTime > 0) {
			if (tempTime == 0) {
				tempTime = System.currentTimeMillis();
			} else {
				if (System.currentTimeMillis() - tempTime >= 1000) {
					GameConfig.autoWalkTime--;
					tempTime = System.currentTimeMillis();
					if (GameConfig.autoWalkTime <= 0) {
						GameConfig.autoWalkTime = 0;
						// At zero the time is clamped and a stop is requested.
						sendNet(1);
					}
				}
			}
		}
	}

	/**
	 * Example: 3725 gives 3725 / 3600 = 1, 125 / 60 = 2 and 5 seconds, formatted as "01:02:05".
	 */
	private String getStringTime(long _time) {
		int _h = (int) (_time / 3600);
		int _min = (int) ((_time % 3600) / 60);
		int _sec = (int) (_time % 60);
		String _sh = "";
		if (_h >= 10) {
			_sh += _h + ":";
		} else {
			_sh += "0" + _h + ":";
		}
		if (_min >= 10) {
			_sh += _min + ":";
		} else {
			_sh += "0" + _min + ":";
		}
		if (_sec >= 10) {
			_sh += _sec;
		} else {
			_sh += "0" + _sec;
		}
		return _sh;
	}

	/**
	 * Time in milliseconds of the last decrement; 0 until TimeRun first runs.
	 */
	private long tempTime;
}
