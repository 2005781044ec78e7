/*
 * Sets up two attackers on one target. init records the lizhan attacker, the fire attacker and the
 * target in vecRole, and queues SuperAction57 with the target's show object. Each constructor then
 * adds a Script9 for lizhanRole to vecScriptRun and a Script17 for fireRole to vecSuperAction
 * after SuperAction57. The second constructor also hands role3 to Script9 and the first nonzero
 * roleb3 entry to Script17.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.SuperAction57;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 力斩与爆炎合击：火攻击作为主动序列播放，力斩在 vecScriptRun 中同时进行
 */
public class Script30 extends Script {
	public final int scriptNo = 30;

	public Script30(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int lizhanRole,
			int fireRole, int role2, byte lizhanState1, byte lizhanState2,
			int lizhanDamage, boolean isLiZhanDied, byte fireState1,
			byte fireState2, int fireDamage, byte fireLevel, boolean isFireDied,
			short mpdamage) {
		super(vecScript);
		// init must run first so that SuperAction57 is the first element of vecSuperAction, ahead
		// of Script17.
		init(htRole, battleCam, lizhanRole, fireRole, role2);
		vecScriptRun.addElement(new Script9(vecScriptRun, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, lizhanRole, role2, lizhanState1, lizhanState2,
				lizhanDamage, isLiZhanDied, false, false, (byte) 33, mpdamage));
		vecSuperAction.addElement(new Script17(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, fireRole, role2, fireState1, fireState2, fireDamage,
				fireLevel, isFireDied, false, false, (byte) 0));
	}

	/**
	 * role3 给力斩；roleb3 中第一个不为 0 的给爆炎
	 */
	public Script30(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int lizhanRole,
			int fireRole, int role2, byte lizhanState1, byte lizhanState2,
			int lizhanDamage, boolean isLiZhanDied, byte fireState1,
			byte fireState2, int fireDamage, byte fireLevel, boolean isFireDied,
			short mpdamage, int role3, int[] roleb3) {
		super(vecScript);
		init(htRole, battleCam, lizhanRole, fireRole, role2);
		// Same Script9 arguments as in the first constructor, with role3 added at the end.
		vecScriptRun.addElement(new Script9(vecScriptRun, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, lizhanRole, role2, lizhanState1, lizhanState2,
				lizhanDamage, isLiZhanDied, false, false, (byte) 33, mpdamage, role3));
		// Stays 0 when roleb3 is empty or all zeros; for roleb3 {0, 7, 9} the loop stops at index
		// 1 and fireRole3 becomes 7.
		int fireRole3 = 0;
		for (int i = 0; i < roleb3.length; i++) {
			if (roleb3[i] != 0) {
				fireRole3 = roleb3[i];
				break;
			}
		}
		vecSuperAction.addElement(new Script17(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, fireRole, role2, fireState1, fireState2, fireDamage,
				fireLevel, isFireDied, false, false, fireRole3, (byte) 0));
	}

	private void init(Hashtable htRole, BattleCam battleCam, int lizhanRole, int fireRole, int role2) {
		vecRole.addElement(new Integer(lizhanRole));
		vecRole.addElement(new Integer(fireRole));
		vecRole.addElement(new Integer(role2));
		// htRole is keyed by the role number as a String, so role2 = 5 is looked up under "5".
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(role2))));
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
