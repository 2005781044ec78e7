/*
 * Draws digits and the symbols % : / - as glyph images in a vertically centred row. The
 * constructor loads glyphs by charSet position; '/' and ':' are read from their own fixed file
 * names instead of names built from the character. setNumber sums the glyph widths to set the
 * base-class bounds, and paint walks the same characters, advancing by each glyph's width.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789%:/-
 */
public class NumberS extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789%:/-";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberS(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			if (cs[i] == '/') {
				images[i] = getImage("number_s_`.png", 8);
			} else if (cs[i] == ':') {
				images[i] = getImage("number_s_..png", 8);
			} else {
				images[i] = getImage("number_s_" + cs[i] + ".png", 8);
			}
		}

		// The glyphs are loaded above so that setNumber can measure them here.
		setNumber(number, x, y, anchor);
	}

	public NumberS() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberS(String number) {
		this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int sl = number.length();// 数字字符串长度
			int deW = 0;// 横向偏移

			for (int i = 0; i < sl; i++) {
				// Spaces are not in charSet, so every character must be one of the listed glyphs,
				// or the index -1 throws.
				Image img = images[charSet.indexOf(number.charAt(i))];
				g.drawImage(img, getLeft() + deW, getMiddleY(), Graphics.LEFT
						| Graphics.VCENTER);
				deW += img.getWidth();
			}
		}
	}

	public void setNumber(String number) {
		setNumber(number, x, y, anchor);
	}

	public void setNumber(String number, int x, int y, int anchor) {
		this.number = number;
		// size counts every character, separators included.
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			// With widths '1'=5, ':'=3 and '0'=7, "1:0" measures 15.
			width += images[charSet.indexOf(number.charAt(i))].getWidth();
		}

		initialization(x, y, width, images[0].getHeight(), anchor);
	}

	public void toGray() {
		for (int i = 0; i < images.length; i++) {
			images[i] = Brush.grayImage(images[i], 0xff);
		}
	}

	public int size() {
		return size;
	}
}
