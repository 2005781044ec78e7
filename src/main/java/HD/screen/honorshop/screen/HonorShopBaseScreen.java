/*
 * Hosts the honor shop page, drawing the background, title plate, bottom function bar and current
 * inner screen in that order, with a Later overlay on top. While the overlay exists, pointer input
 * is ignored; run drops it once the inner screen reports finish.
 */
package HD.screen.honorshop.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.honorshop.HonorShopFunctionBar;
import HD.screen.honorshop.HonorShopFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class HonorShopBaseScreen extends engineModule.Module {
	/**界面编号*/
	public static final byte HONOR_SHOP = 0;	//声望商店
	
	private Screen screen;	//内部包含的功能面板
	private TitlePlate plate=new TitlePlate();	//底板
	private FunctionBarEvent event=new FunctionBarEvent();	//功能条事件处理
	private BottomArea bottomArea;	//底部按钮和描述类
	private Later later;
	
	/**构造方法*/
	public HonorShopBaseScreen(){this(0);}
	public HonorShopBaseScreen(int screen){
		HonorShopFunctionBar bar=new HonorShopFunctionBar();
		bar.setEvent(event);
		bar.light(screen);
		bottomArea = new BottomArea(bar);
		// Index 0 builds the honor shop screen through the same event path as a button press, and
		// this first call plays no sound.
		switch(screen){
		case HONOR_SHOP: event.honorShopEvent(); break;
		}
		later=new Later();
	}
	
	/**绘制*/
	public void paint(Graphics g){
		Config.renderBackGround(g);
		plate.paint(g);
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, 33);
		bottomArea.paint(g);
		screen.paint(g);
		if(later!=null){
			later.movement();
			later.paint(g);
		}
	}
	
	public void run(){
		// Input stays blocked until the inner screen's finish() returns true.
		if(later!=null&&screen.finish())later=null;
	}
	
	public void pointerPressed(int x, int y){
		if(later==null){
			// A press on the bottom area goes only to it, and any other press goes to the inner
			// screen.
			if(bottomArea.collideWish(x, y)){bottomArea.pointerPressed(x, y);}else{screen.pointerPressed(x, y);}
		}
	}
	
	public void pointerReleased(int x, int y){
		if(later==null){screen.pointerReleased(x, y);bottomArea.pointerReleased(x, y);}
	}
	
	public void pointerDragged(int x, int y){
		if(later==null){screen.pointerDragged(x, y);}
	}
	
	private class FunctionBarEvent implements HonorShopFunctionBarEventConnect{
		/**
		 * False until the first honorShopEvent, so the call made from the constructor stays
		 * silent.
		 */
		private boolean once;
		
		public void honorShopEvent(){
			if(!once)once=true;else OutMedia.playVoice((byte) 4, 1);
			if(!(screen instanceof HonorShopScreen)){
				// The screen is rebuilt only when it is not already the honor shop; reload blocks
				// input until the new screen finishes, and the old screen is cleared before it is
				// replaced.
				reload();
				if(screen!=null){screen.clear();screen=null;}
				screen=new HonorShopScreen(HonorShopBaseScreen.this,plate.getLeft(),plate.getTop(),plate.getWidth(),plate.getHeight(),20);
			}
		}
		
		public void exitEvent(){
			try{
				OutMedia.playVoice((byte) 3, 1);
				GameManage.loadModule(null);
			}catch(Exception e){e.printStackTrace();}
		}
	}
	
	public void reload(){
		if(later==null){
			later=new Later();
		}
	}
	
	public void end(){
		if(plate!=null){plate.clear();}
		if(bottomArea!=null){bottomArea.clear();}
		if(screen!=null){screen.clear();}
	}
}
