/*
 * Builds the queued action sequence for a confusion skill, with the same shape as the other status
 * scripts. Roles are looked up in htRole by the string form of their id, and the ids go into
 * vecRole with the caster first. Five actions are then appended: a camera action on the caster,
 * the skill-name action, a caster action, a camera action on the first target, and the outcome
 * action. The outcome is SuperAction52 for one target or SuperAction53 for an array of targets.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction52;
import battle.superaction.SuperAction53;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 混乱
 */
public class Script26 extends Script{
	/**
	 * Instance constant that getScriptNo returns, so every Script26 reports 26.
	 */
	public final int scriptNo=26;
	/**
	 * Single-target form, where isSucceed is passed only to the final SuperAction52.
	 */
	public Script26(Vector vecScript,Hashtable htRole,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
			DamageShow damageShow,int role1,int role2,boolean isSucceed, byte strtype){
		super(vecScript);
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		// A null from the lookup is not checked and flows into the target camera step and the
		// outcome step.
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		vecSuperAction.addElement(new SuperAction52(vecSuperAction,vecUnSortShow,battleRole2,effImgManage,damageShow,isSucceed));
	}
	/**
	 * Multi-target form, where SuperAction53 gets htRole, role2 and isSucceed so that it can
	 * handle each target.
	 */
	public Script26(Vector vecScript,Hashtable htRole,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
			DamageShow damageShow,int role1,int[] role2,boolean[] isSucceed, byte strtype){
		super(vecScript);
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		// The camera only targets role2[0], and an empty role2 throws
		// ArrayIndexOutOfBoundsException at this line.
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2[0]));
		// Records the caster and then all targets in order, so role1=1 and role2={9,10} give
		// [1,9,10].
		vecRole.addElement(new Integer(role1));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		vecSuperAction.addElement(new SuperAction53(vecSuperAction,htRole,vecUnSortShow,effImgManage,damageShow,role2,isSucceed));
	}
	/**
	 * Type 0 gives "混乱" and 1 gives "狂躁术". Any other byte gives "神经控制".
	 */
	private String getSkillName(byte type){
		return type == 0 ? "混乱" : type == 1 ? "狂躁术" : "神经控制";	
	}
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
