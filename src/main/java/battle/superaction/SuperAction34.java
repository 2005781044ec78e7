/*
 * Wraps one JuNeng2 effect built for a single role in the constructor. start() hands it first to
 * addEffectRunPaint and then to removeEffectEnd, with vecPerform and vecUnSortShow. The
 * constructor must run first so that the effect exists when start() uses it.
 */
package battle.superaction;

import battle.effect.JuNeng2;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 蓄势待发：角色脚下播放聚能特效
 */
public class SuperAction34 extends SuperAction {
	private Vector vecUnSortShow;
	private JuNeng2 effect;

	public SuperAction34(Vector vecSuperAction, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		effect = new JuNeng2(effImgManage, battleRole);
	}

	void start() {
		addEffectRunPaint(vecPerform, vecUnSortShow, effect);
		removeEffectEnd(vecPerform, vecUnSortShow, effect);
	}
}
