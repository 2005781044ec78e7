/*
 * Connects the recharge bar's buttons to RechargeFunctionBarEventConnect. Each button's
 * EventConnect forwards to the listener stored by setEvent, so setEvent must be called before any
 * press. The actions use event without a null check.
 */
package HD.screen.recharge;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 充值功能条：充值、元宝商店、人民币商店、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class RechargeFunctionBar extends FunctionBar {
	private RechargeFunctionBarEventConnect event;

	public RechargeFunctionBar() {
		// Indices 0, 1, 2 and 4 get actions, matching the non-null images of getSource; index 3 is
		// left empty.
		fm[0].setEvent(new RechargeAction());
		fm[1].setEvent(new MallAction());
		fm[2].setEvent(new RmbAction());
		fm[4].setEvent(new ExitAction());
	}

	/**
	 * The array order must stay aligned with the indices used in the constructor.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_recharge.png", 5),
				getImage("function_icon_mall.png", 5),
				getImage("function_icon_rmb.png", 5),
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(RechargeFunctionBarEventConnect event) {
		this.event = event;
	}

	// 充值
	private class RechargeAction implements EventConnect {
		public void action() {
			event.rechargeEvent();
		}
	}

	// 元宝商店
	private class MallAction implements EventConnect {
		public void action() {
			event.mallEvent();
		}
	}

	// 人民币商店
	private class RmbAction implements EventConnect {
		public void action() {
			event.rmbEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
