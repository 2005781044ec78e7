/*
 * Shows a horizontal strip of character portraits, optionally starting with the player's own
 * character, and lets the user pick one. The constructor sends a personnel request. The nested
 * reply parses the mercenary list, calls create to build the portrait list, then sets finish.
 * Until that reply is handled, list is null and paint skips the strip. A press marks a portrait
 * pushed; a release over the same portrait lights only that one and passes it to the
 * PortraitAreaConnect.
 */
package HD.screen.figure.area;

import HD.screen.figure.FigureData;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;

import JObject.JObject_2;
import JObject.PreciseLinearList;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import other.GameConfig;

public class PortraitArea extends JObject_2 {
	
	private PreciseLinearList list;
	
	private Portrait selected;                                    // 被选中的头像, 情况下为主角
	
	private final int HEAD_WIDTH = 92, HEAD_HEIGHT = 96;
	
	private Image line, character;
	
	private PortraitAreaConnect event;
	
	private boolean noMaster;

	/**
	 * Index of the portrait to light once the list is built; -1 selects nothing.
	 */
	private int firstPortrait;
	
	private boolean finish;
	
	/**
	 * Set after the one-time shift in paint so the strip is moved only once.
	 */
	private boolean once;
	
	public PortraitArea(int firstPortrait){
		this.firstPortrait = firstPortrait;
		initialization(x, y, 600, 64, anchor);
		
		line = getImage("line9.png", 5);
		
		character = getImage("eg_word_character.png", 7);
		
		// Starts the network request; the portraits appear later, when the reply is handled.
		new Data();
	}

	public void setEvent(PortraitAreaConnect event){
		this.event = event;
	}
	
	public void noMaster() {
		noMaster = true;
	}
	
	public int getIndex(Portrait p){
		return list.getOptions().indexOf(p);
	}
	
	public Portrait getPortrait(int index){
		return index != -1 && index < list.size() ? (Portrait)list.elementAt(index) : null;
	}
	
	/**
	 * Does nothing without a listener; otherwise lights the first portrait, reports it and calls
	 * the list's reset.
	 */
	public void resetSelect(){
		if(event != null){
			selected = (Portrait)list.firstElement();
			selected.light(true);
			event.action(selected);
			list.reset();
		}
	}
	
	public void remove(JObject_2 o){
		list.removeOption(o);
	}
	
	public Vector getComponents(){
		return list.getOptions();
	}
	
	private void create(Data data){
		// The visible width holds at most four portraits: five mercenaries plus the leader give
		// min(4, 6) * 92 = 368 px.
		int width = Math.min(4, data.mercenary.size() + (noMaster ? 0 : 1)) * HEAD_WIDTH;
		// 创建
		list = new PreciseLinearList(width, HEAD_HEIGHT);
		
		// 包含主角
		if(!noMaster){
			// The leader entry is built from the map's role, copying its action data and key, and
			// is index 0 whenever it is present.
			FigureData local = new FigureData();
			local.setActionData(MapManage.role.getActionData());
			local.setCode(MapManage.role.key);
			list.addOption(new Portrait(local, true, HEAD_WIDTH, HEAD_HEIGHT));
		} else // 不包含的场合要越过首项
			width = Math.min(4, data.mercenary.size()) * HEAD_WIDTH;
		
		// 设置
		for(int i = 0; i < data.mercenary.size(); i++){
			FigureData f = (FigureData)data.mercenary.elementAt(i);
			list.addOption(new Portrait(f, false, HEAD_WIDTH, HEAD_HEIGHT));
		}
		
		// 开始选择
		if(firstPortrait != -1 && firstPortrait < list.size()){
			selected = (Portrait)list.elementAt(firstPortrait);
			selected.light(true);
			if(event != null)
				event.action(selected);
		}
	}
	
	public void paint(Graphics g){
		// line
		g.drawImage(line, getLeft(), getBottom() - 24, 36);
		g.drawImage(character, getLeft() + 8, getBottom() - 30, 36);
		
		if(list != null){
			list.position(getLeft() + 160, getBottom(), 36);
			list.paint(g);
			
			// When the start portrait lies past the fourth slot, the first element is moved left
			// so the chosen one sits in the fourth visible slot: firstPortrait 5 shifts the strip
			// by (5 - 3) * 92 = 184 px.
			if(!once)
			if(list.size() > 4 && firstPortrait > 3){ // 显示居中
				once = true;
				JObject_2 first = list.firstElement();
				first.position(list.getLeft() - (firstPortrait - 3) * HEAD_WIDTH, list.getTop(), 20);
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(list.collideWish(x, y)){
			list.pointerPressed(x, y);
			
			// This only records the press; the selection changes on release, so a drag can still
			// cancel it.
			Portrait tmp = (Portrait)list.getObject(x, y);
			if(tmp != null){
				selected = tmp;
				selected.push(true);
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
		
		if(selected != null){
			// Selecting needs both a pending press and a release inside the same portrait; a
			// portrait that is already lit is just unpushed.
			if(selected.ispush() && selected.collideWish(x, y)){
				// 此项已经被选中
				if(selected.isLight()){
					selected.push(false);
					return;
				}
				
				// Every highlight is cleared first so that only the chosen portrait ends up lit.
				int length = list.size();
				for(int i = 0; i < length; i++){
					Portrait p = (Portrait)list.elementAt(i);
					p.light(false);
				}
				
				selected.light(true);
				if(event != null)
					event.action(selected);
			}
			
			selected.push(false);
		}
	}
	
	public void pointerDragged(int x, int y) {
		// Once the list reports the drag has passed its threshold, the pending press is cancelled
		// so the release does not select.
		if(list.overDraggedSize(x))
			if(selected != null)
				selected.push(false);
		
		list.pointerDragged(x, y);
	}
	
	public Portrait getSelected() {
		return selected;
	}
	
	public void released() {
		if(list != null)
			list.clear();
	}
	
	public boolean finish() {
		return finish;
	}
	
	/********************************************************************************************************属性类*/
	private class Data {
		
		public Vector mercenary = new Vector();
		
		public int mercenaryLimit;
		
		public Data(){
			try {
				GameManage.net.addReply(new PersonnelFigureReply());
				GameManage.net.sendData(GameConfig.ACOM_PERSONNELFIGURE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PersonnelFigureReply implements NetReply {

			public String getKey() {
				// Replies are matched by this key. It is removed after handling even when parsing
				// fails, so each instance serves a single response.
				return String.valueOf(128);
			}
			
			public void readData(ByteArrayInputStream bais) {
				try {
					// 缓存对象
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					// The layout is a limit byte and a count byte. Each mercenary then has an int
					// code, a byte-length array of int action data, a battle byte and a loyalty
					// byte. All star-level bytes follow in a second block in the same order.
					mercenaryLimit = gdis.readByte();
					
					// 佣兵总人数
					int length = gdis.readByte();
					for(int i = 0; i < length; i++){
						FigureData f = new FigureData();
						f.setCode(gdis.readInt());                                                //code
						int[] actionData = new int[gdis.readByte()];
						for(int j = 0; j < actionData.length; j++)
							actionData[j] = gdis.readInt();
						f.setActionData(actionData);                                              //行为状态
						f.setBattle(gdis.readByte());                                             //战斗力
						f.setLoyalty(gdis.readByte());                                            //忠诚
						
						mercenary.addElement(f);
					}
					
					for(int i = 0; i < mercenary.size(); i++){
						byte starLevel = gdis.readByte();
						FigureData f = (FigureData)mercenary.elementAt(i);
						f.setStarLevel(starLevel);                                                //星级
					}
					
					// 释放
					gdis.close();
					// 创建
					create(Data.this);
					
					finish = true;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

	}
}
