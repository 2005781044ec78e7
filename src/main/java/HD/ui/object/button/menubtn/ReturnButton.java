/*
 * Back button: the AutoButton face at 96 by 48 with a white word on it, and the subclass supplies
 * the action.
 */
package HD.ui.object.button.menubtn;

import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

/**
 * Round back button with the word 返回 (return) on it.
 */
public abstract class ReturnButton extends AutoButton {

	public ReturnButton(int x, int y, int anchor) {
		super(x, y, 96, 48, anchor);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		int d = ispush() ? 1 : 0;
		g.setFont(Config.FONT_22);
		g.setColor(0xffffff);
		// The text's top sits half a font height above the middle, which centres it, and d moves
		// it with the pressed face.
		g.drawString("返回", getMiddleX() + d, getMiddleY() + d - (Config.FONT_22.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
	}
}
