/*
 * Builds one SuperAction48 per target, pairing role2[i] with isSucceed[i] and passing the same
 * isShowDamage to every child. start() queues each child through addRunPerform with its own random
 * delay.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 多目标石化：每个目标一个 SuperAction48，各自随机延迟后开始
 */
public class SuperAction49 extends SuperAction {
	private RunConnect[] superAction;

	public SuperAction49(Vector vecSuperAction, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage,
			DamageShow damageShow, int[] role2, boolean[] isSucceed, boolean isShowDamage) {
		super(vecSuperAction);
		superAction = new RunConnect[role2.length];
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction48(vecPerform, vecSortShow, vecUnSortShow,
					(BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage, damageShow, isSucceed[i], isShowDamage);
		}
	}

	void start() {
		for (int i = 0; i < superAction.length; i++) {
			// With a single target the range is 5 to 5, so its delay is always 5. Each extra
			// target widens the range by 5.
			addRunPerform(vecPerform, superAction[i], Tools.getRandom(5, superAction.length * 5), false);
		}
	}
}
