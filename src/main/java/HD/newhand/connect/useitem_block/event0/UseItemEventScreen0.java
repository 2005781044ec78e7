/*
 * Holds one TouchBagButton step. Both public constructors copy bagBtn from either bar type into
 * the shared Bar holder, so the step reads the same field whichever bar type was passed. Finishing
 * the step hands the screen to UseItemBlockManage.remove.
 */
package HD.newhand.connect.useitem_block.event0;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.ui.map.basemenubar.BaseMenuBar;
import HD.ui.map.menubar.MenuBar;
import HD.ui.object.button.JButton;

/**
 * 道具引导0：点击背包按钮
 */
public class UseItemEventScreen0 extends NewHandScreen {
	/** 背包按钮所在的菜单栏：地图的菜单栏，或旧的 MenuBar */
	public Bar manage = new Bar();

	public UseItemEventScreen0(MenuBar bar) {
		this(bar.bagBtn);
	}

	public UseItemEventScreen0(BaseMenuBar bar) {
		this(bar.bagBtn);
	}

	private UseItemEventScreen0(JButton bagBtn) {
		manage.bagBtn = bagBtn;
		add(new TouchBagButton(this));
	}

	protected void finish() {
		UseItemBlockManage.remove(this);
	}

	/** 步骤读取的菜单栏内容 */
	public static class Bar {
		public JButton bagBtn;
	}
}
