/*
 * Locks by loading a UnionLock module that shares closevec, and unlocks by calling autoclose on
 * each stored entry, last one first.
 */
package npc.auto;

import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;

import java.util.Vector;

import main.GameManage;

public class UnionLockMG {
	private Vector closevec = new Vector();
	
	public void lock(){
		GameManage.loadModule(new UnionLock(closevec));
	}
	
	public void willclose(){
		if(!closevec.isEmpty()){
			for(int i=closevec.size()-1;i>=0;i--){
				((AutoCloseConnect)closevec.elementAt(i)).autoclose();
			}
		}
	}
}
