/*
 * Draws a button from up to three images scaled by one factor: a background, an optional overlay
 * centred on it, and a highlight drawn only while pressed. Subclasses supply the images through
 * three hooks that are read once at construction, and paint centres each scaled image on the
 * button's middle.
 */
package HD.crossservice;

import HD.ui.object.button.JButton;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BtnMatrix extends JButton {

	private float SCALE;

	private Image context;

	private Image img;

	private Image light;

	private Matrix matrix;

	/**
	 * The hooks run inside this superclass constructor, so a subclass override cannot rely on its
	 * own field initialisers. The light image may be null only as long as the button is never
	 * pushed.
	 */
	public BtnMatrix(int w, int h, float scale) {
		initialization(x, y, w, h, anchor);
		SCALE = scale;
		context = getContext();
		img = getBg();
		light = getBgLight();
		matrix = new Matrix();
		matrix.setScale(SCALE, SCALE);
	}

	protected abstract Image getBg();

	protected abstract Image getBgLight();

	protected abstract Image getContext();

	@Override
	public void paint(Graphics g) {
		int mx, my;
		if (!ispush()) {
			// Centring uses the scaled size: a 92 px wide image at scale 0.5 is 46 px wide, so it
			// starts 23 px left of the middle.
			mx = getMiddleX() - ((int) (img.getWidth() * SCALE) >> 1);
			my = getMiddleY() - ((int) (img.getHeight() * SCALE) >> 1);
			// drawImage here takes a matrix, not a position, so the origin is moved to the corner
			// and then restored.
			g.translate(mx, my);
			g.drawImage(img, matrix);
			g.translate(-mx, -my);

			if (context != null) {
				mx = getMiddleX() - ((int) (context.getWidth() * SCALE) >> 1);
				my = getMiddleY()
						- ((int) (context.getHeight() * SCALE) >> 1);
				g.translate(mx, my);
				g.drawImage(context, matrix);
				g.translate(-mx, -my);
			}
		} else {
			// The pressed state shifts every layer one pixel down and right.
			mx = getMiddleX() - ((int) (img.getWidth() * SCALE) >> 1) + 1;
			my = getMiddleY() - ((int) (img.getHeight() * SCALE) >> 1) + 1;
			g.translate(mx, my);
			g.drawImage(img, matrix);
			g.translate(-mx, -my);

			if (context != null) {
				mx = getMiddleX() - ((int) (context.getWidth() * SCALE) >> 1)
						+ 1;
				my = getMiddleY()
						- ((int) (context.getHeight() * SCALE) >> 1) + 1;
				g.translate(mx, my);
				g.drawImage(context, matrix);
				g.translate(-mx, -my);
			}

			mx = getMiddleX() - ((int) (light.getWidth() * SCALE) >> 1) + 1;
			my = getMiddleY() - ((int) (light.getHeight() * SCALE) >> 1) + 1;
			g.translate(mx, my);
			g.drawImage(light, matrix);
			g.translate(-mx, -my);
		}
	}

}
