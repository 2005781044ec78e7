package HD.newhand.connect.useitem_block.event0;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.ui.map.menubar.MenuBar;

/**
 * 道具引导0：点击背包按钮
 */
public class UseItemEventScreen0 extends NewHandScreen {
	public MenuBar manage;

	public UseItemEventScreen0(MenuBar manage) {
		this.manage = manage;
		add(new TouchBagButton(this));
	}

	protected void finish() {
		UseItemBlockManage.remove(this);
	}
}
