/*
 * Runs the recharge area as a module made of a title plate, a bottom button bar and one content
 * screen, which the bar switches between recharge, ingot mall and RMB shop. The inner event
 * handler builds the chosen screen inside the plate's bounds after clearing the old one, and it
 * restarts the title animation through reload. Pointer input is ignored while that animation
 * exists, and run drops it once the current screen reports finish. On the first run, if the SDK
 * offers its own recharge entry, that entry is fired and this module removes itself instead.
 */
package HD.screen.recharge.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.item.screen.MallScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.recharge.RechargeFunctionBar;
import HD.screen.recharge.RechargeFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.SDKRechargeConnect;

/*
 * 用于显示充值和商城,充值和人民币商店
 * */
public class RechargeBaseScreen extends engineModule.Module implements ScreenEventConnect{
	//充值
	public static final byte RECHARGE=0;
	//元宝商铺
	public static final byte MALL=1;
	//人民币商店
	public static final byte RMB=2;
	
	private TitlePlate plate=new TitlePlate();
	private FunctionBarEvent event=new FunctionBarEvent();
	/*
	 * 当前显示的界面:充值、元宝商店或人民币商店
	 * */
	private Screen screen;
	//标题按钮栏
	public BottomArea bottomArea;
	
	/**
	 * 标题文字动画
	 */
	private Later later;
	
	/**
	 * 首次运行时若SDK提供充值入口则直接充值并关闭本界面,否则显示充值界面
	 */
	private boolean once;

	public RechargeBaseScreen(){
		this(RECHARGE);
	}
	/**
	 * Highlights the tab for f and fires the matching event, so screen is set before the first
	 * paint. Only the three constants build a screen here.
	 */
	public RechargeBaseScreen(int f){
		RechargeFunctionBar bar=new RechargeFunctionBar();
		bar.setEvent(event);
		bar.light(f);
		
		bottomArea=new BottomArea(bar);
		switch(f){
		case RECHARGE:
			event.rechargeEvent();
			break;
		case MALL:
			event.mallEvent();
			break;
		case RMB:
			event.rmbEvent();
			break;
		}
//		带有标题文字动画
		later=new Later();
		
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		
		plate.paint(g);
		
		// The bar is re-anchored every frame, centred on the plate with its bottom 14 pixels above
		// the plate's bottom edge.
		bottomArea.position(plate.getMiddleX(), plate.getBottom()-14, Graphics.BOTTOM|Graphics.HCENTER);
		bottomArea.paint(g);
		screen.paint(g);
		
		if(later!=null){
			later.movement();
			later.paint(g);
		}
	}
	@Override
	public void run() {
		if(!once){
			once=true;
			if(GameActivity.getSDK()!=null){
				SDKRechargeConnect con = GameActivity.getSDK().getRechargeConnect(GameActivity.activity);
				if(con!=null){
					con.event();
					GameManage.remove(this);
					return;
				}
			}
		}
		// The animation is dropped only after the content screen reports its data ready. Dropping
		// it also re-enables pointer input.
		if(later!=null && screen.finish()){
			later=null;
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Presses inside the button bar go only to the bar, and all other presses go to the
		// current screen.
		if(later==null){
			if(bottomArea.collideWish(x, y)){
				bottomArea.pointerPressed(x, y);
			}else{
				screen.pointerPressed(x, y);
			}
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(later==null){
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(later==null){
			screen.pointerDragged(x, y);
		}
	}

	public void refreshAsset() {

	}

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public void reload() {
		// Called on every tab switch, so each new screen brings the title animation back, and
		// input stays blocked until that screen finishes.
		if(later==null){
			later=new Later();
		}
	}

	@Override
	public void end() {
		if(plate!=null) plate.clear();
		if(bottomArea!=null) bottomArea.clear();
		if(screen!=null) screen.clear();
	}

	/**
	 * Receives the button bar's tab and exit events and swaps the content screen shown inside the
	 * plate.
	 */
	private class FunctionBarEvent implements RechargeFunctionBarEventConnect{
		/**
		 * 此事件可能由安卓自己触发
		 */
		private boolean once;
		
		public void rechargeEvent() {
			if(!once){
				// The constructor makes the first call, so that call stays silent; later calls
				// play the click sound.
				once=true;
			}else{
				OutMedia.playVoice((byte)4, 1);
			}
			
			// Nothing is rebuilt when the recharge screen is already shown, so repeated taps keep
			// its state.
			if(!(screen instanceof RechargeScreen)){
				reload();
				// The old screen is cleared before the new one is built, so only one content
				// screen holds resources at a time.
				if(screen!=null){
					screen.clear();
					screen=null;
				}
				screen=new RechargeScreen(RechargeBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.TOP|Graphics.LEFT);
				
			}
		}

		public void mallEvent() {
			OutMedia.playVoice((byte)4, 1);
			
			if(!(screen instanceof MallScreen)){
				reload();
				if(screen!=null){
					screen.clear();
					screen=null;
				}
				screen=new MallScreen(RechargeBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.TOP|Graphics.LEFT);
			}

		}

		public void rmbEvent() {
			OutMedia.playVoice((byte)4, 1);
			
			if(!(screen instanceof PropScreen)){
				reload();
				if(screen!=null){
					screen.clear();
					screen=null;
				}
				screen=new RMBShopScreen(RechargeBaseScreen.this, plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(),Graphics.TOP|Graphics.LEFT);
			}
		
		}

		@Override
		public void exitEvent() {
			OutMedia.playVoice((byte)3, 1);
			GameManage.loadModule(null);
		}

	}
}
