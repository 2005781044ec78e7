/*
 * Plays a hit reaction on one role. The constructor registers the injure-recede action and, if the
 * role dies, prepares the matching death effect. start applies the damage display through
 * checkzhan, switches to injure-recede, then schedules either the death sequence or a return to
 * standing. Role type 0 dies with a reel effect and a died pose; type 1 fades through a Disappear
 * effect.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.Reel;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 受伤
 */
public class SuperAction74 extends SuperAction {
	
	private Reel reel;					//死亡漂浮&旋转
	private Disappear disappear;		//消失
	private BattleRoleConnect battleRole1;
	private int dieAct;//人物死亡后的静止状态
	private DamageShow damageShow;
	private int damageValue;
	private boolean isDied;
	
	private Vector vecRun, vecSortShow, vecScriptRun;
		
	public SuperAction74(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			ImageManage effImgManage, DamageShow damageShow, int damageValue, boolean isDied){
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		
		this.damageShow = damageShow;
		this.damageValue = damageValue;
		this.isDied = isDied;
		
		// Registered in the constructor so it is already added when start switches to it.
		battleRole1.addAct(battleRole1.getInjureRecede());

		initReel(battleRole1, effImgManage);
	}
	
	void start(){
		Tools.getRandom(0, 1);
		battleRole1.checkzhan(damageShow, damageValue,0);
		setRoleAct(battleRole1, battleRole1.getInjureRecede());
		
		if (isDied){
			// Only types 0 and 1 have death steps; any other type with isDied set gets nothing
			// scheduled and stays on injure-recede.
			if (battleRole1.getType() == 0){
				setRoleActPicSit(vecPerform, battleRole1, 9, battleRole1.getReel());
				setRoleEffectState(vecPerform, battleRole1, reel, 9, 1);
				setRoleRunTarget(vecPerform, battleRole1, 19, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecPerform, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 19, dieAct, 0);
			}else if (battleRole1.getType() == 1){
				setRoleActPicSit(vecPerform, battleRole1, 9, battleRole1.getStand());
				addEffectResetRunPaint(vecPerform, vecSortShow, disappear, 9);
				removeEffectEnd(vecPerform, vecSortShow, disappear, 9);
			}
		}else {
			setRoleAct(vecPerform, battleRole1, 9, battleRole1.getStand());
		}
	}
	
	/**
	 *	效果(死亡整体流程;隐身动画)
	 */
	private void initReel(BattleRoleConnect battleRole1, ImageManage effImgManage){
		if (isDied){
			if (battleRole1.getType() == 0){	
				// Reel offset: width 40 gives x (40>>1)+1=21, with y at -3.
				reel = new Reel(effImgManage, battleRole1, (battleRole1.getWidth()>>1)+1, -3);
				
				dieAct = battleRole1.getDied();
				
				// Both acts are added only here, the same branch in which start uses dieAct and
				// getReel.
				battleRole1.addAct(dieAct);
				battleRole1.addAct(battleRole1.getReel());
				
			}else if (battleRole1.getType() == 1){
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole1, 100, 100, 100);
			}
		}
	}
}
