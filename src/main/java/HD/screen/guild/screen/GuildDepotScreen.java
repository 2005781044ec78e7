/*
 * Guild depot window that shows one of three sub-pages (storage, extract, treasury) inside a title
 * plate, with a bottom function bar for switching tabs. The constructor builds the plate and bar,
 * lights the requested tab and calls the matching event, which creates the sub-page. Each tab
 * switch calls reload to create a Later object, which is moved and painted each frame. While it
 * exists, pointer input is ignored, and run drops it once the sub-page reports finish. Exiting
 * removes the module, sends the storage-exit command and clears every part.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.guild.GuildDepotFunctionBar;
import HD.screen.guild.GuildDepotFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;
import other.GameConfig;

public class GuildDepotScreen extends engineModule.Module implements ScreenEventConnect {
	public static final byte STORAGE = 0;
	public static final byte EXTRACT = 1;
	public static final byte TREASURY = 2;
	
	private Screen screen;
	private int code ;
	private TitlePlate plate;
	private FunctionBarEvent event;
	private BottomArea bottomArea;
	private Later later;
	
	
	/**
	 * Opens on the STORAGE tab.
	 */
	public GuildDepotScreen(int code) {
		this(code, STORAGE);
	}

	/** 
	 * code:銀行代號
	 * screen : 從參數GuildDepotFunctionBar. 來的開啟的頁面
	 */
	public GuildDepotScreen(int code, int screen) {
		this.code = code ;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		GuildDepotFunctionBar funBar = new GuildDepotFunctionBar();
		bottomArea = new BottomArea(funBar);
		funBar.setEvent(event);
		funBar.light(screen);
		// Calling the event directly builds the first sub-page. For STORAGE this uses up the once
		// flag, so no click sound plays on opening.
		switch (screen) {
		case STORAGE:
			event.storageEvent();
			break;
		case EXTRACT:
			event.extractEvent();
			break;
		case TREASURY:
			event.treasuryEvent();
			break;
		}
		// The event's reload call has already made a Later here; it is replaced with a fresh one,
		// so input stays blocked until the first sub-page finishes.
		later = new Later();
	}
	
	/* (non-Javadoc)
	 * @see engineModule.Module#paint(javax.microedition.lcdui.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		// The bar is positioned every frame, centred on the plate and anchored by its bottom edge
		// 14 pixels above the plate's bottom.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.HCENTER|Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		
		if (later != null) {
			later.movement();
			later.paint(g);
		}

	}
	
	/* (non-Javadoc)
	 * @see engineModule.Module#run()
	 */
	@Override
	public void run() {
		// Until the sub-page reports finish, later stays set and every pointer handler below does
		// nothing.
		if (later != null && screen.finish()) {
				later = null;
		}

	}

	/* (non-Javadoc)
	 * @see engineModule.Module#pointerPressed(int, int)
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			// Presses inside the bottom area go only to the bar; all other presses go to the
			// sub-page.
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else {
				screen.pointerPressed(x, y);
			}
		}

	}

	/* (non-Javadoc)
	 * @see engineModule.Module#pointerReleased(int, int)
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			// Releases go to both the sub-page and the bar, whatever the position.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}

	}

	/* (non-Javadoc)
	 * @see engineModule.Module#pointerDragged(int, int)
	 */
	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}

	}

	/* (non-Javadoc)
	 * @see HD.screen.connect.ScreenEventConnect#getCode()
	 */
	@Override
	public int getCode() {
		return code;
	}

	/* (non-Javadoc)
	 * @see HD.screen.connect.ScreenEventConnect#reload()
	 */
	@Override
	public void reload() {
		// A Later is created only when none is active, so several tab switches before the page
		// finishes share one.
		if(later==null)
			later = new Later();
	}

	
	
	private class FunctionBarEvent implements GuildDepotFunctionBarEventConnect{
		/**
		 * The first storageEvent call, made from the constructor, is silent; each later call plays
		 * voice 4.
		 */
		private boolean once;//一次性事件，即第一次的點是有效的，因為是初次開啟
		
		public void storageEvent() {
			if(!once)
				once = true;
			else OutMedia.playVoice((byte) 4, 1);
			
			// Choosing the tab already shown only plays the sound. The storage tab also sends
			// ACOM_STOREGEEXIT before rebuilding.
			if(!(screen instanceof GuildDepotStorageScreen)){
				try {
					GameManage.net.sendData(GameConfig.ACOM_STOREGEEXIT);
				} catch (IOException e) {
					e.printStackTrace();
				}
				reload();
				if (screen != null) {
					// The old sub-page is cleared before the new one is built at the plate's
					// bounds, with 20 as the last argument.
					screen.clear();
					screen = null;
				}
				screen = new GuildDepotStorageScreen(GuildDepotScreen.this, plate.getLeft(), plate.getTop(),
						plate.getWidth(), plate.getHeight(), 20);
			}

		}

		public void extractEvent() {
			OutMedia.playVoice((byte) 4, 1);
			
			if(!(screen instanceof GuildDepotExtractScreen)) {
				reload();
				if(screen!=null) {
					screen.clear();
					screen = null;
				}
				
				screen = new GuildDepotExtractScreen(GuildDepotScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
			}

		}

		public void treasuryEvent() {
			OutMedia.playVoice((byte) 4, 1);
			
			if(!(screen instanceof GuildTreasuryScreen)) {
				reload();
				if (screen != null) {
					screen.clear();
					screen = null;
				}
				screen = new GuildTreasuryScreen(GuildDepotScreen.this, plate.getLeft(), plate.getTop(),
						plate.getWidth(), plate.getHeight(), 20);
			}

		}

		public void exitEvent() {
			try{
				OutMedia.playVoice((byte) 3, 1);
				// If any step throws, the exception is printed and the remaining steps, including
				// clear, are skipped.
				GameManage.remove(GuildDepotScreen.this);
				GameManage.net.sendData(GameConfig.ACOM_STOREGEEXIT);
				clear();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Releases the plate, bar and sub-page and nulls each one; the null checks make repeated calls
	 * harmless.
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
	
	/**
	 * Returns the same value as getCode.
	 */
	public int getBankCode() {
		return code;
	}
}
