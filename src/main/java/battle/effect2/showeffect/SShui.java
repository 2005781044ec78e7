/*
 * Shows the sleep outcome. On success the sleep state is attached at effect end unless state2 is 4
 * or the role has died. On failure a word is shown instead. The effect is placed at the role's
 * centre and is removed when it ends.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

/**
 ** 沉睡
 **/
public class SShui {
	private boolean isSucceed;

	public SShui(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public void show(Vector vecScriptRun, Vector vecUnSortShow,
			BattleRoleConnect battleRole, ImageManage effImgManage,
			EffectConnect ec, EffectConnect tempec, byte delay,
			SuperAction superaction, DamageShow damageShow, int frame,byte state2,BattleRoleConnect battleRolestate,boolean isdied) {
		if (isSucceed) {
			if (state2!=4&&!isdied) {
				StateShui stateShui = new StateShui();
				superaction.setRoleEffectStateEffectEnd(vecScriptRun, ec,
						battleRolestate, stateShui, 3, 8,-22);
			}
		} else {
			superaction.addDamageWordEffectEnd(vecScriptRun, ec, damageShow,
					Tools.getRandom(0, 1), 6, battleRolestate);
		}
		// The standalone start is delay*8+15, for example 15 for delay 0. The chained branch sets
		// y 5 pixels lower than the standalone branch, so the effect's height differs by path.
		if (tempec == null) {
			superaction.addEffectRunPaint(vecScriptRun, vecUnSortShow, ec,
					(delay * 8 + 15),  battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), (byte) 0);
		} else {
			superaction.addEffectRunPaintDelay2(vecScriptRun, vecUnSortShow,
					tempec, ec, frame,  battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1)+5);
		}
		superaction.removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
	}
}
