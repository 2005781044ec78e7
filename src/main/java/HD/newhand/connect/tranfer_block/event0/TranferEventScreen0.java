/*
 * Holds one IntoArea step, handed this screen with its MapManage field. When the step removes
 * itself, TranferBlockManage drops the screen.
 */
package HD.newhand.connect.tranfer_block.event0;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import map.MapManage;

/**
 * 传送引导0：传送阵说明
 */
public class TranferEventScreen0 extends NewHandScreen {
	public MapManage manage;

	public TranferEventScreen0(MapManage manage) {
		this.manage = manage;
		add(new IntoArea(this));
	}

	protected void finish() {
		TranferBlockManage.remove(this);
	}
}
