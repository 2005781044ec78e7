package HD.ui.object;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Area of w by h with an explanation on the left ('$' breaks lines) and a button on the right.
 * The button acts when a press that began on it is released on it.
 */
public class ButtonInfoArea extends JObject_2 {
	
	private CString info;
	
	private JButton btn;
	
	public ButtonInfoArea(int w, int h, String info, JButton btn) {
		this.btn = btn;
		initialization(x, y, w, h, anchor);
		init(info);
	}
	
	public void init(String info) {
		this.info = new CString(Config.FONT_20, info);
		this.info.setInsideColor(0xffffff);
	}

	@Override
	public void paint(Graphics g) {
		info.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		info.paint(g);
		btn.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		btn.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if (btn.collideWish(x, y)) btn.push(true);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if (btn.ispush() && btn.collideWish(x, y)) btn.action();
		btn.push(false);
	}
	
	@Override
	protected void released() {
		info.clear();
		btn.clear();
	}
}
