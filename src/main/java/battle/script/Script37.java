/*
 * Queues the animation for an absorption effect from a caster onto a target, with a type byte
 * choosing the name shown. Type 1 shows "能量吸收" and type 2 shows "魔力吸收". Other types skip the name,
 * but the remaining steps are still queued: the caster action, the target camera, and a
 * SuperAction72 that gets the same type byte.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction72;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 能量吸收
 */
public class Script37 extends Script{
	/**
	 * Instance constant that getScriptNo returns, so every Script37 reports 37.
	 */
	public final int scriptNo=37;
	public Script37(Vector vecScript,Hashtable htRole,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
			int role1,int role2, byte type){
		super(vecScript);
		// Each role is fetched by the string form of its id, and a missing id gives null, which is
		// passed on.
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		// Only types 1 and 2 queue a name action. Type 3, for example, goes straight on to
		// SuperAction32.
		if(type==1){
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"能量吸收",vecScriptRun,vecUnSortShow,battleRole1));
		}else if(type==2){
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"魔力吸收",vecScriptRun,vecUnSortShow,battleRole1));
		}
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		// The target step always receives type unchanged, whatever branch was taken above.
		vecSuperAction.addElement(new SuperAction72(vecSuperAction,vecUnSortShow,battleRole2,effImgManage, type));
	}
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
