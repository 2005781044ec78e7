/*
 * Shows level-up results one at a time in a panel that slides in from the right; results arriving
 * while one is shown wait in a queue. add() parses a Data record from the stream, which at once
 * writes the new level and max hp/mp into MapManage.role, then either shows it or queues it. Each
 * Plate lists only the stats that changed and counts up their summed gain digit by digit. Once the
 * count ends or the player taps, Close and Talent buttons appear. Close calls next(), which shows
 * the next queued record or removes the module and clears EMLoad.levelupScreen.
 */
package HD.screen.newtype;

import HD.restrict.RestrictLogic;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import other.EMLoad;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class LevelupScreen extends engineModule.Module {

	/**
	 * Plate currently on screen, or null when nothing is shown; every draw and input path checks
	 * it first.
	 */
	private Plate activity;
	/**
	 * Records received while a plate is already showing, kept in arrival order and taken from the
	 * front by next().
	 */
	private Vector pending=new Vector();
	
	public LevelupScreen()
	{
		
	}
	
	/**
	 * Drops queued records and the global reference without touching the visible plate.
	 */
	public void end() {
		pending.removeAllElements();
		EMLoad.levelupScreen=null;
	}

	/**
	 * The Data constructor reads the record from the stream even when it is only queued, so the
	 * role's stats update on receipt. The sound plays here only for a plate created directly;
	 * next() plays it for queued ones.
	 */
	public synchronized void add(GameDataInputStream gdis)
	{
		if(activity==null)
		{ OutMedia.playVoice((byte)12, 1);
			// The plate's target is the screen centre, but its InfoPlate starts one screen width
			// to the right and slides in.
			activity=new Plate(new Data(gdis),GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);}
		else{
			pending.addElement(new Data(gdis));}
	}
	
	public void paint(Graphics g)
	{
		if(activity!=null)
			activity.paint(g);
	}
	
	/**
	 * Clears the old plate before replacing it; add() and this method share the object lock, so a
	 * record arriving mid-switch is queued or shown but never lost.
	 */
	private synchronized void next()
	{
		if(activity!=null)
			activity.clear();
		activity=null;
		if(!pending.isEmpty()){
			OutMedia.playVoice((byte)12, 1);
			// Taking the first element keeps the queue FIFO. The guide event for a queued record
			// is keyed by its level before the level-up.
			Data data=(Data)pending.firstElement();
			activity=new Plate(data,GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
			pending.remove(data);
			//引导
			RestrictLogic.event(data.before_level);}
		else{
			// With nothing left the module removes itself, and the guide event then uses the
			// role's current level, but only when its reincarnation level is 0.
			GameManage.remove(this);
			EMLoad.levelupScreen=null;
			//引导
			if(MapManage.role.getReincarnationLevel()==0)
				RestrictLogic.event(MapManage.role.getLevel());}
		
	}
	
	public void pointerPressed(int x, int y) {
		if(activity!=null)
			activity.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if(activity!=null)
			activity.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if(activity!=null)
			activity.pointerDragged(x, y);
	}
	
	private class Plate extends JObject_2
	{
		/**
		 * Set once the Close and Talent buttons are added; over() checks it so they are never
		 * added twice.
		 */
		private boolean over;
		/**
		 * Set when the slide-in reaches its target; until then positioning runs every frame and
		 * all pointer input is ignored.
		 */
		private boolean stop;
		private int endx;private int endy;
		private InfoPlate plate;
		
		private Center center;
		private RightBottom rightBottom;
		
		public Plate(Data data,int x,int y,int anchor)
		{
			endx=x;endy=y;
			// Starts one screen width right of the final x; 368 is passed as the panel width.
			plate=new InfoPlate(endx+GameCanvas.width,endy,368,anchor);
			center=new Center();
			rightBottom=new RightBottom();
			
			plate.setTitle(new ImageObject(getImage("word_levelup_title.png",7)));
			plate.setContext(center);
			plate.setBottomContext(rightBottom);
			// The combat count-up starts at construction, so it runs while the plate is still
			// sliding.
			rightBottom.start();
			
			initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
			init(data);
		}
		
		/**
		 * The level line is always shown; a stat gets a row only when its before and after values
		 * differ.
		 */
		private void init(Data data)
		{
			center.setLevel(data.before_level,data.next_level);
			if(data.before_maxhp!=data.next_maxhp)
				center.addOption(new StatusComponent("体力",data.before_maxhp,data.next_maxhp));
			if(data.before_maxmp!=data.next_maxmp)
				center.addOption(new StatusComponent("魔力",data.before_maxmp,data.next_maxmp));
			if(data.before_str!=data.next_str)
				center.addOption(new StatusComponent("力量",data.before_str,data.next_str));
			if(data.before_con!=data.next_con)
				center.addOption(new StatusComponent("体质",data.before_con,data.next_con));
			if(data.before_spi!=data.next_spi)
				center.addOption(new StatusComponent("精神",data.before_spi,data.next_spi));
			if(data.before_wis!=data.next_wis)
				center.addOption(new StatusComponent("睿智",data.before_wis,data.next_wis));
			if(data.before_agi!=data.next_agi)
				center.addOption(new StatusComponent("敏捷",data.before_agi,data.next_agi));
			if(data.before_luk!=data.next_luk)
				center.addOption(new StatusComponent("幸运",data.before_luk,data.next_luk));
			
			// Sums every stat's change, decreases included: maxhp 100 to 120 and str 10 to 12 with
			// nothing else changed gives 22.
			int combat=0;
			combat+=data.next_maxhp-data.before_maxhp;
			combat+=data.next_maxmp-data.before_maxmp;
			combat+=data.next_str-data.before_str;
			combat+=data.next_con-data.before_con;
			combat+=data.next_spi-data.before_spi;
			combat+=data.next_wis-data.before_wis;
			combat+=data.next_agi-data.before_agi;
			combat+=data.next_luk-data.before_luk;
			rightBottom.set(combat);
		}
		
		public void paint(Graphics g)
		{
			if(!stop)
			{
				// Tool.wave gives the new middle x each frame; once it equals endx the plate stops
				// moving.
				plate.position(Tool.wave(endx, plate.getMiddleX(),1), plate.getMiddleY(), HCENTER|VCENTER);
				if(plate.getMiddleX()==endx)
					stop=true;
			}
			plate.paint(g);
			// Buttons appear on their own as soon as the count-up completes, with no tap needed.
			if(!over && rightBottom.complete())
				over();
		}
		
		/**
		 * Once the plate has stopped, the first tap jumps the count-up to its final value and
		 * shows the buttons; later taps go to the plate and its buttons.
		 */
		public void pointerPressed(int x, int y) {
			if(stop){
				if(!over){
					rightBottom.gofinish();
					over();
				}else{
					plate.pointerPressed(x, y);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			if(stop)
				plate.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			if(stop)
				plate.pointerDragged(x, y);
		}
		
		private void over()
		{
			if(!over)
			{
				over=true;
				plate.addFunctionBtn(new CloseBtn());
				plate.addFunctionBtn(new TalentBtn());
			}
		}
		
		protected void released() {
			if(plate!=null)
				plate.clear();
		}

		
		
		/**
		 * One 32-pixel row showing a stat's name, old value, arrow, new value and the change.
		 */
		private class StatusComponent extends JObject_2
		{
			private int value;
			private int next;
			
			private Image arrow;
			
			private CString title;
			
			public StatusComponent(String word,int value,int next)
			{
				initialization(x, y, Plate.this.getWidth(), 32, anchor);
				this.value=value;
				this.next=next;
				arrow=getImage("arrow.png",5);
				title=new CString(Config.FONT_BLOD_ITALIC_20, word);
				title.setInsideColor(0xffffff);
			}
			
			public void paint(Graphics g)
			{
				title.position(getLeft()+128, getMiddleY(), LEFT|VCENTER);
				title.paint(g);
				g.setFont(Config.FONT_BLOD_ITALIC_20);
				g.setColor(0xffffff);
				// Text is drawn top-anchored, with y moved up by half the font height so it sits
				// centred on the row.
				g.drawString(String.valueOf(value), title.getMiddleX()+56, getMiddleY()-(Config.FONT_BLOD_ITALIC_20.getHeight()>>1), LEFT|TOP);
				g.drawImage(arrow, title.getMiddleX()+104, getMiddleY(), LEFT|VCENTER);
				g.drawString(String.valueOf(next), title.getMiddleX()+136, getMiddleY()-(Config.FONT_BLOD_ITALIC_20.getHeight()>>1), LEFT|TOP);
				g.setFont(Config.FONT_ITALIC_20);
				// A rise is white and a fall is red; the fall's number keeps its minus sign. A
				// zero change draws nothing, but init() never adds such rows.
				int diff=next-value;
				if(diff>0)
				{
					g.setColor(0xffffff);
					g.drawString("上升  "+diff, getRight()-256, getMiddleY()-(Config.FONT_ITALIC_20.getHeight()>>1), LEFT|TOP);
				}else if(diff<0)
				{
					g.setColor(0xff0000);
					g.drawString("下降  "+diff, getRight()-256, getMiddleY()-(Config.FONT_ITALIC_20.getHeight()>>1), LEFT|TOP);
				}
				// Restores the shared canvas font for whatever draws next.
				g.setFont(GameCanvas.font);
			}
		}
		
		/**
		 * Draws the level header above a scrolling list of stat rows; the list is 40 pixels
		 * shorter than the 240-pixel area, leaving room for the header.
		 */
		private class Center extends JObject_2
		{
			private int level;
			private int nextLevel;
			private PreciseList list;
			private Font font;
			private Image arrow;
			private CString wordLevel;
			private Image bg;
			
			public Center()
			{
				initialization(x, y, plate.getWidth(), 240, anchor);
				list=new PreciseList(getWidth(), getHeight()-40);
				font=Config.FONT_24BLODIT;
				arrow=getImage("arrow.png",5);
				wordLevel=new CString(font, "等级");
				wordLevel.setInsideColor(0xffffff);
				// A 32-pixel black strip passed through Brush.shadeImage, used as a row
				// background.
				Image b=Image.createImage(plate.getWidth(), 32);
				Graphics g=b.getGraphics();
				g.setColor(0x00000);
				g.fillRect(0, 0, b.getWidth(), b.getHeight());
				bg=Brush.shadeImage(b, 76, 0, 0, 0);
			}
			
			public void addOption(StatusComponent sc){list.addOption(sc);}
			public void setLevel(int level,int nextLevel){this.level=level;this.nextLevel=nextLevel;}
			
			public void paint(Graphics g)
			{
				list.position(getMiddleX(), getBottom(), HCENTER|BOTTOM);
				// Exactly three strips at 64-pixel steps, so every other 32-pixel row is shaded
				// whatever the number of rows.
				for (int i = 0; i < 3; i++) {
					g.drawImage(bg, list.getMiddleX(), list.getTop()+i*64, HCENTER|TOP);
				}
				list.paint(g);
				wordLevel.position(list.getLeft()+72, list.getTop()-8, LEFT|BOTTOM);
				wordLevel.paint(g);
				g.setFont(font);
				// Draws "(old level", the arrow, then "new level)" at fixed offsets right of the
				// "等级" label.
				g.drawString("("+level, wordLevel.getRight()+24, wordLevel.getMiddleY()-(font.getHeight()>>1), HCENTER|TOP);
				g.drawImage(arrow, wordLevel.getRight()+64, wordLevel.getMiddleY(), HCENTER|VCENTER);
				g.drawString(nextLevel+")", wordLevel.getRight()+104, wordLevel.getMiddleY()-(font.getHeight()>>1), HCENTER|TOP);
				g.setFont(GameCanvas.font);
			}
			
			public void pointerPressed(int x, int y) {
				// Presses start only inside the list, but releases and drags are always passed on,
				// so a drag that leaves the list still ends.
				if(list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			protected void released() {
				if(list!=null)
					list.clear();
			}
		}
		
		/**
		 * Draws the combat-gain label with a number that counts up to the summed stat change.
		 */
		private class RightBottom extends JObject_2
		{
			private boolean updata;
			private int value;
			private int limit;
			/**
			 * Digits of the target; their count sets how many place values animate.
			 */
			private char[] n;

			private Image word;
			private NumberC number;
			
			/**
			 * Place value being counted, 0 for units.
			 */
			private byte index;
			
			private boolean complete;
			
			public RightBottom()
			{
				initialization(x, y, 240, 28, anchor);
				word=getImage("word_combatup.png",3|4);
				number=new NumberC("0");
			}
			
			public void paint(Graphics g)
			{
				g.drawImage(word, getLeft(), getMiddleY(), VCENTER | LEFT);
				if(updata){
					updata();
					// While counting, the number's text is rebuilt each frame from value.
					number.setNumber(String.valueOf(value));}
				number.position(getRight(), getMiddleY(), RIGHT|VCENTER);
				number.paint(g);
			}
			
			public void set(int value)
			{
				limit=value;
				n=String.valueOf(limit).toCharArray();
			}
			
			/**
			 * Each call raises one place by one step until it matches the target. For limit 23:
			 * index 0 compares value to 23%10=3, so 0 becomes 1, 2, 3, then index moves to 1.
			 * Against 23%100=23, value goes 13 and 23, then complete is set. Limit 0 completes on
			 * the first call.
			 */
			private void updata()
			{
				if(!complete){
					if(value<limit%Math.pow(10, index+1))
						value+=Math.pow(10, index);
					else if(index<n.length-1)
						index++;
					else
						complete=true;}
			}
			
			/**
			 * Skips the animation: value jumps to limit and complete is set, so updata() no longer
			 * changes it.
			 */
			public void gofinish()
			{
				updata=true;
				complete=true;
				value=limit;
			}
			
			public void start()
			{
				updata=true;
			}
			
			public boolean hasStart()
			{
				return updata;
			}
			
			public boolean complete()
			{
				return complete;
			}
		}
		
		private class CloseBtn extends GlassButton
		{
			public Image getWordImage() {
				return getImage("word_close.png",3|4);
			}

			public void action() {
				OutMedia.playVoice((byte)3, 1);
				// Goes to the next queued record or closes the whole screen.
				LevelupScreen.this.next();
			}
		}
		
		private class TalentBtn extends GlassButton
		{
			public Image getWordImage() {
				return getImage("word_btn_talent.png",3|4);
			}
	
			public void action() {
				OutMedia.playVoice((byte)3, 1);
				// Opens the figure screen without closing this plate.
				GameManage.loadModule(new FigureScreen(2));
			}
		}
	}
	
	//-------------刷新玩家属性----------------
	//收到升级包后即可刷新玩家相关属性
	//不用等展示框消失才可刷新
	private class Data
	{
		public int before_level;
		public int before_maxhp;public int before_maxmp;
		public int before_str;public int before_con;public int before_spi;
		public int before_wis;public int before_agi;public int before_luk;
		
		public int next_level;
		public int next_maxhp;public int next_maxmp;
		public int next_str;public int next_con;public int next_spi;
		public int next_wis;public int next_agi;public int next_luk;
		
		/**
		 * Reads 18 ints in a fixed order, first the nine before values and then the nine after
		 * values; this order must match what the sender writes. The role gets the new level as a
		 * byte, maxhp and maxmp as shorts, and hp and mp refilled to the new maxima. A read error
		 * is printed, and the partly filled record is still used.
		 */
		private Data(GameDataInputStream gdis)
		{
			try {
				before_level=gdis.readInt();
				before_maxhp=gdis.readInt();before_maxmp=gdis.readInt();
				before_str=gdis.readInt();before_con=gdis.readInt();before_spi=gdis.readInt();
				before_wis=gdis.readInt();before_agi=gdis.readInt();before_luk=gdis.readInt();
				
				next_level=gdis.readInt();
				next_maxhp=gdis.readInt();next_maxmp=gdis.readInt();
				next_str=gdis.readInt();next_con=gdis.readInt();next_spi=gdis.readInt();
				next_wis=gdis.readInt();next_agi=gdis.readInt();next_luk=gdis.readInt();
				
				MapManage.role.level=(byte)next_level;
				MapManage.role.maxhp=(short)next_maxhp; 
				MapManage.role.maxmp=(short)next_maxmp;
				MapManage.role.hp=(short)next_maxhp;
				MapManage.role.mp=(short)next_maxmp;
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

}
