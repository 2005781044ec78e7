/*
 * Shows the petrify outcome. On success the petrify state is attached at effect end, with an extra
 * argument of 2, unless state2 is 4 or the role has died. On failure a word is shown instead. The
 * effect is anchored 5 pixels below the role's feet and is removed when it ends.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateShiHua;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

/**
 ** 石化
 **/
public class SShiHua {
    private BattleRoleConnect battleRole;
	private boolean isSucceed;

	public SShiHua(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public void show(Vector vecScriptRun, Vector vecUnSortShow,
			BattleRoleConnect battleRole, ImageManage effImgManage,
			EffectConnect ec, EffectConnect tempec, byte delay,
			SuperAction superaction, DamageShow damageShow, int frame,byte state2,BattleRoleConnect battleRolestate,boolean isdied) {
		if (isSucceed) {
			if (state2!=4&&!isdied) {
				StateShiHua stateShiHua = new StateShiHua();
				superaction.setRoleEffectStateEffectEnddelay(vecScriptRun, ec,
						battleRolestate, stateShiHua, 3, 8, -22,2);
			}
		} else {
			superaction.addDamageWordEffectEnd(vecScriptRun, ec, damageShow,
					Tools.getRandom(0, 1), 6, battleRolestate);
		}
		// Without a preceding effect, the start delay is delay*8+15, so delay 2 starts at 31. With
		// tempec, the effect is chained after it using frame.
		if (tempec == null) {
			superaction.addEffectRunPaint(vecScriptRun, vecUnSortShow, ec,
					(delay * 8 + 15),  battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight()+5, (byte) 0);
		} else {
			superaction.addEffectRunPaintDelay2(vecScriptRun, vecUnSortShow,
					tempec, ec, frame,  battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight()+5);
		}
		superaction.removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
	}
}
