/*
 * Records generalRole, liansheRole and each target in vecRole, queues SuperAction57 with
 * generalRole's show object, then queues SuperAction66. SuperAction66 gets one state pair and one
 * damage value for the general attack, and arrays for the lianshe attack. The second constructor
 * adds role3 and roleb3, which are passed straight to SuperAction66.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.SuperAction66;
import battle.superaction.SuperAction57;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 普通攻击与连射合击：SuperAction66 同时播放
 */
public class Script34 extends Script {
	public final int scriptNo = 34;

	/**
	 * generalDamage is a single int while liansheDamage is an array; both go to SuperAction66
	 * exactly as given, together with arrowType.
	 */
	public Script34(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int generalRole, int liansheRole, int[] role2, byte generalState1, byte generalState2, int generalDamage, byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType) {
		super(vecScript);
		// Order in vecRole is the general attacker, the lianshe attacker, then the targets in
		// role2 order; for example, role2 {4, 6} gives [general, lianshe, 4, 6].
		vecRole.addElement(new Integer(generalRole));
		vecRole.addElement(new Integer(liansheRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(generalRole))));
		vecSuperAction.addElement(new SuperAction66(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, generalRole, liansheRole, role2, generalState1, generalState2, generalDamage, liansheState1, liansheState2, liansheDamage, arrowType));
	}

	/**
	 * Identical to the first constructor except that role3 and roleb3 select the longer
	 * SuperAction66 overload.
	 */
	public Script34(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int generalRole, int liansheRole, int[] role2, byte generalState1, byte generalState2, int generalDamage, byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType, int role3, int[] roleb3) {
		super(vecScript);
		vecRole.addElement(new Integer(generalRole));
		vecRole.addElement(new Integer(liansheRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(generalRole))));
		vecSuperAction.addElement(new SuperAction66(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, generalRole, liansheRole, role2, generalState1, generalState2, generalDamage, liansheState1, liansheState2, liansheDamage, arrowType, role3, roleb3));
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
