package HD.ui.object.frame;

import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

/**
 * Base plate of the full screens: 960 by 540, a dark translucent panel with a gold edge.
 * Subclasses that draw their own frame set their size in their constructor.
 */
public class Plate extends JObject_2 {
	
	public static final int WIDTH = 960, HEIGHT = 540;
	
	private RgbObject bg;
	
	public Plate() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public Plate(int x, int y, int anchor) {
		initialization(x, y, WIDTH, HEIGHT, anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (bg == null || bg.getWidth() != getWidth() || bg.getHeight() != getHeight()) {
			bg = new RgbObject(getWidth(), getHeight(), 0xd8101418);
		}
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);
		g.setColor(0xc8a050);
		g.drawRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1);
		g.drawRect(getLeft() + 3, getTop() + 3, getWidth() - 7, getHeight() - 7);
	}
}
