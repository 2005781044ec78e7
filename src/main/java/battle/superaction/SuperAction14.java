/*
 * Builds a ranged arrow attack like SuperAction11, but it uses a SuperAction15 launch step, speed
 * 40 and no weapon check for the arrow angle. vecCable holds the launch step and a SuperAction7
 * hit on the second role. The three-role constructor also adds a SuperAction94 step that carries
 * the damage to the third role, while role2 gets state 4, damage 0 and no death. The launch and
 * hit steps share one Arrow. start() passes the chain to addCablePerform and then calls
 * removeObject for this action.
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
public class SuperAction14 extends SuperAction {

	private Vector vecScriptRun;		// 与脚本的连接点
	/**
	 * Created in each constructor before the direction test, so a direction other than 0 or 1
	 * leaves it empty rather than null.
	 */
	private Vector vecCable;			// 电缆

	/* 构造函数 */
	public SuperAction14( Vector vecSuperAction, Vector vecRun, Vector vecSortShow
				, Vector vecUnSortShow, Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRole1
				, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow
				, byte state1, byte state2, int damage, byte arrowType, boolean isDied, boolean isAddCam, short mpdamage ) {
		super(vecSuperAction);
		
		this.vecScriptRun = vecScriptRun;
		vecCable = new Vector();
		
		// The width and height of this arrow feed the direction-0 target, so it must exist before
		// the switch.
		EffectConnect arrow = new Arrow(effImgManage, (byte)0);
		if (battleRole1.getSiteDirect()==0) {
			int targetX=0, targetY=0;
			// Example with role2 at (100,50) and height 40: states 0,1,4,5 aim at (100-arrowWidth,
			// 70-arrowHeight), state 2 at (55,49) and state 3 at (55,45). Other states leave the
			// target at (0,0).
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
			// Speed 40 is passed only to SuperAction15, which uses it for the arrow's run.
			int speed = 40;			// 速度
			
			/* 箭的角度 */
			int arrowAngle = Triangle.angle( battleRole1.getX()+5, battleRole1.getY()+16
					, targetX, targetY );
			// The angle origin (x+5, y+16) is fixed for every weapon type. The launch step goes in
			// at index 0 and the hit at index 1, and both get the same arrow and target.
			vecCable.addElement(
					/* 攻击动作准备 */
					new SuperAction15( vecCable, vecSortShow, vecUnSortShow, battleCam, effImgManage
										, battleRole1, arrow, targetX, targetY, speed, isAddCam ));
			vecCable.addElement(
					/* 给以伤害 */
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle
							, state1, state2, damage, arrowType, isDied, isAddCam
							, (byte)32, new ZData[0], mpdamage ));
		}
		else if (battleRole1.getSiteDirect()==1) {
			/* 翻转原图 */
			arrow.setTurn((byte)4);		
			int targetX=0, targetY=0;
			// The mirrored offsets net to +12 on x, and to -1 or +7 on y. With role2 at x=100,
			// width 30, y=50, height 40, states 0,1,4,5 give (130,70), state 2 gives (142,69) and
			// state 3 gives (142,77).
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
			int speed = 40;			// 速度
			
			/* 箭的角度 */
			int arrowAngle = Triangle.angle( battleRole1.getX()-25, battleRole1.getY()+8
					, targetX, targetY );
			// This is the same two-step chain as direction 0; only the flipped arrow, the target
			// and the angle origin (x-25, y+8) differ.
			vecCable.addElement(
					/* 攻击动作准备 */
					new SuperAction15( vecCable, vecSortShow, vecUnSortShow, battleCam, effImgManage
										, battleRole1, arrow, targetX, targetY, speed, isAddCam ));
			vecCable.addElement(
					/* 给以伤害 */
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle
							, state1, state2, damage, arrowType, isDied, isAddCam
							, (byte)32, new ZData[0], mpdamage ));
		}		
	}
	
	
	/* 构造。带目标3 */
	public SuperAction14( Vector vecSuperAction, Vector vecRun, Vector vecSortShow
			, Vector vecUnSortShow, Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRole1
			, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow
			, byte state1, byte state2, int damage, byte arrowType, boolean isDied, boolean isAddCam, short mpdamage
			, BattleRoleConnect battleRole3 ) {
		// The targeting matches the first constructor, but the hit on role2 carries no damage and
		// the real damage goes to battleRole3.
		super(vecSuperAction);
		
		this.vecScriptRun = vecScriptRun;
		vecCable = new Vector();
		
		EffectConnect arrow = new Arrow(effImgManage, (byte)0);
		/* 我方动作 */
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
			int speed = 40;
			/* 箭的角度 */
			int arrowAngle = Triangle.angle( battleRole1.getX()+5, battleRole1.getY()+16
					, targetX, targetY );
			/* 我方动作 */
			vecCable.addElement(
					/* 我方准备 */
					new SuperAction15( vecCable, vecSortShow, vecUnSortShow, battleCam, effImgManage
										, battleRole1, arrow, targetX, targetY, speed, isAddCam ));
			/* 攻击目标3 */
			boolean role3die = isDied;
			// Role2 gets state 4, damage 0 and isDied false; the 32 and the empty ZData array
			// match the single-target call.
			vecCable.addElement(
					/* 攻击动作，目标2不受伤害 */
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle
							, state1, (byte)4, 0, arrowType, false, isAddCam
							, (byte)32, new ZData[0], mpdamage ));
			// The third step gets the caller's damage, role3die and mpdamage for battleRole3, with
			// state 2 and fixed trailing arguments 0, null, 0 and 20.
			vecCable.addElement(
					new SuperAction94( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun
							, battleRole1, battleRole3, effImgManage, damageShow, state1, (byte)2
							, damage, role3die, (byte)0, null, mpdamage, 0, 20 ));
		}else if (battleRole1.getSiteDirect() == 1) {
			// Mirrors the arrow; the remaining steps repeat the direction-0 chain with the
			// mirrored target and angle origin.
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
			int speed = 40;
			int arrowAngle = Triangle.angle( battleRole1.getX()-25, battleRole1.getY()+8
					, targetX, targetY );
			
			/* 敌方准备 */
			vecCable.addElement(
					new SuperAction15( vecCable, vecSortShow, vecUnSortShow, battleCam, effImgManage
										, battleRole1, arrow, targetX, targetY, speed, isAddCam ));
			
			/* 敌方动作，目标2不受伤害 */
			boolean role3die = isDied;
			vecCable.addElement(
					new SuperAction7( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam
							, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle
							, state1, (byte)4, 0, arrowType, false, isAddCam
							, (byte)32, new ZData[0], mpdamage ));
			
			/* 攻击目标3 */
			vecCable.addElement(
					new SuperAction94( vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun
							, battleRole1, battleRole3, effImgManage, damageShow, state1, (byte)2
							, damage, role3die, (byte)0, null, mpdamage, 0, 20 ));
		}
	}
		
	
	/**
	 * Gives vecScriptRun and the chain built by the constructor to addCablePerform, then passes
	 * this action and 13 to removeObject.
	 */
	void start() {
		addCablePerform( vecScriptRun, vecCable );
		/* 本动作出列 */
		removeObject( vecPerform, this, 13 );
	}
	
}
