/*
 * Shows a single image that shoots upward with growing speed from its start point to a stop
 * height, holds there, and then ends; a sound plays on the first run. The image is drawn with its
 * bottom-centre at the current position.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class Up implements ShowConnect, RunConnect, EffectConnect {
	private int x;
	private int y;
	private Image imgUp;
	private int speed = 2;
	private boolean isEnd;
	private byte state;
	private int endY;
	private int distance;
	private int delay;
	private int delayMax = 20;
	private boolean isStart;

	public Up(ImageManage effImgManage, String name, int x, int y, int endY) {
		this.x = x;
		this.y = y;
		this.endY = endY;
		// Kept so that setY can move the stop height together with the start.
		this.distance=y-endY;
		imgUp = effImgManage.getImage(name);
		Voice.addVoice("/res/music/up.wav", "up");
	}

	@Override
	public void run() {
		sound();
		switch (state) {
		case 0:
			// The rise per tick grows 2, 3, 4 and so on. From y 100 to endY 60 this gives 98, 95,
			// 91, 86, 80, 73, 65 and 56, which is clamped to 60 on the 8th tick.
			y -= speed;
			speed++;
			if (y < endY) {
				y = endY;
				state = 1;
			}
			break;
		case 1:
			delay++;
			// After reaching the top, the effect ends once delay passes 20, which is on the 21st
			// tick of holding.
			if (delay > delayMax)
				isEnd = true;
			break;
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
		// Shifts the stop height by the same amount, so setY(120) with a distance of 40 makes endY
		// 80.
		this.endY=y-distance;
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

	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		g.drawImage(imgUp, x - viewX, y - viewY, Graphics.BOTTOM | Graphics.HCENTER);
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
	public void sound() {

		if (!isStart) {
			isStart = true;

			Voice.play("up", 1);

		}

	}

}
