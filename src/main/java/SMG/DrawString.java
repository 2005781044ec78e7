/*
 * Lays out and draws wrapped, optionally coloured text in a box and scrolls it by line or by page.
 * setString is the entry point: initialization replaces each ¤ colour code with an α marker and a
 * colour index, then wraps characters by pixel width, with '$' forcing a break. setString then
 * derives how many lines fit (showline) and the page count. drawText and the paint methods read
 * textString, lineSize and charColor, so setString must run before painting; the keyPressed
 * methods move selectLine within bounds checked by isUpEnd and isDownEnd.
 */
package SMG;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DrawString {

	public static final byte ANCHOR_LEFT = 0;
	public static final byte ANCHOR_CENTER = 1;
	public static final byte ANCHOR_BOTTOM = 2;

	private final char COLOR = '¤'; // ¤ followed by a 6-digit hex color
	private final char CHANGE_LINE = '$'; // 字中換行
	private Font font;

	private int fontWidth;
	private int fontHeight;
	private int wordDis;
	private int lineDis;
	private int textWidth;
	private int textHeight;
	private int x;
	private int y;
	private int showline;

	/**
	 * Wrapped lines; an α char is followed by a char whose numeric value indexes charColor.
	 */
	private char textString[][];
	private int[] charColor;
	/**
	 * Pixel width of each line in textString; α markers add nothing to it.
	 */
	private int[] lineSize;
	private int maxLineWidth;
	private int selectLine;
	private int color1, color2;
	/**
	 * page changes only through keyPressed(int); pagelimit is set by setString.
	 */
	private int pagelimit, page;

	public DrawString() {
		font = Font.getFont(0, 0, 12);
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
	}

	public DrawString(String str, int x, int y, int width, int height) {
		font = Font.getFont(0, 0, 12);
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
		this.textWidth = width;
		this.textHeight = height;
		setString(str, x, y, width, height);
	}

	public DrawString(Font f) {
		this.font = f;
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
	}

	public DrawString(Font f, String str, int width, int height) {
		this.font = f;
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
		this.textWidth = width;
		this.textHeight = height;
		// x and y are not parameters here, so the current fields (0 on a new instance) are passed
		// on.
		setString(str, x, y, width, height);
	}

	public DrawString(Font f, String str, int x, int y, int width, int height) {
		this.font = f;
		fontWidth = font.charWidth('我');
		fontHeight = font.getHeight();
		wordDis = fontWidth;
		lineDis = fontHeight;
		this.textWidth = width;
		this.textHeight = height;
		setString(str, x, y, width, height);
	}

	public void paint(Graphics g, int color, int anchor) {
		drawText(g, color, anchor, false);
	}

	public void paint(Graphics g, int color1, int color2, int anchor) {
		this.color2 = color2;
		drawText(g, color1, anchor, true);
	}

	/**
	 * color1 is reset to the given colour on each call, but a colour switch inside a line stays in
	 * effect for the following lines of the same call.
	 */
	public void drawText(Graphics g, int color, int anchor, boolean isHollow) {
		color1 = color;
		for (int i = 0; i < showline && selectLine + i < textString.length; i++) {
			int lineWidth = 0;
			for (int j = 0; j < textString[selectLine + i].length; j++) {
				// α is followed by the index of the color to switch to
				if (textString[selectLine + i][j] == '\u03b1') {
					// The ++j skips over the index char; for example α followed by (char) 1
					// selects charColor[1].
					color1 = charColor[textString[selectLine + i][++j]];
				} else {
					g.setColor(color1);
					switch (anchor) {
					case 0:
						if (isHollow)
							drawHollowChar(g, textString[selectLine + i][j], x
									+ lineWidth, y + lineDis * i,
									Graphics.LEFT | Graphics.TOP, color1,
									color2);
						else
							g.drawChar(textString[selectLine + i][j], x
									+ lineWidth, y + lineDis * i,
									Graphics.LEFT | Graphics.TOP);
						break;
					case 1:
						if (isHollow)
							drawHollowChar(g, textString[selectLine + i][j], x
									+ ((textWidth - lineSize[selectLine + i]) >> 1)
									+ lineWidth, y + lineDis * i,
									Graphics.LEFT | Graphics.TOP, color1,
									color2);
						else
							g
									.drawChar(textString[selectLine + i][j], x
											+ ((textWidth - lineSize[selectLine
													+ i]) >> 1)
											+ lineWidth, y + lineDis * i,
											Graphics.LEFT | Graphics.TOP);
						break;
					case 2:
						if (isHollow)
							drawHollowChar(g, textString[selectLine + i][j], x
									+ lineWidth, y + lineDis * i,
									Graphics.LEFT | Graphics.BOTTOM, color1,
									color2);
						else
							g.drawChar(textString[selectLine + i][j], x
									+ lineWidth, y + lineDis * i,
									Graphics.LEFT | Graphics.BOTTOM);
						break;
					}
					// Only drawn chars advance the pen, which matches how lineSize was measured.
					lineWidth += font.charWidth(textString[selectLine + i][j]);
				}
			}
		}
	}

	/**
	 * Draws one line at the given position regardless of selectLine and advances with the given
	 * font f. Centring still uses textWidth and lineSize, which were computed with the font this
	 * object was built with.
	 */
	public void paint(Graphics g, int x, int y, Font f, int _line, int _color1,
			int _color2, int anchor) {
		color1 = _color1;

		int lineWidth = 0;
		for (int j = 0; j < textString[_line].length; j++) {
			if (textString[_line][j] == '\u03b1') {
				color1 = charColor[textString[_line][++j]];
			} else {
				g.setColor(color1);
				switch (anchor) {
				case 0:
					g.drawChar(textString[_line][j], x + lineWidth, y,
							Graphics.LEFT | Graphics.TOP);
					break;
				case 1:
					g.drawChar(textString[_line][j],
							x + ((textWidth - lineSize[_line]) >> 1)
									+ lineWidth, y, Graphics.LEFT | Graphics.TOP);
					break;
				case 2:
					g.drawChar(textString[_line][j], x + lineWidth, y,
							Graphics.LEFT | Graphics.BOTTOM);
					break;
				}
				lineWidth += f.charWidth(textString[_line][j]);
			}
		}

	}

	/**
	 * Moves by one line only when repeat is true; codes 2 and 65536 move up, and 128 and 131072
	 * move down.
	 */
	public void keyPressed(int keyCode, boolean repeat) {
		switch (keyCode) {
		case 2:
		case 65536:
			if (repeat && !isUpEnd()) {
				selectLine--;
			}
			break;
		case 128:
		case 131072:
			if (repeat && !isDownEnd()) {
				selectLine++;
			}
			break;
		}
	}

	/**
	 * Page keys keep page between 0 and pagelimit - 1 and jump selectLine to the first line of
	 * that page.
	 */
	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case 8:
		case 262144:
			if (page > 0) {
				page--;
				selectLine = page * showline;
			}
			break;
		case 32:
		case 524288:
			if (page < pagelimit - 1) {
				page++;
				selectLine = Math.min(page * showline, (pagelimit * showline));
			}
			break;
		}
	}

	public boolean isUpEnd() {
		return selectLine <= 0;
	}

	public boolean isDownEnd() {
		// True once the window of showline lines starting at selectLine reaches or passes the last
		// line.
		return selectLine + showline >= lineLimit();
	}

	public int lineLimit() {
		return textString.length;
	}

	public void setLineDis(int _lineDis) {
		lineDis = _lineDis;
	}

	public void setString(String str) {
		setString(str, x, y, textWidth, textHeight);
	}

	public void setString(String str, int x, int y, int width, int height) {
		initialization(str, width);
		this.x = x;
		this.y = y;
		// Counts the lines that fit in the height; with fontHeight 12 and height 40, (29 % 12) is
		// non-zero, so 28 / 12 + 1 = 3. The result is capped by the line count and is never below
		// 1.
		showline = Math.max(1, Math.min(textString.length,
				((height - fontHeight + 1) % fontHeight == 0 ? (height - fontHeight)
						/ fontHeight
						: (height - fontHeight) / fontHeight + 1)));
		// Ceiling of lines / showline, with a minimum of 1; 7 lines with showline 3 give 3 pages,
		// and empty text still gives 1.
		pagelimit = Math.max(1,
				textString.length % showline == 0 ? textString.length
						/ showline : textString.length / showline + 1);
		maxLineWidth = 0;
		for (int i = 0; i < lineSize.length; i++) {
			maxLineWidth = Math.max(lineSize[i], maxLineWidth);
		}
	}

	public void sit(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		textWidth = w;
		textHeight = h;
	}

	/**
	 * Clamps the requested line: 0 or less becomes 0, and a window running past the end becomes
	 * lineLimit() - showline, never negative.
	 */
	public void setSelectLine(int line) {
		selectLine = line;

		if (isUpEnd()) {
			selectLine = 0;
		} else if (isDownEnd()) {
			selectLine = Math.max(lineLimit() - showline, 0);
		}
	}

	public int getWidth() {
		return maxLineWidth;
	}

	public int getHeight() {
		// Uses lineDis, so it follows setLineDis rather than the font height.
		return lineSize.length * lineDis;
	}

	public int surplusLine() {
		return Math.max(textString.length - showline, 0);
	}

	public int nowpage() {
		return page;
	}

	public int pagelimit() {
		return pagelimit;
	}

	public int getSelsect() {
		return selectLine;
	}

	public int getShowline() {
		return showline;
	}

	public int getFontHeight() {
		return fontHeight;
	}

	/**
	 * Colour codes are replaced first, in order of appearance, so colour indices start at 0 from
	 * the left; for example "¤FF0000ab" becomes α, (char) 0, "ab", with charColor[0] = 0xFF0000.
	 */
	private void initialization(String string, int width) {
		Vector vecWordColor = new Vector();
		char colorCount = 0;

		while (string.indexOf(164) != -1) { // ¤
			string = getWordColor(string, vecWordColor, colorCount++);
		}
		charColor = new int[vecWordColor.size()];
		int i = 0;
		for (; i < vecWordColor.size(); i++) {
			charColor[i] = Integer.parseInt((String) vecWordColor.elementAt(i),
					16);
		}
		int length = string.length();
		Vector vecString = new Vector();
		Vector vecLineSize = new Vector();

		int nowWidth = 0;
		String s = "";
		for (i = 0; i < length; i++) { // 將字串分字
			// '$' closes the current line without being stored or measured.
			if (string.charAt(i) == CHANGE_LINE) {
				vecString.addElement(s);
				vecLineSize.addElement(String.valueOf(nowWidth));
				nowWidth = 0;
				s = "";
				continue;
			}

			// The α marker and its index char are copied together without width; if they end the
			// string, the line is flushed here, because the width branch below never runs.
			if (string.charAt(i) == '\u03b1') { // α
				s += string.charAt(i);
				s += string.charAt(++i);
				if (i == length - 1) {
					vecString.addElement(s);
					vecLineSize.addElement(String.valueOf(nowWidth));
					break;
				}
			} else {
				int wordsize = font.charWidth(string.charAt(i));
				// A char fits if the total stays within width; with width 100, 90 used and a
				// 12-pixel char, 102 exceeds it, so the line is stored and the char begins a new
				// one.
				if (nowWidth + wordsize <= width) {
					nowWidth += wordsize;
					s += string.charAt(i);
					if (i == length - 1) {
						vecString.addElement(s);
						vecLineSize.addElement(String.valueOf(nowWidth));
					}
				} else {
					vecString.addElement(s);
					vecLineSize.addElement(String.valueOf(nowWidth));
					nowWidth = 0;
					s = "";
					nowWidth += wordsize;
					s += string.charAt(i);
					if (i == length - 1) {
						vecString.addElement(s);
						vecLineSize.addElement(String.valueOf(nowWidth));
					}
				}
			}
		}

		textString = new char[vecString.size()][];
		for (i = 0; i < textString.length; i++) {
			textString[i] = ((String) vecString.elementAt(i)).toCharArray();
		}
		lineSize = new int[vecLineSize.size()];
		for (i = 0; i < lineSize.length; i++) {
			lineSize[i] = Integer.parseInt((String) vecLineSize.elementAt(i));
		}
	}

	private String getWordColor(String str, Vector vec, char colorCount) {
		// replace ¤ and its 6 hex digits with α and the color's index
		int index = (str).indexOf(164);
		// substring throws StringIndexOutOfBoundsException if fewer than six chars follow the ¤.
		vec.addElement(str.substring(index + 1, index + 7));
		return str.substring(0, index) + ("\u03b1" + colorCount)
				+ str.substring(index + 7, (str).length());
	}

	/**
	 * Outline first in c2 at four one-pixel offsets, then the fill in c1 on top; the reverse order
	 * would cover the fill.
	 */
	private void drawHollowChar(Graphics g, char c, int x, int y, int anchor,
			int c1, int c2) {
		g.setColor(c2);
		g.drawChar(c, x + 1, y, anchor);
		g.drawChar(c, x - 1, y, anchor);
		g.drawChar(c, x, y - 1, anchor);
		g.drawChar(c, x, y + 1, anchor);
		g.setColor(c1);
		g.drawChar(c, x, y, anchor);
	}

	public void setX(int _x) {
		x = _x;
	}

	public void setY(int _y) {
		y = _y;
	}

	/**
	 * Affects only later setString calls, which use fontHeight to compute showline.
	 */
	public void setFontHeight(int h) {
		fontHeight = h;
	}

	/**
	 * Returns the stored line itself, including any α markers and index chars.
	 */
	public char[] gettextString(int i) {
		return textString[i];
	}
}
