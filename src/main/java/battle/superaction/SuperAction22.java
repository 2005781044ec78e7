/*
 * Sets two roles to their given acts, both in the same start call with no delay.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 恢复战斗状态：两个角色同时换回给定动作
 */
public class SuperAction22 extends SuperAction {
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private int act1;
	private int act2;

	public SuperAction22(Vector vecSuperAction, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, int act1, int act2) {
		super(vecSuperAction);
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.act1 = act1;
		this.act2 = act2;
	}

	void start() {
		// This overload takes no perform vector or delay, unlike the timed call in SuperAction23.
		setRoleAct(battleRole1, act1);
		setRoleAct(battleRole2, act2);
	}
}
