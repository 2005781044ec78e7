/*
 * Queues the animation steps of a ranged physical attack in which the attacker fires an arrow at a
 * target. Each constructor looks up its roles in htRole by the id's string form and records their
 * ids in vecRole. It then appends these steps to vecSuperAction: a move to the battle position, an
 * optional label for attacker states 4 to 6, an arrow flight and the hit. The arrow's end point
 * and angle depend on the attacker's facing (getSiteDirect 0 or 1) and on the defender's state;
 * any other facing queues no arrow and no hit. The two1 constructor moves the damage onto a third
 * role, and the shortest constructor passes zero MP damage.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction7;
import battle.superaction.SuperAction8;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

//物理攻击
public class Script5 extends Script {
	 /**
	  * Fixed number returned by getScriptNo to identify this script type.
	  */
	 public final int scriptNo = 5;
	 

	/**
	 * Single-target form: the same target receives the arrow and takes demage, mpdemage and the
	 * isDie flag through SuperAction7.
	 */
	public Script5(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,	Vector vecUnSortShow,	BattleCam battleCam,
			ImageManage effImgManage,DamageShow damageShow,int one, int two,byte attState, byte defendState, int demage,byte weapontype,boolean isDie,byte orderType,ZData[] miss,short mpdemage)
	{


		super(vecScript);

		//获取战斗角色数据，并加入数组
		battle.superaction.BattleRoleConnect battleRoleOne=(battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(one));
		battle.superaction.BattleRoleConnect battleRoleTwo=(battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(two));
		// The attacker's id is recorded before the target's, so vecRole order follows the roles'
		// order.
		vecRole.addElement(new Integer(one));
		vecRole.addElement(new Integer(two));

		//走向战斗位置
		vecSuperAction.addElement(new SuperAction57(vecSuperAction ,battleCam,(ShowConnect)battleRoleOne));

		//攻击者状态4、5显示破魔，状态6显示偷窃
		if(attState == 4 || attState == 5)
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",
					vecScriptRun, vecUnSortShow, battleRoleOne));
		}
		else if(attState == 6)
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",
					vecScriptRun, vecUnSortShow, battleRoleOne));
		}

		//按攻击者朝向计算箭的终点
		if(battleRoleOne.getSiteDirect()==0)
		{
			// Facing 0 uses arrow frame 0, and the end point lies to the left of the target; the
			// arrow's own width and height are subtracted from the target's left edge and
			// mid-height.
			EffectConnect arrowConnect = new battle.effect.Arrow(effImgManage,(byte)0);
			int arrowEndX=0,arrowEndY=0;
			switch(defendState)
			{
			// States 0, 1, 4 and 5 share one end point; a defendState outside 0 to 5 matches no
			// case and leaves the end at (0, 0).
			case 0:
			case 1:
			case 4:
			case 5:
				arrowEndX = battleRoleTwo.getX() - arrowConnect.getWidth();
				arrowEndY = battleRoleTwo.getY() + (battleRoleTwo.getHeight()>>1)-arrowConnect.getHeight();
				break;

			// Uses fixed offsets instead of the arrow's size: a target at x 200, y 100 with height
			// 60 gives an end of (155, 109).
			case 2:
				arrowEndX=battleRoleTwo.getX()-45;
				arrowEndY=battleRoleTwo.getY()+(battleRoleTwo.getHeight()>>1)-21;
				break;
			// Same x as state 2 but y + height/2 - 25, so the same target gives (155, 105), 4
			// pixels higher.
			case 3:
				arrowEndX=battleRoleTwo.getX()-45;
				arrowEndY=battleRoleTwo.getY()+(battleRoleTwo.getHeight()>>1)-7-18; 
				break;

			}

			int arrowSpeed = 40;
			// The angle is computed by Triangle.angle from a point offset (+5, +16) from the
			// target's corner to the end point, and it goes to the hit action only.
			int arrowTrueAngle = Triangle.angle(battleRoleTwo.getX()+5,battleRoleTwo.getY()+16,arrowEndX,arrowEndY);
			// Flight and hit get the same arrowConnect instance and end point; the flight is
			// appended first.
			vecSuperAction.addElement(new SuperAction8(vecSuperAction,vecSortShow,vecUnSortShow, vecScriptRun, battleCam ,effImgManage,battleRoleOne,
					arrowConnect,arrowEndX,arrowEndY,arrowSpeed,true));


			vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRoleOne
					,battleRoleTwo,effImgManage,damageShow,arrowConnect,
					arrowEndX,arrowEndY,arrowTrueAngle,attState,defendState,demage,weapontype,isDie,true,orderType,miss,mpdemage));

		}
		else if(battleRoleOne.getSiteDirect()==1)
		{
			// Facing 1 uses arrow frame 4 and ends at the target's right edge at mid-height, with
			// no correction for the arrow's size.
			EffectConnect arrowConnect = new battle.effect.Arrow(effImgManage,(byte)4);
			int arrowEndX=0,arrowEndY=0;
			switch(defendState)
			{
			case 0:
			case 1:
			case 4:
			case 5:
				arrowEndX = battleRoleTwo.getX() + battleRoleTwo.getWidth();
				arrowEndY = battleRoleTwo.getY() + (battleRoleTwo.getHeight()>>1);
				break;

			case 2:
				// The offsets reduce to x + width + 12 and y + height/2 - 1; with x 200, width 40,
				// y 100 and height 60 the end is (252, 129).
				arrowEndX=battleRoleTwo.getX()-17+battleRoleTwo.getWidth()+12+17;
				arrowEndY=battleRoleTwo.getY()-16+(battleRoleTwo.getHeight()>>1)+15;
				break;

			case 3:
				// Same x as state 2 but y + height/2 + 7, so that target gives (252, 137), 8
				// pixels lower.
				arrowEndX=battleRoleTwo.getX()-17+battleRoleTwo.getWidth()+12+17;
				arrowEndY=battleRoleTwo.getY()-16+(battleRoleTwo.getHeight()>>1)+23;
				break;
			}

			int arrowSpeed = 40;
			// For this facing the angle starts from a point offset (-25, +8) from the target's
			// corner.
			int arrowTrueAngle = Triangle.angle(battleRoleTwo.getX()-25,battleRoleTwo.getY()+8,arrowEndX,arrowEndY);
			vecSuperAction.addElement(new SuperAction8(vecSuperAction,vecSortShow,vecUnSortShow, vecScriptRun, battleCam ,effImgManage,
					battleRoleOne,arrowConnect,arrowEndX,arrowEndY,arrowSpeed,true));

			vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRoleOne
					,battleRoleTwo,effImgManage,damageShow,arrowConnect,
					arrowEndX,arrowEndY,arrowTrueAngle,attState,defendState,demage,weapontype,isDie,true,orderType,miss,mpdemage));
		}
	}

    
	/**
	 * Form with a third role two1. When two1 is non-zero, the arrow still flies to two, but the
	 * damage goes to two1. When two1 is 0, it queues the same steps as the single-target form.
	 */
	public Script5(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,	Vector vecUnSortShow,	BattleCam battleCam,
			ImageManage effImgManage,DamageShow damageShow,int one, int two,byte attState, byte defendState,int demage
			,byte weapontype,boolean isDie,byte orderType,ZData[] miss,short mpdemage,int two1)
	{
		super(vecScript);

		//获取战斗角色数据，并加入数组
		battle.superaction.BattleRoleConnect battleRoleOne=(battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(one));
		
		battle.superaction.BattleRoleConnect battleRoleTwo=(battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(two));
		
		vecRole.addElement(new Integer(one));
		vecRole.addElement(new Integer(two));
		
		//获取死亡者
		boolean objectDie=false;
		BattleRoleConnect battleRoleThree=(battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(two1));
		if(two1!=0)
		{
			battleRoleThree=(battle.superaction.BattleRoleConnect)htRole.get(String.valueOf(two1));
			// The death flag is handed to the third role and cleared for two, so only two1 gets
			// the death flag through the hit.
			objectDie=isDie;
			isDie=false;
			// vecRole then holds three ids in order: one, two, two1.
			vecRole.addElement(new Integer(two1));
			// Forcing state 4 sends either facing's end point through the plain shared case,
			// whatever state was passed in.
			defendState=4;
		}
		

		//走向战斗位置
		vecSuperAction.addElement(new SuperAction57(vecSuperAction ,battleCam,(ShowConnect)battleRoleOne));

		//攻击者状态4、5显示破魔，状态6显示偷窃
		if(attState == 4 || attState == 5)
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破魔",
					vecScriptRun, vecUnSortShow, battleRoleOne));
		}
		else if(attState == 6)
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"偷窃",
					vecScriptRun, vecUnSortShow, battleRoleOne));
		}

		//按攻击者朝向计算箭的终点
		if(battleRoleOne.getSiteDirect()==0)
		{
			EffectConnect arrowConnect = new battle.effect.Arrow(effImgManage,(byte)0);
			int arrowEndX=0,arrowEndY=0;
			switch(defendState)
			{
			case 0:
			case 1:
			case 4:
			case 5:
				arrowEndX = battleRoleTwo.getX() - arrowConnect.getWidth();
				arrowEndY = battleRoleTwo.getY() + (battleRoleTwo.getHeight()>>1)-arrowConnect.getHeight();
				break;

			case 2:
				arrowEndX=battleRoleTwo.getX()-45;
				arrowEndY=battleRoleTwo.getY()+(battleRoleTwo.getHeight()>>1)-21;
				break;
			case 3:
				arrowEndX=battleRoleTwo.getX()-45;
				arrowEndY=battleRoleTwo.getY()+(battleRoleTwo.getHeight()>>1)-7-18; 
				break;

			}

			int arrowSpeed = 40;
			int arrowTrueAngle = Triangle.angle(battleRoleTwo.getX()+5,battleRoleTwo.getY()+16,arrowEndX,arrowEndY);
			vecSuperAction.addElement(new SuperAction8(vecSuperAction,vecSortShow,vecUnSortShow, vecScriptRun, battleCam ,effImgManage,battleRoleOne,
					arrowConnect,arrowEndX,arrowEndY,arrowSpeed,true));
			
			if(two1!=0)
			{
				// The hit on two carries zero damage. The real demage, the death flag and state 2
				// go to SuperAction94 against the third role, which is appended right after.
				vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,
						battleRoleOne,battleRoleTwo,effImgManage,damageShow,arrowConnect,
						arrowEndX,arrowEndY,arrowTrueAngle,attState,defendState,0,weapontype,isDie,true,orderType,miss,mpdemage));

				vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow, vecUnSortShow, vecScriptRun,battleRoleOne, battleRoleThree,
						effImgManage,damageShow,attState,(byte)2,demage,objectDie,orderType,miss,mpdemage,0,0));
			}
			else
			{
				vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRoleOne
						,battleRoleTwo,effImgManage,damageShow,arrowConnect,
						arrowEndX,arrowEndY,arrowTrueAngle,attState,defendState,demage,weapontype,isDie,true,orderType,miss,mpdemage));
			}
			

		}
		else if(battleRoleOne.getSiteDirect()==1)
		{
			EffectConnect arrowConnect = new battle.effect.Arrow(effImgManage,(byte)4);
			int arrowEndX=0,arrowEndY=0;
			switch(defendState)
			{
			case 0:
			case 1:
			case 4:
			case 5:
				arrowEndX = battleRoleTwo.getX() + battleRoleTwo.getWidth();
				arrowEndY = battleRoleTwo.getY() + (battleRoleTwo.getHeight()>>1);
				break;

			case 2:
				arrowEndX=battleRoleTwo.getX()-17+battleRoleTwo.getWidth()+12+17;
				arrowEndY=battleRoleTwo.getY()-16+(battleRoleTwo.getHeight()>>1)+15;
				break;

			case 3:
				arrowEndX=battleRoleTwo.getX()-17+battleRoleTwo.getWidth()+12+17;
				arrowEndY=battleRoleTwo.getY()-16+(battleRoleTwo.getHeight()>>1)+23;
				break;
			}

			int arrowSpeed = 40;
			int arrowTrueAngle = Triangle.angle(battleRoleTwo.getX()-25,battleRoleTwo.getY()+8,arrowEndX,arrowEndY);
			vecSuperAction.addElement(new SuperAction8(vecSuperAction,vecSortShow,vecUnSortShow, vecScriptRun, battleCam ,effImgManage,
					battleRoleOne,arrowConnect,arrowEndX,arrowEndY,arrowSpeed,true));

			
			if(two1!=0)
			{
				// Same split as for facing 0: zero damage on two, then SuperAction94 with the real
				// damage and death flag on the third role.
				vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,
						battleRoleOne,battleRoleTwo,effImgManage,damageShow,arrowConnect,
						arrowEndX,arrowEndY,arrowTrueAngle,attState,defendState,0,weapontype,isDie,true,orderType,miss,mpdemage));

				vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow, vecUnSortShow, vecScriptRun,battleRoleOne, battleRoleThree,
						effImgManage,damageShow,attState,(byte)2,demage,objectDie,orderType,miss,mpdemage,0,0));
			}
			else
			{
				vecSuperAction.addElement(new SuperAction7(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRoleOne
						,battleRoleTwo,effImgManage,damageShow,arrowConnect,
						arrowEndX,arrowEndY,arrowTrueAngle,attState,defendState,demage,weapontype,isDie,true,orderType,miss,mpdemage));
			}
			

		}
	}
	/**
	 * Shorter form that delegates to the single-target constructor with MP damage 0.
	 */
	public Script5(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,	Vector vecUnSortShow,	BattleCam battleCam,
			ImageManage effImgManage,DamageShow damageShow,int one, int two,byte attState, byte defendState,int demage,byte weapontype,boolean isDie,byte orderType,ZData[] miss)
	{
		this(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,one,
				two,attState,defendState,demage,weapontype,isDie,orderType,miss,(short)0);
		
	}

	public int getScriptNo()
	{
		return scriptNo;
	}

}
