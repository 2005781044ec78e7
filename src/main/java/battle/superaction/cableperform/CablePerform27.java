/*
 * Moves a role by a fixed step every springTime runs, count times, then calls the optional
 * CableEnd and leaves vecRun. The step comes from the Triangle.angle of the role's site
 * (getXSite/getYSite) and its position at construction. run1 keeps the same timing and count
 * without moving the role.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 身体上播放移动xxx次
 */

public class CablePerform27 implements RunConnect {

	private Vector vecRun;

	// 结束线缆
	private CableEnd cableEnd;

	// 设定的时间
	private int springTime;

	// 内部时间
	private int time;
	// 内部次数
	private int doneCount;

	private BattleRoleConnect battleRole;

	private byte count;

	private int angle;

	private int runw;

	private byte xw;

	private byte yw;

	public CablePerform27(Vector vecRun, CableEnd cableEnd,
			BattleRoleConnect battleRole, int springTime, int count, int runw) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.springTime = springTime;
		this.battleRole = battleRole;
		this.count = (byte) count;
		angle = Triangle.angle(battleRole.getXSite(), battleRole.getYSite(),
				battleRole.getX(), battleRole.getY());
		this.runw = runw;
		// The absolute values are cast to byte, so each step subtracts both parts whatever the
		// angle's quadrant.
		xw = (byte) Math.abs(Triangle.cos(angle, runw));
		yw = (byte) Math.abs(Triangle.sin(angle, runw));

	}

	public void run() {
		time++;
		// time resets after each step, so springTime=2 and count=3 move on runs 2, 4 and 6 and end
		// on run 6.
		if (time >= springTime) {
			battleRole.setX(battleRole.getX() - xw);
			battleRole.setY(battleRole.getY() - yw);
			time = 0;
			doneCount++;
			if (doneCount >= count) {
				if (cableEnd != null) {
					cableEnd.end();
				}
				vecRun.removeElement(this);
			}
		}
	}

	/**
	 * 只计次数，不移动角色
	 */
	public void run1() {
		time++;
		if (time >= springTime) {
			time = 0;
			doneCount++;
			if (doneCount >= count) {
				if (cableEnd != null) {
					cableEnd.end();
				}
				vecRun.removeElement(this);
			}
		}
	}

}
