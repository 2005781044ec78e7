/*
 * Emits a trail of smoke puffs from a point, and each puff is an animation that is dropped from
 * the list once it ends. If a role is given, the emit point follows that role plus a fixed offset;
 * otherwise it stays where setX/setY put it. run ages the puffs, removes finished ones and spawns
 * a new one at a fixed interval, and paint draws every live puff.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StepSmoke implements ShowConnect, RunConnect, EffectConnect {
	/**
	 * Puff animation with a one-tick frame delay, drawn centred on its position; the image, delay
	 * and anchor fields it sets are inherited from ChangePlayEffect.
	 */
	private class Smoke extends ChangePlayEffect {

		public Smoke(Image[] img) {
			this.img = img;
			delay = 1;
			anchor = Graphics.HCENTER | Graphics.VCENTER;
		}
	}

	private boolean isStart;
	private Vector vecSmoke = new Vector();
	private Enumeration enumf;
	private byte smokeDelay, smokeDelayMax = 6;
	private int speed = 2;
	private int angle;
	private byte frameCount;
	private Image[] smokeImage;
	private int x, y;

	private BattleRoleConnect role;
	private int correctX, correctY;
	private int delay;

	public StepSmoke(ImageManage im) {
		smokeImage = new Image[3];
		for (int i = 0; i < 3; i++) {

			smokeImage[i] = im.getImage("smoke" + i + ".png");
		}
	}

	public StepSmoke(ImageManage im, BattleRoleConnect role, int correctX,
			int correctY) {
		this.role = role;
		this.correctX = correctX;
		this.correctY = correctY;

		smokeImage = new Image[3];
		for (int i = 0; i < 3; i++) {

			smokeImage[i] = im.getImage("smoke" + i + ".png");
		}
	}

	public void paint(Graphics g, int viewX, int viewY) {

		enumf = vecSmoke.elements();

		while (enumf.hasMoreElements()) {
			Smoke smoke = (Smoke) enumf.nextElement();
			smoke.paint(g, viewX, viewY);
		}
	}

	public void run() {
		if (role != null) {
			delay++;
			// The emit point is resampled only every 6th tick, so new puffs use a position up to 5
			// ticks old.
			if (delay > 5) {
				delay = 0;
				x = role.getX() + correctX;
				y = role.getY() + correctY;

			}
		}
		for (int i = 0; i < vecSmoke.size(); i++) {
			Smoke smoke = (Smoke) vecSmoke.elementAt(i);

			smoke.run();

			if (smoke.isEnd()) {

				vecSmoke.removeElementAt(i);
				// Step back after a removal so the element that slid into slot i is not skipped.
				i--;
			}
		}
		// smokeDelay starts at 0, so the first puff appears on the 7th run, and with the default
		// max of 6 another follows every 6 runs. Each puff takes the current speed, angle and emit
		// point.
		if (smokeDelay >= smokeDelayMax) {
			smokeDelay = 0;
			isStart = true;
			Smoke smoke = new Smoke(smokeImage);
			smoke.setSpeed(speed);
			smoke.setX(x);
			smoke.setY(y);
			smoke.setAngle(angle);
			vecSmoke.addElement(smoke);
		}
		smokeDelay++;
	}

	public void setSmokeDelayMax(byte smokeDelayMax) {
		this.smokeDelayMax = smokeDelayMax;
	}

	public byte getType() {
		return 0;
	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Becomes true once the first puff has spawned and stays true after that.
	 */
	public boolean isEnd() {
		return isStart;
	}

	public void setAngle(int turnAngle) {
		this.angle = turnAngle;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setTurn(byte turn) {
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getSortY() {
		return y;
	}

	public void setAddEffect(byte effectType) {

	}

	public void setRoleDirect(byte turn) {

	}

	public void setBattleRole(BattleRoleConnect battleRole) {

	}

	public void setFrame(byte type) {

	}

	public void addEffect(byte type) {

	}

	public void setSortY(int y) {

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
	public void setAnchor(int anchor) {

	}

	@Override
	public void reset() {

	}

}
