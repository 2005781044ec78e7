/*
 * Renders a string as a block of separately positioned glyphs, wrapped to a width, with inline
 * colour changes, optional outline or shadow styles, and tappable phrases. StringToVector parses
 * the text once into lines of JWord, treating '$' as a forced break, 0xA4 plus six hex digits as a
 * colour change, and text between 0x221A and '#' as an event phrase. paint walks those lines,
 * drawing each glyph in the current colour, and style. Events are attached to phrases by key with
 * addEvent and fired by the pointer methods.
 */
package HD.tool;

import HD.connect.EventConnect;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CString extends JObject_2 {
	
	public static final byte STYLE_NONE			= 0;
	public static final byte STYLE_STROKE		= 1;
	public static final byte STYLE_DOUBLE_STROKE= 2;
	public static final byte STYLE_SHADOW		= 3;
	public static final byte STYLE_DOUBLE_SHADOW= 4;
	
	private int lastx;
	private int lasty;
	private int inside; 
	private int outside = 0xffffff;  
	private int def = 0;
	private int style = STYLE_NONE;
	private int alpha = 0xff;
	
	private Font font;
	private String s;
	private Vector v;
	private Hashtable<String, JPhrase> eventPhrase = new Hashtable<String, JPhrase>();
	
	private byte desh;
	
	/**
	 * Width is the unwrapped string width, so text splits into lines only at '$' breaks; height is
	 * line count times font height plus the extra spacing desh.
	 */
	public CString(int des, Font font, String s) {
		this.font = font;
		this.s = s;
		w = Tool.getStringWidth(s, font);
		v = StringToVector(s,w);
		desh = (byte)des;
		initialization(x, y, w, (font.getHeight() + desh) * v.size(), anchor);
	}
	
	public CString(Font font, String s) {
		this.font = font;
		this.s = s;
		w = Tool.getStringWidth(s, font);
		v = StringToVector(s, w);
		initialization(x, y, w, font.getHeight() * v.size(), anchor);
	}

	public CString(Font font, String s, int x,
				   int y, int anchor) {
		this.font = font;
		this.s = s;
		w = Tool.getStringWidth(s, font);
		v = StringToVector(s, w);
		initialization(x, y, w, v.size() * font.getHeight(), anchor);
	}

	public CString(Font font, String s, int x, int y, int w, int anchor) {
		this.font = font;
		this.s = s;
		v = StringToVector(s, w);
		initialization(x, y, w, v.size() * font.getHeight(), anchor);
	}
	
	public CString(Font font, String s, int x, int y, int w, int anchor, int des) {
		this.font = font;
		this.s = s;
		v = StringToVector(s, w);
		desh = (byte)des;
		initialization(x, y, w, v.size() * (font.getHeight() + desh), anchor);
	}
	
	public CString(Font font, String s, int w) {
		this(font, s, 0, 0, w, 20);
	}
	
	public CString(Font font, String s, int w, int des) {
		this(font, s, 0, 0, w, 20, des);
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public String getString() {
		return s;
	}
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	/**
	 * This colour is the one each paint starts with; colour markers in the text override it from
	 * their position onwards.
	 */
	public void setInsideColor(int c) {
		def  = c;
	}
	
	public void setOutsideColor(int c) {
		outside = c;
	}
	
	public void setColor(int inside, int outside) {
		this.def = inside;
		this.outside = outside;
	}
	
	/**
	 * Re-wrapping here changes w and h but keeps the current position.
	 */
	public void setString(String s) {
		this.s = s;
		w = Tool.getStringWidth(s, font);
		v = StringToVector(s, w);
		h = v.size() * (font.getHeight() + desh);
	}
	
	public void setString(String s, int w) {
		this.s = s;
		this.w = w;
		v = StringToVector(s,w);
		h = v.size() * (font.getHeight() + desh);
	}
	
	public void setString(String s, int x, int y, int w, int anchor) {
		this.s = s;
		v = StringToVector(s, w);
		int textHeight = v.size() * (font.getHeight() + desh);
		initialization(x, y, w, textHeight, anchor);
	}
	
	public void setFont(Font font) {
		this.font = font;
	}
	
	public void paint(Graphics g) {
		g.setFont(font);
		int length = v.size();
		for (int i = 0; i < length; i++) {
			int des = 0;
			JWord[] c = (JWord[])v.elementAt(i);
			for (int j = 0; j < c.length; j++) {
				// The colour resets to the default at the first glyph of every paint, so a colour
				// marker never carries over into the next frame.
				if (i == 0 && j == 0) {
					inside = def;	
				}
				// A colour marker and its six hex digits are drawn as nothing and take no width;
				// its digits are parsed as a hex RGB value and become the colour for the glyphs
				// that follow.
				if (c[j].getChar() == 0xA4) {
					try {
						String co = "";
						for (int k = j + 1; k < j + 7; k++) {
							co = co + c[k].getChar();
						}
						j += 6;
						inside = Integer.parseInt(co, 16);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					switch (style) {
					case STYLE_NONE:
						// The alpha value sits in the top byte above the 24-bit colour.
						g.setAlphaColor(alpha << 24 | inside);
						c[j].position(getLeft() + des, getTop() + (font.getHeight() + desh) * i, 20);
						c[j].paint(g);
						// Only the plain style records the end of the last line in lastx and
						// lasty.
						if (i == length - 1) {
							lastx = getLeft() + des + font.charWidth(c[j].getChar());
							lasty = getTop() + (font.getHeight() + desh) * i; 
						}
						break;		
					case STYLE_STROKE:
						strokeString(g, c[j], getLeft() + des, getTop() + (font.getHeight() + desh) * i, 20, inside, outside);
						break;
					case STYLE_DOUBLE_STROKE:
						strokeString2(g, c[j], getLeft() + des, getTop() + (font.getHeight() + desh) * i, 20, inside, outside);
						break;
					case STYLE_SHADOW:
						shadowString(g, c[j], getLeft() + des, getTop() + (font.getHeight() + desh) * i, 20, inside, outside, 1);
						break;
					case STYLE_DOUBLE_SHADOW:
						shadowString(g, c[j], getLeft() + des, getTop() + (font.getHeight() + desh) * i, 20, inside, outside, 2);
						break;
					default:
						break;
					}
					// Each glyph sits at the summed widths of the glyphs before it, and each line
					// sits one font height plus desh below the previous one.
					des += font.charWidth(c[j].getChar());
				}
			}
		}
		g.setFont(GameCanvas.font);
	}

	/**
	 * 将字符串转换成vector
	 */
	private Vector StringToVector(String text, int width) {
		Vector vec = new Vector();//存放字符数字的对象
		JWord[] words = getWords(text.toCharArray());//字符数组
		Vector phrase = null;
		int nowWidth = 0;    		//当前宽度
		Vector tmp = new Vector(); 	//当前行字符数字
		for (int i = 0; i < words.length; i++) {
			if (words[i].getChar() == 0xA4) {
				//处理颜色值
				try {
					// The marker and its six digits are kept together on the current line with no
					// width, so paint always finds the digits right after the marker.
					for (int j = i; j < i + 7; j++) {
						tmp.add(words[j]);
					}
					i += 6;
					if (i == words.length - 1) {
						vec.addElement(getWords(tmp));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (words[i].getChar() == '$') {
				//处理分行
				vec.addElement(getWords(tmp));
				tmp.removeAllElements();
				nowWidth = 0;
			} else if (words[i].getChar() == 0x221A) {
				// 处理有事件的字段的起始字符
				phrase = new Vector();
			} else {
				// Characters inside an event phrase are collected for the phrase and still laid
				// out as normal text; only the closing '#' is left out of the layout.
				if (phrase != null) {
					if (words[i].getChar() == '#') {
						//事件字段的结束部分
						JPhrase ph = new JPhrase(phrase);
						// Phrases are stored by their key, so a later phrase with the same key
						// replaces the earlier one.
						eventPhrase.put(ph.getKey(), ph);
						phrase.removeAllElements();
						phrase = null;
						if (i == words.length - 1) {
							vec.addElement(getWords(tmp));
						}
						continue;
					} else {
						phrase.add(words[i]);	
					}
				}
				int wordsize = font.charWidth(words[i].getChar());
				// Greedy wrapping: with width 40 and 16-pixel glyphs, two glyphs fit in 32, the
				// third would need 48, so the line is flushed and that glyph starts the next line.
				if (nowWidth + wordsize <= width) {
					nowWidth += wordsize;
					tmp.add(words[i]);
					// The last character flushes the current line, since the loop has no separate
					// flush after it; empty text yields no lines, a height of zero and nothing
					// painted.
					if (i == words.length - 1) {
						vec.addElement(getWords(tmp));
					}
				} else {
					vec.addElement(getWords(tmp));
					nowWidth = 0;
					tmp.removeAllElements();
					nowWidth += wordsize;
					tmp.add(words[i]);
					if (i == words.length - 1) {
						vec.addElement(getWords(tmp));
					}
				}
			}
		}
		return vec;
	}
	
	/**得到字符数字由字符数组**/
	private JWord[] getWords(char[] c) {
		JWord[] words = new JWord[c.length];
		for (int i = 0; i < c.length; i++) {
			words[i] = new JWord(c[i], font);
		}
		return words;
	}
	
	/**得到字符类数字由vector**/
	private JWord[] getWords(Vector v) {
		JWord[] j = new JWord[v.size()];
		return (JWord[])v.toArray(j);
	}

	/**
	 * Draws four copies offset by one pixel diagonally in the outside colour, then the glyph
	 * itself on top in the inside colour; strokeString2 does the same at two pixels.
	 */
	private void strokeString(Graphics g, JWord c, int x, int y, int anchor, int within, int outside) {
		g.setAlphaColor(alpha << 24 | outside);
		g.drawChar(c.getChar(), x - 1, y - 1, anchor);
		g.drawChar(c.getChar(), x - 1, y + 1, anchor);
		g.drawChar(c.getChar(), x + 1, y - 1, anchor);
		g.drawChar(c.getChar(), x + 1, y + 1, anchor);
		g.setAlphaColor(alpha << 24 | within);
		c.position(x, y, anchor);
		c.paint(g);
	}
	
	public void strokeString2(Graphics g, JWord c, int x, int y, int anchor, int within, int outside) {
		g.setAlphaColor(alpha << 24 | outside);
		g.drawChar(c.getChar(), x - 2, y - 2, anchor);
		g.drawChar(c.getChar(), x - 2, y + 2, anchor);
		g.drawChar(c.getChar(), x + 2, y - 2, anchor);
		g.drawChar(c.getChar(), x + 2, y + 2, anchor);
		g.setAlphaColor(alpha << 24 | within);
		c.position(x, y, anchor);
		c.paint(g);
	}

	/**
	 * One copy offset down and right by des pixels in the shadow colour, under the glyph in its
	 * own colour.
	 */
	private void shadowString(Graphics g, JWord c, int x, int y, int anchor, int color, int shadow, int des) {
		g.setAlphaColor(alpha << 24 | shadow);
		g.drawChar(c.getChar(), x + des, y + des, anchor);
		g.setAlphaColor(alpha << 24 | color);
		c.position(x, y, anchor);
		c.paint(g);
	}

	public int getlastx() {
		return lastx;
	}
	
	public int getlasty() {
		return lasty;
	}
	
	public int getlineNum() {
		return v.size();
	}
	
	/**
	 * A key with no parsed phrase is ignored.
	 */
	public void addEvent(String key, EventConnect e) {
		JPhrase phrase = eventPhrase.get(key);
		if (phrase != null) {
			phrase.addEvent(e);
		}
	}
	
	public void pointerPressed(int x, int y) {
		// Only the first phrase found under the pointer is pressed; Hashtable enumeration order
		// decides which when phrases overlap.
		Enumeration<JPhrase> e = eventPhrase.elements();
		while (e.hasMoreElements()) {
			JPhrase phrase = e.nextElement();
			if (phrase.collideWish(x, y)) {
				phrase.push(true);
				break;
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		Enumeration<JPhrase> e = eventPhrase.elements();
		while (e.hasMoreElements()) {
			JPhrase phrase = e.nextElement();
			// A phrase fires only if it was pressed and the release is still on it, and every
			// phrase's pressed state is cleared afterwards.
			if (phrase.ispush() && phrase.collideWish(x, y)) {
				phrase.action();
			}
			phrase.push(false);
		}
	}
}
