/*
 * Draws one image as a component, either centred in its bounds or, when a Matrix is set, through
 * that Android Matrix with the origin moved to the component's top-left corner.
 */
package JObject;

import HD.layout.Component;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageObject extends Component {
	private Image image;
	private Matrix matrix;

	public ImageObject(Image image) {
		this(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public ImageObject(Image image, int w, int h) {
		this(image, 0, 0, w, h, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * A null image leaves the bounds uninitialised, and paint then draws nothing.
	 */
	public ImageObject(Image image, int x, int y, int anchor) {
		this.image = image;
		if (image != null) {
			initialization(x, y, image.getWidth(), image.getHeight(), anchor);
		}
	}

	public ImageObject(Image image, int x, int y, int w, int h, int anchor) {
		this.image = image;
		initialization(x, y, w, h, anchor);
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public void paint(Graphics g) {
		if (image != null) {
			if (matrix != null) {
				g.translate(getLeft(), getTop());
				g.drawImage(image, matrix);
				// Undoing the translate keeps later drawing on this Graphics at its usual origin.
				g.translate(-getLeft(), -getTop());
				return;
			}
			g.drawImage(image, getMiddleX(), getMiddleY(), Graphics.VCENTER
					| Graphics.HCENTER);
		}
	}

	public boolean hasImage() {
		return image != null;
	}

	public Image getImage() {
		return image;
	}

	public void released() {
		image = null;
	}

}
