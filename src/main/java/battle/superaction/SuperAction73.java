/*
 * Turns a role and runs it out of the battle. The constructor picks an angle and a turn-run act
 * from the role's side and passes the act to addAct. start then sets that act, marks the role as
 * running away and queues an EvMoveRoleOut over vecRun and vecSortShow.
 */
package battle.superaction;

import battle.superaction.event.EvMoveRoleOut;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 逃跑：角色转身跑出屏幕，离开后从运行与绘制容器中删除
 */
public class SuperAction73 extends SuperAction {
	private Vector vecRun;
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private int angleRole;
	private int actTurnRun;

	public SuperAction73(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.battleRole = battleRole;
		// 朝向与转身跑动作同 SuperAction76
		if (battleRole.getSiteDirect() == 0) {
			angleRole = 220;
			actTurnRun = 18;
		} else if (battleRole.getSiteDirect() == 1) {
			angleRole = 40;
			actTurnRun = 13;
		}
		// Called in the constructor, ahead of setAct in start. A side other than 0 or 1 leaves
		// both this act and angleRole at 0.
		battleRole.addAct(actTurnRun);
	}

	void start() {
		battleRole.setAct(actTurnRun);
		battleRole.runAway(true);
		vecPerform.addElement(new EvMoveRoleOut(vecPerform, battleRole, angleRole, 8, vecRun, vecSortShow));
	}
}
