/*
 * Draws digits and a decimal point as glyph images aligned on a shared bottom edge. The
 * constructor loads each glyph before setNumber measures the text. setNumber stores the text and
 * hands the summed width and the '0' glyph's height to the base class. paint then lays the glyphs
 * out from getLeft(), with each glyph's bottom on getBottom().
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789.，底部对齐
 */
public class NumberR extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789.";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberR(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			images[i] = getImage("number_r_" + cs[i] + ".png", 8);
		}

		// Must follow glyph loading, since measuring reads each glyph's width.
		setNumber(number, x, y, anchor);
	}

	public NumberR() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberR(String number) {
		this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int sl = number.length();// 数字字符串长度
			int deW = 0;// 横向偏移

			for (int i = 0; i < sl; i++) {
				Image img = images[charSet.indexOf(number.charAt(i))];
				// Bottom anchoring keeps glyphs of different heights on one baseline.
				g.drawImage(img, getLeft() + deW, getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				deW += img.getWidth();
			}
		}
	}

	public void setNumber(String number) {
		setNumber(number, x, y, anchor);
	}

	public void setNumber(String number, int x, int y, int anchor) {
		this.number = number;
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			// Every character must be in charSet; a space or any other character gives index -1
			// and throws.
			width += images[charSet.indexOf(number.charAt(i))].getWidth();
		}

		initialization(x, y, width, images[0].getHeight(), anchor);
	}

	public void toGray() {
		for (int i = 0; i < images.length; i++) {
			// Grays the cached glyphs in place, so the change lasts for all later paints.
			images[i] = Brush.grayImage(images[i], 0xff);
		}
	}

	public int size() {
		return size;
	}

}
