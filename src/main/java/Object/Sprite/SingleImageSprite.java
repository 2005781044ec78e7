/*
 * Draws one image at the given point and angle, with its size taken from that image; run does
 * nothing.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SingleImageSprite extends ObjectS {

	public SingleImageSprite(Image _img) {
		image = _img;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle) {
		GameCanvas.flipConnect.drawImage(g, image, _x, _y, _angle);
	}

	@Override
	public void run() {

	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {

	}

	@Override
	public int getWidth() {

		return image.getWidth();
	}

	@Override
	public int getHeight() {

		return image.getHeight();
	}
}
