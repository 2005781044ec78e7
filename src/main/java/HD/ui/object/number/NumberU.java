/*
 * Draws digits and the symbols ~ / % as glyph images in a row centred vertically on the box. The
 * constructor loads glyphs by charSet position; '/' is read from its own fixed file name rather
 * than one built from the character. setNumber sums the glyph widths into the base-class bounds,
 * and paint advances by the same widths so the drawing fills those bounds.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789~/%
 */
public class NumberU extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789~/%";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberU(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			if (cs[i] == '/') {
				images[i] = getImage("number_u_`.png", 8);
			} else {
				images[i] = getImage("number_u_" + cs[i] + ".png", 8);
			}
		}

		// This runs after loading, since the width calculation needs every glyph.
		setNumber(number, x, y, anchor);
	}

	public NumberU() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberU(String number) {
		this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int sl = number.length();// 数字字符串长度
			int deW = 0;// 横向偏移

			for (int i = 0; i < sl; i++) {
				// Spaces are not handled, so every character must belong to charSet, or indexOf
				// returns -1 and the lookup throws.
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
		// size counts symbols as well as digits.
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			// With widths '1'=5, '~'=6 and '9'=7, "1~9" measures 18.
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
