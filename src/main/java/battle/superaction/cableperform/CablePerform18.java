/*
 * Moves the camera's battleCam.upoffset toward this instance's upoffset by speed per run, clamped
 * so it never passes the target. It then calls the optional CableEnd and leaves vecRun.
 */
package battle.superaction.cableperform;

import battle.BattleCam;
import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 镜头上下移动
 */

public class CablePerform18 implements RunConnect {

	private Vector vecRun;

	// 结束线缆
	private CableEnd cableEnd;

	private BattleCam battleCam;

	private byte upoffset;

	private int speed;

	public CablePerform18(Vector vecRun, CableEnd cableEnd, BattleCam battleCam,
			byte upoffset, int speed) {

		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.battleCam = battleCam;
		this.upoffset = upoffset;
		this.speed = speed;

	}

	public void run() {

		// From 0 toward 10 with speed 4 the value goes 4, 8, then 12 clamped to 10, ending on the
		// third run; a value already equal ends on the first run.
		if (battleCam.upoffset < upoffset) {
			battleCam.upoffset += speed;
			if (battleCam.upoffset > upoffset) {
				battleCam.upoffset = (short) upoffset;
			}
		} else if (battleCam.upoffset > upoffset) {
			battleCam.upoffset -= speed;
			if (battleCam.upoffset < upoffset) {
				battleCam.upoffset = (short) upoffset;
			}
		}
		if (battleCam.upoffset == upoffset) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}

	}

}
