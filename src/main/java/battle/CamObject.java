package battle;

import javax.microedition.lcdui.Graphics;

/**
 * A free point the battle camera can centre on; the camera cables move it between targets.
 */
public class CamObject implements ShowConnect {
	public int centerX;

	public int centerY;

	public void paint(Graphics g, int viewX, int viewY) {
	}

	public int getSortY() {
		return centerY;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}
}
