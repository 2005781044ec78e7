/*
 * Stages two effects over the ids in role2: a Script22 from qidaoRole and a Script24 from
 * shihuaRole, plus a SuperAction57 for role2[0], which must exist. start appends both scripts
 * directly and passes superAction57 to addRunPerform with 31.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script22;
import battle.script.Script24;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**  
 * 气道释花
 */
public class SuperAction65 extends SuperAction {
	private RunConnect qidao;
	private RunConnect shihua;
	private SuperAction57 superAction57;

	public SuperAction65(Vector vecSuperAction, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, 
			ImageManage effImgManage, DamageShow damageShow, int qidaoRole, int shihuaRole, int[] role2) {
		super(vecSuperAction);
		
		int i;
		// One success flag per target, all false, handed to Script22.
		boolean[] isSucceed= new boolean[role2.length];
		for(i=0;i<isSucceed.length;i++){
			isSucceed[i]=false;
		}
		qidao = new Script22(vecPerform, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, qidaoRole, role2, isSucceed, false, false, (byte)0);
		
		// A freshly allocated boolean array, so each hit flag passed to Script24 is false, one per
		// target.
		boolean[] isHit= new boolean[role2.length];
		for(i=0;i<isHit.length;i++){
			isSucceed[i]=false;
		}
		shihua = new Script24(vecPerform, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, shihuaRole, role2, isHit, false, false, false, (byte)0);
		
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8);
	}

	void start() {
		vecPerform.addElement(qidao);
		vecPerform.addElement(shihua);
		addRunPerform(vecPerform, superAction57, 31, false);
	}
}
