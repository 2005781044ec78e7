/*
 * Plays the launch step for the arrow attack built in SuperAction14. The constructor queues act 32
 * or 33 on the shooter and creates a separate ball effect. start() can attach the arrow to the
 * camera, then sets the act, registers the arrow at a start point and sends it to the target. It
 * also adds the ball near the shooter and removes it with the same 9 that is used for the arrow's
 * run.
 */
package battle.superaction;

import battle.BattleCam;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/* 远程攻击动作准备，箭飞向目标点并带出球特效 */
public class SuperAction15 extends SuperAction {

	private Vector vecSortShow;			// 需排序的连接点
	private Vector vecUnSortShow;		// 无需排序的连接点
	private BattleCam battleCam;			// 摄像机连接点
	private BattleRoleConnect battleRole;	// 角色连接点
	private EffectConnect arrow;				// 箭头
	/**
	 * Created for each action from the "ball" images with anchor 3; unlike the arrow, it is kept
	 * here and never handed to another step.
	 */
	private EffectConnect ball;				// 球特效
	private int targetX, targetY;			// 目标点
	private int speed;						// 速度
	private byte state1, state2;
	private boolean isAddCam;				// 是否加入摄像机特效
	
	
	/* 构造 */
	public SuperAction15( Vector vecSuperAction, Vector vecSortShow, Vector vecUnSortShow
			, BattleCam battleCam, ImageManage effImgManage
			, BattleRoleConnect battleRole, EffectConnect arrow, int targetX, int targetY, int speed, boolean isAddCam ) {
		super(vecSuperAction);
		
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		this.arrow = arrow;
		this.targetX = targetX;	this.targetY = targetY;
		this.speed = speed;
		this.state1 = state1;
		this.state2 = state2;
		this.isAddCam = isAddCam;
		
		ball = new NormalEffect(effImgManage, "ball", 3, 1 );
		ball.setAnchor( 3 );
		
		if (battleRole.getSiteDirect()==0) {
			battleRole.addAct(32);
		}
		else if (battleRole.getSiteDirect()==1) {
			/* 镜像 */
			battleRole.addAct(33);
		}
	}
	
	
	

	
	void start() {
		int arrowSiteX1=0, arrowSiteY1=0, arrowSiteX2=0, arrowSiteY2=0;
		
		// The cast requires the arrow to implement ShowConnect; if it does not, a
		// ClassCastException is thrown whenever isAddCam is true.
		if( isAddCam ) {
			addCamObject( vecPerform, battleCam, (ShowConnect)arrow, 10 );
		}
		if (battleRole.getSiteDirect()==0) {
			// Example for direction 0 with the role at (200,80): the arrow starts at (207,94) and
			// the ball at (220,101). Mirrored, the arrow starts at (185,84) and the ball at
			// (191,88).
			arrowSiteX1 = battleRole.getX()+7; 		// 箭的初始点X轴
			arrowSiteX2 = battleRole.getX()+20;
			arrowSiteY1 = battleRole.getY()+14;		// 箭的初始点y轴
			arrowSiteY2 = battleRole.getY()+21;
			battleRole.setAct(32);
			arrow.setSortY(battleRole.getY()+300);
			/* 注册 */
			addEffectPaint( vecPerform, vecSortShow, arrow, 3, arrowSiteX1, arrowSiteY1 );
			setEffectRunTarget( vecPerform, arrow, 9, targetX, targetY, speed, false );

			addEffectRunPaint( vecPerform, vecUnSortShow, ball, 3, arrowSiteX2, arrowSiteY2 );
			removeEffect( vecPerform, vecUnSortShow, ball, 9 );
		}
		else if (battleRole.getSiteDirect()==1) {
			/* 当镜像的时候，箭的位置 */
			arrowSiteX1 = battleRole.getX()-15; 
			arrowSiteX2 = battleRole.getX()-9;
			arrowSiteY1 = battleRole.getY()+4;
			arrowSiteY2 = battleRole.getY()+8;
			battleRole.setAct(33);
			arrow.setSortY(battleRole.getY()+38);
			addEffectPaint( vecPerform, vecSortShow, arrow, 3, arrowSiteX1, arrowSiteY1 );
			setEffectRunTarget( vecPerform, arrow, 9, targetX, targetY, speed, false );

			addEffectRunPaint( vecPerform, vecUnSortShow, ball, 3, arrowSiteX2, arrowSiteY2 );
			removeEffect( vecPerform, vecUnSortShow, ball, 9 );
		}
	}
	
}
