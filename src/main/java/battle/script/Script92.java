/*
 * Builds script 92, which records both role ids in vecRole and, only when isAddCam is set, queues
 * a SuperAction57 that makes battleCam follow the first role.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script92 extends Script {
	
	public final int scriptNo=92;
	public Script92(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,
			ImageManage effImgManage,DamageShow damageShow,int role1,int role2,byte state1,byte state2,short damage,boolean isDied,
			boolean isAddCam,boolean isName,byte orderType){
		super(vecScript);
		// Roles are keyed in htRole by the decimal string of their id, so role 7 is looked up
		// under "7".
		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		// Ids are stored in the order first role, then second role.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		if(isAddCam){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));//镜头跟随角色1
		}
	}
	public int getScriptNo() {
		return scriptNo;
	}
}
