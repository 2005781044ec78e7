/*
 * Builds a ranged arrow attack as a chain of sub-actions. The constructor picks an arrow target
 * point beside the second role and fills vecCable with a SuperAction12 launch step and a
 * SuperAction7 hit step. The three-role constructor adds a SuperAction94 step that gives the
 * damage to the third role. The launch and hit steps share one Arrow instance. start() later
 * passes the finished chain to addCablePerform, together with the script connection, and then
 * calls removeObject for this action.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

/* 远程攻击，目标2受伤 */
public class SuperAction11 extends SuperAction {

	/**
	 * Stored only so start() can pass it to addCablePerform; the constructors also forward it to
	 * SuperAction7 and SuperAction94.
	 */
	private Vector vecScriptRun;		// 与脚本的连接点
	/**
	 * Ordered chain of sub-actions, each of which also gets this same Vector as its first
	 * argument. It is assigned only inside the two site-direction branches, so for a direction
	 * other than 0 or 1 it stays null.
	 */
	private Vector vecCable;			// 电缆
	
	/* 构造 */
	public SuperAction11( Vector vecSuperAction, Vector vecRun, Vector vecSortShow
				, Vector vecUnSortShow, Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRole1
				, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow
				, byte state1, byte state2, int damage, byte arrowType, boolean isDied, boolean isAddCam, short mpdamage) {
		super(vecSuperAction);
		
		this.vecScriptRun = vecScriptRun;
		// Created before the branches because the direction-0 target uses its width and height;
		// the same instance then goes to both SuperAction12 and SuperAction7.
		EffectConnect arrow = new Arrow(effImgManage, (byte)0);
		
		if (battleRole1.getSiteDirect()==0) {
			int targetX=0, targetY=0;
			// Example for direction 0 with role2 at x=100, y=50, height 40: state 2 aims at
			// (55,49) and state 3 at (55,45). Any state2 outside 0 to 5 leaves the target at
			// (0,0).
			switch (state2) {
			case 0: case 1: case 4: case 5:
				targetX = battleRole2.getX()-arrow.getWidth();
				targetY = battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
				break;
			case 2:
				targetX = battleRole2.getX()-45;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-21;
				break;
			case 3:
				targetX = battleRole2.getX()-45;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-25;
				break;
			}
			int speed = 30;			// 速度
			
			/* 武器类型 4 */
			int arrowAngle = 0;
			// The angle starts from the point SuperAction12.start uses for weapon 4 or 5. For any
			// other weapon arrowAngle stays 0.
			if (battleRole1.getWeapon()==4) {
				arrowAngle = Triangle.angle( battleRole1.getX()+5, battleRole1.getY()+16
						, targetX, targetY );
			}
			/* 武器类型 5 */
			else if (battleRole1.getWeapon()==5) {
				arrowAngle = Triangle.angle( battleRole1.getX()+5, battleRole1.getY()+18
						, targetX, targetY );
			}
			/* 启动动作模块 */
			vecCable = new Vector();
			
			vecCable.addElement(
					/* 攻击动作准备 */
					new SuperAction12( vecCable, vecSortShow, battleRole1, arrow, targetX, targetY, speed ));
			// The hit step follows the launch step at index 1. It gives role2 the caller's state,
			// damage and death flag unchanged, plus 32 and an empty ZData array.
			vecCable.addElement(
					/* 给以伤害 */
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle
							, state1, state2, damage, arrowType, isDied, isAddCam, 
							(byte)32, new ZData[0], mpdamage ));
		}
		else if (battleRole1.getSiteDirect()==1) {
			/* 镜像翻转 */
			arrow.setTurn((byte)4);
			// The mirrored offsets net to +12 on x, and to -1 (state 2) or +7 (state 3) on y.
			// Example: role2 at x=100, width 30, y=50, height 40 gives (130,70) for states
			// 0,1,4,5, (142,69) for state 2 and (142,77) for state 3.
			int targetX=0, targetY=0;
			switch (state2) {
			case 0: case 1: case 4: case 5:
				targetX = battleRole2.getX()+battleRole2.getWidth();
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1);
				break;
			case 2:
				targetX = battleRole2.getX()+battleRole2.getWidth()-17+12+17;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-16+15;
				break;
			case 3:
				targetX = battleRole2.getX()+battleRole2.getWidth()-17+12+17;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-16+23;
				break;
			}
			int speed = 30;			// 速度
			
			// There is no weapon check here: the angle always starts from (x-25, y+8), the
			// mirrored start point in SuperAction12.
			int arrowAngle = Triangle.angle( battleRole1.getX()-25, battleRole1.getY()+8
					, targetX, targetY );
			
			/* 启动动作模块 */
			vecCable = new Vector();
			vecCable.addElement(
					/* 攻击动作准备 */
					new SuperAction12( vecCable, vecSortShow, battleRole1, arrow, targetX, targetY, speed ));
			vecCable.addElement(
					/* 给以伤害 */
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle
							, state1, state2, damage, arrowType, isDied, isAddCam, 
							(byte)32, new ZData[0], mpdamage ));
		}		
	}
	
	
	/* 构造。带目标3 */
	public SuperAction11( Vector vecSuperAction, Vector vecRun, Vector vecSortShow
			, Vector vecUnSortShow, Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRole1
			, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow
			, byte state1, byte state2, int damage, byte arrowType, boolean isDied, boolean isAddCam, short mpdamage
			, BattleRoleConnect battleRole3 ) {
		// The targeting is the same as in the first constructor, but role2 only sees the arrow
		// pass and battleRole3 takes the damage.
		super(vecSuperAction);
		
		this.vecScriptRun = vecScriptRun;
		
		EffectConnect arrow = new Arrow(effImgManage, (byte)0);
		if (battleRole1.getSiteDirect()==0) {
			int targetX=0, targetY=0;
			switch (state2) {
			case 0: case 1: case 4: case 5:
				targetX = battleRole2.getX()-arrow.getWidth();
				targetY = battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
				break;
			case 2:
				targetX = battleRole2.getX()-45;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-21;
				break;
			case 3:
				targetX = battleRole2.getX()-45;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-25;
				break;
			}
			
			
			int speed = 30;
			int arrowAngle = 0;		// 箭的角度
			/* 武器类型 4 */
			if (battleRole1.getWeapon()==4) {
				arrowAngle = Triangle.angle( battleRole1.getX()+5, battleRole1.getY()+16
						, targetX, targetY );
			}
			/* 武器类型 5 */
			else if (battleRole1.getWeapon()==5) {
				arrowAngle = Triangle.angle( battleRole1.getX()+5, battleRole1.getY()+18
						, targetX, targetY );
			}
			vecCable = new Vector();
			/* 攻击动作 */
			vecCable.addElement(
					new SuperAction12( vecCable, vecSortShow, battleRole1, arrow, targetX, targetY, speed ));
			/* 目标2不受伤害 */
			vecCable.addElement(
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY
							, arrowAngle, state1, (byte)4, 0, arrowType, false, isAddCam, 
							(byte)32, new ZData[0], mpdamage ));
			/* 攻击目标3 */
			boolean role3die = isDied;
			// The third step gets the caller's damage, role3die (a copy of isDied) and mpdamage
			// for battleRole3, with state 2 and fixed trailing arguments 0, null, 0 and 20.
			// SuperAction7 above was given state 4, damage 0 and false.
			vecCable.addElement(
					new SuperAction94( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun
							, battleRole1, battleRole3, effImgManage, damageShow, state1, (byte)2
							, damage, role3die, (byte)0, null, mpdamage, 0, 20 ));
		}else if (battleRole1.getSiteDirect() == 1) {
			arrow.setTurn((byte)4);
			int targetX=0, targetY=0;
			switch (state2) {
			case 0: case 1: case 4: case 5:
				targetX = battleRole2.getX()+battleRole2.getWidth();
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1);
				break;
			case 2:
				targetX = battleRole2.getX()+battleRole2.getWidth()-17+12+17;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-16+15;
				break;
			case 3:
				targetX = battleRole2.getX()+battleRole2.getWidth()-17+12+17;
				targetY = battleRole2.getY()+(battleRole2.getHeight()>>1)-16+23;
				break;
			}
			
			
			int speed = 30;
			int arrowAngle = Triangle.angle( battleRole1.getX()-25, battleRole1.getY()+8
					, targetX, targetY );
			
			
			vecCable = new Vector();
			
			vecCable.addElement(
					new SuperAction12( vecCable, vecSortShow, battleRole1, arrow, targetX, targetY, speed ));
			boolean role3die = isDied;
			// This is the same three-step chain as direction 0, with only the flipped arrow,
			// target and angle origin differing.
			vecCable.addElement(
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY
							, arrowAngle, state1, (byte)4, 0, arrowType, false, isAddCam, 
							(byte)32, new ZData[0], mpdamage ));
			vecCable.addElement(
					new SuperAction94( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun
							, battleRole1, battleRole3, effImgManage, damageShow, state1, (byte)2
							, damage, role3die, (byte)0, null, mpdamage, 0, 20 ));
		}
	}
		
	
	/**
	 * Passes vecScriptRun and the whole chain to addCablePerform, then passes this action and 13
	 * to removeObject on the inherited vecPerform.
	 */
	void start() {
		addCablePerform( vecScriptRun, vecCable );
		
		/* 删除本动作 */
		removeObject( vecPerform, this, 13 );
	}

}
