/*
 * Shows a paged list of expedition map areas fetched from the server, with unlock options for each
 * area and a viewer for its rewards. The constructor sends the list request through ListDataReply
 * and creates a Later. Each paint polls that reply, and once it is finished it drops the Later and
 * builds AreaComponent rows in Center's List, three rows per page. While a Later exists, all
 * pointer input is swallowed. An unlock tap goes through SelectedUnlockModeScreen and then
 * PayAskRequestScreen, whose confirm sends the request; a state-0 answer calls refresh, which
 * restarts the whole fetch cycle.
 */
package HD.screen.newtype.expedition;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.MatrixChange;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class ExpeditionBattleAreaScreen extends MatrixChange {
	
	private InfoPlate plate;
	private Center center;
	/**
	 * Replaced on every refresh; logic() reads its finish flag and its parsed list.
	 */
	private ListDataReply listDataReply;
	/**
	 * Non-null only while the area list is loading; it both draws the overlay and blocks input.
	 */
	private Later later;
	private float scale;
	
	public ExpeditionBattleAreaScreen(){
		plate=new InfoPlate(800, 518);
		center=new Center();
		plate.setContext(center);
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(ExpeditionBattleAreaScreen.this);
				GameManage.loadModule(new ExpeditionScreen());
			}
		});
		// Uniform scale that never exceeds 1: the smaller of the width and height ratios, each
		// clamped to 1. On a 640x480 canvas, 640/800=0.8 and 480/518≈0.93, so scale is 0.8. On any
		// canvas at least 800x518 it stays 1.0, so the plate is never enlarged.
		scale=Math.min(Math.min(1.0f, GameCanvas.width/(float)plate.getWidth()),Math.min(1.0f, GameCanvas.height/(float)plate.getHeight()));
		super.init();
		super.setContext(plate);
		// Constructing the reply sends the request, so the fetch starts here.
		listDataReply=new ListDataReply();
		later=new Later();
	}
	
	@Override
	protected float getScaleWidth() {
		return scale;
	}
	
	@Override
	protected float getScaleHeight() {
		return scale;
	}
	
	public void paint(Graphics g){
		Config.renderBackGround(g);
		// logic runs after the plate is drawn, so a list built in this frame is drawn on the next
		// paint.
		super.paint(g);
		logic();
		if(later!=null){
			later.paint(g);
		}
	}
	
	private void logic(){
		// The later null check makes this run once per load: only on the first frame that finish
		// is true. If sending failed, finish is already true with an empty vector, so create
		// builds no rows.
		if(later!=null&&listDataReply.finish){
			later=null;
			center.list.create(listDataReply.list);
		}
	}
	
	/**
	 * Restarts the load: a new reply sends a fresh request, and a new Later blocks input until
	 * logic rebuilds the list. List.page is not reset, so the rebuilt list reopens on the same
	 * page index.
	 */
	private void refresh(){
		listDataReply=new ListDataReply();
		later=new Later();
	}
	
	public void pointerPressed(int x, int y){
		// Input reaches the plate only when no load is pending; the other pointer handlers apply
		// the same rule.
		if(later==null){
			super.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y){
		if(later==null){
			super.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y){
		if(later==null){
			super.pointerDragged(x, y);
		}
	}
	
	/*******************中间主显示区**********************/
	private class Center extends JObject_2{
		
		private List list;
		private NextPage nextPage;
		
		public Center(){
			// Center is 48 px narrower and 96 px shorter than the plate. The List inside it is
			// another 64 px narrower and 48 px shorter, which leaves room at the bottom for the
			// page control.
			super.initialization(x, y, plate.getWidth()-48, plate.getHeight()-96, anchor);
			list=new List(getWidth()-64, getHeight()-48);
			nextPage=new NextPage(list);
		}
		
		public void paint(Graphics g){
			// Anchor 17 is HCENTER|TOP in MIDP Graphics. The page control below uses 33, which is
			// HCENTER|BOTTOM, and sits 8 px above Center's bottom.
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			nextPage.position(list.getMiddleX(), getBottom()-8, 33);
			nextPage.paint(g);
		}
		
		public void pointerPressed(int x, int y){
			// Both children receive every press; no hit test happens at this level. Drags go to
			// the list only.
			list.pointerPressed(x, y);
			nextPage.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y){
			list.pointerReleased(x, y);
			nextPage.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y){
			list.pointerDragged(x, y);
		}
		
		private class NextPage extends NextPageShell{
			
			private List list;
			
			public NextPage(List list){
				super(400);
				this.list=list;
			}

			@Override
			protected void pageUp() {
				// The null guards let the control work without a list: page 0 and a limit of 1.
				if(list!=null){
					list.pageUp();
				}
			}

			@Override
			protected void pageDown() {
				if(list!=null){
					list.pageDown();
				}
			}

			@Override
			protected int getPage() {
				return list==null?0:list.getPage();
			}

			@Override
			protected int getPageLimit() {
				return list==null?1:list.getPageLimit();
			}
			
		}
		
		/**
		 * A paged view over AreaComponent rows: all holds every row, and render holds the up to
		 * three rows on the current page.
		 */
		private class List extends JObject_2{
			
			private int page;
			/**
			 * Rows per page. paint stacks rows 120 px apart and each row is 112 px high, so three
			 * rows leave 8 px gaps.
			 */
			private final int PAGE_PROP_LIMIT=3;
			private Vector all;
			private Vector render;
			private CString info;
			
			public List(int w, int h){
				super.initialization(x, y, w, h, anchor);
				all=new Vector();
				render=new Vector();
				info=new CString(Config.FONT_20, "");
				info.setInsideColor(0xc0c0c0);
			}
			
			/**
			 * Rebuilds both vectors but keeps page. Only the first locked area in server order
			 * gets an unlock button. With unlock flags true, true, false, false, the third row
			 * shows the lock and the button, and the fourth shows the lock only.
			 */
			public void create(Vector list){
				render.removeAllElements();
				all.removeAllElements();
				boolean first=true;
				for (int i = 0; i < list.size(); i++) {
					MapData data=(MapData)list.elementAt(i);
					AreaComponent areaComponent=new AreaComponent(data);
					// Places the area's material props into the row's slots.
					areaComponent.init(data.material);
					if(data.unlock==false){
						areaComponent.lock();
						if(first){
							first=false;
							areaComponent.canUnlock();
						}
					}
					all.addElement(areaComponent);
				}
			}
			
			public void paint(Graphics g){
				// Lazy fill: create leaves render empty, so the first paint after it loads the
				// current page, provided that page still has items.
				if(page*PAGE_PROP_LIMIT<all.size()
						&&render.size()<PAGE_PROP_LIMIT){
					refresh();
				}
				if(all.isEmpty()){
					info.position(getMiddleX(), getMiddleY(), 3);
					info.paint(g);
				}
				for (int i = 0; i < render.size(); i++) {
					AreaComponent component=(AreaComponent)render.elementAt(i);
					component.position(getMiddleX(), getTop()+i*120, 17);
					component.paint(g);
				}
			}
			
			/**
			 * Only the first visible row under the pointer gets the press.
			 */
			public void pointerPressed(int x, int y){
				Enumeration e=render.elements();
				while(e.hasMoreElements()){
					JObject_2 child=(JObject_2)e.nextElement();
					if(child.collideWish(x, y)){
						child.pointerPressed(x, y);
						break;
					}
				}
			}
			
			/**
			 * Every visible row gets the release, so pushed states are cleared even when the
			 * release lands outside them.
			 */
			public void pointerReleased(int x, int y){
				Enumeration e=render.elements();
				while(e.hasMoreElements()){
					JObject_2 child=(JObject_2)e.nextElement();
					child.pointerReleased(x, y);
				}
			}
			
			private void refresh(){
				render.removeAllElements();
				if(page*PAGE_PROP_LIMIT<all.size()){
					// The end index is the page start plus the smaller of 3 and the items left.
					// With 7 items on page 2, the start is 6 and the end is 6+min(3,1)=7, so one
					// row is shown. pageUp and pageDown compute the same range.
					int length=page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
					for (int i = page*PAGE_PROP_LIMIT; i < length; i++) {
						JObject_2 item=(JObject_2)all.elementAt(i);
						render.addElement(item);
					}
				}
			}
			
			public void pageUp(){
				if(page>0){
					page--;
				}else{
					// Wraps from the first page to the last: with 7 items, (7-1)/3=2. With no
					// items, -1/3 truncates to 0 and the loop adds nothing.
					page=(all.size()-1)/PAGE_PROP_LIMIT;
				}
				render.removeAllElements();
				int length=page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
				for (int i = page*PAGE_PROP_LIMIT; i < length; i++) {
					JObject_2 item=(JObject_2)all.elementAt(i);
					render.addElement(item);
				}
			}
			
			public void pageDown(){
				// Wraps to page 0 after the last page. With 7 items on page 2, 3*3=9 is not below
				// 7, so page becomes 0.
				if((page+1)*PAGE_PROP_LIMIT<all.size()){
					page++;
				}else{
					page=0;
				}
				render.removeAllElements();
				int length=page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
				for (int i = page*PAGE_PROP_LIMIT; i < length; i++) {
					JObject_2 item=(JObject_2)all.elementAt(i);
					render.addElement(item);
				}
			}
			
			public int getPage(){
				return page;
			}
			
			public int getPageLimit(){
				// Ceiling division: 7 items give 2+1=3 pages, 6 give 2, and 0 give 0.
				int i=all.size()/PAGE_PROP_LIMIT;
				return i+(all.size()%PAGE_PROP_LIMIT==0?0:1);
			}
		}
	}
	
	/**
	 * Registers itself and sends the list request in its constructor. The outer logic() polls
	 * finish from the paint loop.
	 */
	private class ListDataReply implements NetReply{
		
		public Vector<MapData> list;
		public boolean finish;
		
		public ListDataReply(){
			list=new Vector();
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData(GameConfig.ACOM_EXPEDITION, (byte) 5);
			} catch (Exception e) {
				e.printStackTrace();
				// Setting finish when the send throws ends the loading state with an empty list.
				finish=true;
			}
		}
		
		@Override
		public String getKey() {
			// UnlockReply registers under this same key.
			return String.valueOf(219);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				gdis.readByte();
				// The count is a signed byte, so only 0 to 127 areas drive the loop.
				int length=(int)gdis.readByte();
				for (int i = 0; i < length; i++) {
					MapData data=new MapData();
					data.serical=gdis.readShort();
					data.level=gdis.readShort();
					data.price=gdis.readInt();
					data.material=new Prop[gdis.readByte()];
					int j=0;
					while(j<data.material.length){
						Prop p=new Prop();
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setId(gdis.readShort());
						p.setAmounts(gdis.readShort());
						p.setExplain(gdis.readUTF());
						p.create();
						data.material[j]=p;
						j++;
					}
					int size=(int)gdis.readShort();
					for (j = 0; j < size; j++) {
						Prop p=new Prop();
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setId(gdis.readShort());
						p.setAmounts(gdis.readShort());
						p.setExplain(gdis.readUTF());
						p.create();
						data.rewards.addElement(p);
					}
					data.unlock=gdis.readBoolean();
					list.add(data);
				}
				gdis.close();
				// finish is set only after the whole payload has parsed.
				finish=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * A modal that offers materials or gems. Both choices open PayAskRequestScreen for the same
	 * map index and price, with type 0 for materials and 1 for gems.
	 */
	private class SelectedUnlockModeScreen extends engineModule.Module{
		
		private AskFrame askFrame;
		private int mapindex;
		private int price;
		
		public SelectedUnlockModeScreen(int mapindex, int price){
			this.mapindex=mapindex;
			this.price=price;
			init(price);
		}
		
		private void init(int price){
			StringBuffer sb=new StringBuffer();
			sb.append("解锁该项需：");
			sb.append('$');
			sb.append('\u00a4');
			sb.append("6666CC");
			sb.append(price+"宝石");
			sb.append('\u00a4');
			sb.append("FFFFFF");
			sb.append("    或    ");
			sb.append('\u00a4');
			sb.append("FFFF00");
			sb.append("相应材料");
			askFrame=new AskFrame(sb.toString());
		}
		
		public void paint(Graphics g){
			// Anchor 3 is HCENTER|VCENTER, so the frame is centered on the canvas.
			askFrame.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			askFrame.paint(g);
		}
		
		public void pointerPressed(int x, int y){
			askFrame.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y){
			askFrame.pointerReleased(x, y);
		}
		
		private class AskFrame extends TripleAskFrame{
			
			public AskFrame(String s){
				super(s);
			}
			
			public Image getFirstBtnImage(){
				return getImage("word_materials.png", 7);
			}
			
			public Image getSecondBtnImage(){
				return getImage("word_gem.png", 7);
			}
			
			public void firstEvent(){
				// Removes this chooser before loading the confirmation, so only one modal stays
				// open.
				GameManage.remove(SelectedUnlockModeScreen.this);
				GameManage.loadModule(new PayAskRequestScreen(mapindex, 0, price));
			}

			public void secondEvent(){
				GameManage.remove(SelectedUnlockModeScreen.this);
				GameManage.loadModule(new PayAskRequestScreen(mapindex, 1, price));
			}

			public void cancelEvent(){
				GameManage.remove(SelectedUnlockModeScreen.this);
			}
		}
		
		private class UnlockReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Deregisters by key before parsing, so it handles a single answer.
				GameManage.net.removeReply(getKey());
				GameDataInputStream gdis;
				try {
					gdis = new GameDataInputStream(bais);
					gdis.readByte();
					int state=(int)gdis.readByte();
					// State 0 refreshes assets and reloads the area list, so the new unlock flags
					// appear and the next locked area gets the button. States not listed show
					// nothing.
					switch (state) {
					case 0:
						ASSETS.REFRESH();
						ExpeditionBattleAreaScreen.this.refresh();
						MessageBox.getInstance().sendMessage("解锁成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("解锁失败！！");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 3:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 4:
						MessageBox.getInstance().sendMessage("声望不足");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("材料不足");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Releases the screen lock after every outcome, including a parse exception; this
				// pairs with lockScreen in confirm.
				Config.UnlockScreen();
			}
			
		}
		
		private class PayAskRequestScreen extends RequestScreen{
			
			private int mapIndex;
			private int type;
			private int price;
			
			public PayAskRequestScreen(int mapIndex, int type, int price){
				this.mapIndex=mapIndex;
				this.type=type;
				this.price=price;
				super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			}

			/**
			 * Type 0 gets the materials wording; any other type shows the gem price.
			 */
			protected String getContext() {
				StringBuffer sb=new StringBuffer();
				sb.append("确定进行此项操作吗？");
				sb.append('$');
				if(type!=0){
					sb.append("价格：");
					sb.append('\u00a4');
					sb.append("6666CC");
					sb.append(price+"宝石");
				}else{
					sb.append('\u00a4');
					sb.append("FFFFFF");
					sb.append("消耗");
					sb.append('\u00a4');
					sb.append("FFFF00");
					sb.append("相应材料");
				}
				return sb.toString();
			}

			protected void confirm() {
				// The reply is registered before the send, so an answer arriving at once still
				// finds its handler. The payload is byte 6, the map index and the type. writeByte
				// keeps only the low 8 bits of mapIndex.
				GameManage.remove(this);
				Config.lockScreen();
				try {
					GameManage.net.addReply(new UnlockReply());
					SendStream ss=new SendStream();
					GameDataOutputStream gdos=ss.getGdos();
					gdos.writeByte(6);
					gdos.writeByte(mapIndex);
					gdos.writeByte(type);
					ss.send(GameConfig.ACOM_EXPEDITION);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed send produces no reply, so the lock is released here instead.
					Config.UnlockScreen();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}
			
		}
		
	}
	
	/**地图区域数据结构*/
	private class MapData{
		
		public int level;
		public Prop[] material;
		public Vector rewards;
		/**
		 * Used as the area image name, for the Mapclass area-name lookup, and as the unlock
		 * request's map index.
		 */
		public int serical;
		/**
		 * False marks a locked area; List.create then calls lock() and, for the first one only,
		 * canUnlock().
		 */
		public boolean unlock;
		public int price;
		
		public MapData(){
			rewards=new Vector();
		}
	}
	
	/*************************地图区域数据组件***************************/
	private class AreaComponent extends JObject_2{
		
		private MapData data;
		private ImageObject area;
		private ImageObject wdMaterial;
		private ImageObject shortline;
		private ImageObject line;
		private MaterialRect[] material;
		private Matrix matrix;
		private GemPrice price;
		private CString or;
		private ImageObject wdlevel;
		private NumberC level;
		private JButton specialtyBtn;
		
		private ImageObject imgLock;
		private CString lock;
		private JButton unlockBtn;
		
		public AreaComponent(MapData data){
			// Rows are a fixed 736x112 px.
			super.initialization(x, y, 736, 112, anchor);
			this.data=data;
			area=new ImageObject(getImage(data.serical+".png", 15));
			wdMaterial=new ImageObject(getImage("word_title_unlock_price.png", 7));
			shortline=new ImageObject(getImage("line5.png", 5));
			line=new ImageObject(getImage("line8.png", 5));
			// There are always three material slots. Slots that init does not fill keep a null
			// prop.
			material=new MaterialRect[3];
			for (int i = 0; i < material.length; i++) {
				material[i]=new MaterialRect();
			}
			matrix=new Matrix();
			// The area picture is drawn at 75% scale.
			matrix.setScale(0.75f, 0.75f);
			price=new GemPrice(data.price);
			or=new CString(Config.FONT_22, "或");
			or.setInsideColor(0xffffff);
			wdlevel=new ImageObject(getImage("word_title_average_level.png", 7));
			level=new NumberC(String.valueOf(data.level));
			area.setMatrix(matrix);
			specialtyBtn=new SpecialtyBtn();
		}
		
		public void init(Prop[] materials){
			// Slot i takes materials[i], so the server's material order is the left-to-right
			// display order.
			for (int i = 0; i < materials.length; i++) {
				material[i].add(materials[i]);
			}
		}
		
		public void lock(){
			// A non-null imgLock is what makes paint draw the lock marker.
			imgLock=new ImageObject(getImage("lock.png", 5));
			lock=new CString(Config.FONT_20, "未解锁");
			lock.setInsideColor(0xff0000);
		}
		
		public void canUnlock(){
			// A non-null unlockBtn also changes touch handling: material slots can no longer be
			// pressed.
			unlockBtn=new UnlockBtn();
		}
		
		public void paint(Graphics g){
			area.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			area.paint(g);
			wdMaterial.position(getLeft()+240, getTop()+4, Graphics.LEFT|Graphics.TOP);
			wdMaterial.paint(g);
			shortline.position(wdMaterial.getLeft(), wdMaterial.getBottom()+8, Graphics.LEFT|Graphics.TOP);
			shortline.paint(g);
			price.position(shortline.getLeft()+8, shortline.getBottom()+40, Graphics.LEFT|Graphics.VCENTER);
			price.paint(g);
			or.position(shortline.getLeft()+120, shortline.getBottom()+40, Graphics.LEFT|Graphics.VCENTER);
			or.paint(g);
			for (int i = 0; i < material.length; i++) {
				// Slots are placed right to left. At i=0 the last slot sits at right-104, at i=1
				// the middle one at right-176, and at i=2 the first at right-248, so the array
				// reads left to right on screen.
				material[material.length-1-i].position(getRight()-104-i*72, shortline.getBottom()+4, Graphics.TOP|Graphics.RIGHT);
				material[material.length-1-i].paint(g);
			}
			specialtyBtn.position(getRight(), getBottom()-6, Graphics.RIGHT|Graphics.BOTTOM);
			specialtyBtn.paint(g);
			wdlevel.position(getLeft(), getBottom()-40, Graphics.LEFT|Graphics.BOTTOM);
			wdlevel.paint(g);
			level.position(wdlevel.getRight()+8, wdlevel.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			level.paint(g);
			if(imgLock!=null){
				imgLock.position(getLeft(), getBottom()-14, Graphics.LEFT|Graphics.BOTTOM);
				imgLock.paint(g);
				lock.position(imgLock.getRight()+8, imgLock.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				lock.paint(g);
			}
			if(unlockBtn!=null){
				// The unlock button sits directly above the detail button, centered on it.
				unlockBtn.position(specialtyBtn.getMiddleX(), specialtyBtn.getTop(), Graphics.HCENTER|Graphics.BOTTOM);
				unlockBtn.paint(g);
			}
			line.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.VCENTER);
			line.paint(g);
		}
		
		public void pointerPressed(int x, int y){
			// The detail button wins; otherwise the unlock button, if present, is the only other
			// press target.
			if(specialtyBtn.collideWish(x, y)){
				specialtyBtn.push(true);
			}else{
				if(unlockBtn==null){
					for (int i = 0; i < material.length; i++) {
						if(material[i].collideWish(x, y)){
							material[i].push(true);
							break;
						}
					}
				}else{
					if(unlockBtn.collideWish(x, y)){
						unlockBtn.push(true);
					}
				}
			}
		}
		
		public void pointerReleased(int x, int y){
			// An action fires only if its button was pushed and the release is over it. Every
			// release clears the pushed states.
			if(specialtyBtn.ispush()&&specialtyBtn.collideWish(x, y)){
				specialtyBtn.action();
			}else if(unlockBtn!=null){
				if(unlockBtn.ispush()&&unlockBtn.collideWish(x, y)){
					unlockBtn.action();
				}
				unlockBtn.push(false);
			}
			for (int i = 0; i < material.length; i++) {
				// A material info screen opens for any slot under the release that has a prop,
				// whether or not that slot was pressed.
				if(material[i].collideWish(x, y)&&material[i].prop!=null){
					Image icon=material[i].prop.getIcon();
					String name=material[i].prop.getName();
					String explain=material[i].prop.getExplain();
					GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
				}
				material[i].push(false);
			}
			specialtyBtn.push(false);
		}
		
		private class SpecialtyBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Opens the reward list, titled with the name Mapclass gives for this serical.
				GameManage.loadModule(new RewardsScreen(data.rewards, Mapclass.getAreaName(data.serical)));
			}
			
		}
		
		private class UnlockBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_btn_unlock.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Passes serical as the map index along with the gem price.
				GameManage.loadModule(new SelectedUnlockModeScreen(data.serical, data.price));
			}
		}
	}
	
	private class RewardsScreen extends engineModule.Module{
		
		private Plate plate;
		
		public RewardsScreen(Vector rewards, String name){
			// Plate height is 280 px.
			plate=new Plate(name, 280);
			plate.center.init(rewards);
		}
		
		public void paint(Graphics g) {
			plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
			plate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Presses count only inside the plate; releases and drags are forwarded
			// unconditionally.
			if(plate.collideWish(x, y)){
				plate.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
		
		/**板子组件*/
		private class Plate extends InfoPlate{
			
			public Center center;
			
			public Plate(String name, int h){
				super(GameCanvas.width>>1, GameCanvas.height>>1, h, Graphics.HCENTER|Graphics.VCENTER);
				center=new Center();
				super.setTitle(new Title(name));
				super.setContext(center);
				super.setOnCloseListener(new EventConnect() {
					@Override
					public void action() {
						GameManage.remove(RewardsScreen.this);
					}
				});
			}
			
			/*********************中部主显示区*************************/
			private class Center extends JObject_2{
				
				private List list;
				
				public Center(){
					// The grid area is 48 px narrower and 120 px shorter than the plate.
					super.initialization(x, y, Plate.this.getWidth()-48, Plate.this.getHeight()-120, anchor);
					list=new List(getWidth(), getHeight());
				}
				
				/**
				 * Wraps each reward prop in a MaterialRect and appends it, so the grid keeps
				 * server order.
				 */
				public void init(Vector cargos){
					for (int i = 0; i < cargos.size(); i++) {
						Prop p=(Prop)cargos.elementAt(i);
						MaterialRect materialRect=new MaterialRect();
						materialRect.add(p);
						list.addOption(materialRect);
					}
				}
				
				public void paint(Graphics g){
					list.position(getMiddleX(), getTop()+4, Graphics.HCENTER|Graphics.TOP);
					list.paint(g);
				}
				
				public void pointerPressed(int x, int y){
					if(list.collideWish(x, y)){
						list.pointerPressed(x, y);
					}
				}
				
				public void pointerReleased(int x, int y){
					list.pointerReleased(x, y);
				}
				
				public void pointerDragged(int x, int y){
					list.pointerDragged(x, y);
				}
				
				private class List extends PropComponentList{
					
					public List(int w, int h){
						super(w, h);
						super.setRowDes(4);
						super.setColDes(12);
					}

					protected void action(PropShellConnect p) {
						// Cells without a prop open nothing.
						if(p.getProp()!=null){
							Image icon=p.getProp().getIcon();
							String name=p.getProp().getName();
							String explain=p.getProp().getExplain();
							GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
						}
					}
				}
				
			}
		
			/****************** 顶部标题 *********************/
			private class Title extends JObject_2{
				
				private CString c;
				
				public Title(String name){
					c=new CString(Config.FONT_BLOD_ITALIC_28, "● 【"+name+"】特产一览表");
					c.setInsideColor(0xffffff);
					// The size is taken from the CString, so it must be built before
					// initialization.
					super.initialization(x, y, c.getWidth(), c.getHeight(), anchor);
				}
				
				public void paint(Graphics g){
					c.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					c.paint(g);
				}
				
			}
		}
	}
	
}
