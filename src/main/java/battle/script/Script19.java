/*
 * Builds script 19 for a single role. It looks up role1 in htRole and records it in vecRole. It
 * then appends SuperAction57 with battleCam, SuperAction81 with a fixed text, and SuperAction34,
 * which receives vecUnSortShow.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction34;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script19 extends Script
{
	/**
	 * Holds the same 19 that getScriptNo returns as a literal.
	 */
	public final int scriptNo=19;
	
	public Script19(Vector vecScript,Hashtable htRole,Vector vecUnSortShow,
					BattleCam battleCam,ImageManage effImgManage,int role1)
	{
		super(vecScript);

		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));

		vecRole.addElement(new Integer(role1));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"蓄势待发",vecScriptRun,vecUnSortShow,battleRole1));
		vecSuperAction.addElement(new SuperAction34(vecSuperAction,vecUnSortShow,battleRole1,effImgManage));
	}

	public int getScriptNo()
	{
		return 19;
	}
}
