/*
 * Waits, without moving anything, until a battle role stands exactly on (targetX, targetY), then
 * calls cableEnd.end() when set and removes itself from vecRun.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform8 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private BattleRoleConnect battleRole;
	private int targetX, targetY;

	public CablePerform8(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int targetX, int targetY) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.battleRole = battleRole;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public void run() {
		// Both coordinates must match exactly, and nothing here moves the role, so the position
		// has to be changed elsewhere.
		if (battleRole.getX() == targetX && battleRole.getY() == targetY) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
}
