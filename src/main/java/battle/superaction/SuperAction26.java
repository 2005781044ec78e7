/*
 * Adds the first role back to the run vector and switches the second role to the given act,
 * undoing a SuperAction25 pause.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 把 SuperAction25 停住的角色1放回运行容器，角色2换成给定动作
 */
public class SuperAction26 extends SuperAction {
	private Vector vecRun;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private int act;

	public SuperAction26(Vector vecSuperAction, Vector vecRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, int act) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.act = act;
	}

	void start() {
		// The contains check keeps the role from appearing twice in the vector if it was never
		// removed.
		if (!vecRun.contains(battleRole1)) {
			vecRun.addElement(battleRole1);
		}
		setRoleAct(battleRole2, act);
	}
}
