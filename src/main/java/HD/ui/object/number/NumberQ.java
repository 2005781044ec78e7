/*
 * Draws strings of digits and the minus sign as glyph images, with spaces left as gaps. The
 * constructor loads one glyph per charSet entry and then measures the initial text through
 * setNumber. setNumber and paint apply the same rule to spaces, so the bounds passed to the base
 * class cover exactly the drawn row, which paint centres vertically on the box's middle line.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789-，空格按数字宽度留空
 */
public class NumberQ extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789-";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberQ(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			images[i] = getImage("number_q_" + cs[i] + ".png", 8);
		}

		setNumber(number, x, y, anchor);
	}

	public NumberQ() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberQ(String number) {
		this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int sl = number.length();// 数字字符串长度
			int deW = 0;// 横向偏移

			for (int i = 0; i < sl; i++) {
				if (number.charAt(i) == ' ') {
					// A space draws nothing and advances by the '0' glyph's width, matching what
					// setNumber adds.
					deW += images[0].getWidth();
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
		// size includes spaces and the minus sign.
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			if (number.charAt(i) == ' ') {
				width += images[0].getWidth();
			} else {
				// For "-1 0" with widths '-'=4, '1'=5 and '0'=7, the width is 4+5+7+7 = 23.
				width += images[charSet.indexOf(number.charAt(i))].getWidth();
			}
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
