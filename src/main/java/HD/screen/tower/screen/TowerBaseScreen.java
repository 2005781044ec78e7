/*
 * Shows a tower window made of a title plate, a bottom function bar and one swappable content
 * screen, either info or shop. The bar's callbacks, handled by the inner listener, swap the
 * content screen and start a Later overlay. While the overlay exists it is painted over the
 * content and all pointer input is ignored, until run sees the content screen report finish. The
 * constructor sends the starting tab through the same listener, so the content screen is set
 * before the first paint.
 */
package HD.screen.tower.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.tower.TowerFunctionBar;
import HD.screen.tower.TowerFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class TowerBaseScreen extends engineModule.Module {
	public static final byte INFO = 0;
	public static final byte SHOP = 1;

	private int code;
	private TitlePlate plate;
	private Screen screen;
	private BottomArea bottomArea;
	private FunctionBarEvent event;
	private Later later;

	public TowerBaseScreen(int code) {
		this(code, 0);
	}

	public TowerBaseScreen(int code, int screen) {
		this.code = code;
		this.plate = new TitlePlate();
		this.event = new FunctionBarEvent();
		TowerFunctionBar bar = new TowerFunctionBar();
		bar.setEvent(this.event);
		bar.light(screen);
		this.bottomArea = new BottomArea(bar);
		switch (screen) {
		case INFO:
			event.infoEvent();
			break;
		case SHOP:
			event.shopEvent();
			break;
		}
		// This replaces the Later that reload already made during the starting tab's event.
		this.later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		// The bar is placed again on every frame, centred on the plate and 14 pixels above its
		// bottom edge.
		this.bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14,
				Graphics.HCENTER | Graphics.BOTTOM);
		this.bottomArea.paint(g);
		this.screen.paint(g);
		if (this.later != null) {
			this.later.movement();
			this.later.paint(g);
		}
	}

	public void run() {
		// The overlay lasts until the current content screen reports finish, and only then does
		// input resume.
		if (this.later != null && this.screen.finish()) {
			this.later = null;
		}
	}

	public void pointerPressed(int x, int y) {
		if (this.later != null) {
			return;
		}
		// A press goes to the bar only when it hits the bar, otherwise to the content screen;
		// releases go to both.
		if (this.bottomArea.collideWish(x, y)) {
			this.bottomArea.pointerPressed(x, y);
		} else {
			this.screen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.screen.pointerReleased(x, y);
		this.bottomArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (this.later != null) {
			return;
		}
		this.screen.pointerDragged(x, y);
	}

	/**
	 * If an overlay is already running, it is kept rather than restarted.
	 */
	public void reload() {
		if (this.later == null) {
			this.later = new Later();
		}
	}

	public void end() {
		if (this.plate != null) {
			this.plate.clear();
		}
		if (this.bottomArea != null) {
			this.bottomArea.clear();
		}
		if (this.screen != null) {
			this.screen.clear();
		}
	}

	public int getShopCode() {
		return this.code;
	}

	private class FunctionBarEvent implements TowerFunctionBarEventConnect {
		/**
		 * Both tab events share this flag, so only the very first event of either kind is silent.
		 */
		private boolean once;

		public void infoEvent() {
			// the first call comes from the constructor and stays silent
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			// Picking the tab already shown only plays the sound and keeps the current content
			// screen.
			if (!(TowerBaseScreen.this.screen instanceof TowerInfoScreen)) {
				reload();
				if (TowerBaseScreen.this.screen != null) {
					TowerBaseScreen.this.screen.clear();
					TowerBaseScreen.this.screen = null;
				}
				TowerBaseScreen.this.screen = new TowerInfoScreen(
						TowerBaseScreen.this, plate.getLeft(), plate.getTop(),
						plate.getWidth(), plate.getHeight(), 20);
			}
		}

		public void shopEvent() {
			// the first call comes from the constructor and stays silent
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			if (!(TowerBaseScreen.this.screen instanceof TowerShopScreen)) {
				reload();
				if (TowerBaseScreen.this.screen != null) {
					TowerBaseScreen.this.screen.clear();
					TowerBaseScreen.this.screen = null;
				}
				TowerBaseScreen.this.screen = new TowerShopScreen(
						TowerBaseScreen.this, plate.getLeft(), plate.getTop(),
						plate.getWidth(), plate.getHeight(), 20);
			}
		}

		public void exitEvent() {
			try {
				OutMedia.playVoice((byte) 3, 1);
				// Any exception from the sound or the removal is printed instead of thrown.
				GameManage.remove(TowerBaseScreen.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
