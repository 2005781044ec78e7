/*
 * Plays the QiDao effect centred over a role's top edge and removes it when it ends. start()
 * queues the effect, and only on success ties a role state change to an effect frame before
 * queuing its removal.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.QiDao;

import torleNia.ImageManage;

import java.util.Vector;

/** 气倒 动画*/
public class SuperAction38  extends SuperAction{

	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private EffectConnect qidao;
	
	private boolean isSucceed;//是否成功
	public SuperAction38(Vector vecSuperAction,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage effImgManage,boolean isSucceed) {//气倒
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.isSucceed = isSucceed;
		qidao = new QiDao(effImgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()-3,100,100,100);
		// Sort y is one pixel below the role's bottom edge, e.g. y 50 and height 60 gives 111.
		qidao.setSortY(battleRole.getY() +battleRole.getHeight() +1);
	}
	
	@Override
	void start(){
		addEffectRunPaint(vecPerform, vecUnSortShow, qidao);
		if(isSucceed){
			setRoleEffectStateEffectFrame(vecPerform, qidao, (byte)2, battleRole, 0);
		}
		removeEffectEnd(vecPerform, vecUnSortShow, qidao);
		
	}
	
}
