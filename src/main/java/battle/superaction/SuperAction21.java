/*
 * Builds a Lamp2 effect for the role and, on start, adds it to the unsorted show vector and
 * schedules its removal when it ends.
 */
package battle.superaction;

import battle.effect.Lamp2;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 反击发动：反击者头顶的光柱与感叹号
 */
public class SuperAction21 extends SuperAction {
	private Vector vecUnSortShow;
	private Lamp2 lamp;

	public SuperAction21(Vector vecSuperAction, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		// The site direction is read once here, so a later change of direction does not reach the
		// lamp.
		lamp = new Lamp2(effImgManage, battleRole, battleRole.getSiteDirect());
	}

	void start() {
		addEffectRunPaint(vecPerform, vecUnSortShow, lamp);
		removeEffectEnd(vecPerform, vecUnSortShow, lamp);
	}
}
