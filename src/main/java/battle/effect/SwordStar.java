/*
 * Plays a short burst of five sparks flying out in a fan from one point, all sharing one
 * three-frame animation. The constructor picks the fan's angles and each spark's transform from
 * turn. run moves each spark along its heading and steps the shared frame, and paint draws every
 * spark offset by how far it has travelled. When the last frame finishes, the sparks jump back to
 * the origin and isEnd is true for that tick only, so the burst repeats until the owner removes
 * it.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class SwordStar implements ShowConnect, RunConnect, EffectConnect {
	/**
	 * One spark: its travel from the effect origin, its fixed heading and step, and the transform
	 * value that paint switches on.
	 */
	private class Star {
		public Star(int _angle, int _speed) {
			angle = _angle;
			speed = _speed;
		}

		private void run() {
			x += Triangle.cos(angle, speed);
			y += Triangle.sin(angle, speed);

		}

		private void reset() {

		}

		private int x;
		private int y;
		private int angle;
		private int speed;
		private byte turn;
	}

	private byte delay;
	private byte delayMax = 2;
	/**
	 * Draw offsets for each frame, indexed by indexFrame; frame 2 has none.
	 */
	private byte[][] correct = { { 3, 8 }, { 2, 6 }, { 0, 0 } };
	private Image[] imgStar = new Image[3];
	private int x;
	private int y;
	private byte indexFrame;
	private Star[] star;
	private boolean isEnd;
	private byte turn;

	public SwordStar(ImageManage im, byte turn) {
		imgStar[0] = im.getImage("bizha0.png");
		imgStar[1] = im.getImage("bizha2.png");
		imgStar[2] = im.getImage("bizha1.png");
		this.turn = turn;
		star = new Star[5];
		int angle = 0;
		// turn 0 fans the angles 330, 355, 380, 405 and 430, with star 0 using transform 5 and the
		// rest 0. turn 4 fans 150 to 250, with star 0 using 1 and the rest 4.
		if (turn == 0) {
			for (int i = 0; i < star.length; i++) {
				angle = 330 + i * 25;
				star[i] = new Star(angle, 4);
			}
			star[0].turn = 5;
		} else if (turn == 4) {
			for (int i = 0; i < star.length; i++) {
				angle = 150 + i * 25;
				star[i] = new Star(angle, 4);
				star[i].turn = 4;
			}
			star[0].turn = 1;

		}

	}

	@Override
	public void run() {

		for (int i = 0; i < star.length; i++) {
			star[i].run();
		}
		delay++;
		// delay reaches 3 before it passes delayMax, so each frame lasts 3 ticks and one burst
		// lasts 9 ticks, with the sparks moving 9 steps at speed 4.
		if (delay > delayMax) {
			delay = 0;
			indexFrame++;
		}
		if (indexFrame >= imgStar.length) {
			for (int i = 0; i < star.length; i++) {
				star[i].x = 0;
				star[i].y = 0;
			}
			indexFrame = 0;
			isEnd = true;

		} else
			isEnd = false;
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

		return this.isEnd;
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
		this.x = x;

	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public int getX() {

		return this.x;
	}

	@Override
	public int getY() {

		return this.y;
	}

	@Override
	public void reset() {
		for (int i = 0; i < star.length; i++)
			star[i].reset();

	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		for (int i = 0; i < star.length; i++) {
			switch (star[i].turn) {
			case 0: {
				g.drawImage(imgStar[indexFrame], x
						+ correct[indexFrame][0] + star[i].x - viewX, y
						+ correct[indexFrame][1]+star[i].y - viewY, Graphics.TOP
						| Graphics.LEFT);

			}

				break;
			case 1:
				// For transforms other than 0, the offset is mirrored against imgStar[2]: the size
				// difference keeps the other frames aligned to the same edge, and the correction
				// is subtracted instead of added. Case 1 mirrors the x offset, 4 mirrors both, and
				// 5 mirrors only y.
				GameCanvas.flipConnect.drawImage(g, imgStar[indexFrame], x
						+ imgStar[2].getWidth()
						- imgStar[indexFrame].getWidth()
						- correct[indexFrame][0] + star[i].x - viewX, y
						+ correct[indexFrame][1]+star[i].y - viewY, star[i].turn);

				break;
			case 4:
				GameCanvas.flipConnect.drawImage(g, imgStar[indexFrame], x
						+ imgStar[2].getWidth()
						- imgStar[indexFrame].getWidth()
						- correct[indexFrame][0] + star[i].x - viewX, y
						+ imgStar[2].getHeight()
						- imgStar[indexFrame].getHeight()
						- correct[indexFrame][1] + star[i].y - viewY,
						star[i].turn);

				break;
			case 5:
				GameCanvas.flipConnect.drawImage(g, imgStar[indexFrame], x
						+ correct[indexFrame][0] + star[i].x - viewX, y
						+ imgStar[2].getHeight()
						- imgStar[indexFrame].getHeight()
						- correct[indexFrame][1] + star[i].y - viewY,
						star[i].turn);

				break;
			default:
				break;
			}

		}
	}

	@Override
	public void setSortY(int y) {

	}

	@Override
	public int getSortY() {

		return 0;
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
