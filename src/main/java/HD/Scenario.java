/*
 * Paints a full-canvas title backdrop, back to front: scrolling clouds, sea along the bottom
 * centre, a dragon at the right edge with a light over its left side, then the title image.
 * Layering follows draw order, and each paint call also moves the clouds.
 */
package HD;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scenario extends JObject_2 {

	private Cloud cloud;
	private Image sea;
	private Image word;
	private ImageObject dragon;
	private ImageObject light;

	public Scenario() {
		initialization(0, 0, GameCanvas.width, GameCanvas.height,
				Graphics.LEFT | Graphics.TOP);

		cloud = new Cloud(0, 0, Graphics.LEFT | Graphics.TOP);
		sea = getImage("sea.png", 18);
		word = getImage("gametitle.png", 18);
		dragon = new ImageObject(getImage("dragon.png", 18));
		light = new ImageObject(getImage("light.png", 18));
	}

	public void paint(Graphics g) {
		cloud.paint(g);
		g.drawImage(sea, getMiddleX(), getBottom(),
				Graphics.BOTTOM | Graphics.HCENTER);

		dragon.position(getRight(), getTop() + 136,
				Graphics.RIGHT | Graphics.TOP);
		dragon.paint(g);
		light.position(dragon.getLeft(), dragon.getTop() + 48,
				Graphics.HCENTER | Graphics.VCENTER);
		light.paint(g);

		g.drawImage(word, getLeft() + 24, getTop() + 40,
				Graphics.LEFT | Graphics.TOP);
	}

	private class Cloud extends JObject_2 {
		private ImageObject buff1;
		private ImageObject buff2;

		public Cloud(int x, int y, int anchor) {
			initialization(x, y, 960, 396, anchor);

			Image img = getImage("cloud.png", 18);

			buff1 = new ImageObject(img, getLeft(), getTop(),
					Graphics.LEFT | Graphics.TOP);
			buff2 = new ImageObject(img, buff1.getRight(), getTop(),
					Graphics.LEFT | Graphics.TOP);
		}

		public void paint(Graphics g) {
			// Two copies of one cloud image, placed side by side, slide left one pixel per paint;
			// a copy whose right edge reaches 0 is moved to start at this 960-wide box's right
			// edge, then shifted like the other.
			if (buff1.getRight() <= 0)
				buff1.position(getRight(), getTop(), Graphics.LEFT | Graphics.TOP);
			buff1.setLeft(buff1.getLeft() - 1);

			if (buff2.getRight() <= 0)
				buff2.position(getRight(), getTop(), Graphics.LEFT | Graphics.TOP);
			buff2.setLeft(buff2.getLeft() - 1);

			buff1.paint(g);
			buff2.paint(g);
		}
	}
}
