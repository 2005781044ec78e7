/*
 * Shows a function menu above a map object. A bitmask chooses which function tabs go into an
 * ItemFunctionGroup, and the group is placed from the object's map cell on every frame. When there
 * is exactly one tab and the object is neither type 8 nor a union object, run triggers that tab
 * directly instead of showing the list. A release that picks no tab after a press closes the menu.
 */
package menu.list;

import Object.ShowConnect;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;

import npc.RoleManage;

public class ItemFunctionList extends Module {

	private int function;
	private ShowConnect sc;
	private Map map;// 对象显示表现
	private int offh,objx,objy;
	public ItemFunctionGroup group;
	private int key;
	private RoleManage rolemg;
	private ItemFunctionConnect connect;
	// endcount: 1-列表已被按下过
	private byte endcount;
	private ItemFunctionLab lab;
	private long time;
	/**
	 * Set for object type 16, which also raises the menu 75 pixels instead of 30.
	 */
	private boolean isUnion;
	
	public ItemFunctionList(RoleManage rolemg,int key,int function,ShowConnect sc,Map map) {
		this.function = function;
		this.sc = sc;
		this.map = map;
		offh=30;
		if ( sc.getType()==16 ){
			offh=75;
			isUnion=true;
		}
		// 获取列表要显示的功能图标
		int ox = (sc.getObjCol() - map.x - 3) * 48 + 24;
		int oy = (sc.getObjRow() - map.y - 3) * 48 - offh;
		group = new ItemFunctionGroup( ox,oy,Graphics.BOTTOM | Graphics.HCENTER );
		this.rolemg=rolemg;
		this.key=key;
		// 取出相应的下标值并设置它的IconList
		check();
		// With no supported function bits, the module removes itself.
		if (group!=null&&group.getSize() == 0){
			GameManage.remove(this);
		}
	}

	private void check() {
		for (int i = 0; i < 16; i++) {
			if (havefunction(i)) {
				int m=group.getSize();
				// m is the tab's order, so each later tab starts bobbing 3 paints later. For
				// example, function 10 sets bits 1 and 3, adding tabs for functions 1 and 3 at
				// orders 0 and 1.
				group.add(new ItemFunctionLab(rolemg,key,i, 0, 0, 0,m));
			}
		}
		group.init();
	}
	/**
	 * 获取相应位置上的值
	 * @return
	 */
	private boolean getValue(int i){
		int temp=1;
		temp <<= i;
		// Bit 15 is 32768, which is still positive in an int, so the > 0 test holds for all 16
		// bits.
		return ((function & temp) > 0);
	}
	/**
	 * True only for set bits that ItemFunctionLab.getconnect maps to a handler.
	 */
	private boolean havefunction(int i){
		boolean result=false;
		if (getValue(i)){
			switch (i) {
			case 1:
			case 2:
			case 3:
			case 6:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				result=true;
				break;
		
			}
		}
		return result;
		
	}

	public void paint(Graphics g) {
		if (group.getSize()==1&&sc.getType()==8){
			int ox = (sc.getObjCol() - map.x - 3) * 48 + 24;
			int oy = (sc.getObjRow() - map.y - 3) * 48 - offh;
			group.position(ox,oy, Graphics.BOTTOM | Graphics.HCENTER );
			group.paint(g);
		}else{
			// Nothing is drawn here; run performs the single action instead.
			if (group.getSize()==1&&!isUnion){
				// 只有一个功能时直接执行，不显示列表
			}else{
				int ox = (sc.getObjCol() - map.x - 3) * 48 + 24;
				int oy = (sc.getObjRow() - map.y - 3) * 48 - offh;
				group.position(ox,oy, Graphics.BOTTOM | Graphics.HCENTER );
					group.paint(g);
			}
		}
		
	}

	public void run() {
		if (group.getSize()==1&&sc.getType()==8){
			rolemg.clearMapAim();
			rolemg.clearAstar();
			if (rolemg.getRocker()!=null){
				rolemg.getRocker().pointerReleased(0, 0);
			}
		}else{
				if (group.getSize()==1&&!isUnion){
					GameManage.loadModule(null);
					rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker()!=null){
					rolemg.getRocker().stopno();
					}
					// The null module load comes before the action, which may then load its own
					// screen.
					group.getfirstLab().action();
				}else{
					rolemg.clearMapAim();
					rolemg.clearAstar();
					if (rolemg.getRocker()!=null){
						rolemg.getRocker().pointerReleased(0, 0);
					}
				}
		}
	
	}

	public void pointerPressed(int x, int y) {

		group.pointerPressed(x, y);
			// 记录事件被执行过
		endcount = 1;
		

	}

	public void pointerReleased(int x, int y) {

		group.pointerReleased(x, y);
		// endcount requires a press seen by this module, so a release without an earlier press
		// leaves it open.
		if ((!group.ispush()) && (endcount == 1)) {
			// 没有点中选项卡,直接关闭列表界面
			GameManage.loadModule(null);
		}
	}

	public void end() {
		group.clear();
	}

}
