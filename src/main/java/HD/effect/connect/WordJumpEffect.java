/*
 * Draws a string one glyph at a time along its bottom edge and makes the glyphs bob in turn. paint
 * lays out each Char from left to right, then on every third call starts the next one; each
 * started Char rises by up to two pixels and falls back, over and over. shadow switches glyph
 * drawing to Tool.borderString with an outline color.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WordJumpEffect extends JObject_2 implements EffectConnect {

	private int count, frame, color, outsideColor;
	private boolean start, finish, shadow;
	private Char[] word;
	private Font font;

	public WordJumpEffect(Font font, String s, int color) {
		this.font = font;
		this.color = color;
		setContext(s);
	}

	public void setContext(String s) {
		char[] c = s.toCharArray();
		word = new Char[c.length];
		for (int i = 0; i < c.length; i++)
			word[i] = new Char(c[i]);
		// The bounds take the width of the whole string, while paint spaces the glyphs by each
		// Char's own width.
		initialization(x, y, font.stringWidth(s), font.getHeight(), anchor);
	}

	public void shadow(int color) {
		shadow = true;
		outsideColor = color;
	}

	public void start() {
		start = true;
	}

	public boolean finish() {
		return finish;
	}

	public void paint(Graphics g) {
		// The color is set here so the plain drawChar path in Char uses it.
		g.setColor(color);
		int des = 0;
		for (int i = 0; i < word.length; i++) {
			word[i].position(getLeft() + des, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
			word[i].paint(g);
			des += word[i].getWidth();
		}
		if (start) {
			// Example: the first and second calls raise count to 1 and 2, and the third resets it
			// and starts word[frame]; once frame reaches word.length, nothing more starts.
			if (count < 2)
				count++;
			else {
				count = 0;
				if (frame < word.length) {
					word[frame].start();
					frame++;
				}
			}
		}
	}

	private class Char extends JObject_2 {

		private int count, tmp;
		private char c;
		private boolean up, start;

		public Char(char c) {
			this.c = c;
			initialization(x, y, font.charWidth(c), font.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if (shadow)
				Tool.borderString(g, font, String.valueOf(c), getMiddleX(), getBottom()-tmp, (Graphics.HCENTER | Graphics.BOTTOM), color, outsideColor);
			else
				g.drawChar(c, getMiddleX(), getBottom()-tmp, Graphics.HCENTER | Graphics.BOTTOM);
			if (start) {
				if (count < 1)
					count++;
				else {
					count = 0;
					// tmp takes one step every second paint, running 0,1,2,2,1,0,0 and so on,
					// because each change of direction uses a step without moving.
					if (up) {
						if (tmp < 2)
							tmp++;
						else
							up = false;
					} else {
						if (tmp > 0)
							tmp--;
						else
							up = true;
					}
				}
			}
		}

		public void start() {
			start = true;
		}
	}
}
