/*
 * Queues the animation for a role leaving the battle, with orderType choosing the lead-in. A value
 * of -1 adds a camera action and the name "脱离战斗". A value of -9 adds a camera action and the name
 * "掉线", and also stores the value in the inherited orderType field. Any other value queues only
 * the closing SuperAction73, which is always appended last and is the only step that gets vecRun.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction73;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 角色逃跑
 */
public class Script38 extends Script{
	/**
	 * Instance constant that getScriptNo returns, so every Script38 reports 38.
	 */
	public final int scriptNo=38;
	public Script38(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,int role,byte orderType){
		super(vecScript);
		// The role comes from htRole by the decimal string of its id, so an unknown id gives null.
		BattleRoleConnect battleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role));
		vecRole.addElement(new Integer(role));
		// For example, orderType 0 matches neither branch, so the queue holds only SuperAction73.
		if(orderType == -1){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"脱离战斗",vecScriptRun,vecUnSortShow,battleRole));
		}else if(orderType == -9){// 角色掉线，逃跑
			// Only the -9 branch stores orderType on the script, so for -1 or any other value the
			// inherited field keeps whatever it held before.
			this.orderType = orderType;
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,battleRole));
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"掉线",vecScriptRun,vecUnSortShow,battleRole));
		}
		// Appended whatever orderType is, after any camera and name steps above.
		vecSuperAction.addElement(new SuperAction73(vecSuperAction,vecRun,vecSortShow,battleRole,effImgManage));
	}
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
