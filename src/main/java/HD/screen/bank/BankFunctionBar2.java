/*
 * Same five-slot layout as BankFunctionBar, but slots 2 and 3 have no image or event. Only slots
 * 0, 1 and 4 pass taps to the receiver from setEvent, so this bar never calls warehouseEvent.
 */
package HD.screen.bank;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 会员随身银行的功能条：储藏、取出、退出；雇佣兵仓库只在NPC处。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class BankFunctionBar2 extends FunctionBar {
	private BankFunctionBarEventConnect event;

	public BankFunctionBar2() {
		fm[0].setEvent(new StorageAction());
		fm[1].setEvent(new ExtractAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_storage.png", 5),
				getImage("function_icon_extract.png", 5),
				null,
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(BankFunctionBarEventConnect event) {
		// Set this before any tap, because the actions call the receiver directly.
		this.event = event;
	}

	// 储藏
	private class StorageAction implements EventConnect {
		public void action() {
			event.storageEvent();
		}
	}

	// 取出
	private class ExtractAction implements EventConnect {
		public void action() {
			event.extractEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
