/*
 * Waits on an effect: each run() checks effect.isEnd(), and once it is true, calls cableEnd.end()
 * when set and removes itself from vecRun, so whatever follows starts after the effect finishes.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform4 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private EffectConnect effect;

	public CablePerform4(Vector vecRun, CableEnd cableEnd, EffectConnect effect) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
	}

	@Override
	public void run() {
		if (effect.isEnd()) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
}
