/*
 * A two-option toggle: the left half means on and the right half off, with a highlight under the
 * active half and a label on each. A tap counts only when press and release land in the same half;
 * it then updates the look and, if a listener is set, calls confirm for the left half or cancel
 * for the right. The hit areas are positioned only in paint.
 */
package JObject;

import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.tool.CString;
import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

public class SwitchObject extends JObject_2 {
	private RgbObject bg, selectedBg;
	private ImageObject leftArea, rightArea;
	private CString csOn, csOff;
	private boolean isOn;
	private ConfirmAndCancelEventConnect event;
	private final int ON_COLOR = 0xFFFFFF, OFF_COLOR = 0x858585;
	
	public SwitchObject(String on, String off, int w, int h) {
		isOn = true;
		// x, y and anchor still hold their defaults here, so only the size takes effect.
		initialization(x, y, w, h, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x3F000000);
		leftArea = new ImageObject(null, bg.getWidth() >> 1, bg.getHeight());
		rightArea = new ImageObject(null, bg.getWidth() >> 1, bg.getHeight());
		// With width 100 the highlight is 42 wide; placed 4 from the middle it leaves 4 pixels at
		// the outer edge.
		selectedBg = new RgbObject(getWidth() / 2 - 8, getHeight() - 4, 0x3FFF8000);
		csOn = new CString(Config.FONT_14, on);
		csOn.setInsideColor(ON_COLOR);
		csOff = new CString(Config.FONT_14, off);
		csOff.setInsideColor(OFF_COLOR);
	}
	
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		leftArea.position(getMiddleX(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		leftArea.paint(g);
		rightArea.position(getMiddleX(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		rightArea.paint(g);
		if (isOn) {
			selectedBg.position(getMiddleX() - 4, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		} else {
			selectedBg.position(getMiddleX() + 4, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		}
		selectedBg.paint(g);
		csOn.position(getMiddleX() - getWidth() / 4, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		csOn.paint(g);
		csOff.position(getMiddleX() + getWidth() / 4, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		csOff.paint(g);
	}
	
	/**
	 * Swaps style and color between the two labels; the constructor sets only colors and does not
	 * call this.
	 */
	public void on(boolean b) {
		isOn = b;
		csOn.setStyle(b ? 0 : 3);
		csOn.setColor(b ? ON_COLOR : OFF_COLOR, 0);
		csOff.setStyle(!b ? 0 : 3);
		csOff.setColor(!b ? ON_COLOR : OFF_COLOR, 0);
	}
	
	public void pointerPressed(int x, int y) {
		if (leftArea.collideWish(x, y)) {
			leftArea.push(true);
		} else if (rightArea.collideWish(x, y)) {
			rightArea.push(true);
		}
	}
	
	/**
	 * Both press flags are cleared on every release, so releasing outside the pressed half does
	 * nothing.
	 */
	public void pointerReleased(int x, int y) {
		if (leftArea.ispush() && leftArea.collideWish(x, y)) {
			on(true);
			if (event != null) {
				event.confirm();
			}
		} else if (rightArea.ispush() && rightArea.collideWish(x, y)) {
			on(false);
			if (event != null) {
				event.cancel();
			}
		}
		leftArea.push(false);
		rightArea.push(false);
	}
	
	public void setEvent(ConfirmAndCancelEventConnect event) {
		this.event = event;
	}
}
