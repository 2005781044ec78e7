/*
 * Hosts the character screens: a title plate, a bottom function bar, and one child Screen at a
 * time, which is the state, equip, transfer or rune view. The bar's callbacks go to the inner
 * FunctionBarEvent, which replaces the child screen and raises a Later box. run() drops that box
 * once the child reports finish(). Until then pointer input is ignored and paint draws the box.
 * With no box up, paint checks whether the equipment tutorial should take over.
 */
package HD.screen.figure.screen;

import HD.messagebox.Later;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event1.EquipmentTeachScreen1;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.figure.FigureFunctionBar;
import HD.screen.figure.FigureFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * <p>
 * 形象界面
 * </p>
 */
public class FigureScreen extends engineModule.Module {

	/**
	 * Indices passed to the constructor; each picks both the lit bar button and the event method
	 * that builds the first child screen.
	 */
	public static final byte STATE=0;
	public static final byte EQUIP=1;
	public static final byte TRANSFER=2;
	public static final byte RUNE=3;
	
	public FigureScreen(){
		this(STATE);
	}
	
	/**
	 * Relies on the plate and event field initializers having run before this body, since
	 * bar.setEvent and the event methods use them. A value outside 0..3 lights the bar but builds
	 * no child screen.
	 */
	public FigureScreen(int screen){
		FigureFunctionBar bar=new FigureFunctionBar();
		bar.light(screen);
		bar.setEvent(event);
		bottomArea=new BottomArea(bar);
		switch(screen){
			case STATE:
				event.stateEvent();
				break;
			case EQUIP:
				event.equipEvent();
				break;
			case TRANSFER:
				event.jobEvent();
				break;
			case RUNE:
				event.runeEvent();
				break;
		}
		// The event call above may already have set later through reload(); this replaces it with
		// a fresh box either way.
		later=new Later();
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.BOTTOM|Graphics.HCENTER);
		bottomArea.paint(g);
		screen.paint(g);
		// Only after the loading box is gone: when NewHandManage.canStart() holds, hasActive(2) is
		// true and EquipmentBlockManage.screen is 1, control passes to EquipmentTeachScreen1.
		if(later!=null)later.paint(g);else{
			if(NewHandManage.canStart() && NewHandManage.hasActive((byte)2)){
				switch(EquipmentBlockManage.screen){
					case 1:
						EquipmentBlockManage.next(new EquipmentTeachScreen1(this));
						break;
				}
			}
		}
	}

	@Override
	public void end() {
		if(plate!=null)plate.clear();
		if(bottomArea!=null)bottomArea.clear();
		if(screen!=null)screen.clear();
	}
	
	@Override
	public void run() {
		// Polled every tick; the box stays until the current child screen reports finish().
		if(later!=null && screen!=null && screen.finish())later=null;
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// The bottom bar takes the press when hit, otherwise the child screen does; nothing reacts
		// while the box is up.
		if(later==null)
		if(bottomArea.collideWish(x, y))bottomArea.pointerPressed(x, y);
		else screen.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// Both receive the release, so whichever took the press sees it end.
		if(later==null){
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(later==null)screen.pointerDragged(x, y);
	}
	
	//============--logic--============//
	
	private class FunctionBarEvent implements FigureFunctionBarEventConnect{
		
		/**
		 * False until the first event call, which comes from the constructor, so only later
		 * switches play the click sound.
		 */
		private boolean once;
		
		public void stateEvent() {
			if(!once)once=true;else OutMedia.playVoice((byte)4, 1);
			// Picking the view already shown does nothing beyond the sound; otherwise the box is
			// raised, the old screen cleared, and a new one laid over the plate's full area.
			if(!(screen instanceof StateScreen)){
				reload();
				if(screen!=null)screen.clear();screen=null;
				screen=new StateScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		
		public void equipEvent() {
			if(!once)once=true;else OutMedia.playVoice((byte)4, 1);
			if(!(screen instanceof EquipScreen)){
				reload();
				if(screen!=null)screen.clear();screen=null;
				screen=new EquipScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		
		public void runeEvent() {
			if(!once)once=true;else OutMedia.playVoice((byte)4, 1);
			if(!(screen instanceof RuneScreen)){
				reload();
				if(screen!=null)screen.clear();screen=null;
				screen=new RuneScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		
		public void jobEvent() {
			if(!once)once=true;else OutMedia.playVoice((byte)4, 1);
			if(!(screen instanceof TransferScreen)){
				reload();
				if(screen!=null)screen.clear();screen=null;
				screen=new TransferScreen(FigureScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		
		public void exitEvent() {
			// Uses a different sound from the view switches and removes this whole module from the
			// game.
			OutMedia.playVoice((byte)3, 1);
			GameManage.remove(FigureScreen.this);
		}
		
	}
	
	/**
	 * Creates a box only if none is showing, so switches made before loading ends share one box.
	 */
	public void reload(){
		if(later==null)later=new Later();
	}
	
	//============--member--============//
	
	private TitlePlate plate=new TitlePlate();
	private FunctionBarEvent event=new FunctionBarEvent();
	public BottomArea bottomArea;
	private Screen screen;
	public Later later;
	public int headIndex;
	
}
