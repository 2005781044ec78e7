/*
 * Connects the shop bar's buttons to ShopFunctionBarEventConnect by way of forwarding
 * EventConnects. setEvent must run before a press, because the actions dereference event directly.
 */
package HD.screen.shop;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 商店功能条：购买、出售、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class ShopFunctionBar extends FunctionBar {
	private ShopFunctionBarEventConnect event;

	public ShopFunctionBar() {
		// Only indices 0, 1 and 4 get actions, matching the non-null images; indices 2 and 3 are
		// empty.
		fm[0].setEvent(new BuyAction());
		fm[1].setEvent(new SellAction());
		fm[4].setEvent(new ExitAction());
	}

	/**
	 * The array order must match the indices wired in the constructor.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_buy.png", 5),
				getImage("function_icon_sell.png", 5),
				null,
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(ShopFunctionBarEventConnect event) {
		this.event = event;
	}

	// 购买
	private class BuyAction implements EventConnect {
		public void action() {
			event.buyEvent();
		}
	}

	// 出售
	private class SellAction implements EventConnect {
		public void action() {
			event.sellEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
