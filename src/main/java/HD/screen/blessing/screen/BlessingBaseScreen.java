/*
 * Shows a framed screen with a bottom function bar and one content screen at a time, which the
 * bar's events swap out. The constructor builds the bar, connects it to the inner event handler,
 * highlights the starting entry and then fires that entry's event, which builds the first content
 * screen. A Later object acts as an overlay. While it exists it is drawn over the content and all
 * pointer input is dropped. run() discards it once the content screen reports finish(), and
 * reload() creates a new one. The exit event removes the module from GameManage and then releases
 * its parts.
 */
package HD.screen.blessing.screen;

import HD.messagebox.Later;
import HD.screen.blessing.BlessingFunctionBar;
import HD.screen.blessing.BlessingFunctionBarEventConnect;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

import main.GameManage;

import ui.OutMedia;

public class BlessingBaseScreen extends Module implements ScreenEventConnect{

	/**
	 * Bar index and matching content screen to open first, passed to the int constructor; the
	 * no-argument constructor uses RESHAPE.
	 */
	public static final byte RESHAPE = 0;
	public static final byte PLAYER_IMAGE = 1;
		
	private TitlePlate plate = new TitlePlate();
	private BottomArea bottomArea;
	private FunctionBarEvent event = new FunctionBarEvent();
	
	private Screen screen;
	
	/**
	 * Overlay shown while a content screen loads; non-null means input is blocked.
	 */
	private Later later;
	
	public BlessingBaseScreen() {
		this(0);
	}
	
	public BlessingBaseScreen(int screen) {
		BlessingFunctionBar bar = new BlessingFunctionBar();
		
		bottomArea = new BottomArea(bar);
		bar.setEvent(event);
		
		// Highlight first, then the event builds the content screen; being the handler's first
		// call, it plays no sound.
		bar.light(screen);
		switch (screen) {
		case RESHAPE:
			event.reshapeEvent();
			break;
		case PLAYER_IMAGE:
			event.playerImageEvent();
			break;
		}
		
		later = new Later();
	}
	
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		// Repositioned each frame: centred on the plate, 14 px above its bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.BOTTOM | Graphics.HCENTER);
		bottomArea.paint(g);
		
		screen.paint(g);
		
		if(later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// The overlay stays until the current content screen says its data has arrived.
		if(later != null && screen.finish()) {
			later = null;
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later == null) {
			// Presses inside the bottom area go only to it; all other presses go to the content
			// screen.
			if(bottomArea.collideWish(x, y)) {
				bottomArea.pointerPressed(x, y);
			} else {
				screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(later == null) {
			screen.pointerReleased(x, y); //顺序不要颠倒,因为这里会删除界面对象
			bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later == null) {
			screen.pointerDragged(x, y);
		}
	}

	@Override
	public void reload() {
		if(later == null) {
			later = new Later();
		}
	}
	
	/**
	 * Clears and nulls each part; called only from exitEvent, after the module has left
	 * GameManage.
	 */
	private void clear() {
		if(plate != null) {
			plate.clear();
			plate = null;
		}
		if(bottomArea != null) {
			bottomArea.clear();
			bottomArea = null;
		}
		if(screen != null) {
			screen.clear();
			screen = null;
		}
	}
	
	private class FunctionBarEvent implements BlessingFunctionBarEventConnect {

		/**
		 * False until the first event, so the constructor's selection is silent and every later
		 * tap plays a sound.
		 */
		private boolean once;
		
		@Override
		public void reshapeEvent() {
			if(!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			// Re-selecting the shown screen only plays the sound; otherwise the overlay returns,
			// the old screen is cleared, and the new one takes the plate's bounds.
			if(!(screen instanceof ReshapeScreen)) {
				reload();
				if(screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new ReshapeScreen(BlessingBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}

		@Override
		public void playerImageEvent() {
			if(!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			if(!(screen instanceof PlayerImageScreen)) {
				reload();
				if(screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new PlayerImageScreen(BlessingBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}

		@Override
		public void smeltingeEvent() {
			if(!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			if(!(screen instanceof SmeltingScreen)) {
				reload();
				if(screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new SmeltingScreen(BlessingBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}

		@Override
		public void exitEvent() {
			// Exceptions from the sound, the removal or the cleanup are printed and swallowed.
			try {
				OutMedia.playVoice((byte) 3, 1);
				GameManage.remove(BlessingBaseScreen.this);
				clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public int getCode() {
		return 0;
	}

}
