/*
 * Queues the animation for a caster acting on one target, shown under the fixed name "破幻". Both
 * roles are resolved from htRole and recorded in vecRole with the caster first. The actions are a
 * camera action on the caster, the name, a caster action, a camera action on the target, and a
 * final SuperAction55. SuperAction55 receives both roles and both state bytes, so the caster and
 * the target outcome are handled in one step.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction55;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 破幻
 */
public class Script28 extends Script{
	/**
	 * Instance constant that getScriptNo returns, so every Script28 reports 28.
	 */
	public final int scriptNo=28;
	public Script28(Vector vecScript,Hashtable htRole,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
			DamageShow damageShow,int role1,int role2,byte stateMo1, byte stateMo2){
		super(vecScript);
		// A missing id returns null from the Hashtable, and that null is handed to the actions
		// without a check.
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"破幻",vecScriptRun,vecUnSortShow,battleRole1));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		// stateMo1 and stateMo2 are forwarded unchanged, and this constructor never reads them.
		vecSuperAction.addElement(new SuperAction55(vecSuperAction,vecSortShow,battleRole1,battleRole2,effImgManage,damageShow,stateMo1,stateMo2));
	}
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
