/*
 * Moves one battle role toward its site point (getXSite, getYSite). The constructor picks smoke
 * offsets and queues acts by facing, and may raise the speed by body type. start() either hands
 * the move to a CablePerform24 at a fixed angle, or runs the role to its site with a step-smoke
 * effect whose removal is tied to the role reaching that site.
 */
package battle.superaction;

import battle.effect.StepSmoke;
import battle.superaction.cableperform.CablePerform24;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

public class SuperAction3 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole;
	private int speed;
	private int effCorrectX;
	private int effCorrectY;
	private StepSmoke stepSmoke;
	/**
	 * This is false unless the seven-argument constructor sets it. When true, start() skips the
	 * CablePerform24 branch.
	 */
	private boolean ishu;

	public SuperAction3(Vector vecSuperAction, Vector vecSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole,
			ImageManage effImgManage, int speed) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.speed = speed;
		// Facings 0 and 1 get different smoke offsets and act pairs. Any other facing leaves the
		// offsets at 0 and queues no acts.
		if (battleRole.getSiteDirect() == 0) {
			effCorrectX = 16;
			effCorrectY = 38;
			battleRole.addAct(9);
			battleRole.addAct(18);
		} else if (battleRole.getSiteDirect() == 1) {
			effCorrectX = 0;
			effCorrectY = 30;
			battleRole.addAct(14);
			battleRole.addAct(13);
		}
		stepSmoke = new StepSmoke(effImgManage, battleRole, effCorrectX,
				effCorrectY);
		// A body low byte from 27 to 58 overrides the given speed with 20. For example, body
		// 0x0130 has low byte 48 and runs at 20.
		if ((battleRole.getBody() & 0x00FF) >= 35
				&& (battleRole.getBody() & 0x00FF) <= 58) {
			this.speed = 20;
		}
		if ((battleRole.getBody() & 0x00FF) >= 27
				&& (battleRole.getBody() & 0x00FF) <= 34) {
			this.speed = 20;
		}
	}

	public SuperAction3(Vector vecSuperAction, Vector vecSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole,
			ImageManage effImgManage, int speed, boolean ishu) {
		this(vecSuperAction, vecSortShow, vecScriptRun, battleRole,
				effImgManage, speed);
		this.ishu = ishu;
	}

	void start() {
		// Only a low byte from 35 to 58 uses CablePerform24, at angle 40 for facing 0 or 220 for
		// facing 1. Setting ishu sends even these bodies down the smoke path.
		if ((battleRole.getBody() & 0x00FF) >= 35
				&& (battleRole.getBody() & 0x00FF) <= 58 && !ishu) {
			if (battleRole.getSiteDirect() == 0) {
				battleRole.setAct(18);
			} else if (battleRole.getSiteDirect() == 1) {
				battleRole.setAct(13);
			}
			int angleRole;
			if (battleRole.getSiteDirect() == 0) {
				angleRole = 40;
				vecPerform.addElement(new CablePerform24(vecPerform, battleRole,
						angleRole, speed));
			} else if (battleRole.getSiteDirect() == 1) {
				angleRole = 220;
				vecPerform.addElement(new CablePerform24(vecPerform, battleRole,
						angleRole, speed));
			}
		} else {
			// endAct is the act set once the role reaches its site. It stays 0 for a facing other
			// than 0 or 1.
			int endAct = 0;
			if (battleRole.getSiteDirect() == 0) {
				endAct = 9;
				battleRole.setAct(18);
			} else if (battleRole.getSiteDirect() == 1) {
				battleRole.setAct(13);
				endAct = 14;
			}
			// The smoke starts at the role's offset position, heading at the angle Triangle.angle
			// gives between the site point and that position, with speed 2.
			setEffectSiteAngleSpeed(stepSmoke, effCorrectX
					+ battleRole.getX(), effCorrectY + battleRole.getY(),
					Triangle.angle(battleRole.getXSite(), battleRole
							.getYSite(), battleRole.getX() + effCorrectX,
							battleRole.getY() + effCorrectY), 2);
			addEffectRunPaint(vecScriptRun, vecSortShow,
					stepSmoke); 
			removeEffectRoleTarget(vecScriptRun, vecSortShow,
					stepSmoke, battleRole, battleRole.getXSite(),
					battleRole.getYSite()); 
			int angle = Triangle.angle(battleRole.getXSite(), battleRole
					.getYSite(), battleRole.getX(),
					battleRole.getY()); 
			// The role is shifted one speed step against the angle before the run to the site and
			// the final act are queued.
			setRoleSite(battleRole, battleRole.getX() -Triangle.cos(angle, speed),battleRole.getY() -  Triangle.sin(angle, speed));
			setRoleRunTarget(vecPerform, battleRole,
					battleRole.getXSite(), battleRole.getYSite(), speed);
			setRoleTargetAct(vecPerform, battleRole, battleRole
					.getXSite(), battleRole.getYSite(), endAct);
		}
	}
	
}
