/*
 * Stages a shooting combination: one general attack by generalRole on role2[0], whose script class
 * depends on that role's weapon, and a Script8 multi-shot by liansheRole over every id in role2
 * using arrowType. A SuperAction57 is also built for role2[0]. All three write into this action's
 * vecPerform; start appends the multi-shot directly, then passes the general attack and
 * superAction57 to addRunPerform, each with 10. The second constructor adds role3 and roleb3
 * values that are forwarded only when non-zero.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.script.Script1;
import battle.script.Script2;
import battle.script.Script3;
import battle.script.Script6;
import battle.script.Script8;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 单向-射击
 */
public class SuperAction66 extends SuperAction {
	private RunConnect generalAttack;//普通射击
	/**
	 * Multi-target shot covering every id in role2.
	 */
	private RunConnect lianshe;
	private SuperAction57 superAction57;

	
	public SuperAction66(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,int generalRole, int liansheRole, int[] role2,
			byte generalState1, byte generalState2, int generalDamage, byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType){
		super(vecSuperAction);
		
		// generalRole must be in htRole under its decimal string key and hold a BattleRoleConnect;
		// a missing key leaves br null and getWeapon throws.
		BattleRoleConnect br = (BattleRoleConnect)htRole.get(String.valueOf(generalRole));
		// The weapon value picks the script: 0 Script1, 1 Script2, 2 or 3 Script3, 7 to 9 Script6;
		// each gets the same arguments, code 42 and an empty ZData array. Any other value matches
		// no case and generalAttack stays null.
		switch(br.getWeapon()){
			case 0:
				generalAttack = new Script1(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
						battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				break;
			case 1:
				generalAttack = new Script2(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
						battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				break;
			case 2:
			case 3:
				generalAttack = new Script3(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
						battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				break;
			case 7:
			case 8:
			case 9:
				generalAttack = new Script6(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
						battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				break;
		}
		// One died flag per target, every one false, passed to Script8 alongside the per-target
		// states and damage.
		boolean[] liansheIsDied = new boolean[role2.length];
		for(int i=0;i<liansheIsDied.length;i++){
			liansheIsDied[i]=false;
		}
		lianshe = new Script8(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, liansheRole, role2, liansheState1, liansheState2, liansheDamage, arrowType,liansheIsDied, false, false);
		
		// Built against role2[0], which must exist; the cast requires that entry to be a
		// ShowConnect.
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8);
	}
	/**
	 * Same weapon dispatch as the first constructor, except that a non-zero role3 selects the
	 * script overload taking role3, and a non-zero entry anywhere in roleb3 selects the Script8
	 * overload taking roleb3.
	 */
	public SuperAction66(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,int generalRole, int liansheRole, int[] role2,
			byte generalState1, byte generalState2, int generalDamage, byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType, int role3,int[] roleb3){
		super(vecSuperAction);
		
		BattleRoleConnect br = (BattleRoleConnect)htRole.get(String.valueOf(generalRole));
		switch(br.getWeapon()){
			case 0:
				// role3 of 0 means none: role3 12 builds Script1 with 12 appended, while role3 0
				// builds it exactly as the first constructor does.
				if(role3!=0){
					generalAttack = new Script1(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0],role3);
				}else{
					generalAttack = new Script1(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				}
				break;
			case 1:
				if(role3!=0){
					generalAttack = new Script2(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0],role3);
				}else{
					generalAttack = new Script2(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				}
				break;
			case 2:
			case 3:
				if(role3!=0){
					generalAttack = new Script3(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0],role3);
				}else{
					generalAttack = new Script3(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				}
				break;
			case 7:
			case 8:
			case 9:
				if(role3!=0){
					generalAttack = new Script6(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0],role3);
				}else{
					generalAttack = new Script6(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
							battleCam, effImgManage, damageShow, generalRole, role2[0], generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[0]);
				}
				break;
		}
		boolean[] liansheIsDied = new boolean[role2.length];
		for(int i=0;i<liansheIsDied.length;i++){
			liansheIsDied[i]=false;
		}
		boolean isbi = false;
		// Stops at the first non-zero entry; {0,4} sets isbi at index 1, while an all-zero or
		// empty roleb3 keeps the plain Script8, and a null roleb3 throws.
		for(int i=0;i<roleb3.length;i++){
			if(roleb3[i]!=0){
				isbi = true;
				break;
			}
		}
		if(isbi){
			lianshe = new Script8(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
					battleCam, effImgManage, damageShow, liansheRole, role2, liansheState1, liansheState2, liansheDamage, arrowType,liansheIsDied, false, roleb3,false);
		}else{
			
			lianshe = new Script8(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
					battleCam, effImgManage, damageShow, liansheRole, role2, liansheState1, liansheState2, liansheDamage, arrowType,liansheIsDied, false, false);
		}
		
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8);
	}
	/**
	 * The multi-shot is appended straight to vecPerform; the other two are scheduled through
	 * addRunPerform with the same value 10 and false.
	 */
	void start(){
		vecPerform.addElement(lianshe);
		addRunPerform(vecPerform, generalAttack, 10, false);
		addRunPerform(vecPerform, superAction57, 10, false);
	}
}
