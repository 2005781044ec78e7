/*
 * Holds one TouchuTranfer step, handed this screen with its MapManage field. When the step removes
 * itself, TranferBlockManage drops the screen.
 */
package HD.newhand.connect.tranfer_block.event1;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import map.MapManage;

/**
 * 传送引导1：走进传送阵
 */
public class TranferEventScreen1 extends NewHandScreen {
	public MapManage manage;

	public TranferEventScreen1(MapManage manage) {
		this.manage = manage;
		add(new TouchuTranfer(this));
	}

	protected void finish() {
		TranferBlockManage.remove(this);
	}
}
