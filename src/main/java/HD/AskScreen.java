/*
 * Asking frame that lays out its message in white, wrapped to the middle 14/16 of the frame width,
 * and builds a content background centred on the text.
 */
package HD;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.askframe.AskFrame;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class AskScreen extends AskFrame {
	private CString message;

	public AskScreen(String msg, int x, int y, int anchor) {
		super(x, y, anchor);

		Font font = Config.FONT_22;
		// A 320-pixel frame gives a 20-pixel left margin and a 280-pixel text width.
		int left = getLeft() + (getWidth() >> 4);
		int top = getOrigin() + 8;
		int width = getWidth() * 14 / 16;
		message = new CString(font, msg, left, top, width,
				Graphics.LEFT | Graphics.VCENTER, 4);
		message.setInsideColor(0xffffff);
		createContextBg(getMiddleX(), message.getMiddleY(), message.getHeight()
				+ 24, Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		message.paint(g);
	}

}
