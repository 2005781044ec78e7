/*
 * Shows the poison outcome on a target role. On success the poison state icon is attached when the
 * effect ends, unless state2 is 4 or the role has died. On failure a miss word is queued instead.
 * In both cases the effect runs at the role and is removed when it ends.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateDu;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

/**
 ** 毒    死亡 伤害  处理动画
 **/
public class SDu {
    private boolean isSucceed;

	public SDu(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public void show(Vector vecScriptRun, Vector vecUnSortShow,
			BattleRoleConnect battleRole, ImageManage effImgManage,
			EffectConnect ec, EffectConnect tempec, byte delay,
			SuperAction superaction, DamageShow damageShow, int frame,byte state2,BattleRoleConnect battleRolestate,boolean isdied) {
		if (isSucceed) {
			if (state2!=4&&!isdied) {
				StateDu stateDu = new StateDu();
				superaction.setRoleEffectStateEffectEnd(vecScriptRun, ec,
						battleRolestate, stateDu,
						3, 8, -22);
			}
		} else {
			superaction.addDamageWordEffectEnd(vecScriptRun, ec, damageShow,
					Tools.getRandom(0, 1), 6, battleRolestate);
		}
		// The effect starts after delay+10 ticks, at the role's horizontal centre and 10 pixels
		// below its top edge.
		superaction
				.addEffectRunPaint(
						vecScriptRun,
						vecUnSortShow,
						ec,
						(delay + 10),
						battleRole.getX()
								+ (battleRole.getWidth() >> 1),
						battleRole.getY()
								+ 10, (byte) 0);
		superaction.removeEffectEnd(vecScriptRun, vecUnSortShow, ec);

	}

}
