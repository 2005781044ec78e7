/*
 * Renders a string of digits as glyph images placed side by side. Construction loads ten digit
 * glyphs, setNumber measures the string to fix its bounds, and paint draws each glyph vertically
 * centred on the box's middle line. setgray can swap in a whole glyph array, and paint then
 * indexes that array by charSet position.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789
 */
public class NumberN extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberN(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			images[i] = getImage("number_n_" + cs[i] + ".png", 8);
		}

		setNumber(number, x, y, anchor);
	}

	public NumberN() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberN(String number) {
		this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int sl = number.length();// 数字字符串长度
			int deW = 0;// 横向偏移

			for (int i = 0; i < sl; i++) {
				Image img = images[charSet.indexOf(number.charAt(i))];
				g.drawImage(img, getLeft() + deW, getMiddleY(), Graphics.LEFT
						| Graphics.VCENTER);
				deW += img.getWidth();
			}
		}
	}

	public void setNumber(String number) {
		// Keeps the current x, y and anchor from the base class, so only the width follows the new
		// text.
		setNumber(number, x, y, anchor);
	}

	public void setNumber(String number, int x, int y, int anchor) {
		this.number = number;
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			width += images[charSet.indexOf(number.charAt(i))].getWidth();
		}

		// The height always comes from the '0' glyph, even for an empty string, whose width is 0.
		initialization(x, y, width, images[0].getHeight(), anchor);
	}

	public void setgray(Image[] img) {
		// The array must hold one glyph for each charSet position, in the same order. The stored
		// width is not recomputed until setNumber runs again.
		this.images = img;
	}

	public void toGray() {
		for (int i = 0; i < images.length; i++) {
			images[i] = Brush.grayImage(images[i], 100);
		}
	}

	public int size() {
		return size;
	}
}
