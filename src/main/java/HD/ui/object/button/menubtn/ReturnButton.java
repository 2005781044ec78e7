package HD.ui.object.button.menubtn;

import HD.tool.Config;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

/**
 * Round back button with the word 返回 (return) on it.
 */
public abstract class ReturnButton extends JButton {

	public ReturnButton(int x, int y, int anchor) {
		initialization(x, y, 96, 48, anchor);
	}

	@Override
	public void paint(Graphics g) {
		// A pressed button is darker and its face shifts by one pixel.
		int d = ispush() ? 1 : 0;
		g.setColor(ispush() ? 0x5a3c1e : 0x8c6432);
		g.fillRoundRect(getLeft() + d, getTop() + d, getWidth() - 1, getHeight() - 1, 12, 12);
		g.setColor(0xf0d28c);
		g.drawRoundRect(getLeft() + d, getTop() + d, getWidth() - 1, getHeight() - 1, 12, 12);
		g.setFont(Config.FONT_22);
		g.setColor(0xffffff);
		g.drawString("返回", getMiddleX() + d, getMiddleY() + d - (Config.FONT_22.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
	}
}
