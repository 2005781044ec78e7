/*
 * Walks battleRole1 to battleRole2's position, shifted by roleCorrectX/Y, at speed, leaving a
 * step-smoke effect that starts at the walker's offset point and heads toward the target. Target
 * coordinates are read in start, so they follow battleRole2's position at that moment.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 單向步行
 */
public class SuperAction75 extends SuperAction {
	private BattleRoleConnect battleRole1;	//動作角色
	private BattleRoleConnect battleRole2;//目標角色
	
	private StepSmoke stepSmoke;
	private Vector vecSortShow, vecScriptRun;
	private int targetX, targetY;
	private int speed;
	private int roleCorrectX, roleCorrectY;		//人移動修正
	private int effCorrectX, effCorrectY;		//效果修正
	
	public SuperAction75(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, int speed, int roleCorrectX, int roleCorrectY){
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.speed = speed;
		this.roleCorrectX = roleCorrectX;
		this.roleCorrectY = roleCorrectY;
		
		// Smoke offset by facing: direction 0 gives (-10,30), 1 gives (16,38), and any other value
		// leaves (0,0).
		if (battleRole1.getSiteDirect() == 0){
			effCorrectX = -10;
			effCorrectY = 30;
		}else if (battleRole1.getSiteDirect() == 1){
			effCorrectX = 16;
			effCorrectY = 38;
		}
		
		stepSmoke = new StepSmoke(effImgManage, battleRole1, effCorrectX, effCorrectY);

		battleRole1.addAct(battleRole1.getRun());
	}
	
	void start(){
		// battleRole2 x 200 with roleCorrectX -30 gives targetX 170.
		targetX = battleRole2.getX() + roleCorrectX;
		targetY = battleRole2.getY() + roleCorrectY;
		
		// Angle from the smoke's starting point to the target; the effect's add and its removal
		// rule both go on vecScriptRun, not vecPerform.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX()+effCorrectX, battleRole1.getY() + effCorrectY, Triangle.angle(targetX, targetY, battleRole1.getX()+effCorrectX, battleRole1.getY()+effCorrectY), 2);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
		removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke, battleRole1, targetX, targetY);
		
		setRoleAct(battleRole1, battleRole1.getRun());
		
		setRoleRunTarget(vecPerform, battleRole1, targetX, targetY, speed);
	}
}
