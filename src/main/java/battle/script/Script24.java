/*
 * Builds the queued action sequence for a petrify-style skill; each constructor resolves roles
 * from htRole and appends actions to the inherited vecSuperAction list. The single-target
 * constructor always queues five actions: a camera action on the caster, the skill-name action, a
 * caster action, a camera action on the target, and a SuperAction48 outcome step. The multi-target
 * constructor can leave out both camera actions and the name action, and ends with a SuperAction49
 * that takes the whole role2 and isSucceed arrays. getSkillName picks the displayed name from
 * strtype.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction48;
import battle.superaction.SuperAction49;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 石化
 */
public class Script24 extends Script {
	/**
	 * Instance constant that getScriptNo returns, so every Script24 reports 24.
	 */
	public final int scriptNo = 24;

	/**
	 * Single-target form, in which role1 is the caster and role2 the one target, and isSucceed and
	 * isShowDamage reach only the final SuperAction48.
	 */
	public Script24(Vector vecScript, Hashtable htRole, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int role2, boolean isSucceed, boolean isShowDamage, byte strtype) {
		super(vecScript);
		// Roles are keyed by the decimal string of their id, so id 7 is looked up as "7". An
		// unknown id yields null, which is passed on into the actions unchecked.
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		// Both ids are recorded in vecRole, caster first, as boxed Integers.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, getSkillName(strtype), vecScriptRun,
				vecUnSortShow, battleRole1));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,
				vecSortShow, battleRole1, effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole2));
		// This outcome step is appended last, after the camera has been sent to the target.
		vecSuperAction.addElement(new SuperAction48(vecSuperAction,
				vecSortShow, vecUnSortShow, battleRole2, effImgManage,
				damageShow, isSucceed, isShowDamage));
	}

	/**
	 * Multi-target form, in which isAddCam decides whether camera actions are queued and isName
	 * decides whether the skill name is shown.
	 */
	public Script24(Vector vecScript, Hashtable htRole, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int[] role2, boolean[] isSucceed, boolean isAddCam,
			boolean isShowDamage, boolean isName, byte strtype) {
		super(vecScript);
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		// Only role2[0] is resolved, so the camera can only follow the first target. An empty
		// role2 array throws ArrayIndexOutOfBoundsException here.
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2[0]));
		// vecRole receives the caster and then every target in array order. For example, role1=3
		// and role2={5,8} give [3,5,8].
		vecRole.addElement(new Integer(role1));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}
		// With isAddCam, a SuperAction57 is queued on the caster before the name and caster
		// actions, and another on role2[0] before the outcome step.
		if (isAddCam) {
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) battleRole1));
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						effImgManage, getSkillName(strtype), vecScriptRun,
						vecUnSortShow, battleRole1));
			}
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,
					vecSortShow, battleRole1, effImgManage));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) battleRole2));
			vecSuperAction.addElement(new SuperAction49(vecSuperAction, htRole,
					vecSortShow, vecUnSortShow, effImgManage, damageShow,
					role2, isSucceed, isShowDamage));
		} else {
			// Without isAddCam, neither camera action is queued and battleRole2 goes unused. The
			// queue is the optional name action, SuperAction32, then SuperAction49.
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,
						effImgManage, getSkillName(strtype), vecScriptRun,
						vecUnSortShow, battleRole1));
			}
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,
					vecSortShow, battleRole1, effImgManage));
			vecSuperAction.addElement(new SuperAction49(vecSuperAction, htRole,
					vecSortShow, vecUnSortShow, effImgManage, damageShow,
					role2, isSucceed, isShowDamage));
		}
	}

	/**
	 * Maps the type byte to a name: 0 gives "石化" and 1 gives "石之诅咒". Any other value, such as 2 or
	 * -1, falls through to "凝视之眼".
	 */
	private String getSkillName(byte type) {
		return type == 0 ? "石化" : type == 1 ? "石之诅咒" : "凝视之眼";
	}

	@Override
	public int getScriptNo() {
		return scriptNo;
	}
}
