package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

/**
 * Large button face; subclasses draw their word images on it.
 */
public abstract class BigButton extends JButton {

	public BigButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public BigButton(int x, int y, int anchor) {
		initialization(x, y, 160, 56, anchor);
	}

	@Override
	public void paint(Graphics g) {
		// A pressed button is darker and its face shifts by one pixel.
		int d = ispush() ? 1 : 0;
		g.setColor(ispush() ? 0x5a3c1e : 0x8c6432);
		g.fillRoundRect(getLeft() + d, getTop() + d, getWidth() - 1, getHeight() - 1, 12, 12);
		g.setColor(0xf0d28c);
		g.drawRoundRect(getLeft() + d, getTop() + d, getWidth() - 1, getHeight() - 1, 12, 12);
	}
}
