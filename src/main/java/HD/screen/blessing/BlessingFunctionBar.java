/*
 * Five-slot function bar in getSource order: reshape, image and smelting on slots 0 to 2, an empty
 * slot 3 with no event, and exit on slot 4. Taps go to the receiver set by setEvent.
 */
package HD.screen.blessing;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 祝福功能条：重塑、形象、熔炼、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class BlessingFunctionBar extends FunctionBar {
	private BlessingFunctionBarEventConnect event;

	public BlessingFunctionBar() {
		fm[0].setEvent(new ReshapeAction());
		fm[1].setEvent(new PlayerImageAction());
		fm[2].setEvent(new SmeltingeAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_reshape.png", 5),
				getImage("function_icon_image.png", 5),
				getImage("function_icon_smelting.png", 5),
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(BlessingFunctionBarEventConnect event) {
		// Must be set before any tap, because every action calls the receiver directly. A later
		// call replaces the earlier receiver.
		this.event = event;
	}

	// 重塑
	private class ReshapeAction implements EventConnect {
		public void action() {
			event.reshapeEvent();
		}
	}

	// 形象
	private class PlayerImageAction implements EventConnect {
		public void action() {
			event.playerImageEvent();
		}
	}

	// 熔炼
	private class SmeltingeAction implements EventConnect {
		public void action() {
			event.smeltingeEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
