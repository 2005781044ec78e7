/*
 * Hosts the black-market window: a title plate, a bottom function bar and one swappable sub-window
 * (auction, consign or redemption). The inner FunctionBarEvent is the bar's listener. Each tab
 * handler asks the server for the cargo and redemption lists, starts a transition and replaces the
 * sub-window. While a Later transition exists, run() waits for the sub-window to report finish()
 * and all pointer input is blocked. paint draws the plate, the bar, the sub-window and then the
 * transition on top.
 */
package HD.screen.blackmarket.screen;

import HD.messagebox.Later;
import HD.screen.blackmarket.BlackMarketFunctionBar;
import HD.screen.blackmarket.BlackMarketFunctionBarEventConnect;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;
import other.GameConfig;

/**
 * 黑市基础界面
 */
public class BlackMarketBaseScreen extends engineModule.Module implements
		ScreenEventConnect {

	/** 拍卖 */
	public final static byte AUCTION = 0;
	/** 交易 */
	public final static byte PURCHASE = 1;
	/** 赎回 */
	public final static byte REDEMPTION = 2;

	/** 背景 */
	private TitlePlate plate;
	/** 底部栏 */
	private BottomArea bottomArea;
	/** 事件接口 */
	private FunctionBarEvent event;
	/** 窗口 */
	private Screen screen;
	/** 转场动画 */
	private Later later;

	private int code;

	public BlackMarketBaseScreen() {
		// Opens on the auction tab by default.
		this(AUCTION);
	}

	/**
	 * 构造器
	 * 
	 * @param defaultWindow
	 *            默认窗口
	 */
	public BlackMarketBaseScreen(int defaultWindow) {
		plate = new TitlePlate();
		event = new FunctionBarEvent();

		BlackMarketFunctionBar functionBar = new BlackMarketFunctionBar();
		bottomArea = new BottomArea(functionBar);
		functionBar.setEvent(event);
		functionBar.light(defaultWindow);

		// Only the AUCTION case triggers its handler here; since this is the first tab event, the
		// once flag keeps the click sound silent.
		switch (defaultWindow) {
		case AUCTION:
			event.auctionEvent();
			break;
		}

		// Ensures a transition exists on the first frame, so input stays blocked until the
		// sub-window reports finish().
		later = new Later();
	}

	/**
	 * 实现接口
	 * 
	 * 功能条事件
	 */
	private class FunctionBarEvent implements BlackMarketFunctionBarEventConnect {
		/** 第一次点击拍卖 */
		private boolean once;

		/**
		 * 拍卖事件
		 */
		public void auctionEvent() {
			// The flag is shared by all three tab handlers: only the very first tab event (the one
			// fired by the constructor) skips sound 4, and every later tab press plays it.
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}

			// Pressing the tab that is already active does nothing beyond the sound. Otherwise the
			// lists are re-requested, a transition starts, and the old sub-window is cleared
			// before the new one is built inside the plate's bounds.
			if (!(screen instanceof AuctionScreen)) {
				try {
					GameManage.net.sendData(GameConfig.ACOM_SEACH_CARGO_LIST, (byte) 0);
					GameManage.net.sendData(GameConfig.ACOM_REDEMPTION, (byte) 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new AuctionScreen(BlackMarketBaseScreen.this,
						plate.getLeft(), plate.getTop(), plate.getWidth(), plate
								.getHeight(), 20);
			}
		}

		/**
		 * 交易事件
		 */
		public void consignEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}

			if (!(screen instanceof ConsignScreen)) {

				try {
					GameManage.net.sendData(GameConfig.ACOM_SEACH_CARGO_LIST, (byte) 0);
					GameManage.net.sendData(GameConfig.ACOM_REDEMPTION, (byte) 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ConsignScreen(BlackMarketBaseScreen.this, plate
						.getLeft(), plate.getTop(), plate.getWidth(), plate
						.getHeight(), 20);
			}
		}

		/**
		 * 赎回事件
		 */
		public void redemptionEvent() {
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}

			if (!(screen instanceof RedemptionScreen)) {
				
				try {
					GameManage.net.sendData(GameConfig.ACOM_SEACH_CARGO_LIST, (byte) 0);
					GameManage.net.sendData(GameConfig.ACOM_REDEMPTION, (byte) 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new RedemptionScreen(BlackMarketBaseScreen.this, plate
						.getLeft(), plate.getTop(), plate.getWidth(), plate
						.getHeight(), 20);
			}
		}

		public void exitEvent() {
			try {
				OutMedia.playVoice((byte) 3, 1);
				// The module is removed from the manager before its parts are released; clear()
				// nulls the plate, bar and sub-window, so nothing may paint or route input after
				// this.
				GameManage.remove(BlackMarketBaseScreen.this);
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void paint(Graphics g) {
		// 绘制背景
		plate.paint(g);
		// 绘制底部功能按钮
		bottomArea
				.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.BOTTOM | Graphics.HCENTER);
		bottomArea.paint(g);
		// 绘制子窗口
		screen.paint(g);

		// 执行转场动画
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	public void run() {
		if (later != null) {
			// The transition ends only when the current sub-window says it has finished; until
			// then later stays set and the pointer handlers ignore input.
			if (screen.finish()) {
				later = null;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press goes to the bar if it hits it, otherwise to the sub-window; releases go to
			// both, so either can reset a pushed state.
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null) {
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	public void reload() {
		// Reuses a running transition instead of starting a second one.
		if (later == null) {
			later = new Later();
		}
	}

	private void clear() {
		if (plate != null) {
			plate.clear();
			plate = null;
		}

		if (bottomArea != null) {
			bottomArea.clear();
			bottomArea = null;
		}

		if (screen != null) {
			screen.clear();
			screen = null;
		}
	}

	public int getCode() {
		return code;
	}

	public void end() {
		try {
			// On leaving, re-sends the same two list requests the tab handlers send and drops the
			// reply handler registered under key 199.
			GameManage.net.sendData(GameConfig.ACOM_SEACH_CARGO_LIST, (byte) 0);
			GameManage.net.sendData(GameConfig.ACOM_REDEMPTION, (byte) 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameManage.net.removeReply(String.valueOf(199));
	}
}
