/*
 * Connects the workshop bar's buttons to FurnaceFunctionBarEventConnect. Each button gets a small
 * EventConnect that forwards to the listener given by setEvent, so setEvent must be called before
 * any button is pressed. Otherwise the action dereferences a null event.
 */
package HD.screen.furnace;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 工坊功能条：强化、进阶、饰品重铸、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class FurnaceFunctionBar extends FunctionBar {
	private FurnaceFunctionBarEventConnect event;

	public FurnaceFunctionBar() {
		// Indices 0, 1, 2 and 4 get actions, matching the non-null entries of getSource; index 3
		// has neither an image nor an action.
		fm[0].setEvent(new FurnaceAction());
		fm[1].setEvent(new AdvancedAction());
		fm[2].setEvent(new OrnamentResetAction());
		fm[4].setEvent(new ExitAction());
	}

	/**
	 * The array order must match the indices wired in the constructor.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_strengthen.png", 5),
				getImage("function_icon_advanced.png", 5),
				getImage("function_icon_reform.png", 5),
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(FurnaceFunctionBarEventConnect event) {
		this.event = event;
	}

	// 强化
	private class FurnaceAction implements EventConnect {
		public void action() {
			event.furnaceEvent();
		}
	}

	// 进阶
	private class AdvancedAction implements EventConnect {
		public void action() {
			event.advancedEvent();
		}
	}

	// 饰品重铸
	private class OrnamentResetAction implements EventConnect {
		public void action() {
			event.OrnamentResetEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
