/*
 * Queues the six-step animation for a role moving to a new spot, with a single role as both actor
 * and subject. The steps are a camera action on the role, the fixed "移位" name, a SuperAction32, a
 * SuperAction54, a SuperAction61 that carries the destination, and a closing SuperAction60. All of
 * them share vecSuperAction, and only the one role id is recorded in vecRole.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction54;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction60;
import battle.superaction.SuperAction61;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 移位
 */
public class Script27 extends Script{
	/**
	 * Instance constant that getScriptNo returns, so every Script27 reports 27.
	 */
	public final int scriptNo=27;
	public Script27(Vector vecScript,Hashtable htRole,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
			int role1, byte siteNumber, int xSite, int ySite){
		super(vecScript);
		// The role is looked up by the decimal string of role1. An unknown id leaves it null for
		// every later action.
		BattleRoleConnect battleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		vecRole.addElement(new Integer(role1));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"移位",vecScriptRun,vecUnSortShow,battleRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole,effImgManage));
		vecSuperAction.addElement(new SuperAction54(vecSuperAction,vecSortShow,vecUnSortShow,battleRole,effImgManage));
		// siteNumber, xSite and ySite go to this step unchanged, together with the camera and the
		// literal 15. SuperAction54 is queued before it and SuperAction60 after it.
		vecSuperAction.addElement(new SuperAction61(vecSuperAction,siteNumber,xSite,ySite,battleCam,battleRole,15));
		vecSuperAction.addElement(new SuperAction60(vecSuperAction,vecSortShow,vecUnSortShow,battleRole,effImgManage));
	}
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
