/*
 * Draws a translucent banner: a full-size black layer with alpha 0x99, a darker 0xE5 strip over
 * the top half, a darker strip over the bottom half, and a corner image at the end of that lower
 * strip.
 */
package HD.screen.component;

import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Banner extends JObject_2 {

	private Image angle;
	private RgbObject bg, top, bottom;

	public Banner(int w, int h) {
		initialization(x, y, w, h, anchor);
		angle = getImage("corner.png", 5);
		bg = new RgbObject(w, h, 0x99000000);
		top = new RgbObject(w, h >> 1, 0xE5000000);
		// The lower strip is 264 px wide here; the other constructor takes its width from
		// titleWidth.
		bottom = new RgbObject(264, h >> 1, 0xE5000000);
	}

	public Banner(int w, int h, int titleWidth) {
		initialization(x, y, w, h, anchor);
		angle = getImage("corner.png", 5);
		bg = new RgbObject(w, h, 0x99000000);
		top = new RgbObject(w, h >> 1, 0xE5000000);
		bottom = new RgbObject(titleWidth, h >> 1, 0xE5000000);
	}

	@Override
	public void paint(Graphics g) {
		// 背景镂空
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		// 上长线
		top.position(getLeft(), getTop(), 20);
		top.paint(g);
		// 短线and尾巴
		bottom.position(getLeft(), getBottom(), 36);
		bottom.paint(g);
		g.drawImage(angle, bottom.getRight(), getBottom(), 36);
	}

	@Override
	public void released() {
		if (bg != null) {
			bg.clear();
		}
		if (top != null) {
			top.clear();
		}
		if (bottom != null) {
			bottom.clear();
		}
	}

}
