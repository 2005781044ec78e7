/*
 * Holds only a UseItemEnd step and no manager. When that step is removed, UseItemBlockManage drops
 * this screen.
 */
package HD.newhand.connect.useitem_block.event3;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;

/**
 * 道具引导3：道具说明
 */
public class UseItemEventScreen3 extends NewHandScreen {
	public UseItemEventScreen3() {
		add(new UseItemEnd(this));
	}

	protected void finish() {
		UseItemBlockManage.remove(this);
	}
}
