/*
 * Removes the role from the run vector on start, so it is no longer run. SuperAction26 puts it
 * back.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 角色停在当前动作：从运行容器中取出，直到 SuperAction26 或 SuperAction68 放回
 */
public class SuperAction25 extends SuperAction {
	private Vector vecRun;
	private BattleRoleConnect battleRole;

	public SuperAction25(Vector vecSuperAction, Vector vecRun, BattleRoleConnect battleRole) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.battleRole = battleRole;
	}

	void start() {
		// Nothing happens if the role is not in the vector.
		vecRun.removeElement(battleRole);
	}
}
