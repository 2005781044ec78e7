/*
 * Prompt shown when the player lacks a currency, offering a jump to the recharge screen or a
 * close. The constructor's type chooses the message: 0, 1 and -1 each have their own text and any
 * other value gives an empty string. AskFrame lays out the background, the two buttons and the
 * message, and the module forwards pointer input to it.
 */
package HD.screen.newtype;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class NotEnoughGemScreen extends engineModule.Module {
	private int type;
	private AskFrame ask;

	public NotEnoughGemScreen(int type) {
		this.type = type;
		ask = new AskFrame(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
	}

	private String getContext() {
		String s;
		switch (type) {
		case -1:
			s = "您的钱不够哦，充值即刻获取！";
			break;
		case 0:
			s = "您的金币不足，充值即刻获取金币！";
			break;
		case 1:
			s = "您的宝石不足，充值即刻获取宝石！";
			break;
		default:
			s = "";
		}
		return s;
	}

	@Override
	public void paint(Graphics g) {
		ask.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (ask.collideWish(x, y))
			ask.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		ask.pointerReleased(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	public class AskFrame extends JObject_2 {
		private Background background;
		private RgbObject contextBg;
		private JButton recharge;
		private JButton close;
		private CString message;

		public AskFrame(int x, int y, int anchor) {
			background = new Background(168);
			background.position(x, y, anchor);
			// The buttons sit 16 px either side of the centre and 8 px above the bottom, each
			// anchored on the side facing the other.
			recharge = new RechargeButton(background.getMiddleX() - 16,
					background.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
			close = new CloseButton(background.getMiddleX() + 16, background
					.getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);
			initialization(x, y, background.getWidth(), background.getHeight(),
					anchor);
			// getOrigin reads recharge, so the buttons must be created first. The message starts a
			// sixteenth of the width in from the left and 8 px below the origin, and wraps within
			// fourteen sixteenths of the width.
			message = new CString(Config.FONT_22, NotEnoughGemScreen.this.getContext(), getLeft()
					+ (getWidth() >> 4), getOrigin() + 8, (getWidth() * 14)
					/ 16, 6, 4);
			message.setInsideColor(0xffffff);
			createContextBg(getMiddleX(), message.getMiddleY(), message
					.getHeight()
					+ 24, Graphics.VCENTER | Graphics.HCENTER);
		}

		/**
		 * The width and height are ignored; the size always follows the background.
		 */
		public AskFrame(int x, int y, int w, int h, int anchor) {
			this(x, y, anchor);
		}

		/**
		 * Only the height is used; the strip is placed at paint time, centred on the message.
		 */
		protected void createContextBg(int x, int y, int height, int anchor) {
			contextBg = new RgbObject(background.getWidth(), height, 0xe5000000);
		}

		@Override
		public void paint(Graphics g) {
			background.paint(g);
			recharge.paint(g);
			close.paint(g);
			if (contextBg != null) {
				contextBg.position(background.getMiddleX(), message.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				contextBg.paint(g);
			}
			message.paint(g);
		}

		/**
		 * A press only arms a button; pointerReleased fires it only if the pointer is still over
		 * it, then disarms both.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (recharge.collideWish(x, y))
				recharge.push(true);
			else if (close.collideWish(x, y))
				close.push(true);
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (recharge.ispush() && recharge.collideWish(x, y))
				recharge.action();
			else if (close.ispush() && close.collideWish(x, y))
				close.action();
			recharge.push(false);
			close.push(false);
		}

		@Override
		protected void released() {
			if (background != null)
				background.clear();
			if (recharge != null)
				recharge.clear();
			if (close != null)
				close.clear();
		}

		public Image getConfirmWord() {
			return getImage("word_recharge.png", 7);
		}

		public Image getCancelWord() {
			return getImage("word_close.png", 7);
		}

		public int getOrigin() {
			// '-' binds tighter than '>>', so this is the midpoint between the frame top and the
			// recharge top: a top of 100 and a button top of 240 give 170.
			return getTop() + (recharge.getTop() - getTop() >> 1);
		}

		private class RechargeButton extends GlassButton {
			public RechargeButton(int x, int y, int anchor) {
				position(x, y, anchor);
			}

			@Override
			public Image getWordImage() {
				return AskFrame.this.getConfirmWord();
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				NotEnoughGemScreen.this.exit();
				GameManage.loadModule(new RechargeBaseScreen());
			}
		}

		private class CloseButton extends GlassButton {
			public CloseButton(int x, int y, int anchor) {
				position(x, y, anchor);
			}

			@Override
			public Image getWordImage() {
				return AskFrame.this.getCancelWord();
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				NotEnoughGemScreen.this.exit();
			}
		}
	}
}
