/*
 * Moves a role to (targetX, targetY) while a step-smoke effect trails it. The constructor chooses
 * the smoke offset from the role's facing and queues the run act. start aims the smoke at the
 * target and keeps it until the role arrives, then sets the role running at speed. Roles with body
 * 27 to 34 also get a SuperAction103 and a fixed speed of 30.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

//绘战士跑动动作
public class SuperAction1 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole;
	private int speed;
	private int targetX;
	private int targetY;
	private int effCorrectX;//脚步烟尘相对角色的偏移
	private int effCorrectY;
	private StepSmoke stepSmoke;

	public SuperAction1(Vector vecSuperAction,Vector vecSortShow,Vector vecScriptRun, BattleRoleConnect battleRole,ImageManage effImgManage, int speed, int targetX, int targetY ) {
		super(vecSuperAction);
		this.vecSortShow=vecSortShow;
		this.vecScriptRun=vecScriptRun;
		this.battleRole=battleRole;
		this.speed=speed;
		this.targetX=targetX;
		this.targetY=targetY;
		// Facings other than 0 and 1 leave the smoke offset at (0,0).
		if(battleRole.getSiteDirect()==0){
			effCorrectX=-10;
			effCorrectY=30;
		}else if(battleRole.getSiteDirect()==1){
			effCorrectX=16;
			effCorrectY=38;
		}
		stepSmoke=new StepSmoke(effImgManage,battleRole,effCorrectX,effCorrectY);
		battleRole.addAct(battleRole.getRun());
		// The body is read as unsigned through &0xff, so a byte of -30 counts as 226 and falls
		// outside this range.
		if(((battleRole.getBody()&0xff)>=27&&(battleRole.getBody()&0xff)<=34)){
			//体型27~34追加SuperAction103，并提高跑动速度
			vecSuperAction.addElement(new SuperAction103(vecSuperAction,vecSortShow,vecScriptRun,battleRole,effImgManage,5,battleRole.getX()-10,battleRole.getY()-60));
			// This overrides the caller's speed after SuperAction103 has been given its own speed
			// of 5.
			this.speed=30;
		}
	}
	void start(){

		StepSmoke stepSmoke=this.stepSmoke;
		// The smoke travels at speed 2, at the angle between its start point and the target.
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX()+effCorrectX, battleRole.getY()+effCorrectY, Triangle.angle(targetX, targetY, battleRole.getX()+effCorrectX, battleRole.getY()+effCorrectY), 2);
		addEffectRunPaint(vecScriptRun, vecSortShow,this.stepSmoke);
		// The smoke stays in vecScriptRun and vecSortShow until the role reaches the target.
		removeEffectRoleTarget(vecScriptRun, vecSortShow,stepSmoke, battleRole, targetX, targetY);
		setRoleAct(battleRole,battleRole.getRun());
		setRoleRunTarget(vecPerform, battleRole, targetX, targetY, speed);
	}

}
