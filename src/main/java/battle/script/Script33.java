/*
 * Records qidaoRole, shihuaRole and each target in vecRole, queues SuperAction57 with qidaoRole's
 * show object, then queues SuperAction65.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.SuperAction65;
import battle.superaction.SuperAction57;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 气道与石化合击：SuperAction65 同时播放
 */
public class Script33 extends Script {
	public final int scriptNo = 33;

	/**
	 * Takes no vecRun and no state, damage or death arrays. SuperAction65 therefore receives only
	 * roles, display lists, the camera, images and the damage display.
	 */
	public Script33(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int qidaoRole, int shihuaRole, int[] role2) {
		super(vecScript);
		vecRole.addElement(new Integer(qidaoRole));
		vecRole.addElement(new Integer(shihuaRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(qidaoRole))));
		vecSuperAction.addElement(new SuperAction65(vecSuperAction, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, qidaoRole, shihuaRole, role2));
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
