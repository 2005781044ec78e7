/*
 * Shows a number rising from its start point and, on the first run, applies it to battle roles.
 * Type 0 adds it to one role's HP, type 1 adds it to that role's MP, and type 2 adds it to one
 * role's HP while taking it from a second role's. Digits come from a strip of ten glyphs chosen by
 * colorType, and the effect ends once y passes above endY.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZNumber implements EffectConnect, ShowConnect, RunConnect {

	/** 向上飞行 */
	private int number;
	private int x;
	private int y;
	private int endY;
	private Image imgNumber;
	private int width;
	private int height;
	private boolean isEnd;
	private byte type;// 0加血数字 1加内力数字 2吸血数字
	private BattleRoleConnect battleRole;
	private int distance;
	private String sNumber;
	private int speed = 2;
	private boolean isFirst = false;
	private BattleRoleConnect battleRole2;

	/**
	 * distance keeps the start-to-end travel so setY can move the path without changing its
	 * length. One digit is a tenth of the strip's width, with digit d at offset d*width, and any
	 * colorType outside 0-3 falls back to the default strip.
	 */
	public ZNumber(ImageManage effImgManage, int number, int x, int y, int endY, BattleRoleConnect battleRole, byte type, int colorType, int speed) {
		this.number = number;
		this.x = x;
		this.y = y;
		this.endY = endY;
		this.battleRole = battleRole;
		this.type = type;
		distance = y - endY;
		this.speed = speed;
		switch (colorType) {
		case 0:
			imgNumber = effImgManage.getImage("number.png");
			break;
		case 1:
			imgNumber = effImgManage.getImage("numbergreen.png");
			break;
		case 2:
			imgNumber = effImgManage.getImage("numberblue.png");
			break;
		case 3:
			imgNumber = effImgManage.getImage("numberjin.png");
			break;
		default:
			imgNumber = effImgManage.getImage("number.png");
			break;
		}
		width = imgNumber.getWidth() / 10;
		height = imgNumber.getHeight();
	}

	/**
	 * Needed for type 2, the only type that touches a second role.
	 */
	public ZNumber(ImageManage effImgManage, int number, int x, int y, int endY, BattleRoleConnect battleRole, BattleRoleConnect battleRole2, byte type, int colorType, int speed) {
		this(effImgManage, number, x, y, endY, battleRole, type, colorType, speed);
		this.battleRole2 = battleRole2;
	}

	@Override
	public void addEffect(byte effectType) {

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
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		sNumber = String.valueOf(number);
		// Centers the digits on x: with width 8 and number 125, x2 = x-12. Each digit gets a
		// one-cell clip, and the strip is shifted left by digit*width so only that glyph shows;
		// for the 5 at i=2, the strip is drawn starting at x2+16-40.
		int x2 = x - width * sNumber.length() / 2;
		for (int i = 0; i < sNumber.length(); i++) {
			g.setClip(width * i + x2 - viewX, y - viewY, width, height);
			g.drawImage(imgNumber, width * i + x2 - Integer.parseInt(String.valueOf(sNumber.charAt(i))) * width - viewX, y - viewY, Graphics.TOP | Graphics.LEFT);

		}
		// Restores the clip to the whole canvas so later drawing is not cut to the last digit's
		// cell.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	@Override
	public void reset() {

	}

	@Override
	public void run() {
		// The stat change is applied once, on the first run call rather than in the constructor,
		// so it happens when the number starts moving.
		if (!isFirst) {
			isFirst = true;
			if (type == 0/* 加血 */) {
				battleRole.upHp(number);
			} else if (type == 1/* 加蓝 */) {
				battleRole.upMp(number);
			} else if (type == 2/* 吸血 */) {
				battleRole.upHp(number);
				battleRole2.upHp(-number);
			}
		}
		// Moves up by speed per call: with y 100, endY 60 and speed 2, isEnd turns true on the
		// 21st call, when y reaches 58.
		y -= speed;
		if (y < endY) {
			isEnd = true;
		}
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setTurn(byte turn) {

	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public void setSortY(int x) {

	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public void setAnchor(int type) {

	}

	@Override
	public void setAddEffect(byte effectType) {

	}

	@Override
	public void setFrame(byte frameRole) {

	}

	@Override
	public void setRoleDirect(byte direct) {

	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		// Moving y shifts endY by the same amount, so the number still travels its original
		// distance from the new start.
		endY = y - distance;
		this.y = y;
	}

	public void setEndY(int y) {
		// Sets the end point directly; a later setY recomputes it from distance.
		endY = y;
	}
}
