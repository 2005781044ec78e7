package HD.restrict;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * White arrow pointing down, shown under a list that scrolls further.
 */
public class WhiteArrow extends JObject_2 {
	
	public WhiteArrow() {
		initialization(x, y, 20, 12, anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		// Rows narrow by one pixel a side down to the tip.
		for (int i = 0; i < getHeight(); i++) {
			int d = i * (getWidth() >> 1) / getHeight();
			g.drawLine(getLeft() + d, getTop() + i, getRight() - d, getTop() + i);
		}
	}
}
