package HD.screen.component;

import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

/**
 * Plain panel behind list screens and small dialogs: a dark translucent box with a light edge,
 * 640 wide and 360 high unless a height is given.
 */
public class Bg extends JObject_2 {
	
	public static final int WIDTH = 640, HEIGHT = 360;
	
	private RgbObject bg;
	
	public Bg() {
		this(HEIGHT);
	}
	
	public Bg(int h) {
		bg = new RgbObject(WIDTH, h, 0xe5101820);
		initialization(x, y, WIDTH, h, anchor);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);
		g.setColor(0xc8b478);
		g.drawRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1);
	}
	
	@Override
	protected void released() {
		bg.clear();
	}
}
