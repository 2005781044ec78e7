/*
 * Moves one role to (targetX, targetY) with step smoke attached. The constructor picks the smoke
 * offsets from the role's direction and adds the run act. start() aims the smoke along the angle
 * to the target and ties its removal to the role reaching the target. It then sets the run act,
 * starts the movement at speed and sets the stand act for arrival, all through vecPerform.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 撤退：角色带着脚步烟尘跑到 (targetX, targetY)，到达后站立
 */
public class SuperAction69 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole;
	private int speed;
	private int targetX;
	private int targetY;
	private int effCorrectX;
	private int effCorrectY;
	private StepSmoke stepSmoke;

	public SuperAction69(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole, ImageManage effImgManage, int speed, int targetX, int targetY) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.speed = speed;
		this.targetX = targetX;
		this.targetY = targetY;
		// Direction 0 gives offsets (-10, 30) and direction 1 gives (16, 38). Any other direction
		// leaves both offsets at 0.
		if (battleRole.getSiteDirect() == 0) {
			effCorrectX = -10;
			effCorrectY = 30;
		} else if (battleRole.getSiteDirect() == 1) {
			effCorrectX = 16;
			effCorrectY = 38;
		}
		stepSmoke = new StepSmoke(effImgManage, battleRole, effCorrectX, effCorrectY);
		battleRole.addAct(battleRole.getRun());
	}

	void start() {
		// The smoke's start point is the role position plus the same offsets given to StepSmoke,
		// and Triangle.angle takes the target first, so the angle is measured from where the smoke
		// appears.
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + effCorrectX, battleRole.getY() + effCorrectY, Triangle.angle(targetX, targetY, battleRole.getX() + effCorrectX, battleRole.getY() + effCorrectY), 2);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
		removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke, battleRole, targetX, targetY);
		setRoleAct(battleRole, battleRole.getRun());
		setRoleRunTarget(vecPerform, battleRole, targetX, targetY, speed);
		setRoleTargetAct(vecPerform, battleRole, targetX, targetY, battleRole.getStand());
	}
}
