/*
 * Holds one TouchUseButton step, handed this screen with its PropFunctionScreen field. When the
 * step removes itself, UseItemBlockManage drops the screen.
 */
package HD.newhand.connect.useitem_block.event2;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.component.PropFunctionScreen;

/**
 * 道具引导2：点击使用按钮
 */
public class UseItemEventScreen2 extends NewHandScreen {
	public PropFunctionScreen manage;

	public UseItemEventScreen2(PropFunctionScreen manage) {
		this.manage = manage;
		add(new TouchUseButton(this));
	}

	protected void finish() {
		UseItemBlockManage.remove(this);
	}
}
