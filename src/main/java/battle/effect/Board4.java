/*
 * Shows a banner of glyph images above a battle role: each character flies in to its slot, and a
 * three-part frame stretched to fit the text fades in behind them. After a short hold, the frame
 * and the glyphs fade out on their own alphas, and completion is then reported. run() steps an
 * outer state machine that drives the shared Frame and Word objects. paint() and paintUnBig() read
 * the same state and differ only in how they place things; paintUnBig() scales anchor positions by
 * battle coefficients. Characters are mapped to glyph images through a fixed table, and any
 * character without one is drawn as text.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.UnBigConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class Board4 implements EffectConnect, RunConnect, ShowConnect,
		UnBigConnect
{
	private int delay;
	private boolean isEnd;
	/**
	 * Outer phase: 0 while the words fly in, 1 during the hold, 2 during the fade-out, and 3 when
	 * finished and no longer drawn.
	 */
	private byte state;
	private int[] angleInit = { 225, 135, 315, 45 };
	private int charWidth = 25;
	private int speed = 20;
	private int delayMax = 10;
	private ImageManage im;
	private Frame frame;
	/**
	 * Half of the text span. It is subtracted when each glyph is drawn, so a line whose slots
	 * start at frame.x ends up centred on frame.x.
	 */
	private int pixelWordX;
	private Word[] word;

	public Board4(ImageManage im, String str, BattleRoleConnect br) {
		this.im = im;
		// The frame width is the text span plus one character of margin on each side. For example,
		// 4 characters give 100 + 50 = 150 px.
		frame = new Frame(im, br, str.length() * charWidth + charWidth * 2);
		// Multiplication binds before the shift, so this is (25*len)>>1. For 4 characters it is
		// 50, which draws the glyphs at frame.x-50, -25, 0 and +25, inside a frame spanning
		// frame.x-75 to frame.x+75.
		pixelWordX = (charWidth * str.length() >> 1);
		int xFirst = frame.x;
		word = new Word[str.length()];
		for (int i = 0; i < word.length; i++) {
			int xTarget = xFirst + charWidth * i;
			int yTarget = frame.y + 4;
			// Each character starts 300 px away along one of four diagonals and waits i*3 ticks
			// before it appears.
			int xInit = xTarget + Triangle.cos(angleInit[i % 4], 300);
			int yInit = yTarget + Triangle.sin(angleInit[i % 4], 300);
			// The glyph image is looked up once here. A null result makes Word fall back to
			// drawChar.
			word[i] = new Word(xInit, yInit, i * 3, xTarget, yTarget,
					getWordImage(str.charAt(i)), str.charAt(i));
		}

	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		// States 0, 1 and 2 all draw the same things; the fade in state 2 comes from the Frame and
		// Word alpha values, not from this branch. State 3 draws nothing.
		switch (state) {
		case 0:
		case 1:
			frame.paint(g, viewX, viewY);
			for (int i = 0; i < word.length; i++) {
				word[i].paint(g, viewX, viewY);
			}
			break;
		case 2:
			frame.paint(g, viewX, viewY);
			for (int i = 0; i < word.length; i++) {
				word[i].paint(g, viewX, viewY);
			}
			break;
		}

	}

	public void run() {
		switch (state) {
		case 0: {
			frame.run();
			int endAmount = 0;
			for (int i = 0; i < word.length; i++) {
				word[i].run();
				if (word[i].state == 2) {
					endAmount++;
				}
			}
			// Landed words are recounted on every tick, so the phase ends on the first tick where
			// all of them are in state 2. An empty string advances at once.
			if (endAmount >= word.length) {
				state++;
			}
			break;
		}
		case 1: {
			frame.run();
			delay++;
			// After delayMax ticks, the frame switches to fade-out and every Word is forced to
			// state 3 with full alpha, so all of them start fading from opaque on the same tick.
			if (delay >= delayMax) {
				state++;
				frame.state = 1;
				for (int i = 0; i < word.length; i++) {
					word[i].alpha = 255;
					word[i].state = 3;
				}
			}
			break;
		}
		case 2:
			frame.run();
			for (int i = 0; i < word.length; i++) {
				word[i].run();
			}
			// Completion follows the frame only. Word alpha (255 down by 20, floored at 0) and
			// frame alpha (255 down by 20, floored at 1) both reach their floor on the 13th tick
			// of state 2.
			if (frame.isEnd) {
				isEnd = true;
				state++;
			}
			break;
		}
	}

	/**
	 * Same phases as paint, but the anchors are scaled by the battle coefficients and the view
	 * offset is added rather than subtracted.
	 */
	@Override
	public void paintUnBig(Graphics g, int viewX, int viewY, float battlecofX,
			float battlecofY) {
		switch (state) {
		case 0:
		case 1:
			frame.paintUnBig(g, viewX, viewY, battlecofX, battlecofY);
			for (int i = 0; i < word.length; i++) {
				word[i].paintUnBig(g, viewX, viewY, battlecofX, battlecofY);
			}
			break;
		case 2:
			frame.paintUnBig(g, viewX, viewY, battlecofX, battlecofY);
			for (int i = 0; i < word.length; i++) {
				word[i].paintUnBig(g, viewX, viewY, battlecofX, battlecofY);
			}
			break;
		}
	}

	/**
	 * Draws a horizontal bar built from left, middle and right image parts through LineDraw, at a
	 * given width and alpha. Here x is the centre and y the top.
	 */
	private class Frame {
		boolean isEnd;
		byte state;
		int alpha = 1;
		int aSpeed = 20;
		int width;
		int xFrame;
		int yFrame;
		LineDraw lineDraw;
		int x;
		int y;

		/**
		 * Variant that takes explicit coordinates, kept in xFrame and yFrame. Board4 itself uses
		 * the role-based constructor below.
		 */
		Frame(ImageManage im, int _xFrame, int _yFrame, int _width) {
			width = _width;
			xFrame = _xFrame;
			yFrame = _yFrame;
			ImagePart left = new ImagePart(im.getImage("frameLeft1.png"));
			ImagePart middle = new ImagePart(im.getImage("frameMiddle1.png"));
			ImagePart right = new ImagePart(im.getImage("frameRight1.png"));
			lineDraw = new LineDraw(left, middle, right, _width);
		}

		Frame(ImageManage im, BattleRoleConnect br, int _width) {
			width = _width;
			x = br.getX() + (br.getWidth() >> 1);
			// Places the bar centred on the role's horizontal midpoint, with its top 35 px above
			// the role's y.
			y = br.getY() - 35;
			ImagePart left = new ImagePart(im.getImage("frameLeft1.png"));
			ImagePart middle = new ImagePart(im.getImage("frameMiddle1.png"));
			ImagePart right = new ImagePart(im.getImage("frameRight1.png"));
			lineDraw = new LineDraw(left, middle, right, _width);
		}

		public void paint(Graphics g, int viewX, int viewY) {
			if (lineDraw != null) {
				// LineDraw is given the left edge, so half the width is subtracted from the
				// centre.
				lineDraw.paint(g, x - (width >> 1) - viewX, y - viewY, alpha);
			}
		}

		public void paintUnBig(Graphics g, int viewX, int viewY,
				float battlecofX, float battlecofY) {
			// Only the centre is scaled. The half-width offset stays in unscaled pixels, so the
			// bar keeps its size.
			lineDraw.paint(g, (int) (x * battlecofX - (width >> 1) + viewX),
					(int) (y * battlecofY + viewY), alpha);
		}

		/**
		 * alpha steps by 20 per tick within 1..255. In state 1, reaching 1 ends the fade and sets
		 * isEnd.
		 */
		public void run() {
			switch (state) {
			case 0:
				alpha += aSpeed;
				if (alpha >= 255) {
					alpha = 255;
				}
				break;
			case 1:
				alpha -= aSpeed;
				if (alpha <= 1) {
					alpha = 1;
					state++;
					isEnd = true;
				}
				break;
			}
		}
	}

	/**
	 * State 0 is waiting, 1 moving, 2 landed and 3 fading. alpha only has an effect in state 3.
	 */
	private class Word {
		int alpha;
		int angle;
		int delay;
		boolean isShow;
		byte state;
		int x;
		int y;
		int delayMax;
		int xTarget;
		int yTarget;
		Image word;
		char c;

		private Word(int _x, int _y, int _delayMax, int _xTarget,
				int _yTarget, Image _word, char _c) {
			x = _x;
			y = _y;
			delayMax = _delayMax;
			xTarget = _xTarget;
			yTarget = _yTarget;
			word = _word;
			c = _c;
		}

		public void paint(Graphics g, int viewX, int viewY) {
			if (!isShow) {
				return;
			}
			if (word != null) {
				// Before the fade, the glyph image is drawn directly. In state 3, Tools.fadeImage
				// supplies ARGB pixels at the current alpha, and drawRGB draws them using the
				// image width as scan length with alpha processing on.
				if (state < 3) {
					g.drawImage(word, x - pixelWordX - viewX, y - viewY,
							Graphics.LEFT | Graphics.TOP);
				} else {
					int[] rgb = Tools.fadeImage(word, alpha);
					g.drawRGB(rgb, 0, word.getWidth(), x - pixelWordX - viewX,
							y - viewY, word.getWidth(), word.getHeight(), true);
				}
			} else {
				// A character without a glyph image is drawn with whatever font the Graphics
				// currently holds, and this path ignores alpha.
				g.drawChar(c, x - pixelWordX - viewX, y - viewY, Graphics.LEFT
						| Graphics.TOP);
			}
		}

		public void paintUnBig(Graphics g, int viewX, int viewY,
				float battlecofX, float battlecofY) {
			if (!isShow) {
				return;
			}
			if (word != null) {
				if (state < 3) {
					// Scales only frame.x, then adds the glyph's unscaled offset from it, so the
					// spacing stays 25 px. For example, coefficient 0.5, frame.x 200, x 225,
					// pixelWordX 50 and viewX 0 give 100 + 25 - 50 = 75.
					g.drawImage(word, (int) (frame.x * battlecofX
							+ (x - frame.x) - pixelWordX + viewX),
							(int) (y * battlecofY + viewY), Graphics.LEFT
									| Graphics.TOP);
				} else {
					int[] rgb = Tools.fadeImage(word, alpha);
					g.drawRGB(rgb, 0, word.getWidth(), (int) (frame.x
							* battlecofX + (x - frame.x) - pixelWordX + viewX),
							(int) (y * battlecofY + viewY), word.getWidth(),
							word.getHeight(), true);
				}
			} else {
				g.drawChar(c, (int) (frame.x * battlecofX + (x - frame.x)
						- pixelWordX + viewX), (int) (y * battlecofY + viewY),
						Graphics.LEFT | Graphics.TOP);
			}
		}

		public void run() {
			switch (state) {
			case 0:
				delay++;
				if (delay >= delayMax) {
					state++;
					isShow = true;
				}
				break;
			case 1:
				// Each axis steps toward its target by one component of a speed-length move, then
				// snaps once it is within speed px. This lets x and y land exactly on target so
				// the equality check can advance the state.
				angle = Triangle.angle(xTarget, yTarget, x, y);
				if (Math.abs(xTarget - x) > speed) {
					x -= Triangle.cos(angle, speed);
				} else {
					x = xTarget;
				}
				if (Math.abs(yTarget - y) > speed) {
					y -= Triangle.sin(angle, speed);
				} else {
					y = yTarget;
				}
				if (x == xTarget && y == yTarget) {
					state++;
				}
				break;
			// The fade floors at 0 and state 3 never ends on its own; the outer state machine
			// decides when the banner is finished.
			case 3:
				alpha -= 20;
				if (alpha < 0) {
					alpha = 0;
				}
				break;
			}
		}
	}

	/**
	 * The accessors and setters below hold no state here; only isEnd() reflects the animation.
	 */
	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void setX(int x) {

	}

	@Override
	public void setY(int y) {

	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public void addEffect(byte effectType) {

	}

	@Override
	public void setAddEffect(byte effectType) {

	}

	@Override
	public void setRoleDirect(byte direct) {

	}

	@Override
	public void setSortY(int sortY) {

	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public void reset() {

	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	/**
	 * A serial of 0 means no glyph, and the result is then null so Word falls back to drawChar.
	 * Any other serial loads "char" + serial + ".png".
	 */
	public Image getWordImage(char c) {
		int i = getWordSerial(c);
		return i>0? im.getImage("char" + i + ".png"):null;
	}
	
	// Maps a character to the serial number of its glyph image; 0 if none.
	private int getWordSerial(char c)
	{
		switch (c) {
		case '\u4e00':
			return 87;
		case '\u4e13':
			return 53;
		case '\u4e2d':
			return 61;
		case '\u4e4b':
			return 89;
		case '\u4e71':
			return 31;
		case '\u4e91':
			return 137;
		case '\u4ec7':
			return 114;
		case '\u4eea':
			return 134;
		case '\u4f0f':
			return 56;
		case '\u4f4d':
			return 43;
		case '\u4f51':
			return 110;
		case '\u5077':
			return 102;
		case '\u5143':
			return 103;
		case '\u5168':
			return 79;
		case '\u519b':
			return 74;
		case '\u51b0':
			return 1;
		case '\u51bb':
			return 5;
		case '\u51c0':
			return 96;
		case '\u51dd':
			return 77;
		case '\u51fb':
			return 21;
		case '\u5203':
			return 37;
		case '\u5229':
			return 28;
		case '\u5236':
			return 139;
		case '\u5251':
			return 23;
		case '\u529b':
			return 27;
		case '\u52a8':
			return 4;
		case '\u52bf':
			return 81;
		case '\u5316':
			return 64;
		case '\u536b':
			return 42;
		case '\u53cd':
			return 8;
		case '\u53d1':
			return 71;
		case '\u5408':
			return 62;
		case '\u5438':
			return 46;
		case '\u5492':
			return 140;
		case '\u571f':
			return 98;
		case '\u5723':
			return 109;
		case '\u5730':
			return 116;
		case '\u5792':
			return 76;
		case '\u58c1':
			return 69;
		case '\u590d':
			return 11;
		case '\u591a':
			return 70;
		case '\u5927':
			return 115;
		case '\u5c04':
			return 38;
		case '\u5e7b':
			return 15;
		case '\u5e87':
			return 107;
		case '\u5f0f':
			return 127;
		case '\u5f71':
			return 88;
		case '\u5f85':
			return 2;
		case '\u5fa1':
			return 49;
		case '\u6062':
			return 16;
		case '\u6218':
			return 60;
		case '\u6240':
			return 108;
		case '\u62a4':
			return 13;
		case '\u6389':
			return 54;
		case '\u63a7':
			return 120;
		case '\u641c':
			return 111;
		case '\u6536':
			return 40;
		case '\u653b':
			return 12;
		case '\u6597':
			return 55;
		case '\u65a9':
			return 51;
		case '\u660f':
			return 17;
		case '\u661f':
			return 131;
		case '\u6676':
			return 73;
		case '\u6697':
			return 100;
		case '\u66b4':
			return 67;
		case '\u672f':
			return 129;
		case '\u673a':
			return 22;
		case '\u6740':
			return 101;
		case '\u6bd2':
			return 6;
		case '\u6c34':
			return 97;
		case '\u6c89':
			return 113;
		case '\u6cc9':
			return 126;
		case '\u6cd5':
			return 7;
		case '\u6ce8':
			return 52;
		case '\u6d01':
			return 117;
		case '\u6d3b':
			return 19;
		case '\u6d41':
			return 123;
		case '\u6d88':
			return 99;
		case '\u6df7':
			return 18;
		case '\u706b':
			return 20;
		case '\u7075':
			return 30;
		case '\u708e':
			return 86;
		case '\u70c8':
			return 121;
		case '\u7130':
			return 47;
		case '\u7206':
			return 68;
		case '\u7269':
			return 45;
		case '\u72c2':
			return 75;
		case '\u72f1':
			return 136;
		case '\u731b':
			return 124;
		case '\u7406':
			return 26;
		case '\u74f6':
			return 65;
		case '\u754c':
			return 93;
		case '\u75ab':
			return 105;
		case '\u761f':
			return 106;
		case '\u76fe':
			return 95;
		case '\u7720':
			return 125;
		case '\u773c':
			return 133;
		case '\u7761':
			return 41;
		case '\u77f3':
			return 39;
		case '\u7834':
			return 34;
		case '\u7948':
			return 35;
		case '\u795e':
			return 80;
		case '\u7977':
			return 3;
		case '\u79bb':
			return 57;
		case '\u79fb':
			return 48;
		case '\u7a7a':
			return 119;
		case '\u7a81':
			return 82;
		case '\u7a83':
			return 36;
		case '\u7bad':
			return 72;
		case '\u7d20':
			return 104;
		case '\u7d22':
			return 112;
		case '\u7ea2':
			return 63;
		case '\u7ebf':
			return 59;
		case '\u7ecf':
			return 118;
		case '\u7ed3':
			return 92;
		case '\u805a':
			return 25;
		case '\u80fd':
			return 33;
		case '\u8131':
			return 58;
		case '\u821e':
			return 44;
		case '\u82b1':
			return 14;
		case '\u82cf':
			return 130;
		case '\u836f':
			return 66;
		case '\u84c4':
			return 84;
		case '\u865a':
			return 132;
		case '\u8840':
			return 85;
		case '\u88c2':
			return 91;
		case '\u89c6':
			return 128;
		case '\u8bc5':
			return 141;
		case '\u8e81':
			return 138;
		case '\u8fde':
			return 29;
		case '\u91cd':
			return 90;
		case '\u91cf':
			return 94;
		case '\u955c':
			return 24;
		case '\u9632':
			return 9;
		case '\u9668':
			return 50;
		case '\u96e8':
			return 135;
		case '\u98ce':
			return 10;
		case '\u9b54':
			return 32;
		case '\u9c9c':
			return 83;
		case '\u9e9f':
			return 122;
		case '\u9f50':
			return 78;
		default:
			return 0;
		}
	}

}
