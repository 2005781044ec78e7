/*
 * Shows a "plaint" effect 24 pixels above one battle role and mirrors it when the role faces
 * direction 1. It is added to the perform list and the unsorted display list, and its removal from
 * both is registered when it ends.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction24 extends SuperAction {
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private EffectConnect plaint;

	public SuperAction24(Vector vecSuperAction, Vector vecUnSortShow,
			BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		// The correction table is handed to NormalEffect as is.
		byte[][] correct = { { 0, 0 }, { -7, -10 } }; 
		plaint = new NormalEffect(effImgManage, "plaint", 2, 3, correct);
	}

	void start() {
		if (battleRole.getSiteDirect() == 0) {
			addEffectRunPaint(vecPerform, vecUnSortShow, plaint, battleRole
					.getX(), battleRole.getY() - 24);
			removeEffectEnd(vecPerform, vecUnSortShow, plaint);
		} else if (battleRole.getSiteDirect() == 1) {
			// The turn flag is set on the shared effect instance, and the x offset becomes 10
			// instead of 0.
			plaint.setTurn((byte) 1);
			addEffectRunPaint(vecPerform, vecUnSortShow, plaint,
					battleRole.getX() + 10, battleRole.getY() - 24);
			removeEffectEnd(vecPerform, vecUnSortShow, plaint);
		}
	}
}
