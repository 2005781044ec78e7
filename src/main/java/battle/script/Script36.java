/*
 * Queues the animation for a reflection effect from a caster onto a target, with the type byte
 * choosing the name shown. Type 1 shows "物理镜反" and type 2 shows "镜". Any other type skips the name
 * action, but the caster action, the target camera and SuperAction59 are still queued. The same
 * type byte is then passed to SuperAction59.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 镜反
 */
public class Script36 extends Script{
	/**
	 * Instance constant that getScriptNo returns, so every Script36 reports 36.
	 */
	public final int scriptNo=36;
	public Script36(Vector vecScript,Hashtable htRole,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
			int role1,int role2,byte type){
		super(vecScript);
		// Roles are looked up by string id, and a missing id leaves a null role in the actions.
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		// Only 1 and 2 add a name action. For example, with type 0 the queue is camera,
		// SuperAction32, camera, SuperAction59.
		if(type==1){
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"物理镜反",vecScriptRun,vecUnSortShow,battleRole1));
		}else if(type==2){
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"镜",vecScriptRun,vecUnSortShow,battleRole1));
		}
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		// Receives the raw type, including values for which no name was queued.
		vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecSortShow,battleRole2,effImgManage, type));
	}
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
