/*
 * Builds one Lamp2 effect from the role and from the role's site direction, read once at
 * construction. start() passes that effect to addEffectRunPaint and then to removeEffectEnd, with
 * vecPerform and vecUnSortShow in both calls.
 */
package battle.superaction;

import battle.effect.Lamp2;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 凝神一击的技能效果图：角色头顶的光柱与感叹号
 */
public class SuperAction36 extends SuperAction {
	private Vector vecUnSortShow;
	private Lamp2 effect;

	public SuperAction36(Vector vecSuperAction, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		effect = new Lamp2(effImgManage, battleRole, battleRole.getSiteDirect());
	}

	void start() {
		addEffectRunPaint(vecPerform, vecUnSortShow, effect);
		removeEffectEnd(vecPerform, vecUnSortShow, effect);
	}
}
