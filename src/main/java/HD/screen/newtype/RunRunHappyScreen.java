/*
 * Hosts two draw screens, gold and gem, in one InfoPlate, with a pair of tab buttons under it to
 * switch between them. isGem records which content is active; pressing the active tab only
 * refreshes the pressed states, while pressing the other one clears the plate's buttons,
 * re-registers the close handler and installs fresh content. The show flag turns off painting and
 * all pointer handling.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.screen.component.LongGlassButton;
import HD.screen.figure.GemRunRunHappy;
import HD.screen.figure.RunRunHappy;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class RunRunHappyScreen extends engineModule.Module{
	/**
	 * False while the gold content is shown, true for the gem content; starts false to match the
	 * gold content loaded in the constructor.
	 */
	private boolean isGem;
	private boolean show = true;
	private InfoPlate plate;
	private LongGlassButton goldBtn;// 黄金
	private LongGlassButton gemBtn;// 珠石
	
	public RunRunHappyScreen() {
		plate = new InfoPlate(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 32, 400, 3);
		plate.setOnCloseListener(new EventConnect(){
			public void action() {
				GameManage.remove(RunRunHappyScreen.this);
			}
		});
		CString c = new CString(Config.FONT_BLOD_ITALIC_28, " · 欢乐抽抽抽");
		c.setInsideColor(16777215);
		plate.setTitle(c);
		
		goldBtn = new LongGlassButton() {
			public Image getWordImage() {
				return ImageReader.getImage("goldrunrunhappy.png", 7);
			}
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				super.push(true);
				gemBtn.push(false);

				// Only switches when gem content is active; the ternary just flips isGem to false.
				if (isGem) {
					isGem = isGem ? false : true;
					btnReset();
					goldRunrunhappy();
				}
			}
		};
		gemBtn = new LongGlassButton() {
			public Image getWordImage() {
				return ImageReader.getImage("gemrunrunhappy.png", 7);
			}
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				super.push(true);
				goldBtn.push(false);

				if (!isGem) {
					isGem = isGem ? false : true;
					btnReset();
					gemRunrunhappy();
				}
			}
		};
		goldRunrunhappy();
	}

	/**
	 * Clears the plate's buttons before new content is set, then registers the close handler again
	 * so the plate can still close this screen.
	 */
	private void btnReset() {
		plate.removeAllButtons();
		plate.setOnCloseListener(new EventConnect(){
			public void action() {
				GameManage.remove(RunRunHappyScreen.this);
			}
		});
	}

	public void show(boolean visible) {
		show = visible;
	}
	
	@Override
	public void paint(Graphics g) {
		if (show){
			plate.paint(g);

			// Gold is right-aligned and gem left-aligned around points 24 pixels either side of
			// the plate center, leaving a 48-pixel gap between the tabs.
			goldBtn.position(plate.getMiddleX() - 24, plate.getBottom() - 16, 40);
			goldBtn.paint(g);

			gemBtn.position(plate.getMiddleX() + 24, plate.getBottom() - 16, 36);
			gemBtn.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (show) {
			plate.pointerPressed(x, y);

			if (goldBtn.collideWish(x, y)) {
				goldBtn.push(true);
			} else if (gemBtn.collideWish(x, y)) {
				gemBtn.push(true);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (show) {
			plate.pointerReleased(x, y);

			// A tab acts only if it was pressed and the release stays on it.
			if (goldBtn.ispush() && goldBtn.collideWish(x, y)) {
				goldBtn.action();
			} else if (gemBtn.ispush() && gemBtn.collideWish(x, y)) {
				gemBtn.action();
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (show) {
			plate.pointerDragged(x, y);
		}
	}
	
	private void goldRunrunhappy() {
		RunRunHappy runrunhappy = new RunRunHappy(plate);
		plate.setContext(runrunhappy);
		runrunhappy.setBackScreen(this);
		goldBtn.push(true);
	}
	
	private void gemRunrunhappy() {
		GemRunRunHappy runrunhappy = new GemRunRunHappy(plate);
		plate.setContext(runrunhappy);
		runrunhappy.setBackScreen(this);
		gemBtn.push(true);
	}
}
