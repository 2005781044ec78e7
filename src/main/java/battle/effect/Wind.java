/*
 * Plays one to three swirling gusts, staggered in time, that travel along a looping path from an
 * origin. Each gust waits out its delay, then runs its own image animation while moving, and stops
 * drawing when that animation ends. The whole effect ends when the last-started gust has finished.
 * The position setters are ignored, and sort order comes only from setSortY.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

import belroVel.Voice;

public class Wind implements ShowConnect, RunConnect, EffectConnect {
	private class SingleWind {
		public SingleWind(ImageManage im, int _x, int _y, byte _direct,
				int _delayMax) {
			// correct is the outer instance's offset table, which its field initializer has
			// already set by the time the outer constructor builds the gusts.
			picWind = new PictureEffect(im, "wind", 5, 1, correct);
			direct = _direct;
			delayMax = _delayMax;

			// Direction 0 uses transform 1, starts 66 left and 65 up, and heads at 180. Direction
			// 1 uses transform 0, starts 35 up, and heads at 330.
			if (direct == 0) {
				picWind.setTurn((byte) 1);
				x = _x - 66;
				y = _y - 65;
				picWind.setX(x);
				picWind.setY(y);
				angle = 180;
			} else if (direct == 1) {
				picWind.setTurn((byte) 0);
				x = _x;
				y = _y - 35;
				picWind.setX(x);
				picWind.setY(y);
				angle = 330;

			}
			Voice.addVoice("/res/music/wind.wav", "wind");
		}

		private void run() {
			switch (state) {
			case 0:
				delay++;
				if (delay >= delayMax) {

					state = 1;
				}
				break;
			case 1:
				sound();
				picWind.run();
				if (direct == 0) {
					// The heading turns 12 per tick, while the step uses magnitude 8 horizontally
					// and 4 vertically.
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				} else if (direct == 1) {
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);

				}
				if (picWind.isEnd()) {
					state = 2;
				}
				break;
			case 2:

				break;
			}
		}

		private void paint(Graphics g, int viewX, int viewY) {
			if (state == 1)
				picWind.paint(g, viewX, viewY);
		}

		private PictureEffect picWind;
		private byte state;
		private byte direct;
		private int delay, delayMax;
		private int x, y;
		private int angle;
		private boolean isStart;

		public void sound() {

			if (!isStart) {
				isStart = true;

				Voice.play("wind", 1);

			}

		}
	}

	private byte[][] correct = { { 5, 17 }, { 2, 5 }, { 2, 3 }, { 1, 0 },
			{ 0, 8 } };
	private SingleWind[] singleWind;
	private int amount;
	private int sortY;

	public Wind(ImageManage im, int x, int y, byte level, byte direct) {

		// Levels 1 to 3 give that many gusts.
		switch (level) {
		case 1: {
			amount = 1;
		}
			break;
		case 2: {
			amount = 2;
		}
			break;
		case 3: {
			amount = 3;
		}
			break;
		}
		singleWind = new SingleWind[amount];

		// Gust i waits i*8 ticks, and the directions alternate. For level 3, direct 0 gives
		// directions 0, 1, 0 and direct 1 gives 1, 0, 1, with delays 0, 8 and 16.
		if (direct == 0) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y, (byte) (i % 2), i * 8);
			}

		} else if (direct == 1) {
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y,
						(byte) ((i + 1) % 2), i * 8);
			}

		}
	}

	@Override
	public void run() {
		for (int i = 0; i < amount; i++) {

			singleWind[i].run();
		}

	}

	@Override
	public byte getType() {

		return 0;
	}

	@Override
	public void addEffect(byte type) {

	}

	@Override
	public void setAddEffect(byte type) {

	}

	@Override
	public void setAngle(int turnAngle) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public boolean isEnd() {

		// Only the last gust is checked because its delay is the longest, so it is the last to
		// start.
		return singleWind[amount - 1].state == 2;
	}

	@Override
	public byte getFrame() {

		return 0;
	}

	@Override
	public int getHeight() {

		return 0;
	}

	@Override
	public int getWidth() {

		return 0;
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
	public void reset() {

	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		for (int i = 0; i < amount; i++) {
			singleWind[i].paint(g, viewX, viewY);
		}

	}

	@Override
	public void setSortY(int y) {
		sortY = y;
	}

	@Override
	public int getSortY() {

		return sortY;
	}

	@Override
	public void setFrame(byte type) {

	}

	@Override
	public void setRoleDirect(byte turn) {

	}

	@Override
	public void setAnchor(int anchor) {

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
