/*
 * A shop module that frames one buy or sell sub-screen inside a title plate, with a function bar
 * along the bottom. The bar's buy and sell events replace the sub-screen. The constructor lights
 * the requested tab and fires the matching event to create the first sub-screen. A Later overlay
 * is painted while it exists, and every pointer event is ignored until run drops it once the
 * current sub-screen reports finish. Exit plays a sound, loads a null module and sends the
 * shop-exit command.
 */
package HD.screen.shop.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.shop.ShopFunctionBar;
import HD.screen.shop.ShopFunctionBarEventConnect;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;
import other.GameConfig;

public class ShopBaseScreen extends Module {
	
	/**
	 * Tab indexes, taken as the second constructor argument and passed to bar.light.
	 */
	public static final byte BUY = 0;
	public static final byte SELL = 1;
	
	private TitlePlate plate;
	
	private Screen screen;
	private BottomArea bottomArea;
	private FunctionBarEvent event;
	
	private int code;
	
	private Later later;
	
	public ShopBaseScreen(int code){
		// Opens on the buy tab by default.
		this(code,0);
	}
	
	public ShopBaseScreen(int code,int screen) {
		this.code = code;
		this.plate = new TitlePlate();
		
		this.event = new FunctionBarEvent();
		ShopFunctionBar bar = new ShopFunctionBar();
		bar.setEvent(event);
		bar.light(screen);
		this.bottomArea = new BottomArea(bar);
		
		// This must follow the creation of the event and bar. For BUY, the first buyEvent only
		// sets once, so opening on the buy tab plays no sound.
		switch(screen){
		case BUY:
			this.event.buyEvent();
			break;
		case SELL:
			this.event.sellEvent();
			break;
		}
		
		this.later = new Later();
	}
	
	@Override
	public void paint(Graphics g) {
		this.plate.paint(g);
		
		// This is recomputed every frame so the bar follows the plate. Anchor 33 is
		// HCENTER|BOTTOM, which centres the bar with its bottom 14 px above the plate's bottom.
		this.bottomArea.position(this.plate.getMiddleX(),this.plate.getBottom()-14,33);
		this.bottomArea.paint(g);
		
		this.screen.paint(g);
		
		if(this.later != null){
			this.later.movement();
			this.later.paint(g);
		}
	}

	@Override
	public void run() {
		// The overlay lasts until the active sub-screen reports finish; reload brings it back on
		// each tab switch.
		if(this.later != null && this.screen.finish()){
			this.later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// While the overlay is present, presses reach neither the bar nor the sub-screen.
		if(this.later == null){
			if(this.bottomArea.collideWish(x, y)){
				this.bottomArea.pointerPressed(x, y);
			}else{
				this.screen.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(this.later == null){
			// A release goes to both targets, so a press that began in either one can complete.
			this.screen.pointerReleased(x, y);
			this.bottomArea.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(this.later == null){
			this.screen.pointerDragged(x, y);
		}
	}
	
	/**
	 * A new overlay is made only when none is active, so repeated reloads do not restart one that
	 * is running.
	 */
	public void reload(){
		if(this.later == null)
			this.later = new Later();
	}

	@Override
	public void end() {
		// The null checks let end run even if construction stopped early.
		if(this.plate != null)
			this.plate.clear();
		if(this.bottomArea != null)
			this.bottomArea.clear();
		if(this.screen != null)
			this.screen.clear();
	}
	
//-----------------------------------------------------------------------------------
	
	public int getShopCode(){
		return this.code;
	}
	
//===================================================================================
	
	private class FunctionBarEvent implements ShopFunctionBarEventConnect{
		
		/**
		 * Starts false, so the buyEvent fired by the constructor is silent and later buy presses
		 * play the sound.
		 */
		private boolean once;

		@Override
		public void buyEvent() {
			if(!this.once){
				this.once = true;
			}else{
				OutMedia.playVoice((byte) 4,1);				
			}
			
			// The screen is rebuilt only when switching from another type; pressing the active tab
			// does nothing more. The order is: send the command, start the overlay, clear the old
			// screen, then build the new one.
			if(!(screen instanceof BuyScreen)){
				try {
					GameManage.net.sendData(GameConfig.ACOM_SHOPEXIT);
				} catch (IOException e) {
					e.printStackTrace();
				}
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				// The sub-screen takes the plate's bounds.
				screen = new BuyScreen(ShopBaseScreen.this,plate.getLeft(),plate.getTop(),plate.getWidth(),plate.getHeight(),20);
			}
		}

		@Override
		public void sellEvent() {
			// Unlike buy, the sound plays even on the constructor's call.
			OutMedia.playVoice((byte) 4,1);
			if(!(screen instanceof SellScreen)){
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				screen = new SellScreen(ShopBaseScreen.this,plate.getLeft(),plate.getTop(),plate.getWidth(),plate.getHeight(),20);
				
			}
		}
		
		@Override
		public void exitEvent() {
			try {
				OutMedia.playVoice((byte) 3,1);
				// Any exception from the sound, the module load or the send is caught and printed.
				GameManage.loadModule(null);
				GameManage.net.sendData(GameConfig.ACOM_SHOPEXIT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
