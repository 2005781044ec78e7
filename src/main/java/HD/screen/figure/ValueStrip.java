/*
 * Draws one 32-pixel-high row with the label image flush left and the number right-aligned 16
 * pixels in from the right edge, both centred vertically. set turns an int into the digit text
 * that the number shows.
 */
package HD.screen.figure;

import HD.ui.object.number.NumberE;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 数值条：左边是文字图片，右边是数值（经验、下一级经验等）。
 */
public class ValueStrip extends JObject_2 {
	private ImageObject word;
	private NumberE number;

	/**宽度与 Strip 相同*/
	public ValueStrip(Image word) {
		this(word, 216);
	}

	public ValueStrip(Image word, int width) {
		this.word = new ImageObject(word);
		number = new NumberE();
		// x, y and anchor are the inherited current values; only the width and the height of 32
		// are set here.
		initialization(x, y, width, 32, anchor);
	}

	public void paint(Graphics g) {
		word.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		word.paint(g);
		number.position(getRight() - 16, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		number.paint(g);
	}

	public void set(int value) {
		number.setNumber(String.valueOf(value));
	}
}
