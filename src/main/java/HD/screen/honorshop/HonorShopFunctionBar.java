/*
 * Bottom function bar for the honor shop: slot 0 (honor icon) reports honorShopEvent, slot 4 (exit
 * icon) reports exitEvent, and slots 1 to 3 have no image.
 */
package HD.screen.honorshop;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class HonorShopFunctionBar extends FunctionBar {
	/**
	 * Receiver for both button actions; setEvent must be called before any button fires, since the
	 * actions call it directly.
	 */
	private HonorShopFunctionBarEventConnect event;
	
	/**构造方法*/
	public HonorShopFunctionBar(){
		fm[0].setEvent(new HonorShopAction());
		fm[4].setEvent(new ExitAction());
	}
	
	protected Image[] getSource(){
		return new Image[]{
				getImage("function_icon_honor.png", 5),
				null, null, null,
				getImage("function_icon_exit.png", 5)
		};
	}
	
	private class HonorShopAction implements EventConnect{
		public void action() { event.honorShopEvent(); }
	}
	
	private class ExitAction implements EventConnect{
		public void action() { event.exitEvent(); }
	}
	
	/**外部通讯接口*/
	public void setEvent(HonorShopFunctionBarEventConnect event){ this.event = event; }
}
