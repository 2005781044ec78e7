/*
 * Auto-walk toggle for the map's function bar. Presses, paint-time checks and a timer send the
 * server a start request (byte 0) or a stop request (byte 1). The reply registered under key 146
 * sets the AutoWalkManage flags, the icon, and the remaining seconds in GameConfig.autoWalkTime.
 * The count field throttles requests: sendNet sends only when count is 0 and then sets it to 1,
 * and logic, called from paint, advances it until it wraps back to 0. ButtonShow decides whether
 * the current map and team role allow the feature. A reply at index 1 opens the AutoRequest
 * membership dialog, whose purchase buttons lead to a start request.
 */
package HD.ui.map.topfunctionbar;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.object.button.JButton;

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

import npc.autowalk.AutoWalkManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class TopFunctionAuto extends BottomMenuButton {

	int frameCounter;
	private Image word_on;
	private Image word_off;
	/**
	 * Request throttle: 0 means a request may be sent, and 1 to 14 counts logic calls since the
	 * last send.
	 */
	private byte count;
	int alphaIndex;
	int color = 0xff000000;
	private long tempTime;

	/**
	 * Opacity percentages, stepped through on every sixth paint while the feature is allowed. For
	 * example, 85 becomes 85*255/100 = 216 in the top byte of color, which gives 0xD8000000.
	 */
	byte[] alpha = new byte[] { 85, 70, 55, 40, 55, 70 };

	public TopFunctionAuto() {
		// The reply handler is registered before any request, so the answers to the sends below
		// are caught.
		GameManage.net.addReply(new AutoAction());
		word_on = ImageReader.getImage(
				"autowalk_on.png", 50);
		word_off = ImageReader.getImage("autowalk_off.png",
				50);
		// Resyncs with the server on creation. Where the feature is allowed, a walk that is
		// already requested is requested again, and otherwise a stop is sent. Elsewhere the flags
		// are cleared and a stop is sent.
		if (ButtonShow()) {
			if (AutoWalkManage.isRequest()) {
				icon = word_off;
				sendNet(0);
			} else {
				icon = word_on;
				sendNet(1);
			}
		} else {
			closeBtn();
			sendNet(1);
		}
	}

	@Override
	protected Image getIcon() {
		return null;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Outside the allowed maps, an active request is stopped once the throttle is free; until
		// then logic keeps advancing the throttle.
		if (!ButtonShow()) {
			if (AutoWalkManage.isRequest()) {
				if (count == 0) {
					closeBtn();
					sendNet(1);
				} else {
					logic();
				}
			}
		} else {
			// frameCounter runs from 0 to 5, so the opacity step happens on every sixth call.
			if (frameCounter < 5)
				frameCounter++;
			else {
				frameCounter = 0;
				color = (alpha[alphaIndex] * 0xff / 100) << 24;
				if (alphaIndex < alpha.length - 1)
					alphaIndex++;
				else
					alphaIndex = 0;
			}
			logic();
		}
	}

	private void logic() {
		// Starting from 1, the counter reaches 15 after 14 calls and resets to 0, which lets
		// sendNet send again.
		if (count > 0) {
			count++;
			if (count >= 15) {
				count = 0;
			}
		}
		// The auto-walk timer runs only while AutoWalkManage reports auto mode.
		if (AutoWalkManage.isAuto())
			TimeRun();
	}

	private void sendNet(int ii) {
		if (count == 0) {
			count = 1;
			try {
				GameManage.net.sendData(GameConfig.ACOM_AUTOWALK, (byte) ii);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void action() {
		// errorMessage has already shown the reason, so only the error sound plays.
		if (errorMessage()) {
			OutMedia.playVoice((byte) 0, 1);
		} else {
			OutMedia.playVoice((byte) 4, 1);
			if (count == 0) {
				if (AutoWalkManage.isRequest() == false) {
					// A start is requested only when the role exists and its status is at most 1.
					if (MapManage.role != null && MapManage.role.status <= 1) {
						sendNet(0);
					}
				} else {
					sendNet(1);
				}
			}
		}
	}

	/**
	 * Clears both flags and shows the on icon, the state for a stopped walk.
	 */
	private void closeBtn() {
		AutoWalkManage.setOpen(false);
		AutoWalkManage.setRequest(false);
		icon = word_on;
	}

	/**
	 * Allowed maps are type 0 with number 2 or 9 to 13, or any map of type 3 or 4. The role must
	 * also have no team or be the team member whose key equals getfirstkey. MapManage.role must be
	 * non-null.
	 */
	public boolean ButtonShow() {
		return ((MapManage.role.mapType == 0 && (MapManage.role.mapNO == 2
				|| MapManage.role.mapNO == 9 || MapManage.role.mapNO == 10
				|| MapManage.role.mapNO == 11 || MapManage.role.mapNO == 12 || MapManage.role.mapNO == 13))
				|| MapManage.role.mapType == 3 || MapManage.role.mapType == 4)
				&& (MapManage.role.team == null
						|| (MapManage.role.team != null && MapManage.role.team
								.getfirstkey() == MapManage.role.key));
	}

	public boolean errorMessage() {
		// Checks run in order: battle first, then map, then team. The first failure shows its
		// message and returns true.
		if (!MapManage.role.getoutBattle()) {
			MessageBox.getInstance().sendMessage("战斗中不可使用该功能");
			return true;
		}
		if ((MapManage.role.mapType == 0 && (MapManage.role.mapNO == 2
				|| MapManage.role.mapNO == 9 || MapManage.role.mapNO == 10
				|| MapManage.role.mapNO == 11 || MapManage.role.mapNO == 12 || MapManage.role.mapNO == 13))
				|| MapManage.role.mapType == 3 || MapManage.role.mapType == 4) {
			// The condition reduces to having a team whose first key is not the role's key.
			if (MapManage.role.team != null
					&& (MapManage.role.team == null || (MapManage.role.team
							.getfirstkey() != MapManage.role.key))) {
				MessageBox.getInstance().sendMessage("当前状态不可挂机");
				return true;
			}
		} else {
			MessageBox.getInstance().sendMessage("当前地图不可挂机");
			return true;
		}
		return false;
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (collideWish(x, y)) {
			push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (ispush() && collideWish(x, y)) {
			action();
		}
		push(false);
	}

	public void TimeRun() {
		// Counts autoWalkTime down by one on each call that finds at least a second has passed
		// since tempTime; the first call only stamps the clock. A gap of several seconds still
		// removes just one. On reaching 0, a stop request goes through sendNet.
		if (GameConfig.autoWalkTime > 0) {
			if (tempTime == 0) {
				tempTime = System.currentTimeMillis();
			} else {
				if (System.currentTimeMillis() - tempTime >= 1000) {
					GameConfig.autoWalkTime--;
					tempTime = System.currentTimeMillis();
					if (GameConfig.autoWalkTime <= 0) {
						GameConfig.autoWalkTime = 0;
						sendNet(1);
					}
				}
			}
		}
	}

	private String getStringTime(long _time) {
		// Splits seconds into zero-padded h:mm:ss, so 3725 gives "01:02:05"; hours above 99 print
		// in full.
		int _h = (int) (_time / 3600);
		int _min = (int) ((_time % 3600) / 60);
		int _sec = (int) (_time % 60);
		String _sh = "";
		if (_h >= 10) {
			_sh += (_h + ":");
		} else {
			_sh += ("0" + _h + ":");
		}

		if (_min >= 10) {
			_sh += (_min + ":");
		} else {
			_sh += ("0" + _min + ":");
		}
		if (_sec >= 10) {
			_sh += _sec;
		} else {
			_sh += ("0" + _sec);
		}
		return _sh;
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
				// Reply layout: a type byte, and for type 0 an index byte follows; index 0 is
				// followed by a long of milliseconds, which is stored as whole seconds. Type 1 and
				// indexes 1 to 3 all end the walk. Index 1 also opens the membership dialog, and
				// indexes 1 and 3 post a system chat line. Other values are ignored.
				byte type = gdis.readByte();
				if (type == 0) {
					byte index = gdis.readByte();
					System.out.println("index" + index);
					switch (index) {
					case 0:
						GameConfig.autoWalkTime = (int)(gdis.readLong()/1000);
						icon = word_off;
						AutoWalkManage.setOpen(true);
						AutoWalkManage.setRequest(true);
						break;
					case 1:
						closeBtn();
						GameManage.loadModule(new AutoRequest());
						MapScreenUI.chatWindow.addSystemChat(64, "", "自动挂机结束！");
						break;
					case 2:
						closeBtn();
						break;
					case 3:
						closeBtn();
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "当前非空闲状态！");
						break;
					default:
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
	 * Dialog offering a day or month membership, or cancel. The buttons are 96 px apart, centred
	 * on the background and bottom-anchored 8 px above its bottom. With three buttons, their
	 * centres fall at middleX - 96, middleX and middleX + 96.
	 */
	private class AutoRequest extends Module {
		private final int DES = 96;
		private CString message;
		private JButton[] btn;
		private Background background;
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
			// The message wraps at 14/16 of the background width and is indented by 1/16 in paint,
			// leaving equal margins. The bar behind it is the message height plus 24 px.
			message = new CString(Config.FONT_22, sb.toString(),
					(background.getWidth() * 14) / 16, 4);
			message.setInsideColor(0xffffff);
			bg = new RgbObject(background.getWidth(), message.getHeight()
					+ (DES >> 2), 0xe5000000);
		}

		@Override
		public void paint(Graphics g) {
			background.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			background.paint(g);

			// Buttons are positioned before getOrigin is used below, since getOrigin reads
			// btn[0]'s top.
			for (int i = 0; i < btn.length; i++) {
				btn[i].position(
						background.getMiddleX()
								- ((btn.length * DES) >> 1)
								+ (DES >> 1) + i * DES, background.getBottom()
								- 8, Graphics.BOTTOM
								| Graphics.HCENTER);
				btn[i].paint(g);
			}

			bg.position(background.getMiddleX(), getOrigin(),
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			message.position(background.getLeft()
					+ (background.getWidth() >> 4), getOrigin()
					+ 8, Graphics.LEFT | Graphics.VCENTER);
			message.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(x, y)) {
					btn[i].push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Any button under the release point acts, whether or not the press started on it, and
			// all buttons are then unpushed.
			for (int i = 0; i < btn.length; i++) {
				if (btn[i].collideWish(x, y))
					btn[i].action();
				btn[i].push(false);
			}
		}

		@Override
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

		private class MonthVip extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_vipmonth.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// The dialog is removed before the shop opens. The Event handed to the shop sends
				// a start request when its action runs.
				AutoRequest.this.exit();
				SpecialShopScreen screen = new SpecialShopScreen(7);
				screen.setEvent(new Event());
				GameManage.loadModule(screen);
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
				AutoRequest.this.exit();
				SpecialShopScreen screen = new SpecialShopScreen(6);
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
				AutoRequest.this.exit();
			}

		}

		private void exit() {
			GameManage.remove(this);
		}

		private class Event implements EventConnect {

			public Event() {
			}

			@Override
			public void action() {
				// Goes through sendNet, so the request is dropped while the throttle is counting.
				sendNet(0);
			}

		}

		public int getOrigin() {
			// Midpoint between the background's top and the first button's top. The minus binds
			// before >>, so the difference is what gets halved.
			return background.getTop()
					+ (btn[0].getTop() - background.getTop() >> 1);
		}

	}

}
