/*
 * Draws strings of digits and the symbols / + % ( ) as glyph images, and leaves a gap for each
 * space. The constructor loads glyphs by charSet position; the '/' glyph is read from its own
 * fixed file name rather than one built from the character. setNumber and paint walk the string
 * with the same spacing rule, so the measured width matches what is drawn.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片数字，字符集 0123456789/+%()，空格按数字宽度留空
 */
public class NumberO extends Number {
	private String number;// 数字
	private int size;// 数字位数
	private final String charSet = "0123456789/+%()";// 数字集合
	private Image[] images;// 数字小图片数组

	public NumberO(String number, int x, int y, int anchor) {
		char[] cs = charSet.toCharArray();
		this.images = new Image[cs.length];

		for (int i = 0; i < images.length; i++) {
			if (cs[i] == '/') {
				images[i] = getImage("number_o_`.png", 8);
			} else {
				images[i] = getImage("number_o_" + cs[i] + ".png", 8);
			}
		}

		setNumber(number, x, y, anchor);
	}

	public NumberO() {
		this("", 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public NumberO(String number) {
		this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paint(Graphics g) {
		if (number != null && !number.equals("")) {
			int sl = number.length();// 数字字符串长度
			int deW = 0;// 横向偏移

			for (int i = 0; i < sl; i++) {
				if (number.charAt(i) == ' ') {
					// A space draws nothing but still advances by the width of the '0' glyph, the
					// same amount setNumber adds for it.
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
		// size counts spaces and symbols as well as digits.
		size = this.number.length();

		int sl = number.length();// 数字字符串长度
		int width = 0;

		for (int i = 0; i < sl; i++) {
			if (number.charAt(i) == ' ') {
				width += images[0].getWidth();
			} else {
				// With glyph widths '1'=5 and '0'=7, the string "1 1" measures 5+7+5 = 17.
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
