/*
 * Five-slot function bar in getSource order: auction, consign and redemption on slots 0 to 2, an
 * empty slot 3 with no event, and exit on slot 4. Each filled slot passes its tap to the receiver
 * given to setEvent.
 */
package HD.screen.blackmarket;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 黑市功能条：拍卖、寄售、赎回、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class BlackMarketFunctionBar extends FunctionBar {
	private BlackMarketFunctionBarEventConnect event;

	public BlackMarketFunctionBar() {
		fm[0].setEvent(new AuctionAction());
		fm[1].setEvent(new ConsignAction());
		fm[2].setEvent(new RedemptionAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_auction.png", 5),
				getImage("function_icon_consign.png", 5),
				getImage("function_icon_redemption.png", 5),
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(BlackMarketFunctionBarEventConnect event) {
		// Must be set before any button fires, because each action calls the receiver directly. A
		// later call replaces the earlier receiver.
		this.event = event;
	}

	// 拍卖
	private class AuctionAction implements EventConnect {
		public void action() {
			event.auctionEvent();
		}
	}

	// 寄售
	private class ConsignAction implements EventConnect {
		public void action() {
			event.consignEvent();
		}
	}

	// 赎回
	private class RedemptionAction implements EventConnect {
		public void action() {
			event.redemptionEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
