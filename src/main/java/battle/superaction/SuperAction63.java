/*
 * Stages a combined move: a Script11 attack by jianwuRole on role2[0], a Script18 attack by
 * windRole over every id in role2, and a SuperAction57 for role2[0]. All three write into this
 * action's vecPerform. start appends the Script18 run at once and passes the other two to
 * addRunPerform with the values 13 and 3.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script11;
import battle.script.Script18;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  单向-ADD
 */
public class SuperAction63 extends SuperAction {
	/**
	 * Single-target attack on role2[0], built as Script11 with code 39 and the mpdamage value.
	 */
	private RunConnect jianwuAttack;
	private RunConnect windAttack;
	private SuperAction57 superAction57;

	public SuperAction63(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int jianwuRole, int windRole, int[] role2, byte jianwuState1, byte jianwuState2, int[] jianwuDamage, boolean jianwuIsDied, byte[] windState1, byte[] windState2, int[] windDamage, byte windLevel, boolean[] windIsDied, short mpdamage) {
		super(vecSuperAction);
		
		jianwuAttack = new Script11(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, jianwuRole, role2[0], jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, false, false, (byte)39,mpdamage);
		windAttack = new Script18(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, windRole, role2, windState1, windState2, windDamage, windLevel, windIsDied, false, false, (byte)0);
		
		// Role ids are looked up by their decimal string, e.g. id 5 under key "5"; role2 must hold
		// at least one id or role2[0] throws.
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8);
	}
	
	/**
	 * Variant carrying role3 and roleb3: each is forwarded to the longer script overload only when
	 * it holds a non-zero value, otherwise the scripts match the first constructor.
	 */
	public SuperAction63(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int jianwuRole, int windRole, int[] role2, byte jianwuState1, byte jianwuState2, int[] jianwuDamage, boolean jianwuIsDied, byte[] windState1, byte[] windState2, int[] windDamage, byte windLevel, boolean[] windIsDied, short mpdamage, int role3,int[] roleb3) {
		super(vecSuperAction);
		
		if(role3!=0){
			jianwuAttack = new Script11(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, jianwuRole, role2[0], jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, false, false, (byte)39,mpdamage,role3);
		}else{
			jianwuAttack = new Script11(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
					battleCam, effImgManage, damageShow, jianwuRole, role2[0], jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, false, false, (byte)39,mpdamage);
		}
		boolean isbi = false;
		// Any single non-zero entry selects the roleb3 overload: {0,0,7} stops at index 2 with
		// isbi true, while all zeros or an empty array keep the plain Script18; a null roleb3
		// throws here.
		for(int i=0;i<roleb3.length;i++){
			if(roleb3[i]!=0){
				isbi = true;
				break;
			}
		}
		if(isbi){
			windAttack = new Script18(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
					battleCam, effImgManage, damageShow, windRole, role2, windState1, windState2, windDamage, windLevel, windIsDied, false, false, roleb3,(byte)0);
		}else{
			
			windAttack = new Script18(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
					battleCam, effImgManage, damageShow, windRole, role2, windState1, windState2, windDamage, windLevel, windIsDied, false, false, (byte)0);
		}
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8);
	}	
	
	void start(){
		vecPerform.addElement(windAttack);
		addRunPerform(vecPerform, superAction57, 13, false);
		addRunPerform(vecPerform, jianwuAttack, 3, false);
		

	}	
}
