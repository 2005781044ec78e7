/*
 * Plays a text banner above a battle role: each character of the string flies in from a diagonal
 * offset, and a frame image fades in behind the characters. The banner then holds, fades out as a
 * whole and reports completion. run() drives a three-step state machine over the shared Frame and
 * Word objects and moves on only once every Word has landed. paint() reads the same state to
 * decide what to draw. Before the fade-out, the frame and text are baked into one offscreen image
 * so they fade together.
 */
package battle.effect;

import HD.tool.Config;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class Board3 implements EffectConnect, RunConnect, ShowConnect {
	private int delay;
	private boolean isEnd;
	/**
	 * Outer phase: 0 while the words fly in, 1 while the landed text is held, 2 while the baked
	 * banner fades out, and 3 when finished, where neither paint nor run does anything.
	 */
	private byte state;
	/**
	 * Launch directions in degrees, cycled by character index so that neighbouring characters
	 * arrive from different diagonals.
	 */
	private int[] angleInit = { 225, 135, 315, 45 };
	private int charWidth = 16;
	private int speed = 20;
	private int delayMax = 10;
	private ImageManage im;
	private String str;
	private Frame frame;
	private Word[] word;

	public Board3(ImageManage im, String str, BattleRoleConnect br) {
		this.im = im;
		this.str = str;
		frame = new Frame(im, br);
		// Centres the run of fixed-width characters on frame.x. For example, 3 characters span 48
		// px, so the first sits at frame.x - 24 and the others at frame.x - 8 and frame.x + 8.
		int xFirst = frame.x - ((charWidth * str.length()) >> 1);
		word = new Word[str.length()];
		for (int i = 0; i < word.length; i++) {
			int xTarget = xFirst + charWidth * i;
			int yTarget = frame.y + 4;
			// Each character starts 300 px away along its launch angle and waits i*3 ticks before
			// it appears, which staggers the arrivals.
			int xInit = xTarget + Triangle.cos(angleInit[i % 4], 300);
			int yInit = yTarget + Triangle.sin(angleInit[i % 4], 300);
			word[i] = new Word(xInit, yInit, i * 3, xTarget, yTarget,
					str.charAt(i));
		}

	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		// Exceptions raised while drawing are printed and swallowed, so a failing draw does not
		// propagate to the caller's paint loop.
		try {
			switch (state) {
			case 0:
			case 1:
				frame.paint(g, viewX, viewY);
				// Word.paint uses drawChar, so the font has to be set before the loop.
				g.setFont(Config.FONT_18);
				for (int i = 0; i < word.length; i++) {
					word[i].paint(g, viewX, viewY);
				}
				break;
			case 2:
				frame.paint(g, viewX, viewY);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void run() {
		switch (state) {
		case 0:
			frame.run();
			int endAmount = 0;
			for (int i = 0; i < word.length; i++) {
				word[i].run();
				if (word[i].state == 2) {
					endAmount++;
				}
			}
			// Landed words are recounted on every tick, so the phase ends on the first tick where
			// all of them are in state 2. An empty string advances on the first tick.
			if (endAmount >= word.length) {
				state = 1;
			}
			break;
		case 1:
			frame.run();
			delay++;
			if (delay >= delayMax) {
				state = 2;
				// Redraws frame1.png and the string into one offscreen image, using the same
				// layout as the word targets (centred, 4 px down). It then hands that image to
				// Frame and switches Frame to fade-out, so text and frame share one alpha.
				Image imgFrame = im.getImage("frame1.png");
				Image image = Image.createImage(frame.width, frame.height);
				Graphics g = image.getGraphics();
				g.drawImage(imgFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.setFont(Config.FONT_18);
				int xFirst = (frame.width >> 1) - ((charWidth * str.length()) >> 1);
				for (int i = 0; i < str.length(); i++) {
					g.drawChar(str.charAt(i), charWidth * i + xFirst, 4,
							Graphics.TOP | Graphics.LEFT);
				}
				frame.imgFrame = image;
				frame.state = 1;
			}
			break;
		case 2:
			frame.run();
			// Frame.isEnd is set once alpha reaches its floor. From then on isEnd() reports true,
			// and state 3 stops further work.
			if(frame.isEnd)
			{
				isEnd = true;
				state++;
			}
			break;
		}
	}

	/**
	 * Fades an image that is centred horizontally on the role's midpoint and whose top edge sits
	 * 35 px above the role's y.
	 */
	private class Frame {
		boolean isEnd;
		byte state;
		/**
		 * alpha stays within 1..255 and steps by 20 per tick. A fade-in from 1 reaches 255 on the
		 * 13th tick (1 + 260, clamped), and a fade-out from 255 reaches 1 on the 13th tick (255 -
		 * 260, clamped).
		 */
		int alpha = 1;
		int aSpeed = 20;
		Image imgFrame;
		int width;
		int height;
		int x;
		int y;

		Frame(ImageManage im, BattleRoleConnect br) {
			imgFrame = im.getImage("frame1.png");
			width = imgFrame.getWidth();
			height = imgFrame.getHeight();
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() - 35;
		}

		public void paint(Graphics g, int viewX, int viewY) {
			if (imgFrame != null) {
				g.drawImage(Brush.shadeImage(imgFrame, alpha, 0, 0, 0), x
						- viewX, y - viewY, Graphics.HCENTER | Graphics.TOP);
			}
		}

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
	 * A single character that waits, then homes in on its target: state 0 is waiting, 1 is moving
	 * and 2 is landed.
	 */
	private class Word {
		int angle;
		int delay;
		boolean isShow;
		byte state;
		int x;
		int y;
		int delayMax;
		int xTarget;
		int yTarget;
		char word;

		private Word(int _x, int _y, int _delayMax, int _xTarget,
				int _yTarget, char _word) {
			x = _x;
			y = _y;
			delayMax = _delayMax;
			xTarget = _xTarget;
			yTarget = _yTarget;
			word = _word;
		}

		public void paint(Graphics g, int viewX, int viewY) {
			if (isShow) {
				g.drawChar(word, x - viewX, y - viewY, Graphics.LEFT
						| Graphics.TOP);
			}
		}

		public void run() {
			switch (state) {
			case 0:
				delay++;
				// The first character has delayMax 0, so it appears on the very first tick.
				if (delay >= delayMax) {
					state++;
					isShow = true;
				}
				break;
			case 1:
				// Each axis steps toward its target by one component of a speed-length move. Once
				// an axis is within speed px it snaps to the target, so both coordinates end
				// exactly on target and the equality check below can succeed.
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

}
