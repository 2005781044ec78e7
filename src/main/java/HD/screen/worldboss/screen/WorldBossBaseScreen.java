/*
 * Hosts the world boss pages: a title plate frames the page, a bottom function bar sends its
 * events to an inner handler, and the current page draws and takes input inside the plate. A Later
 * overlay is drawn on top and blocks all pointer input until run sees the page report finish,
 * after which the overlay is dropped.
 */
package HD.screen.worldboss.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.worldboss.WorldBossFunctionBar;
import HD.screen.worldboss.WorldBossFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

import main.GameManage;

import ui.OutMedia;

public class WorldBossBaseScreen extends Module {

	public static final byte CHALLENGE = 0;

	private Screen screen;

	private TitlePlate plate;
	private FunctionBarEvent event;
	public BottomArea bottomArea;

	private Later later;

	public WorldBossBaseScreen() {
		this(CHALLENGE);
	}

	/**
	 * The int picks both the lit bar entry and the first page; the switch builds a page only for
	 * CHALLENGE, through the same handler the bar uses.
	 */
	public WorldBossBaseScreen(final int screen) {
		plate = new TitlePlate();
		event = new FunctionBarEvent();

		WorldBossFunctionBar bar = new WorldBossFunctionBar();
		bar.setEvent(event);
		bar.light(screen);

		bottomArea = new BottomArea(bar);

		switch (screen) {
		case CHALLENGE:
			event.challengeEvent();
			break;
		}

		later = new Later();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		plate.paint(g);
		// The bottom area is re-anchored every frame, centred on the plate and 14 pixels above its
		// bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.BOTTOM | Graphics.HCENTER);
		bottomArea.paint(g);
		screen.paint(g);

		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		if(later != null && screen.finish()){
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes to the bottom bar when it hits it and to the page otherwise.
		if(later == null){
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else{
				screen.pointerPressed(x, y);
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(later == null){
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(later == null){
			screen.pointerDragged(x, y);
		}
	}

	public void refreshAsset() {

	}

	public void reload(){
		// An overlay is added only when none is showing; run clears it again once the new page
		// reports finish.
		if(later == null) later = new Later();
	}
	
	@Override
	public void end() {
		if(plate != null) plate.clear();
		if(bottomArea != null) bottomArea.clear();
		if(screen != null) screen.clear();
	}

	public void exit() {
		GameManage.remove(this);
	}

	private class FunctionBarEvent implements WorldBossFunctionBarEventConnect {

		private boolean once;
		
		@Override
		public void challengeEvent() {
			// The first call comes from the constructor and plays no sound; later calls from the
			// bar play one.
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice((byte) 4, 1);
			}
			
			// Picking the page already shown does nothing; otherwise the overlay is restored and
			// the old page is cleared before a plate-sized ChallengeScreen replaces it.
			if (!(screen instanceof ChallengeScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				
				screen = new ChallengeScreen(WorldBossBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}
		}

		@Override
		public void exitEvent() {
			OutMedia.playVoice((byte) 3, 1);
			GameManage.remove(WorldBossBaseScreen.this);
		}
	}
}
