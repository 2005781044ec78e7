/*
 * Plays the launch step of a ranged attack. The constructor queues the shooter's attack act.
 * start() sets that act, registers the shared arrow at a start point beside the shooter, moves it
 * to a second point and back, then sends it toward the precomputed target at the given speed.
 * Direction 0 and the mirrored direction 1 differ only in offsets, act number and sort Y.
 */
package battle.superaction;

import battle.effect.EffectConnect;

import java.util.Vector;

/* 远程攻击动作准备，箭飞向目标点 */
public class SuperAction12 extends SuperAction {

	private Vector vecSortShow;			// 需排序的连接点
	private BattleRoleConnect battleRole;	// 角色连接点
	private EffectConnect arrow;			// 箭头
	private int targetX, targetY;		// 目标点
	private int speed;					// 箭的速度
	private byte state1, state2;
	
	
	/* 构造 */
	public SuperAction12( Vector vecSuperAction, Vector vecSortShow
			, BattleRoleConnect battleRole, EffectConnect arrow, int targetX, int targetY, int speed ) {
		super(vecSuperAction);
		
		this.vecSortShow = vecSortShow;
		this.battleRole = battleRole;
		this.arrow = arrow;
		this.targetX = targetX;	this.targetY = targetY;
		this.speed = speed;
		this.state1 = state1;
		this.state2 = state2;
		
		// The act queued here, 12 or 17, is the same value start() sets again.
		if (battleRole.getSiteDirect()==0) {
			battleRole.addAct(12);
		}
		else if (battleRole.getSiteDirect()==1) {
			/* 镜像 */
			battleRole.addAct(17);
		}
	}
	
	
	/* 开始 */
	void start() {
		// Example for direction 0, weapon 4, role at (200,80): the start point is (205,96) and the
		// second point is (195,91). For a weapon other than 4 or 5 the start Y stays 0.
		int arrowSiteX1=0, arrowSiteY1=0;	 // 箭的开始位置
		int arrowSiteX2, arrowSiteY2;
		
		if (battleRole.getSiteDirect()==0) {
			arrowSiteX1 = battleRole.getX()+5; 
			arrowSiteX2 = battleRole.getX()-5;
			arrowSiteY1 = 0;
			arrowSiteY2 = battleRole.getY()+11;
			/* 武器类型 4 */ 
			if (battleRole.getWeapon()==4) {
				arrowSiteY1 = battleRole.getY()+16;
			}
			/* 武器类型 5 */ 
			else if (battleRole.getWeapon()==5) {
				arrowSiteY1 = battleRole.getY()+18;
			}
			battleRole.setAct(12);
			/* 特效注册 */
			arrow.setSortY(battleRole.getY()+300);
			addEffectPaint( vecPerform, vecSortShow, arrow, 3, arrowSiteX1, arrowSiteY1 );
			/* 特效偏移 */
			setEffectSite( vecPerform, arrow, 7, arrowSiteX2, arrowSiteY2 );
			setEffectSite( vecPerform, arrow, 11, arrowSiteX1, arrowSiteY1 );
			setEffectRunTarget( vecPerform, arrow, 13, targetX, targetY, speed, false );
		}
		else if (battleRole.getSiteDirect()==1) {
			/* 镜像 */
			arrowSiteX1 = battleRole.getX()-25; 
			arrowSiteX2 = battleRole.getX()-15;
			arrowSiteY1 = battleRole.getY()+8;
			arrowSiteY2 = battleRole.getY()+12;
			battleRole.setAct(17);
			/* 特效注册 */
			arrow.setSortY(battleRole.getY()+38);
			addEffectPaint( vecPerform, vecSortShow, arrow, 3, arrowSiteX1, arrowSiteY1 );
			setEffectSite( vecPerform, arrow, 7, arrowSiteX2, arrowSiteY2 );
			setEffectSite( vecPerform, arrow, 11, arrowSiteX1, arrowSiteY1 );
			setEffectRunTarget( vecPerform, arrow, 13, targetX, targetY, speed, false );
		}
	}
	
}
