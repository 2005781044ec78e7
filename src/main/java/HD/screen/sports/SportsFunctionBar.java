/*
 * Connects the sports bar's six buttons to SportsFunctionBarEventConnect, each through an
 * EventConnect that forwards to the listener stored by setEvent. Unlike the shorter bars, every
 * index from 0 to 5 is used, so exit sits at index 5. setEvent must be called before any press,
 * because the actions do not check event for null.
 */
package HD.screen.sports;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 竞技功能条：锦标赛、商店、竞技、掠夺、排行、退出。
 * 按钮的序号与所属界面的页面常量一致，light(页面) 点亮对应的按钮。
 */
public class SportsFunctionBar extends FunctionBar {
	private SportsFunctionBarEventConnect event;

	public SportsFunctionBar() {
		// Each index gets an action, one to one with the six images of getSource.
		fm[0].setEvent(new TournamentAction());
		fm[1].setEvent(new ShopAction());
		fm[2].setEvent(new SportsAction());
		fm[3].setEvent(new PlunderAction());
		fm[4].setEvent(new RankAction());
		fm[5].setEvent(new ExitAction());
	}

	/**
	 * This order fixes the button indices; reordering it means rewiring the constructor to match.
	 */
	protected Image[] getSource() {
		return new Image[]{
				getImage("function_icon_tournament.png", 5),
				getImage("function_icon_shop.png", 5),
				getImage("function_icon_sports.png", 5),
				getImage("function_icon_plunder.png", 5),
				getImage("function_icon_rank.png", 5),
				getImage("function_icon_exit.png", 5)
		};
	}

	/**外部通讯接口*/
	public void setEvent(SportsFunctionBarEventConnect event) {
		this.event = event;
	}

	// 锦标赛
	private class TournamentAction implements EventConnect {
		public void action() {
			event.tournamentEvent();
		}
	}

	// 竞技商店
	private class ShopAction implements EventConnect {
		public void action() {
			event.shopEvent();
		}
	}

	// 竞技
	private class SportsAction implements EventConnect {
		public void action() {
			event.sportsEvent();
		}
	}

	// 掠夺
	private class PlunderAction implements EventConnect {
		public void action() {
			event.plunderEvent();
		}
	}

	// 排行
	private class RankAction implements EventConnect {
		public void action() {
			event.rankEvent();
		}
	}

	// 退出
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}

}
