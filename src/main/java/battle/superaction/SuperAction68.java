/*
 * start() puts the role back into vecRun. The contains check keeps the role from being added a
 * second time if it is already there.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 把 SuperAction25 停住的角色放回运行容器
 */
public class SuperAction68 extends SuperAction {
	private Vector vecRun;
	private BattleRoleConnect battleRole;

	public SuperAction68(Vector vecSuperAction, Vector vecRun, BattleRoleConnect battleRole) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.battleRole = battleRole;
	}

	void start() {
		if (!vecRun.contains(battleRole)) {
			vecRun.addElement(battleRole);
		}
	}
}
