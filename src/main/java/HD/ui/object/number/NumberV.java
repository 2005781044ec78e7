/*
 * Draws a digit string as glyph images, leaving a fixed gap for each space. The constructor loads
 * a glyph for each digit and measures the initial text. setNumber and paint treat spaces with the
 * same fixed advance, so the bounds given to the base class match the drawn row. paint centres
 * that row on the box's middle line.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789，空格留空 9 像素
 */
public class NumberV extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberV(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			if (cs[i] == '/') {
				images[i] = getImage("number_v_`.png", 8);
			} else if (cs[i] == ':') {
				images[i] = getImage("number_v_..png", 8);
			} else if (cs[i] != ' ') {
				images[i] = getImage("number_v_" + cs[i] + ".png", 8);
			}
		}

		setNumber(number, x, y, anchor);
	}

	public NumberV() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberV(String number) {
		this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int sl = number.length();// 数字字符串长度
			int deW = 0;// 横向偏移

			for (int i = 0; i < sl; i++) {
				if (number.charAt(i) == ' ') {
					// A space advances a fixed 9 pixels, whatever the glyph widths are, and
					// setNumber counts it the same way.
					deW += 9;
				} else {
					Image img = images[charSet.indexOf(number.charAt(i))];
					g.drawImage(img, getLeft() + deW, getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
					deW += img.getWidth();
				}
			}
		}
	}

	public void setNumber(String number) {
		setNumber(number, x, y, anchor);
	}

	public void setNumber(String number, int x, int y, int anchor) {
		this.number = number;
		// size counts spaces as characters.
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			if (number.charAt(i) == ' ') {
				width += 9;
			} else {
				// With widths '1'=5 and '2'=7, "1 2" measures 5+9+7 = 21.
				width += images[charSet.indexOf(number.charAt(i))].getWidth();
			}
		}

		// The height is the '0' glyph's height, even for text made only of spaces.
		initialization(x, y, width, images[0].getHeight(), anchor);
	}

	public void toGray() {
		for (int i = 0; i < images.length; i++) {
			// Replaces each glyph with a gray copy in place, so all later paints use the gray
			// glyphs.
			images[i] = Brush.grayImage(images[i], 0xff);
		}
	}

	public int size() {
		return size;
	}
}
