/*
 * Shows the equipment items from the player's pack in a paged 4-by-4 layout. The constructor
 * builds the layout with one empty page and creates a Pack. Pack registers a reply and requests
 * the pack contents. When the reply's event runs, equipment items are filled into the pages.
 * Pointer input is forwarded to the layout, with presses only when they land inside it.
 */
package HD.screen.figure.area.comprehensive;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.order.ORDER_PACK;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import other.GameConfig;

/** 装备列表
 *
 */

public class EquipmentPanel extends JObject_2 {

	private PropLayout bag;
	
	public EquipmentPanel(){
		initialization(x, y, 320, 290, anchor);
		
		// The layout is 344x312, larger than the panel's 320x290, and paint centres it on the
		// panel with anchor HCENTER|VCENTER.
		bag = new PropLayout(344, 312);
		PropPage page = new PropPage(bag.getWidth(), bag.getHeight(), 4, 4);
		bag.addPage(page);
		new Pack();
	}
	
	public void paint(Graphics g) {
		bag.position(getMiddleX(), getMiddleY(), 3);
		bag.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if(bag.collideWish(x, y))
			bag.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		bag.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		bag.pointerDragged(x, y);
	}
	
	/**背包协议
	 * 
	 *
	 */
	private class Pack {
	
		public PackReply packData = new PackReply();
		
		/**
		 * The reply is registered before the request is sent, so a handler is waiting when the
		 * answer arrives.
		 */
		public Pack(){
			// 添加
			GameManage.net.addReply(packData);
			
			// 发送
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**背包数据
		 * 
		 *
		 */
		private class PackReply extends ORDER_PACK {

			protected void event() {
				// Non-equipment props are skipped. Items go into the page at index until it
				// reports full. Then the next page is used, or, past the last page, a fresh 4-by-4
				// page is appended.
				int index = 0;
				Vector<Prop> props = getPropOfSide(5);
				for(int i = 0; i < props.size(); i++){
					Prop p = props.elementAt(i);
					if(p instanceof Equipment){
						Equipment e = (Equipment)p;
						PropPage page = (PropPage)bag.getPages().elementAt(index);
						if(!page.propFull())
							page.addProp(e);
						else { // 排满了
							index++;
							if(index < bag.getPages().size())
								((PropPage)bag.getPages().elementAt(index)).addProp(e);
							else {
								PropPage pp = new PropPage(bag.getWidth(), bag.getHeight(), 4, 4);
								pp.addProp(e);
								bag.addPage(pp);
							}
						}
					}
				}
			}
			
		}
		
	}

}
