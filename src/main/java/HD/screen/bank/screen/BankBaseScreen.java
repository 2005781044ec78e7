/*
 * Bank module that shows one of three sub-screens (storage, extract, mercenary warehouse) inside a
 * title plate, with a function bar below. The bar reports taps to FunctionBarEvent, which replaces
 * the current Screen, clearing the old one, and starts a Later overlay through reload. While later
 * is non-null, input is ignored; run drops the overlay once the current screen reports finish.
 * Exiting removes the module, sends the storage-exit command and clears every part.
 */
package HD.screen.bank.screen;

import HD.messagebox.Later;
import HD.screen.bank.BankFunctionBar;
import HD.screen.bank.BankFunctionBar2;
import HD.screen.bank.BankFunctionBarEventConnect;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.ui.object.frame.TitlePlate;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;
import other.GameConfig;

public class BankBaseScreen extends engineModule.Module {
	private Screen screen;
	private TitlePlate plate;
	private BottomArea bottomArea;
	private FunctionBarEvent event;
	private Later later;
	/**
	 * Only stored here and returned by getBankCode.
	 */
	private int code;
    
    /**
     * These values choose the initial sub-screen and the bar highlight in the two-argument
     * constructor.
     */
    public static final byte STORAGE = 0;
    public static final byte EXTRACT = 1;
    public static final byte MERCENARY_BANK = 2;
	public BankBaseScreen(int code) {
		this(code,0);
	}
	
	public BankBaseScreen(int code,int screen) {
		this.code = code;
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		BankFunctionBar bar = new BankFunctionBar();
		bottomArea = new BottomArea(bar);
		bar.setEvent(event);
		bar.light(screen);
        // The initial sub-screen is opened through the same event methods the bar uses. Storage
        // opens without a sound because once is still false, while extract and warehouse play
        // sound 4.
        switch(screen){
            case STORAGE:
                event.storageEvent();
                break;
            case EXTRACT:
                event.extractEvent();
                break;
            case MERCENARY_BANK:
                event.warehouseEvent();
                break;
        }
		later = new Later();
	}
	
	/**
	 * Uses BankFunctionBar2, always starts on storage and leaves code at 0.
	 */
	public BankBaseScreen() {
		plate = new TitlePlate();
		event = new FunctionBarEvent();
		BankFunctionBar2 bar = new BankFunctionBar2();
		bottomArea = new BottomArea(bar);
		bar.setEvent(event);
		bar.light(STORAGE);
		event.storageEvent();
		later = new Later();
	}

	public void paint(Graphics g) {
		plate.paint(g);
		// The bar is re-placed every frame, horizontally centred and 14 pixels above the plate
		// bottom.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.HCENTER | Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		// The overlay is advanced once per paint and drawn last, so it sits on top of the
		// sub-screen.
		if(later != null){
			later.movement();
			later.paint(g);
		}
			
	}
	
	/**
	 * Input stays blocked until the current sub-screen's finish returns true.
	 */
	public void run() {
		if(later != null && screen.finish()){
			later = null;
		}
	}
	
	/**
	 * With no overlay, a press on the bar goes to the bar; any other press goes to the sub-screen.
	 */
	public void pointerPressed(int x,int y) {
		if(later == null)
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else{
				screen.pointerPressed(x, y);
			}
	}
	
	public void pointerReleased(int x,int y) {
		if(later == null){
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}
	
	
	public void pointerDragged(int x,int y) {
		if(later == null)
			screen.pointerDragged(x, y);
	}
	
	/**
	 * Does not replace an overlay that is already running.
	 */
	public void reload(){
		if(later == null)
			later = new Later();
	}
	
	private class FunctionBarEvent implements BankFunctionBarEventConnect{
		private boolean once;
		public void storageEvent() {//储藏
			// 首次打开时不播放音效
			if(!once){
				once = true;
			}else{
				OutMedia.playVoice((byte) 4, 1);
			}
			// Tapping storage while it is already shown only plays the sound. Otherwise the
			// storage-exit command is sent first; an IOException is printed and the switch still
			// goes ahead.
			if(!(screen instanceof StorageScreen)){
				try {
					GameManage.net.sendData(GameConfig.ACOM_STOREGEEXIT);
				} catch (IOException e) {
					e.printStackTrace();
				}
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				screen = new StorageScreen(BankBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
			}
		}
		public void extractEvent() {//取出
			OutMedia.playVoice((byte) 4, 1);
			if(!(screen instanceof ExtractScreen)){
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				screen = new ExtractScreen(BankBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
			}
		}
		public void warehouseEvent() {//雇佣兵仓库
			OutMedia.playVoice((byte) 4, 1);
			if(!(screen instanceof MercenaryWarehouseScreen)){
				reload();
				if(screen != null){
					screen.clear();
					screen = null;
				}
				screen = new MercenaryWarehouseScreen(BankBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.LEFT|Graphics.TOP);
			}
		}
		/**
		 * Steps run in order: remove module, send exit command, clear. Any exception skips the
		 * remaining steps and is printed.
		 */
		public void exitEvent() {
			try {
				OutMedia.playVoice((byte) 3, 1);
				GameManage.remove(BankBaseScreen.this);
				GameManage.net.sendData(GameConfig.ACOM_STOREGEEXIT);
				clear();		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each part is nulled after clearing, so a second call finds nothing to clear.
	 */
	private void clear(){
		if(plate != null){
			plate.clear();
			plate = null;
		}
		if(bottomArea != null){
			bottomArea.clear();
			bottomArea = null;
		}
		if(screen != null){
			screen.clear();
			screen = null;
		}
	}
	
	public int getBankCode(){
		return code;
	}
}
