/*
 * Abstract dialog that shows a wrapped message above three glass buttons. Subclasses supply each
 * button's effect through firstEvent, secondEvent and cancelEvent. Each paint call lays out every
 * part again from the frame's current middle point, so moving the frame moves everything. Touch
 * handling has two phases: pointerPressed marks the first button hit as pushed, and
 * pointerReleased fires a button only if it was pushed and is still under the release point, then
 * clears all three pushed flags.
 */
package HD;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class TripleAskFrame extends JObject_2 {

	/**
	 * Each inner button plays a sound and then calls its abstract event. The label comes from an
	 * overridable getter, so a subclass that overrides getCancelBtnImage changes this label.
	 */
	private class CancelButton extends GlassButton {
		public Image getWordImage() {
			return getCancelBtnImage();
		}

		public void action() {
			OutMedia.playVoice((byte)3, 1);
			cancelEvent();
		}
	}

	private class GemButton extends GlassButton {
		public Image getWordImage() {
			return getSecondBtnImage();
		}

		public void action() {
			OutMedia.playVoice((byte)4, 1);
			secondEvent();
		}
	}

	private class NormalButton extends GlassButton {
		public Image getWordImage() {
			return getFirstBtnImage();
		}

		public void action() {
			OutMedia.playVoice((byte)4, 1);
			firstEvent();
		}
	}

	private Background background;
	private JButton firstBtn;
	private JButton secondBtn;
	private JButton cancel;
	private CString message;
	private RgbObject bg;

	public TripleAskFrame(String message) {
		this.background = new Background(168);
		this.firstBtn = new NormalButton();
		this.secondBtn = new GemButton();
		this.cancel = new CancelButton();
		// The message wraps at 14/16 of the background width, and paint offsets it by width/16,
		// which leaves equal margins. For example, a 320-wide background gives a 280-pixel column
		// that starts 20 pixels in and ends 20 pixels short.
		this.message = new CString(Config.FONT_22, message, (this.background.getWidth() * 14) / 16, 4);
		this.message.setInsideColor(0xffffff);
		// Translucent black strip, sized to the message height plus 24 pixels, drawn behind the
		// text.
		this.bg = new RgbObject(this.background.getWidth(), this.message.getHeight() + 24, 0xe5000000);
		initialization(x, y, this.background.getWidth(), this.background.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		this.background.position(getMiddleX(), getMiddleY(), 3);
		this.background.paint(g);
		// The second button must be placed first, because getOrigin reads its top. The first
		// button and the cancel button are then placed 32 pixels to its left and right.
		this.secondBtn.position(this.background.getMiddleX(), this.background.getBottom() - 8, 33);
		this.message.position(this.background.getLeft() + (this.background.getWidth() >> 4), getOrigin() + 8, 6);
		if (this.bg != null) {
			this.bg.position(this.background.getMiddleX(), getOrigin(), 3);
			this.bg.paint(g);
		}
		this.message.paint(g);
		this.secondBtn.paint(g);
		this.firstBtn.position(this.secondBtn.getLeft() - 32, this.secondBtn.getMiddleY(), 10);
		this.firstBtn.paint(g);
		this.cancel.position(this.secondBtn.getRight() + 32, this.secondBtn.getMiddleY(), 6);
		this.cancel.paint(g);
	}

	/**
	 * At most one button is marked per press: the checks run first, second, cancel, and stop at
	 * the first hit.
	 */
	public void pointerPressed(int x, int y) {
		if (this.firstBtn.collideWish(x, y)) {
			this.firstBtn.push(true);
		} else if (this.secondBtn.collideWish(x, y)) {
			this.secondBtn.push(true);
		} else if (this.cancel.collideWish(x, y)) {
			this.cancel.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		// Requiring ispush means a press that started off a button and slid onto it does not fire
		// it.
		if (this.firstBtn.ispush() && this.firstBtn.collideWish(x, y)) {
			this.firstBtn.action();
		} else if (this.secondBtn.ispush() && this.secondBtn.collideWish(x, y)) {
			this.secondBtn.action();
		} else if (this.cancel.ispush() && this.cancel.collideWish(x, y)) {
			this.cancel.action();
		}
		// The flags are cleared even when nothing fired, so a press dragged off a button leaves no
		// pushed state behind.
		this.firstBtn.push(false);
		this.secondBtn.push(false);
		this.cancel.push(false);
	}

	/**
	 * Returns the vertical midpoint between the background top and the second button's top. For
	 * example, a top of 100 and a button top of 240 give 100 + (140 >> 1) = 170. This is only
	 * meaningful after paint has positioned secondBtn.
	 */
	public int getOrigin() {
		return this.background.getTop() + ((this.secondBtn.getTop() - this.background.getTop()) >> 1);
	}

	public Image getFirstBtnImage() {
		return getImage("word_normal.png", 7);
	}

	public Image getSecondBtnImage() {
		return getImage("word_gem.png", 7);
	}

	public Image getCancelBtnImage() {
		return getImage("word_close.png", 7);
	}

	/**
	 * Type 0 replaces the first button, 1 the second and 2 cancel; any other value is ignored. The
	 * replacement is laid out and hit-tested from the next paint or touch.
	 */
	public void changeButton(JButton btn, int type) {
		switch (type) {
		case 0:
			this.firstBtn = btn;
			break;
		case 1:
			this.secondBtn = btn;
			break;
		case 2:
			this.cancel = btn;
		}
	}

	public abstract void firstEvent();

	public abstract void secondEvent();

	public abstract void cancelEvent();
}
