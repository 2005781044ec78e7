/*
 * Plays a one-shot wind animation from a SimplePicture, optionally scaled by a Matrix, at a world
 * position that paint shifts by the camera offset. Construction registers the sound clip, run
 * advances the animation and plays the clip on its first active tick, and isEnd reports when the
 * picture has finished, after which neither paint nor run does anything.
 */
package battle.effect;

import android.graphics.Matrix;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/***************************************************************
 *                                             风术                                              *
 ***************************************************************/
public class WindNTU implements EffectConnect, ShowConnect, RunConnect {
	private SimplePicture sigil;
	private int xx;
	private int yy;
	private Matrix matrix;//矩阵用来缩放
	private int sortY;//array插入的序列
	private boolean isStart;
	public WindNTU(ImageManage imageManage, int _x, int _y) {
		sigil = new SimplePicture(imageManage, "windn", 10, 3);
		xx = _x;
		yy = _y;

	}
	/**
	 * _type picks the scale (0 none, 1 is 1.2x, 2 is 1.5x) and shifts the point so it becomes the
	 * bottom centre of the scaled image; for a 40x60 image with type 1, xx drops by 48/2 = 24 and
	 * yy by 72. Other values leave the point and the matrix untouched.
	 */
	public WindNTU(ImageManage imageManage, int _x, int _y, int _type) {
		sigil = new SimplePicture(imageManage, "windn", 10, 3);
		xx = _x;
		yy = _y;
		matrix = new Matrix();
		switch (_type) {
		case 0:
			xx -= sigil.getImageW() / 2;
			yy -= sigil.getImageH();
			break;
		case 1:
			matrix.setScale(1.2f, 1.2f);
			xx -= (int) (sigil.getImageW() * 1.2f) / 2;
			yy -= (int) (sigil.getImageH() * 1.2f);
			break;
		case 2:
			matrix.setScale(1.5f, 1.5f);
			xx -= (int) (sigil.getImageW() * 1.5f) / 2;
			yy -= (int) (sigil.getImageH() * 1.5f);
			break;
		}
		Voice.addVoice("/res/music/wind.wav", "wind");
	}

	public void paint(Graphics g, int x, int y) {
		if (!sigil.isEnd) {
			sigil.paint2(g, matrix, xx - x, yy - y);
		}
	}

	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			sound();
		}
	}
	public void reset() {
	}
	public boolean isEnd() {
		return sigil.isEnd;
	}
	public void setFrame(byte _frame) {
	}
	public byte getFrame() {
		return sigil.getFrame();
	}
	public void setX(int _x) {
		xx = _x;
	}
	public int getX() {
		return 0;
	}
	public void setY(int _y) {
		yy = _y;
	}
	public int getY() {
		return 0;
	}
	public void setTurn(byte _turn) {
	}
	public void setSpeed(int _speed) {
	}
	public void setAngle(int _angle) {
	}

	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}

	public void setRoleDirect(byte _rd) {
	}

	public void setSortY(int _sortY) {
		this.sortY = _sortY;
	}

	public byte getType() {
		return 0;
	}

	public int getSortY() {
		return this.sortY;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public void addEffect(byte _s) {
	}

	public void setAddEffect(byte _s) {
	}

	public void setAnchor(int _anchor) {
	}
	/**
	 * isStart is never cleared, so the clip plays at most once per instance.
	 */
	public void sound() {
		if (!this.isStart) {
			isStart = true;
			Voice.play("wind", 1);
		}
	}
}
