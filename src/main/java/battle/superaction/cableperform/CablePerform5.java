/*
 * Moves an effect toward (xEnd, yEnd) by speed per tick, using the angle from the end point to the
 * effect's current position, and finishes once the effect sits exactly on the end point.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform5 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private EffectConnect effect;
	private int xEnd, yEnd;
	private int angle, speed;

	public CablePerform5(Vector vecRun, CableEnd cableEnd, EffectConnect effect, int xEnd, int yEnd, int speed) {
		init(vecRun, cableEnd, effect, xEnd, yEnd, speed);
	}

	private void init(Vector vecRun, CableEnd cableEnd, EffectConnect effect, int xEnd, int yEnd, int speed) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.speed = speed;
	}

	@Override
	public void run() {
		angle = Triangle.angle(xEnd, yEnd, effect.getX(), effect.getY());

		// Axes snap separately when within speed, which lets the exact equality test below
		// succeed; e.g. speed 4, x 50, xEnd 47 snaps x to 47.
		if (Math.abs(xEnd - effect.getX()) > speed) {
			effect.setX(effect.getX() - Triangle.cos(angle, speed));
		} else {
			effect.setX(xEnd);
		}
		if (Math.abs(yEnd - effect.getY()) > speed) {
			effect.setY(effect.getY() - Triangle.sin(angle, speed));
		} else {
			effect.setY(yEnd);
		}

		if (effect.getX() == xEnd && effect.getY() == yEnd) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
}
