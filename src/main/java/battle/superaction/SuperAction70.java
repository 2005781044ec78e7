/*
 * Pans the camera to a given role. start copies the current view centre into a new CamObject and
 * makes that object the camera's target. It then queues a CablePerform19 that moves the object
 * toward camRole at speed, with a CableEnd20 built from the camera and camRole.
 */
package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableperform.CablePerform19;

import java.util.Vector;

/**
 * 攝像機移向指定角色
 */
public class SuperAction70 extends SuperAction {
	private BattleRoleConnect battleRole;
	private int act;
	private int speed = 15;

	private BattleCam battleCam;		//攝像對象
	private ShowConnect camRole;
	private CamObject camObject;
	private byte type;	//1 設動作
	
	public SuperAction70(Vector vecSuperAction, BattleCam battleCam, ShowConnect camRole, int speed){
		super(vecSuperAction);
		this.battleCam = battleCam;
		this.camRole = camRole;
		this.speed = speed;
		
		camObject = new CamObject();
		type = 0;
	}
	void start(){
		
		if (type==1){
			battleRole.setAct(act);
		}

		//執行移動
		camObject.centerX = battleCam.showconnect.getCenterX();
		camObject.centerY = battleCam.showconnect.getCenterY();
		
		battleCam.showconnect = camObject;
		
		CableEnd cableEnd = new CableEnd20(battleCam, camRole);
		CablePerform19 cablePerform = new CablePerform19(vecPerform, cableEnd, camObject, camRole, speed);
		
		vecPerform.addElement(cablePerform);
		
	}
}
