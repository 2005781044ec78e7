/*
 * Sets up a movement action for one role. The constructor picks act ids and a dust offset by
 * facing side, and may override the speed by body value. start() then places the role away from
 * its home site and queues a run back to it that ends in act 9. Only bodies 35 to 58 (low byte)
 * get any movement in start().
 */
package battle.superaction;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.effect.StepSmoke;
import battle.superaction.cableperform.CablePerform28;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

public class SuperAction97 extends SuperAction{
	/** 帧效果 */
	private Vector vecSortShow;
	/** 管道效果 */
	private Vector vecScriptRun;
	/** 人物 */
	private BattleRoleConnect battleRole;
	/** 速度 */
	private int speed;
	
	private int effCorrectX;
	private int effCorrectY;
	/** 尘 */
	private StepSmoke stepSmoke;

	public SuperAction97(Vector vecSuperAction, Vector vecSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole,ImageManage effImgManage, int speed) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.speed = speed;
		if (battleRole.getSiteDirect() == 0) {
			effCorrectX = 16;
			effCorrectY = 38;
			battleRole.addAct(9);
			battleRole.addAct(18);
			
		}else if(battleRole.getSiteDirect() == 1){
			effCorrectX = 0;
			effCorrectY = 30;
			battleRole.addAct(14);
			battleRole.addAct(13);
		}
		// The dust offset is 16,38 for side 0 and 0,30 for side 1; any other side leaves both at
		// 0.
		stepSmoke = new StepSmoke(effImgManage, battleRole, effCorrectX, effCorrectY);
		
		// 按形态调整速度
		if ((battleRole.getBody()&0xff) >= 35 && (battleRole.getBody() &0xff)<= 58) {
			this.speed = 20;
		}
		if ((battleRole.getBody() &0xff)>= 27 && (battleRole.getBody() &0xff)<= 34) {
			this.speed = 30;
		}
		this.battleRole = battleRole;
	}

	void start() {
		if ((battleRole.getBody()&0xff) >= 35 && (battleRole.getBody() &0xff)<= 58) {
			int endAct = 9;
			battleRole.setAct(13);
			if(battleRole.getSiteDirect() == 0){
				int angleRole = 40;
				// Side 0 starts the role by subtracting the Triangle offsets for angle 40 from the
				// site, while side 1 adds the offsets for angle 220.
				int startx = battleRole.getXSite() - Triangle.cos(angleRole, battleRole.getXSite());
				int starty = battleRole.getYSite() - Triangle.sin(angleRole, battleRole.getYSite());
				battleRole.setX(startx);
				battleRole.setY(starty);
				if ((battleRole.getBody() & 0xff)>= 47 && (battleRole.getBody()&0xff) <= 58) {
					((ShiZiG) ((RoleG) battleRole).action.actionCon).setchijian(((ShiZiG) ((RoleG) battleRole).action.actionCon)
							.getchijian() + 1);
				}
				// Bodies 47-58 stop 4 pixels short of the site on each axis, and first raise the
				// chijian count on the role's action controller. Those casts need the role to be a
				// RoleG with a ShiZiG controller, or they throw ClassCastException.
				byte offx = 0;
				byte offy =0; 
				if ((battleRole.getBody() & 0xff ) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
					offx = 4;
					offy = 4; 
				}
				vecPerform.addElement(new CablePerform28(vecPerform, battleRole,
						battleRole.getXSite() - offx,
						battleRole.getYSite() - offy, speed));
				// After the run, the role takes endAct 9 at its site.
				setRoleTargetAct(vecPerform, battleRole, battleRole
						.getXSite(), battleRole.getYSite(), endAct);
			}else if(battleRole.getSiteDirect() == 1){
				int angleRole = 220;
				int startx = battleRole.getXSite()+ Triangle.cos(angleRole, battleRole.getXSite());
				int starty = battleRole.getYSite()+ Triangle.sin(angleRole, battleRole.getYSite());
				battleRole.setX(startx);
				battleRole.setY(starty);
				// 添加跑动
				setRoleRunTarget(vecPerform, battleRole, battleRole
						.getXSite(), battleRole.getYSite(), speed);
				// 状态变成攻击
				setRoleTargetAct(vecPerform, battleRole, battleRole
						.getXSite(), battleRole.getYSite(), endAct);
			}
		}
		
	}
}
