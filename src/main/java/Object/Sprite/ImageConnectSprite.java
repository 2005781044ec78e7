/*
 * Draws several images at fixed offsets as one figure, and works out once the box that all parts
 * cover. getMinX and getMinY give the box's top-left relative to the draw point, and getWidth and
 * getHeight its size.
 */
package Object.Sprite;

import Object.ObjectS;

import android.util.Log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 多个图片连接成一个图片
 */
public class ImageConnectSprite extends ObjectS {

	short[][] array;
	byte len;
	int minx;
	int miny;
	int maxx;
	int maxy;

	public ImageConnectSprite(Image[] img, short[][] _array) {
		a_image = img;
		array = _array;
		len = (byte) array.length;
		// With no images the bounds stay 0, so the reported size is 0 by 0.
		if (a_image != null && a_image.length > 0) {
			minx = array[0][0];
			miny = array[0][1];
			maxx = minx + a_image[0].getWidth();
			maxy = miny + a_image[0].getHeight();
			// The box grows to each part's offset and its offset plus size; parts at (0,0) 10x10
			// and (-5,4) 8x8 give min (-5,0), max (10,12), so width 15 and height 12.
			for (int i = 1; i < a_image.length; i++) {
				if (minx > array[i][0]) {
					minx = array[i][0];
				}
				if (miny > array[i][1]) {
					miny = array[i][1];
				}

				if (maxx < array[i][0] + a_image[i].getWidth()) {
					maxx = array[i][0] + a_image[i].getWidth();
				}
				if (maxy < array[i][1] + a_image[i].getHeight()) {
					maxy = array[i][1] + a_image[i].getHeight();
				}
			}
		}
		Log.i("telderen", minx + "," + miny + "," + (maxx - minx) + "," + (maxy - miny));
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {
		for (int i = 0; i < len; i++) {
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + array[i][0], _y + array[i][1], angle);
		}
	}

	@Override
	public void run() {

	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {

	}

	public int getMinX() {
		return minx;
	}

	public int getMinY() {
		return miny;
	}

	@Override
	public int getWidth() {
		return maxx - minx;
	}

	@Override
	public int getHeight() {
		return maxy - miny;
	}
}
