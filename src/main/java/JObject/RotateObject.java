/*
 * Draws an image rotated about a chosen point of the image, centred on the object, stepping the
 * angle every few paints. Position and anchor hold their defaults at construction and are set
 * later.
 */
package JObject;

import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateObject extends JObject_2 {
	private Image img;
	private int frame, delay, angle, addAngle, rotateX, rotateY, count;
	
	public RotateObject(Image img, int delay, int angle, int rotateX, int rotateY) {
		this.img = img;
		this.delay = delay;
		this.addAngle = angle;
		this.rotateX = rotateX;
		this.rotateY = rotateY;
		this.initialization(this.x, this.y, img.getWidth(), img.getHeight(), this.anchor);
	}
	
	public void setImage(Image i) {
		this.img = i;
	}
	
	public void paint(Graphics g) {
		if (img != null && img.getBitmap() != null) {
			Canvas canvas = g.getGraphics();
			// rotate around (rotateX, rotateY) of the image, placed at the object's centre
			canvas.save();
			canvas.translate(getMiddleX(), getMiddleY());
			canvas.rotate(angle);
			canvas.drawBitmap(img.getBitmap(), -rotateX, -rotateY, null);
			canvas.restore();
			
			// With delay 2, two paints only raise count and the third resets it and adds addAngle,
			// so the angle moves once every delay + 1 paints.
			if (count < delay) {
				count++;
			} else {
				count = 0;
				angle = (angle + addAngle) % 360;
				frame++;
			}
		}
	}
	
	/**
	 * With no image, paint neither draws nor advances the angle.
	 */
	public void released() {
		img = null;
	}
}
