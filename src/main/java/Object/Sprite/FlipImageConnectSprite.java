/*
 * Draws several images at fixed offsets, each turned by its own stored angle. paint ignores the
 * angle argument, and run does nothing.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlipImageConnectSprite extends ObjectS {
	byte[][] array;
	/**
	 * One angle per part, read by index alongside the offset rows in array.
	 */
	byte[] _angle; // 角度
	byte len;

	public FlipImageConnectSprite(Image[] img, byte[][] _array, byte[] angle) {
		a_image = img;
		array = _array;
		_angle = angle;
		len = (byte) array.length;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {
		for (int i = 0; i < len; i++)
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + array[i][0], _y + array[i][1], _angle[i]);
	}

	@Override
	public void run() {

	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {

	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}
}
