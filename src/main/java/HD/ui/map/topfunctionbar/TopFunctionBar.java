/*
 * Holds a row of menu buttons that runs right to left from the bar's right edge. It paints them
 * and passes touch presses and releases on to them. Each paint places the first button against the
 * bar's right edge and each later button against the left edge of the one before it, so adding or
 * removing a button shifts the rest on the next frame. A press marks only the first button hit. A
 * release fires a marked button only if the pointer is still over it, then clears the mark on
 * every button.
 */
package HD.ui.map.topfunctionbar;

import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TopFunctionBar extends JObject_2
		implements UIConnect {
	
	/**
	 * 按钮间间隔
	 */
	private final byte DELAY = 0;
	
	/**
	 * 工具条可用按钮
	 */
	private Vector buttons;
	
	
	public TopFunctionBar() {
		// Height is fixed at 40; the width starts from the inherited w and is changed by
		// addElement and removeElement.
		initialization(x, y, w, 40, anchor);
		this.buttons = new Vector();
	}

	public void paint(Graphics g) {
		int length = buttons.size();
		for (int i=0; i<length; i++) {
			BottomMenuButton btn = (BottomMenuButton)buttons.elementAt(i);
			if (i > 0) {
				BottomMenuButton last = (BottomMenuButton)buttons.elementAt(i-1);
				// DELAY is zero, so each button's right edge touches the previous button's left
				// edge.
				btn.position(last.getLeft() + DELAY, last.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			} else {
				btn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			}
			btn.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y) {
		int length = buttons.size();
		for (int i=0; i<length; i++) {
			BottomMenuButton btn = (BottomMenuButton)buttons.elementAt(i);
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		int length = buttons.size();
		for (int i=0; i<length; i++) {
			BottomMenuButton btn = (BottomMenuButton)buttons.elementAt(i);
			if (btn.ispush()) {
				if (btn.collideWish(x, y)) 
					btn.action();
			}
			btn.push(false);
		}
	}
	
	public void addElement(BottomMenuButton btn) {
		// Width grows by the button's width plus the spacing; removeElement subtracts the same
		// amount, so w stays the buttons' total width only while removed buttons are ones that
		// were added.
		w += btn.getWidth() + DELAY;
		buttons.addElement(btn);
	}
	
	public void removeElement(BottomMenuButton btn) {
		w -= btn.getWidth() + DELAY;
		buttons.remove(btn);
	}
	
}
