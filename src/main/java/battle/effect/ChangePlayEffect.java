/*
 * Plays a looping sprite animation that drifts along a heading. Each run() moves the position by
 * Triangle.cos/sin of angle scaled by speed, then steps the frame counter. paint draws the current
 * frame offset by the camera, and uses GameCanvas.flipConnect when a nonzero transform is set.
 */
package battle.effect;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class ChangePlayEffect {
	Image[] img;
	byte frame, frameCount,delay;
	int x, y, speed, angle;
	byte tran, anchor = Graphics.TOP | Graphics.LEFT;

	public void paint(Graphics g, int cameraX, int cameraY) {
		if (tran == 0)
			g.drawImage(img[frame], x - cameraX, y - cameraY, anchor);
		else
			GameCanvas.flipConnect.drawImage(g, img[frame], x - cameraX, y - cameraY, tran);
	}

	public void run() {
		x += Triangle.cos(angle, speed);
		y += Triangle.sin(angle, speed);
		nextFrame();
		runFrameCount();
	}

	public byte getFrame() {
		return frame;
	}

	/**
	 * True only on the tick where the last frame is about to wrap, because frameCount equals delay
	 * just before runFrameCount sets it back to 0.
	 */
	public boolean isEnd() {
		return lastFrame() && frameCount == delay;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}

	public int getWidth() {
		return img[frame].getWidth();
	}

	public int getHeight() {
		return img[frame].getHeight();
	}

	public int getSortY() {
		return y;
	}

	public void setTurn(byte turn) {
		tran = turn;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Called before runFrameCount in run(). With delay 2 the counter reads 0, 1, 2, so the frame
	 * advances on every third call and wraps to 0 after the last image.
	 */
	public void nextFrame() {
		if (frameCount == delay)
			if (lastFrame()) {
				frame = 0;
			} else {
				frame++;
			}
	}

	public void runFrameCount() {
		if (frameCount < delay)
			frameCount++;
		else
			frameCount = 0;
	}

	public boolean lastFrame() {
		return frame == img.length - 1;
	}

	public void reset() {
		frame = 0;
		frameCount = 0;
	}

}
