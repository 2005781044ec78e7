/*
 * Holds one TouchItem step, handed this screen with its PropScreen field. When the step removes
 * itself, UseItemBlockManage drops the screen.
 */
package HD.newhand.connect.useitem_block.event1;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.item.screen.PropScreen;

/**
 * 道具引导1：点击道具
 */
public class UseItemEventScreen1 extends NewHandScreen {
	public PropScreen manage;

	public UseItemEventScreen1(PropScreen manage) {
		this.manage = manage;
		add(new TouchItem(this));
	}

	protected void finish() {
		UseItemBlockManage.remove(this);
	}
}
