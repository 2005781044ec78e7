/*
 * Waits until an effect shows the given frame, then calls the optional CableEnd and leaves vecRun.
 * It only reads the frame, so something else must advance the effect.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 播放效果,到达某一帧删除
 */

public class CablePerform16 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	private EffectConnect effect;

	private byte frame;

	public CablePerform16(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect, byte frame) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.frame = frame;
	}

	public void run() {
		System.out.println(frame + " effect.geFrame() " + effect.getFrame());
		// Only an exact frame match ends the wait.
		if (effect.getFrame() == frame) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
