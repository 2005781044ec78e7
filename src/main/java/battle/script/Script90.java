/*
 * Resolves each id in the role array through the role table and queues one SuperAction90 step over
 * all of them. getScriptNo returns 90.
 */
package battle.script;

import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction90;

import java.util.Hashtable;
import java.util.Vector;

public class Script90 extends Script {
	
	public final int scriptNo;
	
	public Script90(Vector vecScript, Hashtable htRole, Vector vecRun, 
			Vector vecSortShow, int[] role) {
		super(vecScript);
		scriptNo = 90;
		
		BattleRoleConnect[] battleRole = new BattleRoleConnect[role.length];
		for(int i = 0; i < battleRole.length; i++) {
			// Ids missing from the table leave null array elements, since Hashtable.get returns
			// null.
			battleRole[i] = (BattleRoleConnect) htRole.get(String.valueOf(role[i]));
		}
		
		vecSuperAction.addElement(new SuperAction90(vecSuperAction, vecRun, vecSortShow, battleRole));
	}

	@Override
	public int getScriptNo() {
		return scriptNo;
	}

}
