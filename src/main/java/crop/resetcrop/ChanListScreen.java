/*
 * Lists the player's formation items, props of type 25 with id 73, so one can be applied to the
 * role using itemkey. createRes shows a Later panel and requests pack info. The reply's event
 * fills the list through initData, removes the screen if nothing matched, and clears later. While
 * later is set, only it is painted and input is ignored. A release outside the background closes
 * the screen.
 */
package crop.resetcrop;

import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.order.ORDER_PACK;
import HD.screen.component.Bg;

import engineModule.GameCanvas;
import engineModule.Module;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.RoleManage;
import npc.selectlist.SelectNpcManage;

import other.GameConfig;

/**
 * 阵法列表界面 
 *
 */
public class ChanListScreen extends Module {
	private int itemkey;
	private Bg bg;
	private SelectNpcManage selectlist;//选择列表
	private boolean finish;
	private Pack pack;
	private int amount;//物品的数量
	private RoleManage rolemg;
	private Later later;
	public ChanListScreen(int key,RoleManage rolemg) {
		this.rolemg=rolemg;
		this.itemkey=key;
		bg=new Bg();
		selectlist=new SelectNpcManage(
				((120)), 
				GameCanvas.width, 
				(GameCanvas.height>>1), 
				6);
	}
	/**
	 * Must run before the reply can arrive. From here until event or a send failure sets later to
	 * null, the screen is only a waiting panel.
	 */
	public void createRes() {
		later=new Later();
		pack=new Pack();
	}
	public void paint(Graphics g) {
		if(later!=null){
			later.paint(g);
			return;
		}
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		bg.paint(g);
		if(getNum()!=0)selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		if(getNum()!=0)selectlist.paint(g);
	}
	public void run() {
		selectlist.run();
	}
	public void pointerPressed(int px, int py) {
		if(later==null&&getNum()!=0) selectlist.pointerPressed(px, py);
	}
	public void pointerReleased(int px, int py) {
		if(later==null){
			// With an empty list, any release closes the screen.
			if(getNum()==0){
				GameManage.remove(this);
				return;
			}
			// A tap outside bg closes the screen, and a tap inside goes to the list.
			if(bg.collideWish(px, py)){
				selectlist.pointerReleased(px, py);
			}else{
				GameManage.remove(this);
			}
		}
	}
	public void pointerDragged(int px, int py) {
		if(later==null&&getNum()!=0&&bg.collideWish(px, py))selectlist.pointerDragged(px, py);
		
	}
	public void end() {
		bg.clear();
		selectlist.clear();
	}
	/**
	 * 获得阵法道具的数量 
	 *
	 */
	public int getNum(){
		return this.amount;
	}
	/**
	 * Each matching prop gets its own SelectChanlab, so amount counts props. For example, three
	 * matching props give amount 3 and three list entries.
	 */
	private void initData(Vector objvec){
		Enumeration enumer=objvec.elements();
		while(enumer.hasMoreElements()){
			Prop p=(Prop)enumer.nextElement();
			if(p.getType()==25
				&&p.getId()==73
				){
				amount++;
				SelectChanlab lab=new SelectChanlab(
						GameCanvas.width,GameCanvas.height>>1, 6,itemkey,rolemg);
				lab.add(p);//如果是阵法道具
				selectlist.add(lab);
			}
		}
		// The list is only initialised when at least one entry was added.
		if(amount>0){
			selectlist.init();
		}
	}
	private class Pack{
		public PackReply packData;
		public Pack() {
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing later on a failed send makes the screen respond with amount 0, so the
				// next release closes it.
				later=null;
			}
		}
		private class PackReply extends ORDER_PACK{
			protected void event() {
				if(getAmounts()==0){
					amount=0;
				}else{
					// Side 4 of the reply is the set of props scanned for formation items.
					Vector tmp=getPropOfSide(4);
					initData(tmp);
				}
				// An empty result closes the screen without the user seeing a list.
				if(amount==0){
					GameManage.remove(ChanListScreen.this);
				}
				later=null;
			}
		}
	}
}
