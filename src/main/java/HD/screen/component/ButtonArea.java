/*
 * Holds buttons in a grid of three columns, 224 px apart and 40 px between rows, filled from the
 * bottom-right corner toward the left and then upward. Adding, inserting or removing a button
 * recalculates the width and height. A press pushes only the first button hit. A release runs the
 * action of a pushed button under the pointer and clears the pressed flag on every button.
 * released clears each button and empties the list.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.JObject_2;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ButtonArea extends JObject_2 {

	private final int SPACING_COL = 224, SPACING_ROW = 40;
	private Vector v;

	public ButtonArea(int x, int y, int anchor) {
		// w and h here are the inherited fields; the add, insert and remove methods recalculate
		// them.
		initialization(x, y, w, h, anchor);
		v = new Vector();
	}

	public ButtonArea() {
		this(0, 0, 20);
	}

	public Vector getVector() {
		return v;
	}

	public void insertButton(JButton btn, int location) {
		v.insertElementAt(btn, location);
		// The width grows one 224 px column per button up to three; two buttons give 448 × 40,
		// four give 672 × 80.
		w = Math.min(224 * 3, v.size() * 224);
		h = v.size() / 3 * 40 + 40;
	}

	public void addButton(JButton btn) {
		v.addElement(btn);
		w = Math.min(224 * 3, v.size() * 224);
		h = v.size() / 3 * 40 + 40;
	}

	public void removeButton(JButton btn) {
		if (v.indexOf(btn) != -1) {
			v.remove(btn);
			// With fewer than three buttons left the width loses one column, floored at 0;
			// otherwise it stays at three columns.
			if (v.size() < 3) {
				w = Math.max(0, w - 224);
			} else {
				w = 224 * 3;
			}
			h = v.size() / 3 * 40 + 40;
		}
	}

	public void removeButton(int location) {
		if (!v.isEmpty()) {
			v.remove(location);
			if (v.size() < 3) {
				w = Math.max(0, w - 224);
			} else {
				w = 224 * 3;
			}
			h = v.size() / 3 * 40 + 40;
		}
	}

	public void removeAllButton() {
		v.removeAllElements();
		w = 0;
		h = 0;
	}

	@Override
	public void paint(Graphics g) {
		int i = 0;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			// Button i goes to column i % 3 counted from the right edge and row i / 3 counted from
			// the bottom, anchored RIGHT | BOTTOM; i = 4 lands 224 px left of the right edge and
			// 40 px above the bottom.
			btn
					.position(getRight() - i % 3 * SPACING_COL, getBottom() - i
							/ 3 * SPACING_ROW, 40);
			btn.paint(g);
			i++;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			btn.push(false);
		}
	}

	@Override
	public void released() {
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			JButton btn = (JButton) e.nextElement();
			btn.clear();
		}
		v.removeAllElements();
	}

}
