/*
 * Draws nothing, does nothing on each step and reports a size of 0 by 0, so any holder sees an
 * object with no image.
 */
package Object.Sprite;

import Object.ObjectS;

import javax.microedition.lcdui.Graphics;

/**
 * 透明精灵
 */
public class TransparentSptite extends ObjectS {

	public TransparentSptite() {
	}

	public void paint(Graphics g, int _x, int _y, int _angle) {

	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {

	}

	@Override
	public void run() {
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
