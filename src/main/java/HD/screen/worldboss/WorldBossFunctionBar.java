/*
 * Connects the world boss bar's challenge and exit buttons to WorldBossFunctionBarEventConnect.
 * setEvent must come before any press, because the actions use event without a check.
 */
package HD.screen.worldboss;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 世界BOSS功能条：挑战、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class WorldBossFunctionBar extends FunctionBar {
	private WorldBossFunctionBarEventConnect event;

	public WorldBossFunctionBar() {
		// Only indices 0 and 4 get actions, matching the two non-null images.
		fm[0].setEvent(new ChallengeAction());
		fm[4].setEvent(new ExitAction());
	}

	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_challenge.png", 5),
				null,
				null,
				null,
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(WorldBossFunctionBarEventConnect event) {
		this.event = event;
	}

	// 挑战
	private class ChallengeAction implements EventConnect {
		public void action() {
			event.challengeEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
