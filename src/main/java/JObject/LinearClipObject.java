/*
 * Draws an image stretched horizontally to any width by treating it as three equal slices: a left
 * cap, a repeated middle and a right cap, with the height taken from the image. While pushed, the
 * drawing shifts one pixel right and down.
 */
package JObject;

import HD.tool.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LinearClipObject extends JObject_2 {
	private Image img;
	private boolean push;
	
	public LinearClipObject(Image img, int x, int y, int w, int anchor) {
		this.img = img;
		initialization(x, y, w, img.getHeight(), anchor);
	}
	
	public LinearClipObject(Image img, int w) {
		this(img, 0, 0, w, Graphics.LEFT | Graphics.TOP);
	}
	
	public void paint(Graphics g) {
		if (ispush()) {
			render(g, img, getLeft() + 1, getTop() + 1, getWidth());
		} else {
			render(g, img, getLeft(), getTop(), getWidth());
		}
	}
	
	public void push(boolean push) {
		this.push = push;
	}
	
	public boolean ispush() {
		return push;
	}
	
	/**
	 * Each piece is cut out with a clip rectangle. Example: an image 30 wide gives iw 10; w 45
	 * gives col 5, so two middle tiles fill 10–30, d becomes 30, a 5-wide partial tile fills 30–35
	 * and the right cap fills 35–45.
	 */
	private final void render(Graphics g, Image img, int x, int y, int w) {
		int iw = Math.max(1, img.getWidth() / 3);
		int ih = img.getHeight();
		int col;
		if (w % iw == 0) {
			col = w / iw;
		} else {
			col = (w / iw) + 1;
		}
		
		int d = iw;
		
		for (int i = 0;i < col - 3;i++) {
			g.setClip(x + iw + (iw * i), y, iw, ih);
			g.drawImage(img, (iw * i) + x, y, Graphics.LEFT | Graphics.TOP);		
			d += iw;															
		}
		
		g.setClip(x, y, iw, ih);
		g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
		
		g.setClip(x + d, y, w - d - iw, ih);
		g.drawImage(img, x + d - iw, y, Graphics.LEFT | Graphics.TOP);
		
		g.setClip(x + w - iw, y, iw, ih);
		g.drawImage(img, x + w, y, Graphics.RIGHT | Graphics.TOP);
		Config.resetClip(g);
	}
}
