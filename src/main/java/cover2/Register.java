/*
 * Builds a panel that either registers an account or changes a password, chosen by the constructor
 * flag: four labelled input rows, a confirm-type button and a return button drawn on a plank
 * image. Pointer presses only mark a button or row, and releases fire it if the pointer is still
 * over it. Confirm checks that every row is filled and the two password entries match, registers a
 * NetReply under its key, then sends the fields as UTF strings. In register mode a validation
 * image is requested during construction and drawn beside the last row once it arrives. end()
 * removes the validation reply, sets the owner's select to 0 and nulls its rgs field.
 */
package cover2;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BigButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Register extends JObject_2 {
	/**
	 * Null until ValidationReply decodes the server's image; paint() skips it until then, and
	 * change-password mode never requests it.
	 */
	private Image validationImage;
	private ImageObject plate;
	private CoverManage cm;
	/**
	 * Always four rows, but each index means something different per mode: register is account,
	 * password, repeat, code; change-password is account, old, new, repeat.
	 */
	private InputPlate[] ip;
	private JButton confirmBtn;
	private JButton cancelBtn;

	public Register(CoverManage cm, boolean change_password, int x, int y,
			int anchor) {
		super();
		plate = new ImageObject(getImage("plank.png", 5), x, y,
				anchor);
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
		this.cm = cm;
		if (change_password) {
			// 初始化一堆输入框
			String[][] title = {
					{ "游戏账号：", "输入账号" },
					{ "游戏密码：", "输入密码" },
					{ "新的密码：", "输入新的密码" },
					{ "再次输入：", "再次输入新的密码" } }; // 用于存放输入框标题和提示文字
			ip = new InputPlate[title.length];
			for (int i = 0; i < title.length; i++) {
				// Rows are 58px apart starting at top+32 and 52px tall, so row 3 starts at top+206
				// and each row leaves a 6px gap.
				ip[i] = new InputPlate(title[i][0], title[i][1],
						plate.getMiddleX(), (i * 58) + (plate.getTop() + 32),
						440, 52, 17);
			}
			// 初始化一个修改密码按钮
			confirmBtn = new ChangePasswordBtn(plate.getLeft() + plate.getWidth() / 3,
					plate.getBottom() - 16, 33); // 修改密码按钮
		} else {
			// 初始化一堆输入框
			String[][] title = {
					{ "游戏账号：", "输入账号" },
					{ "游戏密码：", "输入密码" },
					{ "再次输入：", "再次输入密码" },
					{ "验证码：", "输入验证码" } }; // 用于存放输入框标题和提示文字
			ip = new InputPlate[title.length];
			for (int i = 0; i < title.length; i++) {
				if (i < title.length - 1) {
					ip[i] = new InputPlate(title[i][0], title[i][1],
							plate.getMiddleX(), (i * 58) + (plate.getTop() + 32),
							440, 52, 17);
				} else {
					// The code row starts at the first row's left x and is 360 wide instead of
					// 440, leaving room to its right for the validation image drawn in paint().
					ip[i] = new InputPlate(title[i][0], title[i][1],
							ip[0].getLeft(), (i * 58) + (plate.getTop() + 32),
							360, 52, 20);
				}
			}
			// 获取验证码--------------
			sendOrder();
			// ------------------------
			// 初始化一个确认按钮
			confirmBtn = new ConfirmBtn(plate.getLeft() + plate.getWidth() / 3,
					plate.getBottom() - 16, 33); // 确认按钮
		}
		cancelBtn = new CancelBtn(plate.getLeft() + plate.getWidth() * 2 / 3,
				plate.getBottom() - 16, 33); // 取消按钮
	}

	/**
	 * ValidationReply is registered before the request without payload is sent, so it is waiting
	 * when the answer arrives; any failure is only printed, and the panel stays without an image.
	 */
	private void sendOrder() {
		try {
			GameManage.net.addReply(new ValidationReply());
			GameManage.net.sendData(GameConfig.ACOM_YAN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		confirmBtn.paint(g);
		cancelBtn.paint(g);
		for (int i = 0; i < ip.length; i++) {
			ip[i].paint(g);
		}
		if (validationImage != null) {
			// Anchor 6 is VCENTER|LEFT, so the image sits 8px right of the code row and is
			// vertically centred on it; it is painted last so it lies on top.
			g.drawImage(validationImage, ip[ip.length - 1].getRight() + 8, ip[ip.length - 1].getMiddleY(), 6);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press only marks a target and the action waits for release; buttons take priority over
		// rows, and only the first row hit gets the press.
		if (confirmBtn.collideWish(x, y)) {
			confirmBtn.push(true); // 确认按钮
		} else if (cancelBtn.collideWish(x, y)) {
			cancelBtn.push(true);
		} else {
			for (int i = 0; i < ip.length; i++) {
				if (ip[i].collideWish(x, y)) {
					ip[i].pointerPressed(x, y);
					break;
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Fires only if the same button was pressed and the pointer is still over it, so dragging
		// off cancels; both push flags are cleared afterwards in every case.
		if (confirmBtn.ispush()
				&& confirmBtn.collideWish(x, y)) {
			confirmBtn.action();
		} else if (cancelBtn.ispush()
				&& cancelBtn.collideWish(x, y)) {
			cancelBtn.action();
		} else {
			// Unlike pressing, every row hit receives the release; InputPlate ignores it unless
			// its own field was pressed.
			for (int i = 0; i < ip.length; i++) {
				if (ip[i].collideWish(x, y)) {
					ip[i].pointerReleased(x, y);
				}
			}
		}
		confirmBtn.push(false);
		cancelBtn.push(false);
	}

	/**
	 * 关闭窗口，清理内存
	 */
	private void end() {
		// Drops the validation reply registered in sendOrder; the key matches
		// ValidationReply.getKey().
		GameManage.net.removeReply(String.valueOf(7));
		cm.select = 0;
		cm.rgs = null;
	}

	private class ChangePasswordBtn extends BigButton {
		private Image word_on = getImage("bigbutton_word_confirm_on.png", 7);
		private Image word_off = getImage("bigbutton_word_confirm_off.png", 7);

		public ChangePasswordBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (ispush()) {
				// Pressed state swaps in the off word and shifts it 1px right and down; anchor 3
				// centres it on the button.
				g.drawImage(word_off, getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// An untouched row returns "" from getContext, so any unfilled field stops here with
			// an input error message.
			for (int i = 0; i < ip.length; i++) {
				if (ip[i].getContext().equals("")) {
					MessageBox.getInstance().sendMessage(
							"输入内容错误");
					return;
				}
			}
			// Compares the new password with its repeat; the old password in ip[1] is not checked
			// locally.
			if (!ip[2].getContext().equals(ip[3].getContext())) {
				MessageBox.getInstance().sendMessage(
						"两次密码不一致");
			} else {
				try {
					// The reply is registered before sending so its handler exists when the result
					// arrives. The payload is account, old password and new password in that
					// order; the repeat is not sent.
					GameManage.net.addReply(new ChangePasswordReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeUTF(ip[0].getContext());
					gdos.writeUTF(ip[1].getContext());
					gdos.writeUTF(ip[2].getContext());
					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_CHANGEPASSWORD, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class ConfirmBtn extends BigButton {
		private Image word_on = getImage("bigbutton_word_register_on.png", 7);
		private Image word_off = getImage("bigbutton_word_register_off.png",
				7);

		public ConfirmBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (ispush()) {
				g.drawImage(word_off, getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			for (int i = 0; i < ip.length; i++) {
				if (ip[i].getContext().equals("")) {
					MessageBox.getInstance().sendMessage(
							"输入内容错误");
					return;
				}
			}
			// Checks password against repeat; on success the payload is account, password and the
			// validation code from ip[3], skipping the repeat.
			if (!ip[1].getContext().equals(ip[2].getContext())) {
				MessageBox.getInstance().sendMessage(
						"两次密码不一致");
			} else {
				try {
					GameManage.net.addReply(new RegisterReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeUTF(ip[0].getContext());
					gdos.writeUTF(ip[1].getContext());
					gdos.writeUTF(ip[3].getContext());
					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_REGISTER, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class CancelBtn extends BigButton {
		private Image word_on = getImage("bigbutton_word_return_on.png", 7);
		private Image word_off = getImage("bigbutton_word_return_off.png", 7);

		public CancelBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (ispush()) {
				g.drawImage(word_off, getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawImage(word_on, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// No request is sent here; end() only drops the validation reply and resets the
			// owner's fields.
			end();
		}
	}

	/**
	 * One labelled row: a framed background, a title label inside the frame's left edge, and a
	 * tappable InputLinear field 4px right of the title whose width is the frame width minus 144.
	 */
	private class InputPlate extends JObject_2 {
		private ViewFrame f;
		private CString title;
		private InputLinear il;

		public InputPlate(String t, String explain, int x, int y, int w, int h,
				int anchor) {
			f = new ViewFrame(getImage("rect1.png", 5), x, y, w, h,
					anchor);
			title = new CString(Config.FONT_24, t, f.getLeft() + 8,
					f.getMiddleY() - 2, 6);
			title.setInsideColor(0x00ffffff);
			il = new InputLinear(explain, title.getRight() + 4, f.getMiddleY()
					- 2, f.getWidth() - 144, 32, 6);
			// The collision box equals the frame's bounds, which Register uses to route pointer
			// events to this row.
			initialization(f.getLeft(), f.getTop(), f.getWidth(),
					f.getHeight(), 20);
		}

		public void setContext(String s) {
			il.setContext(s);
		}

		public String getContext() {
			return il.getContext();
		}

		@Override
		public void paint(Graphics g) {
			f.paint(g);
			il.paint(g);
			title.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (il.collideWish(x, y)) {
				il.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// The field opens its input dialog only when both press and release land on it.
			if (il.ispush() && il.collideWish(x, y)) {
				il.action();
			}
			il.push(false);
		}

		@Override
		protected void released() {
			f.clear();
		}

		/**
		 * Holds the typed text: context stays null until the first non-empty input, and explain is
		 * only the dialog hint, never drawn.
		 */
		private class InputLinear extends JButton {
			private CString context;
			private String explain;

			public InputLinear(String explain, int x, int y, int w, int h,
					int anchor) {
				initialization(x, y, w, h, anchor);
				this.explain = explain;
			}

			public void setContext(String s) {
				context = new CString(Config.FONT_24, s);
				context.setInsideColor(0x00ffffff);
			}

			public String getContext() {
				// Null maps to "", which the confirm buttons treat as an unfilled row.
				return context != null ? context.getString() : "";
			}

			@Override
			public void paint(Graphics g) {
				if (context != null) {
					// Repositioned on every paint, 8px in from the field's left on its bottom
					// edge.
					context.position(getLeft() + 8, getBottom(), 36);
					context.paint(g);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Opens an Android text input with the hint; the callback trims the entry, keeps
				// the previous value when it is empty, then removes the last child view of
				// GameActivity.fl.
				new AndroidInput_2(explain, R.layout.chatinput,
						R.id.chatEditText, 16, new InputAction() {
							@Override
							public void action(EditText et) {
								String s = et.getText().toString().trim();
								if (s != null && !s.equals("")) {
									InputPlate.this.setContext(s);
								}
								GameActivity
										.removeView(GameActivity.fl
												.getChildCount() - 1);
							}
						});
			}
		}
	}

	public class ValidationReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(7);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				// Reads all remaining bytes and decodes them as an image, then scales it to 3/2
				// with integer division, e.g. 80x30 becomes 120x45. On IOException the previous
				// image stays.
				byte[] sourse = new byte[bais.available()];
				bais.read(sourse);
				Image temp = Image.createImage(new ByteArrayInputStream(sourse));
				validationImage = Image.createImage(temp, temp.getWidth() * 3 / 2, temp.getHeight() * 3 / 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public class RegisterReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(5);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// State 0 saves the account and password into cm.m_log and calls end(); 1 to 3
				// only show a message; any other value shows nothing.
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					MessageBox.getInstance().sendMessage(
							"注册成功");
					cm.m_log.set(ip[0].getContext(), ip[1].getContext());
					end();
					break;
				case 1:
					MessageBox.getInstance().sendMessage(
							"该账号已被注册");
					break;
				case 2: // 信息包含非法字符
					MessageBox.getInstance().sendMessage(
							"信息包含非法字符");
					break;
				case 3:
					MessageBox.getInstance().sendMessage(
							"验证码错误");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the catch, so this one-shot reply is removed even when parsing fails; the
			// next confirm registers a fresh one.
			GameManage.net.removeReply(getKey());
		}
	}

	private class ChangePasswordReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(14);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// State 0 calls end(); 2 also deletes the "accountNormal" record store; any
				// unknown state reports an account error.
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					GameConfig.addsendNOP("修改密码成功", 0,
							true);
					end();
					break;
				case 1:
					GameConfig
							.addsendNOP("密码错误", 0, true);
					break;
				case 2:
					GameConfig.addsendNOP("该账号不存在", 0, true);
					Record.deleteRecordStore("accountNormal");
					break;
				default:
					GameConfig.addsendNOP("账号异常", 0, true);
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removed in every case, as in RegisterReply.
			GameManage.net.removeReply(getKey());
		}
	}
}
