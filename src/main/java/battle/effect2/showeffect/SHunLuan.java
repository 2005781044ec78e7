/*
 * Shows the confusion outcome. On success it sets the confusion state unless state2 is 4; this
 * check does not look at isdied. On failure it shows a word at the role's centre. It then
 * schedules the effect either on its own delay or chained after tempec.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateLuan;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

/**
 ** 混乱  死亡 伤害  处理动画
 **/
public class SHunLuan {
    private boolean isSucceed;

	public SHunLuan(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public void show(Vector vecScriptRun, Vector vecUnSortShow,
			BattleRoleConnect battleRole, ImageManage effImgManage,
			EffectConnect ec, EffectConnect tempec, byte delay,
			SuperAction superaction, DamageShow damageShow, int frame,byte state2,BattleRoleConnect battleRolestate,boolean isdied) {
		if (isSucceed) {
			if (state2!=4) {
				StateLuan stateLuan = new StateLuan();
				superaction.setRoleEffectState(vecScriptRun, battleRolestate,
						stateLuan, 16, 3, 8, -22);
			}
		} else {
			superaction.addDamageWordAtCenter(vecScriptRun, damageShow, 15, Tools
					.getRandom(0, 1), 6, battleRolestate);
		}
		// With no preceding effect, the effect starts at delay+10 and is removed 15 ticks later.
		// For example, delay 5 starts it at 15 and removes it at 30. With tempec, frame takes the
		// place of delay.
		if (tempec == null) {
			superaction.addEffectRunPaint(vecScriptRun, vecUnSortShow, ec,
					(delay + 10),  (byte) 0);
			superaction.removeEffect(vecScriptRun, vecUnSortShow, ec,
					(delay + 10 + 15));
		} else {
			superaction.addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,
					tempec, ec, frame);
			superaction.removeEffect(vecScriptRun, vecUnSortShow, ec,
					(frame + 10 + 15));
		}

	}
}
