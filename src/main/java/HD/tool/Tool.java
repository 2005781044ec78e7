/*
 * Static helpers for the game UI: formatting timestamps and countdowns as text, easing values
 * toward targets, measuring strings that carry inline color markers, drawing shadowed or outlined
 * text, building button and tiled frame images, scaling images, random numbers and a
 * point-in-rectangle test. The draw methods that take a font set it and then reset the Graphics to
 * GameCanvas.font, not to whatever font the caller had. The only shared mutable state is a flag
 * used by the font-taking width method, and it carries over from one call to the next.
 */
package HD.tool;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Tool {
	/**
	 * A '√' sets this flag and a later '#' clears it inside getStringWidth(String, Font). It is
	 * static and is not reset when a call starts, so an unclosed '√' in one string changes how '#'
	 * is counted in the next string measured.
	 */
	static boolean isWordPressed = false;

	// 获得日期
	public static String getTime(long time) {
		// Reads a millisecond epoch time in the default time zone and returns two-digit year,
		// month and day joined by '-'. Month gets +1 because Calendar months start at zero.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] date = new int[3];
		String[] sDate = new String[date.length];
		// % 100 keeps the last two digits, so a year ending in 07 gives 7, which the loop pads to
		// "07".
		date[0] = c.get(Calendar.YEAR) % 100;
		date[1] = c.get(Calendar.MONTH) + 1;
		date[2] = c.get(Calendar.DATE);
		for (int i = 0; i < date.length; i++) {
			if (date[i] < 10) {
				sDate[i] = "0" + date[i];
			} else {
				sDate[i] = String.valueOf(date[i]);
			}
		}
		return sDate[0] + "-" + sDate[1] + "-" + sDate[2];
	}

	/**
	 * Uses the same padding as getTime but for hour, minute and second, still joined by '-'.
	 */
	public static String getTime2(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] date = new int[3];
		String[] sDate = new String[date.length];
		// HOUR_OF_DAY is the 24-hour field (0 to 23), so afternoon times differ from morning ones.
		date[0] = c.get(Calendar.HOUR_OF_DAY);
		date[1] = c.get(Calendar.MINUTE);
		date[2] = c.get(Calendar.SECOND);
		for (int i = 0; i < date.length; i++) {
			if (date[i] < 10) {
				sDate[i] = "0" + date[i];
			} else {
				sDate[i] = String.valueOf(date[i]);
			}
		}
		return sDate[0] + "-" + sDate[1] + "-" + sDate[2];
	}

	/**
	 * Returns the full year, then the padded month and day, each followed by its Chinese year,
	 * month or day marker.
	 */
	public static String getTimeInCn(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] date = new int[3];
		String[] sDate = new String[date.length];
		date[0] = c.get(Calendar.YEAR);
		date[1] = c.get(Calendar.MONTH) + 1;
		date[2] = c.get(Calendar.DATE);
		for (int i = 0; i < date.length; i++) {
			if (date[i] < 10) {
				sDate[i] = "0" + date[i];
			} else {
				sDate[i] = String.valueOf(date[i]);
			}
		}
		return sDate[0] + "年" + sDate[1] + "月" + sDate[2] + "日";
	}

	/**
	 * Works like getTimeInCn but also appends hour, minute and second, each followed by its own
	 * Chinese unit marker.
	 */
	public static String getTimeInCnMeticulous(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int[] date = new int[6];
		String[] sDate = new String[date.length];
		date[0] = c.get(Calendar.YEAR);
		date[1] = c.get(Calendar.MONTH) + 1;
		date[2] = c.get(Calendar.DATE);
		// HOUR_OF_DAY is the 24-hour field here too.
		date[3] = c.get(Calendar.HOUR_OF_DAY);
		date[4] = c.get(Calendar.MINUTE);
		date[5] = c.get(Calendar.SECOND);
		for (int i = 0; i < date.length; i++) {
			if (date[i] < 10) {
				sDate[i] = "0" + date[i];
			} else {
				sDate[i] = String.valueOf(date[i]);
			}
		}
		return sDate[0] + "年" + sDate[1] + "月" + sDate[2] + "日" + sDate[3] + "时"
				+ sDate[4] + "分" + sDate[5] + "秒";
	}

	/**
	 * Treats time as a remaining duration in milliseconds and formats it as HH:MM:SS. Hours wrap
	 * at 24, so whole days are not shown; for example 3,725,000 ms is 3725 s and gives 01:02:05.
	 * Zero, negative values and anything under one second return "00:00:00".
	 */
	public static String getLastTimeSMH(long time) {
		long s = time / 1000;
		String s1 = null;
		if (s > 0) {
			StringBuffer sb = new StringBuffer();
			int hour = (int) (s / 3600) % 24;
			int min = (int) (s / 60) % 60;
			int second = (int) (s % 60);

			// Both branches produce a two-digit hour field; the else branch only handles hour 0.
			if (hour > 0) {
				sb.append((hour < 10 ? "0" + hour : hour) + ":");
			} else {
				sb.append("00:");
			}
			sb.append((min < 10 ? "0" + min : min) + ":");
			sb.append(second < 10 ? "0" + second : second);
			s1 = sb.toString();
		} else {
			s1 = "00:00:00";
		}
		return s1;
	}

	/**
	 * Minutes are not capped at 60 here, so 3725 s gives "62:05". Anything under one second gives
	 * "00:00".
	 */
	public static String getLastTimeSM(long time) {
		long s = time / 1000;
		String s1 = null;
		if (s > 0) {
			StringBuffer sb = new StringBuffer();
			int min = (int) (s / 60);
			int second = (int) (s % 60);
			sb.append((min < 10 ? "0" + min : min) + ":");
			sb.append(second < 10 ? "0" + second : second);
			s1 = sb.toString();
		} else {
			s1 = "00:00";
		}
		return s1;
	}

	// 显示剩余时间天小时分钟
	public static String getLastTimeDHMinCn(long time) {
		// Every unit is shown even when it is zero, and seconds are dropped; for example 90,061 s
		// gives 1 day, 1 hour and 1 minute. Durations under one second return an empty string.
		long s = time / 1000;
		String s1 = "";
		if (s > 0) {
			int day = (int) (s / 86400);
			int hour = (int) (s / 3600) % 24;
			int min = (int) (s / 60) % 60;
			StringBuffer sb = new StringBuffer();

			sb.append(day + "天");
			sb.append(hour + "小时");
			sb.append(min + "分钟");
			s1 = sb.toString();
		}
		return s1;
	}

	/**
	 * Splits the duration like getLastTimeDHMinCn but adds seconds and leaves out every unit that
	 * is zero. For example 3605 s gives only the hour and second parts; under one second returns
	 * "".
	 */
	public static String getLastTimeDHMinCnMeticulous(long time) {
		long s = time / 1000;
		String s1 = "";
		if (s > 0) {
			int day = (int) (s / 86400);
			int hour = (int) (s / 3600) % 24;
			int min = (int) (s / 60) % 60;
			int second = (int) (s % 60);
			StringBuffer sb = new StringBuffer();

			if (day > 0) {
				sb.append(day + "天");
			}
			if (hour > 0) {
				sb.append(hour + "小时");
			}
			if (min > 0) {
				sb.append(min + "分钟");
			}
			if (second > 0) {
				sb.append(second + "秒");
			}
			s1 = sb.toString();
		}
		return s1;
	}

	// 动画运动函数
	public static int wave(int end, int value) {
		// Each call moves value by half the remaining gap (a right shift of 1), and by at least 1
		// so it always reaches end. For example, going from 0 toward 100 gives 50, 75, 87, 93 and
		// so on, stopping exactly at 100.
		final int step = 1;
		if (value != end) {
			if (value < end) {
				value += Math.max(1, (end - value) >> step);
			} else {
				value -= Math.max(1, (value - end) >> step);
			}
		}
		return value;
	}

	// 匀速
	public static int move(int end, int value, int speed) {
		// Moves value by speed each call, and min/max clamp it so it never passes end; for example
		// end 10, value 8, speed 5 gives 10.
		if (end != value) {
			if (value < end)
				value = Math.min(end, value + speed);
			else
				value = Math.max(end, value - speed);
		}
		return value;
	}

	/**
	 * General form of wave: the remaining gap is shifted right by step, so step 2 moves a quarter
	 * of the gap per call, still with a minimum of 1.
	 */
	public static int wave(int end, int value, int step) {
		if (value != end) {
			if (value < end) {
				value += Math.max(1, (end - value) >> step);
			} else {
				value -= Math.max(1, (value - end) >> step);
			}
		}
		return value;
	}

	// 得到默认字体下字符串的宽度
	public static int getStringWidth(String s) {
		// Adds up per-character widths in GameCanvas.font. A '¤' starts a color marker of six more
		// characters, and i += 6 plus the loop increment skips the marker and all six, so none of
		// them add width.
		int width = 0;
		int length = s.length();
		for (int i = 0; i < length; i++) {
			if (s.charAt(i) == '¤') {
				i += 6;
			} else {
				width += GameCanvas.font.charWidth(s.charAt(i));
			}
		}
		return width;
	}

// 得到字体的长度（区别中英文）
	public static int getLength(String s) {
		// Counts each character below 255 as 1 and every other character as 2, so "ab" plus one
		// CJK character gives 4. The result is a column estimate, not pixels.
		int length = 0;
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] < 255) {
				length++;
			} else {
				length += 2;
			}
		}
		return length;
	}

	/**
	 * Builds a "value/max" durability label with inline '¤' color markers that the width methods
	 * skip. A max of 0 or less gives "-/-", and a max of 10000 gives a fixed colored label instead
	 * of a ratio.
	 */
	public static String getDurableString(int value, int max) {
		if (max <= 0) {
			return "-/-";
		} else if (max == 10000) {
			final StringBuffer sb = new StringBuffer();
			sb.append('¤');
			sb.append("FFE384");
			sb.append("永不磨损");
			return sb.toString();
		} else {
			// The integer percentage picks the value's color band: above 100, below 25, below 50,
			// below 75, or else. For example value 30 of max 100 gives 30, which falls in the
			// below-50 band.
			final int percentage = value * 100 / max;
			final StringBuffer sb = new StringBuffer();
			sb.append('¤');
			if (percentage > 100) {
				sb.append("00FF00");
			} else if (percentage < 25) {
				sb.append("FF0000");
			} else if (percentage < 50) {
				sb.append("E3170D");
			} else if (percentage < 75) {
				sb.append("FFFF00");
			} else {
				sb.append("FFFFFF");
			}
			sb.append(value);
			sb.append('¤');
			sb.append("FFFFFF");
			sb.append("/" + max);
			return sb.toString();
		}
	}

	/**
	 * Works like getStringWidth(String) but uses the given font. It also gives no width to '$', to
	 * '√', or to a '#' that closes an open '√'; characters between '√' and '#' are still counted.
	 */
	public static int getStringWidth(String s, Font font) {
		int width = 0;
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if (c == '¤') {
				i += 6;// 过滤颜色标记
			} else if (c == '$') {
				// 不计宽度
			} else if (c == '√') {
				isWordPressed = true;
			} else if (isWordPressed && c == '#') {
				isWordPressed = false;
			} else {
				width += (font.charWidth(s.charAt(i)));
			}
		}
		return width;
	}

	// 默认字体
	public static void shadowString(Graphics g, String s, int x, int y,
			int anchor, int within, int outside) {
		// Draws the shadow color first at (+1, +1), then the main color at the given point on top,
		// so the text covers its shadow.
		g.setColor(outside);
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(within);
		g.drawString(s, x, y, anchor);
	}

	// 带阴影
	/**
	 * 
	 * @param g
	 * @param font
	 * @param s
	 * @param x
	 * @param y
	 * @param anchor
	 * @param within
	 *            内部颜色
	 * @param outside
	 *            外框颜色
	 */
	public static void shadowString(Graphics g, Font font, String s, int x,
			int y, int anchor, int within, int outside) {
		g.setFont(font);
		shadowString(g, s, x, y, anchor, within, outside);
		g.setFont(GameCanvas.font);
	}

	// 默认字体
	public static void borderString(Graphics g, String s, int x, int y,
			int anchor, int within, int outside) {
		// Draws the outside color at the four diagonal one-pixel offsets, then the inside color
		// centred over them. The inside must come last so it sits on top of the outline.
		g.setColor(outside);
		g.drawString(s, x - 1, y - 1, anchor);
		g.drawString(s, x - 1, y + 1, anchor);
		g.drawString(s, x + 1, y - 1, anchor);
		g.drawString(s, x + 1, y + 1, anchor);

		g.setColor(within);
		g.drawString(s, x, y, anchor);

	}

	// 指定字体
	public static void borderString(Graphics g, Font font, String s, int x,
			int y, int anchor, int within, int outside) {
		// Draws the same outline as borderString above with the given font, then resets the font
		// to GameCanvas.font.
		g.setFont(font);
		g.setColor(outside);
		g.drawString(s, x - 1, y - 1, anchor);
		g.drawString(s, x - 1, y + 1, anchor);
		g.drawString(s, x + 1, y - 1, anchor);
		g.drawString(s, x + 1, y + 1, anchor);

		g.setColor(within);
		g.drawString(s, x, y, anchor);
		g.setFont(GameCanvas.font);
	}

	/**
	 * Same as the font-taking borderString but with two-pixel offsets, which gives a thicker
	 * outline.
	 */
	public static void borderString2(Graphics g, Font font, String s, int x,
			int y, int anchor, int within, int outside) {
		g.setFont(font);
		g.setColor(outside);
		g.drawString(s, x - 2, y - 2, anchor);
		g.drawString(s, x - 2, y + 2, anchor);
		g.drawString(s, x + 2, y - 2, anchor);
		g.drawString(s, x + 2, y + 2, anchor);

		g.setColor(within);
		g.drawString(s, x, y, anchor);
		g.setFont(GameCanvas.font);
	}

	public static void drawString(Graphics g, Font font, String s, int x, int y,
			int anchor) {
		g.setFont(font);
		g.drawString(s, x, y, anchor);
		g.setFont(GameCanvas.font);
	}

	private static final Random rand = new Random();

	/**
	 * 获取指定区间内的随机数(返回的值可能包含start 也可能包含start + length)
	 * 
	 * @param start
	 * @param length
	 * @return
	 */
	public static final int getRandom(int start, int length) {
		// rand.nextInt() % (length + 1) lies in -length..length, and Math.abs folds it into
		// 0..length, so both ends can come out. For example start 5 with length 3 gives 5 to 8,
		// and a length of 0 or less always returns start.
		return (length > 0 ? Math.abs(rand.nextInt() % (length + 1)) : 0)
				+ start;
	}

	/**
	 * 选中按钮的背景
	 * 
	 * @param img
	 * @param w
	 * @return
	 */
	public static Image getButtonImage(Image img, int w) {
		// Makes a w-wide image at the source height through GameManage.shadeImage, then paints the
		// stretched button into it with renderButton.
		Image image = GameManage.shadeImage(w, img.getHeight());
		renderButton(image.getGraphics(), img, 0, 0, w);
		return image;
	}

	/**
	 * Splits img into three equal slices of width iw: left cap, middle and right cap. It tiles the
	 * middle slice through one-slice clip windows, draws the left cap at x, and right-aligns the
	 * whole image at x + w so the last 2*iw pixels show the middle and right slices. For example,
	 * an img 30 wide gives iw 10, and w 55 gives three tiles over 10..40, the left cap at 0..10
	 * and the right part at 35..55.
	 */
	private static void renderButton(Graphics g, Image img, int x, int y, int w) {
		final int iw = img.getWidth() / 3;
		final int ih = img.getHeight();
		final int length = Math.max(0, (w - iw * 2) / iw);
		for (int i = 0; i < length; i++) {
			g.setClip(x + iw + i * iw, y, iw, ih);
			g.drawImage(img, i * iw + x, y, Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(x, y, iw, ih);
		g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
		g.setClip(x + w - iw * 2, y, iw * 2, ih);
		g.drawImage(img, x + w, y, Graphics.RIGHT | Graphics.TOP);
		// Resets the clip to the whole canvas, not to any clip the caller had set.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	/**
	 * 将原始图loadImage图像放大或缩小为你指定的desW desH长宽高
	 * 
	 * @param src
	 * @param desW
	 * @param desH
	 * @return
	 */
	public static Image ZoomImage(Image src, int desW, int desH) {
		// Scales by nearest neighbour: two lookup tables map each destination row and column to a
		// source row and column, then each destination row is filled from its source row.
		int srcW = src.getWidth();
		int srcH = src.getHeight();
		int srcBuf[] = new int[srcW * srcH];
		src.getRGB(srcBuf, 0, srcW, 0, 0, srcW, srcH);
		int[] tabY = new int[desH];
		int[] tabX = new int[desW];
		int srcIndex = 0;
		int desIndex = 0;
		int srcAcc = 0;
		int desAcc = 0;
		int bufSize = desW * desH;
		int distance = 0;
		if (srcH > desH) {
			distance = srcH;
		} else {
			distance = desH;
		}
		// 建立目标行到源行的映射
		for (int i = 0; i <= distance; i++) {
			// Over distance + 1 passes, srcAcc and desAcc grow by srcH and desH and wrap at
			// distance, which bumps srcIndex and desIndex. For example srcH 2 and desH 4 give tabY
			// = {0, 0, 1, 1}.
			tabY[desIndex] = srcIndex;
			srcAcc = srcAcc + srcH;
			desAcc = desAcc + desH;
			if (srcAcc > distance) {
				srcAcc = srcAcc - distance;
				srcIndex++;
			}
			if (desAcc > distance) {
				desAcc = desAcc - distance;
				desIndex++;
			}
		}
		srcIndex = 0;
		desIndex = 0;
		srcAcc = 0;
		desAcc = 0;
		if (srcW > desW) {
			distance = srcW;
		} else {
			distance = desW;
		}
		// 建立目标列到源列的映射
		for (int i = 0; i <= distance; i++) {
			tabX[desIndex] = (short) srcIndex;
			srcAcc = srcAcc + srcW;
			desAcc = desAcc + desW;
			if (srcAcc > distance) {
				srcAcc = srcAcc - distance;
				srcIndex++;
			}
			if (desAcc > distance) {
				desAcc = desAcc - distance;
				desIndex++;
			}
		}
		int[] desBuf = new int[bufSize];
		// iycl starts one row before the image and oldiy starts at -1, so the first step adds
		// (tabY[0] + 1) * srcW and lands exactly on row tabY[0].
		int iycl = -srcW;
		int ixcw = 0;
		int oldiy = -1;
		int iyw = 0;
		for (int i = 0; i < desH; i++) {
			// A destination row that maps to the same source row as the one before is copied from
			// the row just written instead of being rebuilt.
			if (oldiy == tabY[i]) {
				System.arraycopy(desBuf, iyw - desW, desBuf, iyw, desW);
			} else {
				int stepValue = tabY[i] - oldiy;
				iycl += stepValue * srcW;
				ixcw = 0;
				for (int j = 0; j < desW; j++) {
					desBuf[iyw + ixcw] = srcBuf[tabX[j] + iycl];
					ixcw++;
				}
			}
			oldiy = tabY[i];
			iyw += desW;
		}
		// Passing true keeps each source pixel's alpha byte.
		return Image.createRGBImage(desBuf, desW, desH, true);
	}

	/**
	 * 一般用于纵向图片格式
	 * 
	 * @param img
	 * @param h
	 * @return
	 */
	public static Image getVerticalFrame(Image img, int h) {
		// Fills height h by stacking img vertically; length is h / ih rounded up. Every copy but
		// the last is drawn top-aligned, and the last is bottom-aligned at h and clipped to the
		// leftover strip. For example ih 20 and h 50 give copies at 0 and 20, and the remaining 10
		// pixels show the image's bottom 10 rows.
		Image buff = GameManage.shadeImage(img.getWidth(), h);
		Graphics g = buff.getGraphics();
		int ih = img.getHeight();
		int count = h;
		int length = 0;
		if (h % ih == 0) {
			length = h / ih;
		} else {
			length = h / ih + 1;
		}

		for (int i = 0; i < length - 1; i++) {
			g.drawImage(img, 0, i * ih, Graphics.LEFT | Graphics.TOP);
			count -= img.getHeight();
		}
		g.setClip(0, h - count, img.getWidth(), count);
		g.drawImage(img, 0, h, Graphics.BOTTOM | Graphics.LEFT);
		g.setClip(0, 0, img.getWidth(), h);
		return buff;
	}

	public static boolean collideWish(int ax, int ay, int bx, int by, int bx2,
			int by2) {
		// Tests point (ax, ay) against the rectangle from (bx, by) to (bx2, by2) with inclusive
		// edges, so points on the border count. A rectangle given with bx2 < bx or by2 < by
		// contains no point.
		if ((ax <= bx2) && (ax >= bx) && (ay <= by2) && (ay >= by)) {
			return true;
		}
		return false;
	}

}
