/*
 * Counts run calls and, on call number springTime, calls the optional CableEnd and leaves vecRun;
 * springTime=3 ends on the third run, and 1 or less ends on the first.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 延迟多长时间结束线缆
 */

public class CablePerform2 implements RunConnect {

	private Vector vecRun;

	// 结束该线缆
	private CableEnd cableEnd;

	// 设定的时间
	private int springTime;

	// 内部时间
	private int time;

	public CablePerform2(Vector vecRun, CableEnd cableEnd, int springTime) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.springTime = springTime;
	}

	public void run() {
		time++;
		if (time >= springTime) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
