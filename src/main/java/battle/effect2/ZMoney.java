/*
 * An effect that draws nothing and reports itself finished on every check, keeping only its
 * position and sort value so it can sit in run and paint lists like any other effect.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;

import javax.microedition.lcdui.Graphics;

/**
 * 奇门五行的金钱效果占位：金币由 DamageShow 弹出，本身不绘制，第 0 帧即结束，
 * 链在它后面的效果因此立即开始
 */
public class ZMoney implements EffectConnect, ShowConnect, RunConnect {
	private int x, y, sortY;

	public byte getType() {
		return 0;
	}

	public void run() {
	}

	public boolean isEnd() {
		return true;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void paint(Graphics g, int viewX, int viewY) {
	}

	public void setAngle(int angle) {
	}

	public void setSpeed(int speed) {
	}

	/**
	 * Width and height of zero make getCenterX and getCenterY equal to the stored x and y.
	 */
	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public void reset() {
	}

	/**
	 * The sort value is kept apart from y; setY does not change it.
	 */
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	public int getSortY() {
		return sortY;
	}

	public int getCenterX() {
		return x;
	}

	public int getCenterY() {
		return y;
	}

	public void setAnchor(int anchor) {
	}

	public void setFrame(byte frame) {
	}

	public byte getFrame() {
		return 0;
	}

	public void setTurn(byte turn) {
	}

	public void addEffect(byte effectType) {
	}

	public void setAddEffect(byte effectType) {
	}

	public void setRoleDirect(byte direct) {
	}
}
