/*
 * Plays the run of a protecting role toward a target. A BaoGuang flash plays on the role until it
 * ends, and step smoke trails the role until it arrives. Unlike SuperAction1, the smoke offset
 * comes from the caller rather than from the role's facing. The constructor builds both effects
 * and queues the run act, and start sets the facing-based act and schedules the effects and the
 * move.
 */
package battle.superaction;

import battle.effect.BaoGuang;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

//绘保护攻击的跑动的动作
public class SuperAction10 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole;
	private int speed;
	private int targetX;
	private int targetY;
	private int effCorrectX;
	private int effCorrectY;
	
	private BaoGuang baoguang;
	private StepSmoke stepSmoke;
    
	public SuperAction10(Vector vecSuperAction,Vector vecSortShow,Vector vecScriptRun, BattleRoleConnect battleRole,ImageManage effImgManage, int speed, int targetX, int targetY,int effCorrectX,int effCorrectY ) {
		super(vecSuperAction);
		this.vecSortShow=vecSortShow;
		this.vecScriptRun=vecScriptRun;
		this.battleRole=battleRole;
		this.speed=speed;
		this.targetX=targetX;
		this.targetY=targetY;
		this.effCorrectX=effCorrectX;
		this.effCorrectY=effCorrectY;

		baoguang=new BaoGuang(effImgManage,battleRole);
		stepSmoke=new StepSmoke(effImgManage,battleRole,effCorrectX,effCorrectY);
		battleRole.addAct(battleRole.getRun());
	}
	void start(){
		if(battleRole.getSiteDirect()==0){
			// The act is chosen by facing: 9 for facing 0 and 14 for facing 1; any other facing
			// keeps the current act.
			battleRole.setAct(9);
		}else if(battleRole.getSiteDirect()==1){
			battleRole.setAct(14);
		}
		addEffectRunPaint(vecPerform, vecSortShow,baoguang);
		removeEffectEnd(vecPerform, vecSortShow,baoguang);//表演光效
		
		StepSmoke stepSmoke=this.stepSmoke;
		// The smoke starts at the role plus the given offset and heads toward the target at speed
		// 2.
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX()+effCorrectX, battleRole.getY()+effCorrectY, Triangle.angle(targetX, targetY, battleRole.getX()+effCorrectX, battleRole.getY()+effCorrectY), 2);
		addEffectRunPaint(vecScriptRun, vecSortShow,this.stepSmoke);
		removeEffectRoleTarget(vecScriptRun, vecSortShow,stepSmoke, battleRole, targetX, targetY);
		// The move is queued in vecPerform with the run act at the given speed, and 14 is passed
		// through as a parameter of setRoleActTarget.
		setRoleActTarget(vecPerform, battleRole, 14,battleRole.getRun(), targetX, targetY, speed,false);
	}
}
