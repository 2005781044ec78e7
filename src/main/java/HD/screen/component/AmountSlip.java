/*
 * Lets the user pick a quantity between min and max with a minus button, a plus button, and a
 * wheel marker that slides along a slot image between them. Presses are tested against plus, then
 * minus, then the wheel, then the bare slot. Release runs a button's action only if that button
 * was pressed and the pointer is still over it, then clears every pressed flag. While the wheel is
 * held, dragging moves it and sets the amount from its position. The empty hooks minusEvent,
 * plusEvent, touchEvent and draggedEvent run after those changes so subclasses can react.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AmountSlip extends JObject_2 {

	private ImageObject slot, wheel;
	private JButton minus, plus;
	/**
	 * start keeps the x of the previous pointer event, so each drag step moves the wheel by the
	 * change since the last step rather than to the absolute x.
	 */
	private int max = 999, min = 1, amount = min, start;

	/**
	 * The setters raise min and max to at least 1, and amount starts at the adjusted min.
	 */
	public AmountSlip(int min, int max) {
		setMin(min);
		setMax(max);
		minus = new Minus();
		plus = new Plus();
		Image img = getImage("amount_bg.png", 5);
		slot = new ImageObject(img, img.getWidth(), img.getHeight());
		wheel = new ImageObject(getImage("amount_wheel.png", 5));
		amount = this.min;
		// Width is the minus button, a 40 px gap, the slot, another 40 px gap and the plus button;
		// height is taken from the minus button alone.
		initialization(x, y, minus.getWidth() + 40 + slot.getWidth() + 40
				+ plus.getWidth(), minus.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		minus.position(getLeft(), getMiddleY(), 6);
		minus.paint(g);
		plus.position(getRight(), getMiddleY(), 10);
		plus.paint(g);
		slot.position(getMiddleX(), getMiddleY(), 3);
		slot.paint(g);
		// The wheel is placed from amount only while it is not held, so a drag in progress is not
		// snapped back each frame.
		if (wheel.ispush() == false) {
			// The wheel's x moves from the slot's left edge in proportion to (amount - 1) / (max -
			// 1); for a 200 px slot with max 11 and amount 6 that gives 200*100*5/10/100 = 100 px.
			// Math.max keeps the divisor at 1 or more when max is 1.
			wheel.position(slot.getLeft() + slot.getWidth() * 100
					* (amount - 1) / Math.max(1, max - 1) / 100, slot
					.getMiddleY() + 1, 3);
		}
		wheel.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (plus.collideWish(x, y)) {
			plus.push(true);
		} else if (minus.collideWish(x, y)) {
			minus.push(true);
		} else if (wheel.collideWish(x, y)) {
			wheel.push(true);
			start = x;
		} else if (slot.collideWish(x, y)) {
			if (max > 0) {
				wheel.position(x, wheel.getMiddleY(), 3);
				// des is the slot pixels per unit: a 200 px slot with max 10 gives 20, so a tap 45
				// px right of the slot's left edge gives amount 2 after truncation, then amount is
				// clamped to min and max.
				float des = slot.getWidth() / (float) max;
				amount = (int) ((wheel.getMiddleX() - slot.getLeft()) / des);
				if (amount < min) {
					amount = min;
				} else if (amount > max) {
					amount = max;
				}
				// The wheel is marked as held and start is set, so a drag that follows the tap
				// continues from here.
				wheel.push(true);
				start = x;
				touchEvent();
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (plus.ispush() && plus.collideWish(x, y)) {
			plus.action();
		} else if (minus.ispush() && minus.collideWish(x, y)) {
			minus.action();
		}
		plus.push(false);
		minus.push(false);
		wheel.push(false);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (wheel.ispush()) {
			// The new centre is the old centre plus the x change since the last event, then held
			// inside the slot's left and right edges.
			int xx = wheel.getMiddleX() + x - start;
			if (xx < slot.getLeft()) {
				xx = slot.getLeft();
			} else if (xx > slot.getRight()) {
				xx = slot.getRight();
			}
			wheel.position(xx, wheel.getMiddleY(), 3);
			start = x;
			if (max > 0) {
				float des = slot.getWidth() / (float) max;
				amount = (int) ((wheel.getMiddleX() - slot.getLeft()) / des);
				if (amount < min) {
					amount = min;
				} else if (amount > max) {
					amount = max;
				}
				draggedEvent();
			}
		}
	}

	@Override
	protected void released() {
		if (minus != null) {
			minus.clear();
		}
		if (plus != null) {
			plus.clear();
		}
		if (slot != null) {
			slot.clear();
		}
		if (wheel != null) {
			wheel.clear();
		}
	}

	public void setMax(int max) {
		this.max = Math.max(1, max);
	}

	public void setMin(int min) {
		this.min = Math.max(1, min);
	}

	public int getAmounts() {
		return amount;
	}

	/**
	 * Clamps n into min..max; increase and cutback below clamp against only one bound each.
	 */
	public void setAmounts(int n) {
		if (n < min) {
			this.amount = min;
		} else if (n > max) {
			this.amount = max;
		} else {
			this.amount = n;
		}
	}

	public void increase(int n) {
		this.amount = Math.min(max, amount + n);
	}

	public void cutback(int n) {
		this.amount = Math.max(min, amount - n);
	}

	public void minusEvent() {
	}

	public void plusEvent() {
	}

	public void touchEvent() {
	}

	public void draggedEvent() {
	}

	private class Minus extends JButton {

		private Image img;

		public Minus() {
			img = getImage("amount_minus.png", 5);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				// A pressed button is drawn one pixel right and down, giving a push-in look.
				g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action() {
			// Steps down by one but not below min, then calls the minusEvent hook.
			if (amount > min) {
				amount--;
			} else {
				amount = min;
			}
			minusEvent();
		}

	}

	private class Plus extends JButton {

		private Image img;

		public Plus() {
			img = getImage("amount_plus.png", 5);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
		}

		@Override
		public void action() {
			// Steps up by one but not above max, then calls the plusEvent hook.
			if (amount < max) {
				amount++;
			} else {
				amount = max;
			}
			plusEvent();
		}

	}
}
