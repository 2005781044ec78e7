/*
 * Polls a battle role each tick, and once getAct() equals the wanted act, calls cableEnd.end()
 * when set and removes itself from vecRun; it never changes the role itself.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform7 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private BattleRoleConnect battleRole;
	private int act;

	// 判断兵丁动作
	public CablePerform7(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int act) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.battleRole = battleRole;
		this.act = act;
	}

	@Override
	public void run() {
		if (battleRole.getAct() == act) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
}
