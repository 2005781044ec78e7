/*
 * Creates one SuperAction35 per entry of role2, looking each role up in htRole by the id's decimal
 * string. start() then adds every child to vecPerform in a single loop, so they all begin
 * together. An empty role2 gives an empty array, and nothing is added.
 */
package battle.superaction;

import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 多目标治疗：每个目标一个 SuperAction35，同时开始
 */
public class SuperAction37 extends SuperAction {
	private RunConnect[] superAction;

	public SuperAction37(Vector vecSuperAction, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			ImageManage effImgManage, int role1, int[] role2, int[] value, byte type) {
		super(vecSuperAction);
		superAction = new RunConnect[role2.length];
		// value[i] is read with the same index as role2[i], so value needs at least role2.length
		// entries or the loop throws ArrayIndexOutOfBoundsException. An id missing from htRole is
		// passed on as null.
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction35(vecPerform, vecSortShow, vecUnSortShow,
					(BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage, value[i], type);
		}
	}

	/** 仅治疗效果，无数字 */
	public SuperAction37(Vector vecSuperAction, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			ImageManage effImgManage, int[] role2) {
		super(vecSuperAction);
		superAction = new RunConnect[role2.length];
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction35(vecPerform, vecSortShow, vecUnSortShow,
					(BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage);
		}
	}

	void start() {
		for (int i = 0; i < superAction.length; i++) {
			vecPerform.addElement(superAction[i]);
		}
	}
}
