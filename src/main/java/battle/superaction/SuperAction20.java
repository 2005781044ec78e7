/*
 * Builds a Fire2 effect on the role and, on start, registers it to run and draw sorted, with
 * removal at its end.
 */
package battle.superaction;

import battle.effect.Fire2;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 爆裂斩蓄力：角色身上播放火焰特效
 */
public class SuperAction20 extends SuperAction {
	private Vector vecSortShow;
	private Fire2 effect;

	public SuperAction20(Vector vecSuperAction, Vector vecSortShow, BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		effect = new Fire2(effImgManage, battleRole);
	}

	void start() {
		// The effect is registered through vecPerform, which is inherited from SuperAction.
		addEffectRunPaint(vecPerform, vecSortShow, effect);
		removeEffectEnd(vecPerform, vecSortShow, effect);
	}
}
