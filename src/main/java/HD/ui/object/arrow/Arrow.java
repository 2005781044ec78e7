package HD.ui.object.arrow;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Arrow image drawn through the canvas's flip with the given transform, sized by the image.
 */
public class Arrow extends JObject_2 {
	
	private Image img;
	
	private int translate;
	
	public Arrow(Image img, int translate) {
		this(img, translate, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public Arrow(Image img, int translate, int x, int y, int anchor) {
		this.img = img;
		this.translate = translate;
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img, getLeft(), getTop(), translate);
	}
}
