package HD.ui.object;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Slot behind one prop of a list: a dark box 100 by 124 with a light edge.
 */
public class PropRect extends JObject_2 {
	
	public PropRect() {
		initialization(x, y, 100, 124, anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.setAlphaColor(0xcc1e1e28);
		g.fillRoundRect(getLeft(), getTop(), getWidth(), getHeight(), 10, 10);
		g.setAlphaColor(0xffa08c64);
		g.drawRoundRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1, 10, 10);
		g.setAlphaColor(0xffffffff);
	}
}
