/*
 * Places the sleep effect at the role's horizontal center and top edge, taken once at
 * construction. start() branches on isSucceed: success calls setRoleEffectStateEffectEnd with the
 * StateShui instance, and failure calls addDamageWordEffectEnd with damageShow. Both branches then
 * register the effect through addEffectRunPaint and removeEffectEnd.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.ShuiMian;
import battle.effect.StateShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 昏睡：成功时特效播完给角色挂上状态，失败时在角色中心显示文字，特效播完删除
 */
public class SuperAction40 extends SuperAction {
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private DamageShow damageShow;
	private boolean isSucceed;
	private ShuiMian effect;
	private StateShui state;

	public SuperAction40(Vector vecSuperAction, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, DamageShow damageShow, boolean isSucceed) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.isSucceed = isSucceed;
		// 睡眠的 z 在角色头顶
		effect = new ShuiMian(effImgManage);
		effect.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		effect.setY(battleRole.getY());
		state = new StateShui();
	}

	void start() {
		if (isSucceed) {
			setRoleEffectStateEffectEnd(vecPerform, effect, battleRole, state, 3, 8, -22);
		} else {
			// Tools.getRandom(0, 1) is drawn at each call to start(), so the side the word appears
			// on is 0 or 1 at random per target.
			addDamageWordEffectEnd(vecPerform, effect, damageShow, Tools.getRandom(0, 1), 6, battleRole);
		}
		addEffectRunPaint(vecPerform, vecUnSortShow, effect);
		removeEffectEnd(vecPerform, vecUnSortShow, effect);
	}
}
