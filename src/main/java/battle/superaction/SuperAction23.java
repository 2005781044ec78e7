/*
 * Has one role change to the given act springTime frames after start, through the timed setRoleAct
 * helper.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 恢复战斗状态：springTime 帧后角色换回给定动作
 */
public class SuperAction23 extends SuperAction {
	private BattleRoleConnect battleRole;
	private int act;
	/**
	 * This is the delay before the act change, passed unchanged to setRoleAct.
	 */
	private int springTime;

	public SuperAction23(Vector vecSuperAction, BattleRoleConnect battleRole, int act, int springTime) {
		super(vecSuperAction);
		this.battleRole = battleRole;
		this.act = act;
		this.springTime = springTime;
	}

	void start() {
		setRoleAct(vecPerform, battleRole, springTime, act);
	}
}
