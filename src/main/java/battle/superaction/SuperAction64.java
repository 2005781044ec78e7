/*
 * Stages a cure followed by an ice attack on the same targets: a Script20 from cureRole and a
 * Script15 from iceRole both act on every id in role2, and a SuperAction57 is built for role2[0].
 * start appends both scripts directly and passes superAction57 to addRunPerform with 31.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script15;
import battle.script.Script20;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 单向-IceAttack
 */
public class SuperAction64 extends SuperAction {
	private RunConnect iceAttack;
	private RunConnect cure;
	private SuperAction57 superAction57;

	public SuperAction64(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int cureRole, int iceRole, int[] role2, byte[] iceState1, int[] iceDamage, byte iceLevel) {
		super(vecSuperAction);
		cure = new Script20(vecPerform, htRole, vecSortShow, vecUnSortShow, effImgManage,cureRole, role2);
		// One entry per target, each set to state 4, plus a parallel died-flag array with every
		// target marked as not died.
		byte[] iceState2 = new byte[role2.length];
		int i;
		for(i=0;i<iceState2.length;i++){
			iceState2[i]=4;
		}
		boolean[] iceIsDied= new boolean[role2.length];
		for(i=0;i<iceIsDied.length;i++){
			iceIsDied[i]=false;
		}
		iceAttack = new Script15(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
				effImgManage, damageShow, iceRole, role2, iceState1, iceState2, iceDamage, iceLevel, iceIsDied, false, false, (byte)0);
		
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8);
	}

	void start() {
		vecPerform.addElement(cure);
		vecPerform.addElement(iceAttack);
		addRunPerform(vecPerform, superAction57, 31, false);
	}
}
