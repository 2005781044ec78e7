/*
 * Waits for an effect to report isEnd, then counts springTime runs before calling the optional
 * CableEnd and leaving vecRun.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 过一段时间自动删除自己
 */

public class CablePerform23 implements RunConnect {

	private Vector vecRun;

	// 结束线缆
	private CableEnd cableEnd;

	// 设定的时间
	private int springTime;

	// 内部时间
	private int time;

	private EffectConnect effect;

	private boolean isend;

	public CablePerform23(Vector vecRun, CableEnd cableEnd, int springTime,
			EffectConnect effect) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.springTime = springTime;
		this.effect = effect;
	}

	public void run() {
		if (effect.isEnd()) {
			// The flag latches, so the countdown goes on even if isEnd later reads false; the run
			// that detects the end already counts, so springTime=1 ends on that run.
			isend = true;
		}
		if (isend) {
			time++;
			if (time >= springTime) {
				if (cableEnd != null) {
					cableEnd.end();
				}
				vecRun.removeElement(this);
			}
		}

	}

}
