/*
 * Draws a looping status marker: a fixed frame image with one of three overlay images cycled on
 * top of it, each overlay placed by its own offset. The caller positions it with setX/setY and
 * drives it with run each tick and paint each frame. It reports type 23 and isEnd is always false,
 * so the owner has to remove it.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateShui implements ShowConnect, EffectConnect, RunConnect {
	private int delay;
	private int delayMax = 5;

	/**
	 * Offsets (x, y) of each overlay from the frame's top-left, indexed like imgZ; for example,
	 * overlay 1 is drawn 9 right and 8 down.
	 */
	private byte[][] correct = { { 6, 14 }, { 9, 8 }, { 10, 1 } };
	private Image frame;
	private Image[] imgZ;
	private byte length = 3;
	private byte index;
	private int x;
	private int y;

	public StateShui() {
		this.frame = ImageReader.getImage("stateframe.png", 22);
		imgZ = new Image[length];
		for (int i = 0; i < length; i++) {
			imgZ[i] = ImageReader.getImage("zz" + i + ".png", 22);
		}
	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		g.drawImage(frame, x - viewX, y - viewY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(imgZ[index], x + correct[index][0] - viewX, y
				+ correct[index][1] - viewY, Graphics.TOP | Graphics.LEFT);

	}

	@Override
	public void run() {
		delay++;
		// delay counts 1 to 6 before it exceeds delayMax, so each overlay stays up for 6 ticks and
		// a full cycle of the three takes 18 ticks; index wraps back to 0 after 2.
		if (delay > delayMax) {
			delay = 0;
			index++;
			if (index >= length)
				index = 0;
		}

	}

	@Override
	public byte getType() {
		return 23;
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
		return false;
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
		return x;
	}

	@Override
	public int getY() {
		return this.y;
	}

	@Override
	public void reset() {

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
