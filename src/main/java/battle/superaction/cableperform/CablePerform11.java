/*
 * Watches an effect that is moved elsewhere, without moving it. On the first run that finds it
 * exactly on targetX/targetY, it leaves vecRun and then calls the optional CableEnd.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 一旦发现特殊效果移动到了指定的位置，就会删除自己
 */

public class CablePerform11 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	private EffectConnect effect;

	private int targetX;

	private int targetY;

	public CablePerform11(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect, int targetX, int targetY) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.targetX = targetX;
		this.targetY = targetY;

	}

	public void run() {
		// An effect that passes the target without equalling it keeps this watcher running.
		if (effect.getX() == targetX && effect.getY() == targetY) {
			vecRun.removeElement(this);
			if (cableEnd != null) {
				cableEnd.end();
			}
		}
	}

}
