/*
 * Builds a dark background panel with a title band, and draws a line image centered on the panel's
 * top and bottom edges. Both panel images are made once in the constructor as solid black fills
 * passed through Brush.shadeImage. They are positioned only there, so paint always draws them
 * where construction placed them. The getTitle methods expose the band's bounds for callers
 * placing content on it.
 */
package HD.battle.ui.frame;

import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WinPlate extends JObject_2 {
	private LinearFrame bg;
	private Image upline;
	private ImageObject titleground;

	public WinPlate(int x, int y, int width, int height, int anchor) {
		Image bgi = getcreateImage(90, height, 0);
		bgi = Brush.shadeImage(bgi, 127, 0, 0, 0);
		this.bg = new LinearFrame(bgi, width);
		bgi = getcreateImage(width, 74, 0);
		bgi = Brush.shadeImage(bgi, 229, 0, 0, 0);
		this.titleground = new ImageObject(bgi);
		this.upline = getImage("r_upline.png", 12);
		initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
		this.bg.position(getMiddleX(), getMiddleY(), 3);
		// The title band sits 24 px below the panel top and is 74 px tall.
		this.titleground.position(getLeft(), getTop() + 24, 20);
	}

	private Image getcreateImage(int width, int height, int color) {
		// Image.createImage(width, height) returns a mutable image, which is why getGraphics can
		// draw the fill into it.
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		return img;
	}

	@Override
	public void paint(Graphics g) {
		this.bg.paint(g);
		this.titleground.paint(g);
		g.drawImage(this.upline, this.bg.getMiddleX(), this.bg.getTop(), 17);
		g.drawImage(this.upline, this.bg.getMiddleX(), this.bg.getBottom(), 33);
	}

	@Override
	public void released() {
	}

	public int getTitleLeft() {
		return this.titleground.getLeft();
	}

	public int getTitleTop() {
		return this.titleground.getTop();
	}

	public int getTitleRight() {
		return this.titleground.getRight();
	}

	public int getTitleBottom() {
		return this.titleground.getBottom();
	}

	public int getTitleMiddleX() {
		return this.titleground.getMiddleX();
	}

	public int getTitleMiddleY() {
		return this.titleground.getMiddleY();
	}
}
