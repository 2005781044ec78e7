/*
 * Full-screen activity menu module. The constructor fills a Vector of GlassRectButton entries and
 * sizes an InfoPlate to hold them in rows of six. The plate holds a title, a close button and a
 * Center area that lays the buttons out as a grid. A press followed by a release on the same
 * button removes this module and runs that button's action. paint draws the shared background and
 * then the plate.
 */
package HD.screen.activity.screen;

import A.begin.Begin;

import HD.screen.activity.AchievementBtn;
import HD.screen.activity.EveryDayActivityBtn;
import HD.screen.activity.EveryDayGlassBtn;
import HD.screen.activity.FusionCombinationTableBtn;
import HD.screen.activity.GameRankGlassBtn;
import HD.screen.activity.HolidayActiveBtn;
import HD.screen.activity.MercenaryIllustrationBtn;
import HD.screen.activity.OfflineBattleBtn;
import HD.screen.activity.RunRunHappyBtn;
import HD.screen.activity.WorkshopBtn;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.Config;
import HD.ui.fitting.GlassRectButton;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class ActivityScreen extends engineModule.Module {
	private final byte COLUMN_SIZE = 6;
	private final int COL_WIGHT = 96, ROW_HEIGHT = 144;
	private Vector menu;
	private Plate plate;

	public ActivityScreen() {
		menu = new Vector();
		initBtns();
		// Ceiling division by six: 10 buttons give 10/6 = 1 with remainder 4, so 2 rows; 9 buttons
		// also give 2 rows.
		int i = menu.size() % COLUMN_SIZE == 0 ? menu.size() / COLUMN_SIZE : menu.size() / COLUMN_SIZE + 1;
		plate = new Plate(i);
	}

	private void initBtns() {
		//每日活动
		menu.add(new EveryDayActivityBtn());
		//每日奖励
		menu.add(new EveryDayGlassBtn());
		//排行榜
		menu.add(new GameRankGlassBtn());
		//工坊
		menu.add(new WorkshopBtn());
		//成就系统
		menu.add(new AchievementBtn());
		//跑呀跑快乐寻宝
		menu.add(new RunRunHappyBtn());
		//节日活动
		menu.add(new HolidayActiveBtn());
		//雇佣兵图鉴
		menu.add(new MercenaryIllustrationBtn());
		// The if has no braces, so only the fusion table button depends on serverState/10 not
		// being 8; the offline battle button is added in every case. For example, serverState 85
		// gives 8 and skips the fusion button.
		if(Begin.serverState / 10 != 8)
		//雇佣兵组合
		menu.add(new FusionCombinationTableBtn());
		//离线战斗
		menu.add(new OfflineBattleBtn());
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
	}

	private void exit() {
		GameManage.remove(this);
	}

	// 控制区
	public void pointerPressed(int x, int y) {
		// Presses reach the plate only inside it, while releases and drags are always forwarded.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private class Plate extends InfoPlate {
		private int row;

		public Plate(int row) {
			// Centred on the screen. Height is rows times 144 plus 80, so 2 rows give 368.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, row * ROW_HEIGHT + 80, 3);
			this.row = row;
			addFunctionBtn(new CloseBtn());
			setTitle(new Title());
			// The button area is 80 narrower and 104 shorter than the plate.
			setContext(new Center(getWidth() - 80, getHeight() - 104));
		}

		private class Title extends JObject_2 {
			private ImageObject icon, word;

			public Title() {
				initialization(x, y, 240, 40, anchor);
				icon = new ImageObject(getImage("menu_icon_action_big.png", 24));
				word = new ImageObject(getImage("map_word_menubar_1.png", 24));
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);
				word.position(icon.getRight() + 16, icon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
		}

		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte)3,1);
				ActivityScreen.this.exit();
			}
		}

		private class Center extends JObject_2 {

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
			}

			public void paint(Graphics g) {
				for (int i = 0; i < menu.size(); i++) {
					GlassRectButton btn = (GlassRectButton) menu.elementAt(i);
					// Button i goes to column i % 6 and row i / 6. For example, i = 7 is placed at
					// left + 96, top + 144.
					btn.position(getLeft() + i % COLUMN_SIZE * COL_WIGHT, getTop() + i / COLUMN_SIZE * ROW_HEIGHT,
							Graphics.LEFT | Graphics.TOP);
					btn.paint(g);
				}
			}

			/**
			 * Only the first button under the pointer is marked pushed.
			 */
			public void pointerPressed(int x, int y) {
				int length = menu.size();
				for (int i = 0; i < length; i++) {
					GlassRectButton btn = (GlassRectButton) menu.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}

			/**
			 * Buttons checked before the match are unpushed as the loop passes them. The loop
			 * stops at the first pushed button under the pointer, so later buttons keep their
			 * state. The screen is removed before the action runs.
			 */
			public void pointerReleased(int x, int y) {
				int length = menu.size();
				for (int i = 0; i < length; i++) {
					GlassRectButton btn = (GlassRectButton) menu.elementAt(i);
					if (btn.ispush() && btn.collideWish(x, y)) {
						ActivityScreen.this.exit();
						btn.action();
						break;
					} else {
						btn.push(false);
					}
				}
			}
		}

	}
}
