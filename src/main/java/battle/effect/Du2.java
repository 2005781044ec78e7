/*
 * Places a single poison animation on a role. The constructor centres the 14-frame du_c picture on
 * the role horizontally, 16 pixels above its vertical middle, and draws it with anchor 3 (centre).
 * Each run() advances the picture, and the first run() also plays the fire sound. isEnd() reports
 * the picture's own end flag. sortY is set only through setSortY.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Du2 implements EffectConnect, ShowConnect, RunConnect {
	private SimplePicture du;
	private boolean isStart;
	private int sortY;
	private int x, y;
	private int anchor;
	private BattleRoleConnect br;

	public Du2(ImageManage im, BattleRoleConnect br) {
		du = new SimplePicture(im, "du_c", 14, 2);
		this.br = br;
		if (br.getSiteDirect() == 0) {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1) - 16;
		} else {
			x = br.getX() + (br.getWidth() >> 1);
			y = br.getY() + (br.getHeight() >> 1) - 16;
		}
		anchor = 3;
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	public void addEffect(byte effectType) {
	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isEnd() {
		return du.isEnd;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		du.paint(g, x - cameraX, y - cameraY, anchor);
	}

	public void reset() {
	}

	public void run() {
		sound();
		du.run();
	}

	public void setAddEffect(byte effectType) {
	}

	public void setAnchor(int anchor) {
	}

	public void setAngle(int angle) {
	}

	public void setFrame(byte frame) {
	}

	public void setRoleDirect(byte direct) {
	}

	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	public void setSpeed(int speed) {
	}

	public void setTurn(byte turn) {
	}

	public void setX(int x) {
	}

	public void setY(int y) {
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public int getSortY() {
		return sortY;
	}

	/**
	 * isStart guards the sound so it plays once, however many times run() is called.
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1);
		}
	}
}
