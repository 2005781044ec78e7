/*
 * Static helpers for battle drawing and math: anchor shortcuts, outlined text, rectangle and
 * circle overlap tests, packing two 16-bit values into an int, integer square root and distance,
 * bounded random numbers, ratio scaling and alpha capping of image pixels.
 */
package battle;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools {

	public final static int TL = Graphics.TOP | Graphics.LEFT;
	public final static int TH = Graphics.TOP | Graphics.HCENTER;
	public final static int TR = Graphics.TOP | Graphics.RIGHT;
	public final static int VL = Graphics.VCENTER | Graphics.LEFT;
	public final static int VH = Graphics.VCENTER | Graphics.HCENTER;
	public final static int VR = Graphics.VCENTER | Graphics.RIGHT;
	public final static int BL = Graphics.BOTTOM | Graphics.LEFT;
	public final static int BH = Graphics.BOTTOM | Graphics.HCENTER;
	public final static int BR = Graphics.BOTTOM | Graphics.RIGHT;

	private static Random rand = new Random();

	/**
	 * Four one-pixel offset copies in color1 form an outline, then the text in color2 is drawn on
	 * top.
	 */
	public static void drawString(Graphics g, String s, int x, int y,
			int anchor, int color1, int color2) {
		g.setColor(color1);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color2);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Takes corner coordinates; touching edges count as crossing.
	 */
	public static boolean IsRectCrossing(int ax, int ay, int ax2, int ay2,
			int bx, int by, int bx2, int by2) {
		return (ax <= bx2 && ax2 >= bx && ay <= by2 && ay2 >= by);
	}

	public static boolean IsPointRectCrossing(int ax, int ay, int bx, int by,
			int bx2, int by2) {
		return (ax <= bx2 && ax >= bx && ay <= by2 && ay >= by);
	}

	/**
	 * Center of the index-th of amount equal slots, counting from 1: width 240, amount 4, index 1
	 * gives 60 - 30 = 30.
	 */
	public static int getIcoX(int index, int width, int amount) {
		return (width / amount * (index) - width / amount / 2);
	}

	/**
	 * Takes positions and sizes; touching edges count as overlap.
	 */
	public static boolean checkCollided(int ax, int ay, int aw, int ah, int bx,
			int by, int bw, int bh) {
		return by + bh >= ay && by <= ay + ah && bx + bw >= ax && bx <= ax + aw;
	}

	/**
	 * Index 0 returns the upper 16 bits and 1 the lower; 0x00030005 gives 3 and 5. Other indexes
	 * give 0.
	 */
	public static int getShort(int number, int index) {
		switch (index) {
		case 0:
			number = (number >> 16) & 0xffff;
			break;

		case 1:
			number = number & 0xffff;
			break;

		default:
			number = 0;
			break;
		}

		return number;
	}

	/**
	 * Index 0 moves a value into the upper half, to be ORed with a lower-half value.
	 */
	public static int putShort(int number, int index) {
		switch (index) {
		case 0:
			number = number << 16;
			break;

		case 1:
			break;

		default:
			number = 0;
			break;
		}

		return number;
	}

	/* Integer square root, computed bit by bit */
	public static int sqrt(int value) {
		// Floor square root; the top trial bit is 4^10, so the result never exceeds 2047. Example:
		// 10 gives 3.
		int xhat = 0;

		int x1 = value;
		for (int k = 0x00100000; k != 0; k >>= 2) {
			int tmp = xhat + k;
			xhat >>= 1;

			if (tmp <= x1) {
				x1 -= tmp;
				xhat += k;
			}
		}

		value = xhat;

		return value;
	}

	public static int pointDistance(int x1, int y1, int x2, int y2) {
		return sqrt(Math.abs((x1 - x2) * (x1 - x2))
				+ Math.abs((y1 - y2) * (y1 - y2)));
	}

	public static boolean isColliding(int ax, int ay, int aw, int ah, int bx,
			int by, int bw, int bh) {

		// Each box is treated as a circle of radius half its larger side plus 1; two 10x10 boxes
		// (radius 6) whose positions are 11 apart give 121 < 144, a hit.
		int r1 = Math.max(aw, ah) / 2 + 1, r2 = Math.max(bw, bh) / 2 + 1;

		int disX = ax - bx, disY = ay - by;
		return disX * disX + disY * disY < (r1 + r2) * (r1 + r2);

	}

	/**
	 * Returns start to length inclusive, or start when length is not greater: start 3, length 5
	 * gives 3 to 5.
	 */
	public final static int getRandom(int start, int length) {
		return (length > start ? Math.abs(rand.nextInt()
				% (length - start + 1)) : 0)
				+ start;
	}

	public static int getPercent(int nowNumber, int sample, int samplePart,
			int precision) {
		// Scales nowNumber by samplePart/sample in integers, with precision keeping the fraction:
		// 50, 200, 80, 100 gives 80*100/200 = 40, times 50 is 2000, divided by 100 is 20.
		return samplePart * precision / sample * nowNumber / precision;
	}

	public static int[] fadeImage(Image img, int a) {
		int w = img.getWidth();
		int h = img.getHeight();
		int[] argb = new int[w * h];
		img.getRGB(argb, 0, w, 0, 0, w, h);

		int[] alpha = new int[argb.length], rgb = new int[argb.length];

		for (int i = 0; i < alpha.length; i++) {
			alpha[i] = (argb[i]) & 0xff000000;
			rgb[i] = (argb[i]) & 0xffffff;
		}

		// Each pixel's alpha becomes the smaller of its own and a, so with a 128 opaque pixels
		// turn half transparent and fully transparent ones stay so; a is expected in 0 to 255.
		for (int i = 0; i < argb.length; i++) {
			argb[i] = (a > ((alpha[i] >>> 24)) ? alpha[i] : (a << 24))
					| rgb[i];
		}

		return argb;
	}
}
