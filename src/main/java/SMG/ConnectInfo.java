/*
 * Draws a connection-status indicator in the top-right corner of the canvas, using one of five
 * images derived once from "round.png". createInfo must run before paint, because paint uses img
 * and roate without null checks; later createInfo calls do nothing. When bool_off is set, paint
 * uses the img[4] variant from Brush.grayImage. Otherwise the delay reported by GameManage.net
 * picks one of the four shaded variants against the thresholds in limit.
 */
package SMG;

import HD.tool.ImageReader;

import JObject.RotateObject;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ConnectInfo {

	private static Image[] img;
	private static RotateObject roate;
	/**
	 * Upper bounds compared with strict less-than, in ascending order: a delay of 1999 selects
	 * img[1], exactly 2000 selects img[2], and 5000 or more falls through to img[3].
	 */
	private static short[] limit = { 500, 2000, 5000 };

	public static boolean bool_off = true;

	public static void createInfo() {
		if (img == null) {
			Image _img = ImageReader.getImage("round.png", 5);
			byte alpha = 0;
			int[][] color = { { 115, 232, 88 }, { 233, 76, 88 },
					{ 127, -128, 40 } };
			img = new Image[5];
			img[0] = Brush.shadeImage(_img, alpha, 0, 0, 0);
			img[1] = Brush.shadeImage(_img, alpha, color[0][0], color[0][1],
					color[0][2]);
			img[2] = Brush.shadeImage(_img, alpha, color[1][0], color[1][1],
					color[1][2]);
			img[3] = Brush.shadeImage(_img, alpha, color[2][0], color[2][1],
					color[2][2]);
			img[4] = Brush.grayImage(_img, 0);

			// The rotation centre is half the width and height of img[0], found by shifting right
			// by one bit.
			roate = new RotateObject(img[0], 0, 30, (img[0].getWidth() >> 1),
					(img[0].getHeight() >> 1));
		}
	}

	public static void paint(Graphics g) {
		if (bool_off) {
			roate.setImage(img[4]);
			roate.position(GameCanvas.width, 0, Graphics.RIGHT | Graphics.TOP);
			roate.paint(g);
		} else {
			// pick the indicator image by network delay
			int value = GameManage.net.getDelay();
			// Each branch only swaps the image on the shared roate before it is positioned and
			// painted, so all variants draw at the same anchor.
			if (value < limit[0])
				roate.setImage(img[0]);
			else if (value < limit[1])
				roate.setImage(img[1]);
			else if (value < limit[2])
				roate.setImage(img[2]);
			else
				roate.setImage(img[3]);
			roate.position(GameCanvas.width, 0, Graphics.RIGHT | Graphics.TOP);
			roate.paint(g);
		}
	}

	public static void reset() {

	}

	public static void setXY(int _x, int _y) {
	}

	public static void setX(int _x) {
	}
}
