/*
 * Connects the tower bar's buttons to TowerFunctionBarEventConnect through forwarding
 * EventConnects. setEvent has to be called before a press, because the actions use event without a
 * null check.
 */
package HD.screen.tower;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 爬塔功能条：信息、商店、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class TowerFunctionBar extends FunctionBar {
	private TowerFunctionBarEventConnect event;

	public TowerFunctionBar() {
		// Only indices 0, 1 and 4 get actions, matching the non-null images; indices 2 and 3 stay
		// empty.
		fm[0].setEvent(new InfoAction());
		fm[1].setEvent(new ShopAction());
		fm[4].setEvent(new ExitAction());
	}

	/**
	 * The array order must match the indices wired in the constructor.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_info.png", 5),
				getImage("function_icon_shop.png", 5),
				null,
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(TowerFunctionBarEventConnect event) {
		this.event = event;
	}

	// 信息
	private class InfoAction implements EventConnect {
		public void action() {
			event.infoEvent();
		}
	}

	// 商店
	private class ShopAction implements EventConnect {
		public void action() {
			event.shopEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
