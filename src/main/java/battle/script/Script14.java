package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 围攻剧本：多个攻击者依次攻击同一个目标，每人按自己的武器出手
 */
public class Script14 extends Script {
	public final int scriptNo = 14;

	public Script14(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int[] role1,
			int role2, byte[] state1, byte[] state2, int[] damage,
			boolean[] isDied, short[] mpdamage) {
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
		for (int i = 0; i < role1.length; i++) {
			vecRole.addElement(new Integer(role1[i]));
		}
		vecRole.addElement(new Integer(role2));
		// 每个攻击者的整段攻击作为一步放进 vecSuperAction，前一人结束后下一人才出手
		for (int i = 0; i < role1.length; i++) {
			BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1[i]));
			Script attack = null;
			switch (battleRole1.getWeapon()) {
			case 0:
				attack = role3 != 0 ? new Script1(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i], role3)
						: new Script1(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i]);
				break;
			case 1:
				attack = role3 != 0 ? new Script2(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i], role3)
						: new Script2(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i]);
				break;
			case 2:
			case 3:
				attack = role3 != 0 ? new Script3(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i], role3)
						: new Script3(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i]);
				break;
			case 7:
			case 8:
			case 9:
				attack = role3 != 0 ? new Script6(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i], role3)
						: new Script6(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,
						role1[i], role2, state1[i], state2[i], damage[i], isDied[i], true, false, (byte) 35, new ZData[0], mpdamage[i]);
				break;
			}
			if (attack != null) {
				vecSuperAction.addElement(attack);
			}
		}
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
