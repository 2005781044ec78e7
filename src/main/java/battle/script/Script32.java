/*
 * Records cureRole, iceRole and each target in vecRole, queues SuperAction57 with cureRole's show
 * object, then queues SuperAction64 with the ice data for the targets.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.SuperAction64;
import battle.superaction.SuperAction57;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 治疗与冰攻击合击：SuperAction64 同时播放
 */
public class Script32 extends Script {
	public final int scriptNo = 32;

	public Script32(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int cureRole, int iceRole, int[] role2, byte[] iceState1, int[] iceDamage, byte iceLevel) {
		super(vecScript);
		vecRole.addElement(new Integer(cureRole));
		vecRole.addElement(new Integer(iceRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		// Only the ice attack brings states and damage; the cure side passes nothing to
		// SuperAction64 except cureRole.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(cureRole))));
		vecSuperAction.addElement(new SuperAction64(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, cureRole, iceRole, role2, iceState1, iceDamage, iceLevel));
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
