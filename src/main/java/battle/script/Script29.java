/*
 * Queues the animation for a two-role exchange shown as "窃魔", where the damage and mana figures
 * for both sides go to one final SuperAction56. After the usual caster camera, name, caster action
 * and target camera, a target state of 3 inserts an extra SuperAction59 step and moves the camera
 * back to the caster. Other state values go straight to SuperAction56. vecRun is used only by that
 * final step.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction56;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 窃魔
 */
public class Script29 extends Script{
	/**
	 * Instance constant that getScriptNo returns, so every Script29 reports 29.
	 */
	public final int scriptNo=29;
	public Script29(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,
			int role1,int role2,byte state2,int damageHp1,int damageMp1,int damageHp2,int damageMp2,byte level,boolean isDied, byte effectType){
		super(vecScript);
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"窃魔",vecScriptRun,vecUnSortShow,battleRole1));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		// Only state2 == 3 adds these two actions: SuperAction59 on the target with a fixed type
		// of 2, then a camera action on the caster. For state2 = 0, for example, the sequence goes
		// straight from the target camera to SuperAction56.
		if(state2 == 3){
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecSortShow,battleRole2,effImgManage, (byte) 2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		}
		// Appended last in every case, so it runs after any state-3 detour. It receives all of the
		// HP and MP values, level, isDied and effectType unchanged.
		vecSuperAction.addElement(new SuperAction56(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,battleRole1,battleRole2,effImgManage,damageShow,state2,damageHp1,damageMp1,damageHp2,damageMp2,level,isDied,effectType));
	}
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
