/*
 * Displays a prebuilt PropDescribe as its own module, forwarding draw and pointer input to it. The
 * screen removes itself when the description fires its event, or when a press lands outside the
 * description.
 */
package HD.screen.iteminfo;

import HD.connect.EventConnect;
import HD.connect.ItemInfoScreenEvent;
import HD.ui.PropDescribe;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class ItemInfoScreen extends Module{

	/** 事件接口 */
	private ItemInfoScreenEvent event;
	/** 属性描述 */
	private PropDescribe ds;
	
	public ItemInfoScreen(PropDescribe ds){
		
		this.ds = ds;
		// The description's action, for example one of its buttons, closes this screen through
		// exit.
		this.ds.setEvent(new EventConnect(){
			
			public void action() {
				ItemInfoScreen.this.exit();
			}
		});
	}
	
	/**设置事件接口*/
	public void setEvent(ItemInfoScreenEvent event){
		
		this.event = event;
	}
	
	public void paint(Graphics g) {

		ds.paint(g);
	}

	public void pointerPressed(int x, int y) {

		// Only an outside press closes the screen here, and it is removed before the event sees
		// the point.
		if(ds.collideWish(x,y))
			ds.pointerPressed(x, y);
		else{
			
			GameManage.remove(this);
			if(event!=null)
				event.closeAction(x, y);
		}
	}

	public void pointerReleased(int x, int y) {

		ds.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {

		ds.pointerDragged(x, y);
	}
	
	/**退出当前界面*/
	private void exit(){
		
		GameManage.remove(this);
	}
}
