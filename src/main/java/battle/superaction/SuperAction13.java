/*
 * Takes a BaoGuang effect out of both the run and sorted-show vectors when started. The role
 * argument is not stored.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import java.util.Vector;

/**
 * 多重箭结束：取下 SuperAction42 加上的爆光
 */
public class SuperAction13 extends SuperAction {
	private Vector vecRun;
	private Vector vecSortShow;
	private BaoGuang baoguang;

	public SuperAction13(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, BattleRoleConnect battleRole, BaoGuang baoguang) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.baoguang = baoguang;
	}

	void start() {
		// removeElement does nothing when the effect is absent, for example if it was never added.
		vecRun.removeElement(baoguang);
		vecSortShow.removeElement(baoguang);
	}
}
