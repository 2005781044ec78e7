/*
 * Draws a string of digits and the letter x as a row of small glyph images. The constructor loads
 * one glyph per charSet entry. setNumber then adds up the glyph widths into the bounds held by the
 * base class. paint lays the glyphs out left to right inside those bounds.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789x
 */
public class NumberM extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789x";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberM(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			images[i] = getImage("number_m_" + cs[i] + ".png", 8);
		}

		// The glyphs must be loaded before this call, because setNumber measures their widths.
		setNumber(number, x, y, anchor);
	}

	public NumberM() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberM(String number) {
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
		setNumber(number, x, y, anchor);
	}

	public void setNumber(String number, int x, int y, int anchor) {
		this.number = number;
		// size counts every character, not only digits, and number must not be null because
		// length() is called on it.
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			// Every character must appear in charSet; otherwise indexOf returns -1 and the array
			// lookup throws. With glyph widths 6 and 7, "1x" measures 13.
			width += images[charSet.indexOf(number.charAt(i))].getWidth();
		}

		initialization(x, y, width, images[0].getHeight(), anchor);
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
