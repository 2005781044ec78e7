/*
 * Shows a character's attributes and combat stats as two scrollable pages of icon-and-value rows.
 * The constructor creates forty StatusComponent rows and splits them into a first page of twenty
 * attribute entries and a second page of the rest. Each page is laid out as two columns of ten.
 * loadData writes values by fixed index, so the array order in init and those indices must stay in
 * step. paint draws the page list and an arrow showing which way more content lies.
 */
package HD.screen.figure.area.comprehensive;

import HD.Leader;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.screen.figure.area.comprehensive.component.StatusComponent;
import HD.ui.object.arrow.Arrow;

import JObject.JObject_2;
import JObject.PreciseList;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 状态列表 包括属性信息
 *
 */

public class StatusPanel extends JObject_2 {

	/**
	 * The rows are in fixed order: 0-9 base attributes, 10-15 growth, 16 constellation, 17 job, 18
	 * title, 19 loyalty and 20-39 combat stats.
	 */
	private StatusComponent[] components;
	
	private PreciseList list;
	
	/** 页面上下浮动的箭头 */
	private Arrow arrowUp, arrowDown;
	
	public StatusPanel(){
		initialization(x, y, 320, 290, anchor);
		
		list = new PreciseList(getWidth(), getHeight());
		
		arrowUp = new Arrow(getImage("arrow3.png", 5), 8);
		arrowDown = new Arrow(getImage("arrow3.png", 5), 2);
		
		init();
	}
	
	private void init(){
		// 属性信息
		components = new StatusComponent[] {
			new StatusComponent(getImage("icon_state_str.png", 6), "力量"),
			new StatusComponent(getImage("icon_state_con.png", 6), "体质"),
			new StatusComponent(getImage("icon_state_spi.png", 6), "精神"),
			new StatusComponent(getImage("icon_state_wis.png", 6), "睿智"),
			new StatusComponent(getImage("icon_state_agi.png", 6), "敏捷"),
			new StatusComponent(getImage("icon_state_luk.png", 6), "幸运"),
			new StatusComponent(getImage("icon_state_wind.png", 6), "风"),
			new StatusComponent(getImage("icon_state_fire.png", 6), "火"),
			new StatusComponent(getImage("icon_state_water.png", 6), "水"),
			new StatusComponent(getImage("icon_state_soil.png", 6), "土"),
			
			new StatusComponent(getImage("icon_state_str.png", 6), "力量▲"),
			new StatusComponent(getImage("icon_state_con.png", 6), "体质▲"),
			new StatusComponent(getImage("icon_state_spi.png", 6), "精神▲"),
			new StatusComponent(getImage("icon_state_wis.png", 6), "睿智▲"),
			new StatusComponent(getImage("icon_state_agi.png", 6), "敏捷▲"),
			new StatusComponent(getImage("icon_state_luk.png", 6), "幸运▲"),
			new StatusComponent(getImage("icon_state_cts.png", 6), "星座"),
			new StatusComponent(getImage("icon_state_pluralism.png", 6), "职业"),
			new StatusComponent(getImage("icon_honor.png", 6), "爵位"),
			new StatusComponent(getImage("rune_7.png", 6), "忠诚"),
			// 状态
			new StatusComponent(getImage("icon_state_atk.png", 6), "攻击"),
			new StatusComponent(getImage("icon_state_def.png", 6), "防御"),
			new StatusComponent(getImage("icon_state_mag.png", 6), "魔攻"),
			new StatusComponent(getImage("icon_state_inv.png", 6), "魔防"),
			new StatusComponent(getImage("icon_state_hit.png", 6), "命中"),
			new StatusComponent(getImage("icon_state_avo.png", 6), "回避"),
			new StatusComponent(getImage("icon_state_load.png", 6), "负重"),
			new StatusComponent(getImage("icon_state_rat.png", 6), "行动"),
			new StatusComponent(getImage("icon_star.png", 6), "暴击"),
			new StatusComponent(getImage("rune_5.png", 6), "绝闪"),
			new StatusComponent(getImage("icon_state_par.png", 6), "格挡"),
			new StatusComponent(getImage("icon_state_ctk.png", 6), "反击"),
			new StatusComponent(getImage("icon_state_swi.png", 6), "迅捷"),
			new StatusComponent(getImage("icon_state_foc.png", 6), "专注"),
			new StatusComponent(getImage("icon_state_med.png", 6), "冥想"),
			new StatusComponent(getImage("icon_state_sna.png", 6), "强运"),
			new StatusComponent(getImage("icon_state_com.png", 6), "统率"),
			new StatusComponent(getImage("icon_state_eve.png", 6), "连携"),
			new StatusComponent(getImage("rune_2.png", 6), "物伤减免"),
			new StatusComponent(getImage("rune_gray_2.png", 6), "法伤减免")
			};
		
		// 属性信息
		StatusPage page1 = new StatusPage(10);
		// Indices 0-19 form the first page; with ten rows per column they fill both columns.
		for(int i = 0; i < 20; i++){
			StatusComponent component = components[i];
			page1.add(component);
		}
		list.addOption(page1);
		
		// 状态信息
		StatusPage page2 = new StatusPage(10);
		for(int i = 20; i < components.length; i++){
			StatusComponent component = components[i];
			page2.add(component);
		}
		list.addOption(page2);
		
	}
	
	/**刷新内容
	 * 
	 */
	public void loadData(Leader leader){
		/** 属性信息 */
		components[0].set(String.valueOf(leader.info.getStr())); 
		components[1].set(String.valueOf(leader.info.getCon())); 
		components[2].set(String.valueOf(leader.info.getSpi()));
		components[3].set(String.valueOf(leader.info.getWis())); 
		components[4].set(String.valueOf(leader.info.getAgi()));
		components[5].set(String.valueOf(leader.info.getLuk()));
		components[6].set(String.valueOf(leader.info.getWind())); 
		components[7].set(String.valueOf(leader.info.getFire()));
		components[8].set(String.valueOf(leader.info.getWater())); 
		components[9].set(String.valueOf(leader.info.getSoil()));
		// 成长值
		if(leader.info instanceof Mercenary){
			Mercenary m = (Mercenary)leader.info;
			
			int discrepancy;
			String dis;
			
			// The discrepancy is base growth minus current growth. Base 12 and current 10 give 2,
			// so the row reads "10¤00ff00[+2]". Zero shows "[-]", and a negative value keeps its
			// own minus sign, as in "[-3]".
			discrepancy = m.getBase_GrowthStr() - m.getGrowthStr();
			if(discrepancy > 0)
				dis = "+" + discrepancy;
			else
				if(discrepancy == 0)
					dis = "-";
				else
					dis = "" + discrepancy;
			components[10].set((int)m.getGrowthStr() + getGrowingDiscrepancyColor(discrepancy) + "[" + dis + "]");
			
			discrepancy = m.getBase_GrowthCon() - m.getGrowthCon();
			if(discrepancy > 0)
				dis = "+" + discrepancy;
			else
				if(discrepancy == 0)
					dis = "-";
				else
					dis = "" + discrepancy;
			components[11].set((int)m.getGrowthCon() + getGrowingDiscrepancyColor(discrepancy) + "[" + dis + "]");
			
			discrepancy = m.getBase_GrowthSpi() - m.getGrowthSpi();
			if(discrepancy > 0)
				dis = "+" + discrepancy;
			else
				if(discrepancy == 0)
					dis = "-";
				else
					dis = "" + discrepancy;
			components[12].set((int)m.getGrowthSpi() + getGrowingDiscrepancyColor(discrepancy) + "[" + dis + "]");
			
			discrepancy = m.getBase_GrowthWis() - m.getGrowthWis();
			if(discrepancy > 0)
				dis = "+" + discrepancy;
			else
				if(discrepancy == 0)
					dis = "-";
				else
					dis = "" + discrepancy;
			components[13].set((int)m.getGrowthWis() + getGrowingDiscrepancyColor(discrepancy) + "[" + dis + "]");
			
			discrepancy = m.getBase_GrowthAgi() - m.getGrowthAgi();
			if(discrepancy > 0)
				dis = "+" + discrepancy;
			else
				if(discrepancy == 0)
					dis = "-";
				else
					dis = "" + discrepancy;
			components[14].set((int)m.getGrowthAgi() + getGrowingDiscrepancyColor(discrepancy) + "[" + dis + "]");
			
			discrepancy = m.getBase_GrowthLuk() - m.getGrowthLuk();
			if(discrepancy > 0)
				dis = "+" + discrepancy;
			else
				if(discrepancy == 0)
					dis = "-";
				else
					dis = "" + discrepancy;
			components[15].set((int)m.getGrowthLuk() + getGrowingDiscrepancyColor(discrepancy) + "[" + dis + "]");
			
			// Loyalty is only filled for mercenaries and the title only for other leaders; the row
			// the branch skips keeps its earlier text.
			components[19].set(String.valueOf(m.getLoyalty())); 
		} else{
			components[18].set(leader.title);
		}
		
		components[16].set(leader.info.getConstellation());
		// Job codes are turned into display names through JobData.
		components[17].set(JobData.getName(leader.info.getJob()));
		
		/** 状态信息 */
		components[20].set(String.valueOf(leader.info.getAtk())); 
		components[21].set(String.valueOf(leader.info.getDef())); 
		components[22].set(String.valueOf(leader.info.getMag())); 
		components[23].set(String.valueOf(leader.info.getInv())); 
		components[24].set(String.valueOf(leader.info.getHit())); 
		components[25].set(String.valueOf(leader.info.getAvo())); 
		components[26].set(String.valueOf(leader.info.getLoa())); 
		components[27].set(String.valueOf(leader.info.getRat()));
		// Cri and Abs are cast to int before the percent sign, dropping any fraction; DefRate and
		// InvRate are appended as returned.
		components[28].set((int)leader.info.getCri() + "%"); 
		components[29].set((int)leader.info.getAbs() + "%"); 
		components[30].set(String.valueOf(leader.info.getPar())); 
		components[31].set(String.valueOf(leader.info.getCtk())); 
		components[32].set(String.valueOf(leader.info.getSwi())); 
		components[33].set(String.valueOf(leader.info.getFoc())); 
		components[34].set(String.valueOf(leader.info.getMed())); 
		components[35].set(String.valueOf(leader.info.getSna())); 
		components[36].set(String.valueOf(leader.info.getCom())); 
		components[37].set(String.valueOf(leader.info.getEve())); 
		components[38].set(leader.info.getDefRate() + "%");
		components[39].set(leader.info.getInvRate() + "%"); 
	}

	private String getGrowingDiscrepancyColor(int discrepancy){
		// Returns a ¤-prefixed hex colour code that is placed before the bracketed difference:
		// 00ff00 for positive, ff0000 for negative and ffffff for zero.
		return discrepancy > 0 ? "¤00ff00" : discrepancy < 0 ? "¤ff0000" : "¤ffffff";
	}
	
	public void paint(Graphics g) {
		// Anchor 17 is TOP|HCENTER, which centres the page list under the panel's top edge.
		list.position(getMiddleX(), getTop(), 17);
		list.paint(g);
		
		// Arrows only appear when there is more than one page. While the first page's centre is
		// inside the panel, arrowDown is drawn below the list; otherwise arrowUp is.
		if(!list.isEmpty() && list.size() > 1){
			JObject_2 first = list.firstElement();
			list.lastElement();
			if(collideWish(first.getMiddleX(), first.getMiddleY())){
				arrowDown.position(getMiddleX(), list.getBottom(), 17);
				arrowDown.paint(g);
			} else {
				arrowUp.position(getMiddleX(), list.getBottom(), 17);
				arrowUp.paint(g);
			}
		}
		
	}

	public void pointerPressed(int x, int y) {
		// Presses start a gesture only inside the list, but release and drag are always forwarded,
		// so a gesture that leaves the list still reaches it.
		if(list.collideWish(x, y))
			list.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}
	
	private class StatusPage extends JObject_2 {
		
		/**
		 * limit is the number of rows per column; delay is the column width, half the page width
		 * (160 px for a 320 px panel).
		 */
		private int limit, delay;
		
		private Vector<StatusComponent> list;
		
		public StatusPage(int limit) {
			initialization(x, y, StatusPanel.this.getWidth(), StatusPanel.this.getHeight(), anchor);
			this.limit = limit;
			this.delay = getWidth() >> 1;
			list = new Vector<StatusComponent>();
		}
		
		public void add(StatusComponent sc){
			// Each row is sized to one column and is 28 px tall, while paint steps rows by 29 px.
			sc.setSize(delay, 28);
			list.add(sc);
		}
		
		/**
		 * Returns null instead of throwing when index is out of range.
		 */
		public StatusComponent get(int index){
			StatusComponent component = null;
			try {
				component = list.elementAt(index);
			} catch (Exception e) {}
			return component;
		}
		
		public void paint(Graphics g) {
			int length = list.size(); 
			for(int i = 0; i < length; i++){
				StatusComponent sc = list.elementAt(i);
				// Row i goes to column i / limit and row i % limit. With limit 10, i = 13 lands at
				// (left + 160, top + 87).
				sc.position(getLeft() + i / limit * delay, getTop() + (i % limit) * 29, 20);
				sc.paint(g);
			}
		}
	}
	
}
