/*
 * Places a role on a battle site and pans the camera onto it. The role is positioned so (xSite,
 * ySite) is its bottom centre. The camera's followed object is then replaced by a free CamObject
 * that starts at the current view centre. A queued CablePerform17 moves that object toward the
 * role's centre at the given speed.
 */
package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableperform.CablePerform17;

import java.util.Vector;

/**
 *  激活屏幕
 */
public class SuperAction61 extends SuperAction {
	private byte siteNumber;
	private int xSite;
	private int ySite;
	private int speed = 15;
	private BattleCam battleCam;		//攝像對象
	private BattleRoleConnect battleRole;
	private CamObject camObject;
	
	public SuperAction61(Vector vecSuperAction, byte siteNumber, int xSite, int ySite, BattleCam battleCam, BattleRoleConnect battleRole, int speed){
		super(vecSuperAction);
		this.siteNumber = siteNumber;
		this.xSite = xSite;
		this.ySite = ySite;
		this.battleCam = battleCam;
		this.battleRole =battleRole;
		this.speed = speed;
		
		camObject = new CamObject();
	}
	
	/**
	 * 	动作开始
	 */
	void start(){
		battleRole.setSiteNumber(siteNumber);
		// Width 40 and xSite 100 give 100-(40>>1)=80, so xSite is the role's horizontal centre and
		// ySite its bottom edge.
		battleRole.setXSite(xSite-(battleRole.getWidth()>>1));
		battleRole.setYSite(ySite-battleRole.getHeight());

		ShowConnect camRole = (ShowConnect)battleRole;
		
		//执行移动
		camObject.centerX = battleCam.showconnect.getCenterX();
		camObject.centerY = battleCam.showconnect.getCenterY();
		
		battleCam.showconnect = camObject;		

		battleRole.setX(battleRole.getXSite());
		battleRole.setY(battleRole.getYSite());

		
		CableEnd cableEnd = new CableEnd20(battleCam, camRole);
		CablePerform17 cablePerform = new CablePerform17(vecPerform, cableEnd, camObject, camRole.getCenterX(), camRole.getCenterY(), speed);
		
		vecPerform.addElement(cablePerform);
	}
}
