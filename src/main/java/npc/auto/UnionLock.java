package npc.auto;

import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;

import java.util.Vector;

import engineModule.Module;

import main.GameManage;

/**
 * 锁定操作: the layer loaded while a union npc leads the role; it takes the input until
 * UnionLockMG closes it.
 */
public class UnionLock extends Module implements AutoCloseConnect {
	private Vector closevec;

	public UnionLock(Vector closevec) {
		this.closevec = closevec;
		closevec.addElement(this);
	}

	public void autoclose() {
		GameManage.loadModule(null);
	}

	public boolean canselect() {
		return false;
	}

	public void end() {
		closevec.removeElement(this);
	}
}
