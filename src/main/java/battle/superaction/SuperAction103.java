/*
 * Spawns a step-smoke effect at the role's feet and sends the role toward (targetX, targetY) at
 * the given speed. The smoke is built once in the constructor, and start() places it, registers it
 * for running and drawing, and queues its removal at the end.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 体型 27~34 起跑前的跃起：角色带着烟尘移到 (targetX, targetY)，SuperAction1 从那里跑向目标
 */
public class SuperAction103 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole;
	private int speed;
	private int targetX;
	private int targetY;
	private StepSmoke stepSmoke;

	public SuperAction103(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole, ImageManage effImgManage, int speed, int targetX, int targetY) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.speed = speed;
		this.targetX = targetX;
		this.targetY = targetY;
		stepSmoke = new StepSmoke(effImgManage, battleRole, 0, battleRole.getHeight());
	}

	void start() {
		// The smoke starts at the role's bottom edge, y + height. Its angle is taken with the
		// target first and the role second.
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(), Triangle.angle(targetX, targetY, battleRole.getX(), battleRole.getY()), 2);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		// The move order comes after the smoke setup. Both read the role's position as it stands
		// when start() runs.
		setRoleRunTarget(vecPerform, battleRole, targetX, targetY, speed);
	}
}
