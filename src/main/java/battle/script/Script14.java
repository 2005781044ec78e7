/*
 * Builds the combined-attack script: every attacker in role1 is recorded in vecRole, then the
 * single target role2, and one SuperAction41 carrying all the per-attacker arrays is queued in
 * vecSuperAction. The short constructor forwards with role3 set to 0.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.superaction.SuperAction41;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 合击剧本：多个攻击者攻击同一个目标，每人按自己的武器出手
 */
public class Script14 extends Script {
	public final int scriptNo = 14;

	public Script14(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int[] role1,
			int role2, byte[] state1, byte[] state2, int[] damage,
			boolean[] isDied, short[] mpdamage) {
		// Passing 0 for role3 makes the full constructor choose the SuperAction41 overload that
		// takes no role3.
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
				effImgManage, damageShow, role1, role2, state1, state2, damage,
				isDied, mpdamage, 0);
	}

	/**
	 * role3 不为 0 时每次攻击都带上它
	 */
	public Script14(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int[] role1,
			int role2, byte[] state1, byte[] state2, int[] damage,
			boolean[] isDied, short[] mpdamage, int role3) {
		super(vecScript);
		// Attackers go in first and the target last, so for a role1 of length 3 the target sits at
		// index 3 of vecRole.
		for (int i = 0; i < role1.length; i++) {
			vecRole.addElement(new Integer(role1[i]));
		}
		vecRole.addElement(new Integer(role2));
		// 合击：SuperAction41 先把镜头移到目标，再让各攻击者按武器出手
		vecSuperAction.addElement(role3 != 0
				? new SuperAction41(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1, role2, state1, state2, damage, isDied, mpdamage, role3)
				: new SuperAction41(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1, role2, state1, state2, damage, isDied, mpdamage));
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
