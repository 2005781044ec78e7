/*
 * Draws a coin spun from a horizontal strip of four equal frames, advancing the frame as it is
 * painted.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Coin {
	private Image img;
	private byte num, index, count;
	private int cw;

	public Coin(Image img) {
		this.img = img;
		cw = this.img.getWidth() / 4;
		num=4;
	}

	public void paint(Graphics g, int x, int y) {
		// The clip is one square frame of width cw; shifting the image left by cw*index exposes
		// that frame, e.g. index 2 draws the strip at x - 2cw.
		g.setClip(x, y, cw, cw);
		g.drawImage(img,x-(cw*index),y,Graphics.TOP|Graphics.LEFT);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		run();
	}

	private void run() {
		// The frame steps on every second paint.
		if (count < 1) {
			count++;
		} else {
			count = 0;
			if (index < num - 1) {
				index++;
			} else if (index >= num - 1) {
				index = 0;
			}
		}
	}
}
