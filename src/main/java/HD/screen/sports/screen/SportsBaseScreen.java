/*
 * Hosts the sports area's tabbed screens under a title plate and a bottom function bar. The bar's
 * FunctionBarEvent callbacks swap the current Screen and clear the old one. The constructor opens
 * the tab whose constant is passed in, with TOURNAMENT as the default. A Later object is painted
 * over the screen each frame until run() sees the screen's finish() return true; until then every
 * pointer event is ignored. end() clears the plate, the bar and the screen.
 */
package HD.screen.sports.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.sports.SportsFunctionBar;
import HD.screen.sports.SportsFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class SportsBaseScreen extends engineModule.Module {
	public static final byte TOURNAMENT = 0;
	public static final byte SHOP = 1;
	public static final byte SPORTS = 2;
	public static final byte PLUNDER = 3;
	public static final byte RANK = 4;

	private FunctionBarEvent event;
	private Screen screen;
	private TitlePlate plate;
	public BottomArea bottomArea;
	private Later later;

	public SportsBaseScreen() {
		this(TOURNAMENT);
	}

	public SportsBaseScreen(int screen) {
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		SportsFunctionBar bar = new SportsFunctionBar();
		bar.setEvent(event);
		// The bar is lit with the same constant that the switch opens, so the highlighted tab and
		// the shown screen start out matching.
		bar.light(screen);
		bottomArea = new BottomArea(bar);
		switch (screen) {
		case TOURNAMENT:
			event.tournamentEvent();
			break;
		case SHOP:
			event.shopEvent();
			break;
		case SPORTS:
			event.sportsEvent();
			break;
		case PLUNDER:
			event.plunderEvent();
			break;
		case RANK:
			event.rankEvent();
			break;
		}

		// This replaces any Later that the opening tab event's reload() had already created.
		later = new Later();
	}

	public void paint(Graphics g) {
		plate.paint(g);
		// The bar is re-positioned against the plate's bottom centre on every frame, 14 pixels
		// above its bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, 33);
		bottomArea.paint(g);
		screen.paint(g);

		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	public void run() {
		if (later != null) {
			// later is cleared only here, and reload() recreates it on each tab change, so every
			// switch ignores input again until the new screen finishes.
			if (screen.finish()) {
				later = null;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (later == null) {
			// A press goes to the bar when it hits the bar and to the screen otherwise, never to
			// both.
			if (bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null) {
			// A release goes to both, so either one can end a gesture that started in it.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	public void refreshAsset() {
	}

	public void reload() {
		if (later == null)
			later = new Later();
	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
		if (bottomArea != null) {
			bottomArea.clear();
		}
		if (screen != null) {
			screen.clear();
		}
	}

	public void exit() {
		GameManage.remove(this);
	}

	private class FunctionBarEvent implements SportsFunctionBarEventConnect {
		/**
		 * A shopEvent before any tab exists is silent, which covers the constructor opening the shop
		 * tab. Later ones play the sound.
		 */
		private boolean once;

		/**
		 * Like the other tab handlers: it plays a sound, returns if the current screen is already
		 * this type, and otherwise restarts Later, clears the old screen and builds the new one
		 * over the plate's bounds.
		 */
		public void sportsEvent() {
			OutMedia.playVoice((byte) 4, 1);
			if (screen instanceof SportsScreen) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new SportsScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(),
				plate.getHeight(), 20);
		}

		public void shopEvent() {
			if (once == false && screen == null) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}

			if (screen instanceof TournamentShopScreen) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new TournamentShopScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate
				.getWidth(), plate.getHeight(), 20);
		}

		public void plunderEvent() {
			OutMedia.playVoice((byte) 4, 1);
			if (screen instanceof PlunderScreen) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new PlunderScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate
				.getHeight(), 20);
		}

		public void rankEvent() {
			OutMedia.playVoice((byte) 4, 1);
			if (screen instanceof RankScreen) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new RankScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate
				.getHeight(), 20);
		}

		public void tournamentEvent() {
			OutMedia.playVoice((byte) 4, 1);
			if (screen instanceof TournamentScreen) {
				return;
			}
			reload();
			if (screen != null) {
				screen.clear();
				screen = null;
			}
			screen = new TournamentScreen(SportsBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(),
				plate.getHeight(), 20);
		}

		public void exitEvent() {
			// Exit plays a different sound from the tab handlers and loads a null module.
			OutMedia.playVoice((byte) 3, 1);
			GameManage.loadModule(null);
		}
	}
}
