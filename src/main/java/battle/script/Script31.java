/*
 * Records the jianwu attacker, the wind attacker and then every target in role2 in vecRole. It
 * queues SuperAction57 with the jianwu attacker's show object, then SuperAction63 after it with
 * both attackers' data. The two constructors differ only in whether role3 and roleb3 are passed on
 * to SuperAction63.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.SuperAction63;
import battle.superaction.SuperAction57;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 剑舞与风刃合击：SuperAction63 同时播放两人的攻击
 */
public class Script31 extends Script {
	public final int scriptNo = 31;

	public Script31(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int jianwuRole, int windRole, int[] role2, byte jianwuState1, byte jianwuState2, int[] jianwuDamage, boolean jianwuIsDied, byte[] windState1, byte[] windState2, int[] windDamage, byte windLevel, boolean[] windIsDied, short mpdamage) {
		super(vecScript);
		vecRole.addElement(new Integer(jianwuRole));
		vecRole.addElement(new Integer(windRole));
		// Targets follow the two attackers, so an empty role2 leaves vecRole with only those two
		// entries.
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		// Unlike Script30, the show object given to SuperAction57 here belongs to the first
		// attacker, not to a target.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(jianwuRole))));
		vecSuperAction.addElement(new SuperAction63(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, jianwuRole, windRole, role2, jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, windState1, windState2, windDamage, windLevel, windIsDied, mpdamage));
	}

	/**
	 * Same steps as the first constructor. role3 and roleb3 go to the SuperAction63 overload
	 * unchanged, with none of the first-nonzero selection that Script30 does.
	 */
	public Script31(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int jianwuRole, int windRole, int[] role2, byte jianwuState1, byte jianwuState2, int[] jianwuDamage, boolean jianwuIsDied, byte[] windState1, byte[] windState2, int[] windDamage, byte windLevel, boolean[] windIsDied, short mpdamage, int role3, int[] roleb3) {
		super(vecScript);
		vecRole.addElement(new Integer(jianwuRole));
		vecRole.addElement(new Integer(windRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(jianwuRole))));
		vecSuperAction.addElement(new SuperAction63(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, jianwuRole, windRole, role2, jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, windState1, windState2, windDamage, windLevel, windIsDied, mpdamage, role3, roleb3));
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
