/*
 * Fans a SuperAction38 out to each listed role and starts each one after a random delay.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction28 extends SuperAction {
	private RunConnect[] superAction;

	public SuperAction28(Vector vecSuperAction, Hashtable htRole,
			Vector vecUnSortShow, ImageManage effImgManage, int[] role2,
			boolean[] isSucceed) {
		super(vecSuperAction);
		// role2 and isSucceed are matched by index, so isSucceed must be at least as long as
		// role2. Ids are looked up in htRole by their string form.
		superAction = new RunConnect[role2.length];
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction38(vecPerform, vecUnSortShow,
					(BattleRoleConnect) htRole.get(String.valueOf(role2[i])),
					effImgManage, isSucceed[i]);
		}
	}

	void start() {
		for (int i = 0; i < superAction.length; i++) {
			// The upper argument grows with the role count; three roles give Tools.getRandom(5,
			// 15).
			addRunPerform(vecPerform, superAction[i], Tools.getRandom(5,
					superAction.length * 5), false);
		}
	}

}
