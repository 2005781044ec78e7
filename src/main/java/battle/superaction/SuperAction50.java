/*
 * Creates the poison effect at the role's center, taken once at construction. start() branches on
 * isSucceed: success calls setRoleEffectStateEffectEnd with the StateDu instance, and failure
 * calls addDamageWordEffectEnd with damageShow and a random side. Both branches then register the
 * effect through addEffectRunPaint and removeEffectEnd, with vecPerform and vecUnSortShow.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Du;
import battle.effect.StateDu;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 中毒：成功时特效播完给角色挂上状态，失败时在角色中心显示文字，特效播完删除
 */
public class SuperAction50 extends SuperAction {
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private DamageShow damageShow;
	private boolean isSucceed;
	private Du effect;
	private StateDu state;

	public SuperAction50(Vector vecSuperAction, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, DamageShow damageShow, boolean isSucceed) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.isSucceed = isSucceed;
		// 毒在角色中心
		effect = new Du(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
		state = new StateDu();
	}

	void start() {
		if (isSucceed) {
			setRoleEffectStateEffectEnd(vecPerform, effect, battleRole, state, 3, 8, -22);
		} else {
			// The side argument is drawn anew at each call to start() and is 0 or 1.
			addDamageWordEffectEnd(vecPerform, effect, damageShow, Tools.getRandom(0, 1), 6, battleRole);
		}
		addEffectRunPaint(vecPerform, vecUnSortShow, effect);
		removeEffectEnd(vecPerform, vecUnSortShow, effect);
	}
}
