/*
 * Waits, without changing the role, until the role's effect state equals the given byte. On that
 * run it calls the optional CableEnd and leaves vecRun, so whatever CableEnd starts is held back
 * until some other code sets that state.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 它属于一末半，它执行，依赖于前一个的条件满足
 * 参数1：全局容器
 * 参数2：末端
 * 参数3：角色
 * 参数4：标志的状态
 */

public class CablePerform15 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	private BattleRoleConnect battleRole;

	private byte effectState;

	public CablePerform15(Vector vecRun, CableEnd cableEnd,
			BattleRoleConnect battleRole, byte effectState) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.battleRole = battleRole;
		this.effectState = effectState;
	}

	public void run() {
		if (battleRole.getEffectState() == effectState) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
