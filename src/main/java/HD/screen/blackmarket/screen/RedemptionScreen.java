/*
 * Shows the player's redeemable items in a category list and a scrollable item list, and lets the
 * player buy one back. Building a RedemptionData sends the list request at once. Its reply handler
 * parses every record into a Cargo, files it under one of five categories and also under the "all"
 * slot, then calls create to fill both lists. Paint polls data.finish to set allfinish. Tapping a
 * category swaps the item list. Tapping an item opens a detail module whose redeem button asks for
 * confirmation and sends the redemption request; a success reply removes that Cargo from the list,
 * from data and from the category counts.
 */
package HD.screen.blackmarket.screen;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.RedemptionInfoFrame;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RedemptionItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 赎回屏
 */
public class RedemptionScreen extends JObject_2 implements Screen{
	//全部数据是否请求完毕
	private boolean allfinish;
	//当前类型信息
	private int index = 5;
	
	/**
	 * Used only by refresh, which asks the connected host to reload.
	 */
	private ScreenEventConnect eventConnect;
	private Image title;
	//左边的类型列表
	private LabelList labelList;
	//右边的盒子列
	private CargoArea cargoArea;
	//按钮区
	private ButtonArea btnArea;
	//屏所拥有的数据
	private RedemptionData data;
	
	/**
	 * The label list is 260x320 and the cargo area 680x328. Creating RedemptionData here registers
	 * the reply handler and sends the list request, so both lists stay empty until that reply
	 * calls create.
	 */
	public RedemptionScreen(ScreenEventConnect connect, int x, int y, int w, int h, int anchor){
		initialization(x, y, w, h, anchor);
		
		eventConnect = connect;
		title = getImage("screen_title_redemption_larger.png", 5);		
		labelList = new LabelList(260, 320);
		cargoArea = new CargoArea(680, 328);
		btnArea = new ButtonArea();

		data = new RedemptionData();
	}
	
	/**
	 * 重置屏以初始化
	 */
	private void reset(){
		// Clears the latch, which hides the "nothing to redeem" hint again, and empties the
		// visible list; data itself is untouched.
		allfinish = false;	

		cargoArea.clear();
	}
	
	/**
	 * 创建组件,必须等数据请求完毕执行,也即数据参数必须有
	 * @param data
	 */
	private void create(RedemptionData data){			
		// Must run only after every record is parsed. The cargo area is first filled from the
		// current index, then select(5) runs Label.action, which sets index to 5 and rebuilds the
		// cargo area from the "all" slot, so "all" is always what shows first.
		labelList.init(data);
		
		cargoArea.init(data.props[index]);
		
		labelList.select(5);
	}
	
	/**
	 * Positions are recomputed from the screen's edges on every frame. The cargo area is placed
	 * after the label list because it is anchored to the label list's right edge.
	 */
	public void paint(Graphics g){
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		
		labelList.position(getLeft(), getTop() + 112, 20);
		labelList.paint(g);
		
		cargoArea.position(labelList.getRight(), getTop() + 112, 20);
		cargoArea.paint(g);
		
		logic();
	}
	
	/**
	 * Latches data.finish into allfinish once per paint; after that it is not checked again until
	 * reset or refresh clears it.
	 */
	private void logic(){
		if(!allfinish){
			if(data != null && data.finish){
				allfinish = true;
			}
		}
	}
	
	/**
	 * Only the first component under the point gets the press, checked in the order labels, items,
	 * buttons.
	 */
	public void pointerPressed(int x, int y){
		if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		} else if(cargoArea.collideWish(x, y)){
			cargoArea.pointerPressed(x, y);
		} else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
	}
	
	/**
	 * Release goes to every component so each one can clear its own pushed state, even when the
	 * finger lifts outside it.
	 */
	public void pointerReleased(int x, int y){
		labelList.pointerReleased(x, y);
		cargoArea.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		cargoArea.pointerDragged(x, y);
	}
	
	/**
	 * Trails data.finish by at most one paint, because only logic() copies the flag across.
	 */
	public boolean finish() {
		return allfinish;
	}

	protected void released() {
		if(labelList != null) labelList.clear();
		if(cargoArea != null) cargoArea.clear();
		if(btnArea != null) btnArea.clear();
	}

	/**
	 * 重新加载并请求数据
	 */
	private void refresh(){
		// The new RedemptionData sends a fresh list request and starts with empty vectors, so the
		// lists refill only when that reply arrives.
		allfinish = false;
		eventConnect.reload();
		data = new RedemptionData();
	}
	
	/**
	 * 获取类型
	 * @param label
	 * @return
	 */
	private String getTypeName(int label){
		// Maps a category index to its tab text in the same order as RedemptionData.props; any
		// other index gives an empty string.
		String s = "";
		switch (label) {
		case 0:
			s = "武器";
			break;
		case 1:
			s = "防具";
			break;
		case 2:
			s = "消耗品";
			break;
		case 3:
			s = "材料";
			break;
		case 4:
			s = "特殊";
			break;
		case 5:
			s = "全部";
			break;
		default:
			break;
		}
		return s;
	}
	
	/**
	 * Parsed list plus a flag that the reply handler sets once the lists are built.
	 */
	private class RedemptionData{
		public boolean finish;
		
		/**
		 * 所有没挂售的道具
		 * 0.武器
		 * 1.防具
		 * 2.消耗品
		 * 3.材料
		 * 4.特殊
		 * 5.全部
		 */
		public Vector[] props = new Vector[6];
		
		public RedemptionData(){
			//循环创建所有存储盒子的Vector
			for(int i = 0; i < props.length; i ++){
				// Every slot gets a vector before the request goes out, so the reply handler and
				// remove never meet a null slot.
				props[i] = new Vector();
			}
			
			// The handler is registered before the send so an early answer still finds it.
			// Sub-command 0 requests the list. On an exception finish stays false and the screen
			// keeps waiting.
			try {
				GameManage.net.addReply(new RedemptionListReply());
				GameManage.net.sendData(GameConfig.ACOM_REDEMPTION, (byte)0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 删除
		 * @param cargo
		 */
		public void remove(Cargo cargo){
			// Each Cargo sits in its own category and also in slot 5, so it has to be removed from
			// every vector.
			for(int i = 0; i < props.length; i ++){
				props[i].remove(cargo);
			}
		}
		
		/**
		 * 注册回复的数据
		 */
		private class RedemptionListReply implements NetReply{

			/**
			 * Same key as RedemptionReply. This handler unregisters itself after parsing, so a
			 * later redemption reply reaches the other handler.
			 */
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_REDEMPTION);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					// The leading byte is read and dropped; the record count follows it.
					gdis.readByte();
					int length = gdis.readInt();
					
					// Fields must be read in this exact wire order, including ones that are
					// discarded, or every later record is misread.
					for(int i = 0; i < length; i ++){
						int code = gdis.readInt();
						//卖家
						String seller = gdis.readUTF();
						//售价
						int sellprice = gdis.readInt();
						//剩余时间
						long timeleft = gdis.readLong();

						//名字
						String name = gdis.readUTF();
						//说明
						String explain = gdis.readUTF();
						//类型
						byte type = gdis.readByte();
						//ID
						int id = gdis.readShort();
						//数量
						byte amounts = gdis.readByte();
						//图标代码
						int iconcode = gdis.readInt();
						//功能
						byte function = gdis.readByte();
						//级别
						byte grade = gdis.readByte();
						// This short is read only to skip over it.
						gdis.readShort();
						//等级
						int level = (int)gdis.readByte() & 0xff;
						//获得渠道
						byte createWayType = gdis.readByte();
						//获得渠道描述
						String createFrom = gdis.readUTF();
						//BANGING标记
						byte banging = gdis.readByte();
						
						Prop p;
						Cargo cargo = null;
						// Only equipment records (type 7) carry the extra stat block below.
						// Reading it for any other type would shift the stream.
						switch (type) {
						case 7://装备
							p = new Equipment();
							
							Equipment e = (Equipment)p;
							//等级
							e.setEquiplevel(gdis.readByte());
							//镶嵌槽
							e.setSlot(gdis.readByte());
							//物攻
							e.setAtk(gdis.readShort());
							//魔攻
							e.setMag(gdis.readShort());				
							//物防
							e.setDef(gdis.readShort());
							//魔防
							e.setInv(gdis.readShort());	
							//物暴
							e.setCri(gdis.readShort());
							//物命
							e.setHit(gdis.readShort());
							//回避
							e.setAvo(gdis.readShort());
							//格挡
							e.setRat(gdis.readShort());
							//力量
							e.setStr(gdis.readShort());
							//体质
							e.setCon(gdis.readShort());
							//精神
							e.setSpi(gdis.readShort());
							//感知
							e.setWis(gdis.readShort());
							//敏捷
							e.setAgi(gdis.readShort());
							//幸运
							e.setLuk(gdis.readShort());
							//武器种类
							e.setCate(gdis.readByte());
							//当前耐久
							e.setDurable(gdis.readShort());
							//最大耐久
							e.setMaxDurable(gdis.readShort());
							
							//这里需要区分武器是分类到武器还是防具
							switch (e.getCate()) {
							// Weapon kinds 1 through 9 go to slot 0 (weapons) and every other kind
							// goes to slot 1 (armor). For example, kind 3 lands in slot 0 and kind
							// 12 in slot 1.
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
								cargo = new Cargo(e);
								props[0].addElement(cargo);
								break;
							default:
								cargo = new Cargo(e);
								props[1].addElement(cargo);
								break;
							}
							
							break;
						// Types 1, 2 and 33 go to consumables (slot 2), types 3 and 9 to materials
						// (slot 3), and anything else to special (slot 4). None of these read
						// extra fields.
						case 1:
						case 2:
						case 33:
							p = new Prop();
							
							cargo = new Cargo(p);
							props[2].addElement(cargo);
							break;
						case 3:
						case 9:
							p = new Prop();
							
							cargo = new Cargo(p);
							props[3].addElement(cargo);
							break;
						default:
							p = new Prop();
							
							cargo = new Cargo(p);
							props[4].addElement(cargo);
							break;
						}

						// The common fields are set after the switch on the same object that was
						// already added to its category vector, so that vector sees the filled
						// values.
						if(p != null){
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(type);
							p.setId(id);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							p.create();
							
							// Adding the Cargo to slot 5 as well makes "all" hold every record
							// once, in the order received.
							if(cargo != null){
								cargo.setSeller(seller);
								cargo.setPrice(sellprice);
								cargo.setTimeLeft(timeleft);
								
								props[5].addElement(cargo);
							}
						}
					}
					
					// The lists are built first and finish is set only afterwards, so the empty
					// hint cannot show before the lists are filled. If parsing throws, neither
					// step runs, but the handler is still removed below.
					gdis.close();
					
					//第一次创建
					create(RedemptionData.this);

					RedemptionData.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Unregistering after any outcome keeps this handler from catching the later
				// redemption reply, which uses the same key.
				GameManage.net.removeReply(getKey());
			}	
		}
		
	}
	
	/**
	 * One tab per category, six in all, each with a count that init sets.
	 */
	private class LabelList extends JObject_2{
		private PreciseList list;
		
		private Label selected;
		
		public LabelList(int w, int h){
			initialization(x, y, w, h, anchor);
			
			list = new PreciseList(w, h);
			
			for(int i = 0; i < 6; i ++){
				list.addOption(new Label(i));
			}
			
			// Starts on slot 5 ("all") to match the screen's initial index.
			if(!list.isEmpty()){
				selected = (Label)list.elementAt(5);
				selected.selected(true);
			}
		}
		
		/**
		 * 选择类型
		 * @param label
		 */
		public void select(int label){
			// Every tab is deselected first, so exactly one stays selected. action then reloads
			// the item list.
			if(!list.isEmpty() && label < list.size()){
				for(int i = 0; i < list.size(); i ++){
					((Label)list.elementAt(i)).selected(false);
				}
				
				selected = (Label)list.elementAt(label);
				selected.selected(true);
				selected.action();
			}
		}
		
		/**
		 * 初始化设置，需要在数据请求完毕后也即拥有数据后才能调用
		 * @param data
		 */
		public void init(RedemptionData data){
			//根据数据的数量显示标签的数量
			for(int i = 0; i < data.props.length; i ++){
				((Label)list.elementAt(i)).setSize(data.props[i].size(), 0);
			}
		}

		public void paint(Graphics g){
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}

		/**
		 * Only the first tab under the point is marked pushed.
		 */
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				int length = list.size();
				for(int i = 0; i < length; i ++){					
					Label label = (Label)list.elementAt(i);
					if(label.collideWish(x, y)){
						label.push(true);
						break;
					}
				}
			}
		}

		/**
		 * The selection changes only when the released point is over a pushed tab. Releasing on
		 * the tab that is already selected does not run action again. The second loop clears every
		 * push flag and deselects every other tab, so a drag away cancels the tap.
		 */
		public void pointerReleased(int x, int y){
			list.pointerReleased(x, y);
			int length = list.size();
			for(int i = 0; i < length; i ++){
				Label label = (Label)list.elementAt(i);
				if(label.ispush() && label.collideWish(x, y)){
					if(selected != label){
						selected = label;
						selected.action();
					}
					break;
				}
			}
			for(int i = 0; i < length; i ++){
				Label label = (Label)list.elementAt(i);
				label.push(false);
				if(label != selected){
					label.selected(false);
				}
			}
		}
		
		public void pointerDragged(int x, int y){
			list.pointerDragged(x, y);
		}
	}
	
	/**
	 * 右边的盒子列
	 */
	private class CargoArea extends JObject_2{
		private List list;

		/**
		 * The inner list is 8 px narrower than the area, leaving room for the scroll bar that
		 * List.paint draws 8 px past its right edge.
		 */
		public CargoArea(int w, int h){
			initialization(x, y, w, h, anchor);
			
			list = new List(getWidth() - 8, getHeight());
		}
		
		/**
		 * Returns the list's Cargo with this code, or null if there is none.
		 */
		public Cargo getOption(long code){
			return list.getOption(code);
		}
		
		public void remove(Cargo cargo){
			list.remove(cargo);
		}
		
		/**
		 * The frames wrap the same Cargo objects that data holds, which is why removal by identity
		 * works after a redemption.
		 */
		public void init(Vector cargo){
			list.removeAllElements();
			
			for(int i = 0; i < cargo.size(); i ++){
				Cargo c = (Cargo)cargo.elementAt(i);
				RedemptionInfoFrame cf = new RedemptionInfoFrame();
				cf.create(c);
				list.addOption(cf);
			}
		}
		
		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y){
			list.pointerDragged(x, y);
		}
	}
	
	/**
	 * 可选按钮元素
	 */
	private class Label extends JLabel{
		/**
		 * Category index this tab selects, 0 to 5.
		 */
		private int label;
		
		public Label(int type){
			super(Config.FONT_22, RedemptionScreen.this.getTypeName(type));
			label = type;
		}

		/**
		 * Switching index and rebuilding from data.props makes the item list follow the tab;
		 * before the reply arrives this shows an empty list.
		 */
		public void action(){
			OutMedia.playVoice((byte)4, 1);
			
			selected(true);
			
			RedemptionScreen.this.index = label;
			
			//更换新数据
			RedemptionScreen.this.cargoArea.init(RedemptionScreen.this.data.props[RedemptionScreen.this.index]);
		}
	}
	
	/**
	 * 滚动列表
	 */
	private class List extends JList{
		/**
		 * Frame pressed most recently; the release checks whether it is still pushed.
		 */
		private RedemptionInfoFrame selected;
		
		private JSlipC slip;
		
		public List(int w, int h){
			super(w, h);
			setDelay(8);
			setAlwaysCanDragged(true);
			
			// The scroll bar is 6/7 of the list height; with a height of 328 that is 1968 / 7 =
			// 281 px.
			slip = new JSlipC(getHeight() * 6 / 7);
		}
		
		public void paint(Graphics g){
			super.paint(g);
			
			// The scroll bar is drawn only when there are entries. The empty hint appears only
			// after loading, so it never shows while the reply is pending.
			if(!isEmpty()){
				slip.position(getRight() + 8, getMiddleY(), 6);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			} else if(RedemptionScreen.this.allfinish){
				g.setColor(0xc0c0c0);
				g.setFont(Config.FONT_20);
				// Anchor 17 is HCENTER|TOP. Starting half a font height above the middle centres
				// the text vertically. The font is restored afterwards.
				g.drawString("没有可以赎回的道具", getMiddleX(), getMiddleY() - (Config.FONT_20.getHeight() >> 1), 17);
				g.setFont(GameCanvas.font);
			}
		}
		
		/**
		 * 获取赎回信息列
		 * @param code
		 * @return 没有则返回null
		 */
		public Cargo getOption(long code){
			// Linear search that returns the first frame whose Cargo has this code.
			if(!isEmpty()){
				for(int i = 0; i < size(); i ++){
					RedemptionInfoFrame cf = (RedemptionInfoFrame) elementAt(i);
					
					if(cf != null) {
						if(cf.getCargo() != null){
							if(cf.getCargo().getCode() == code){
								return cf.getCargo();
							}
						}
					}
				}
			}
			
			return null;
		}
		
		/**
		 * 删除数据
		 * @param cargo
		 */
		public void remove(Cargo cargo){
			// Matches by reference, not by code, and removes only the first matching frame.
			if(!isEmpty()){
				for(int i = 0; i < size(); i ++){
					RedemptionInfoFrame cf = (RedemptionInfoFrame) elementAt(i);
					
					if(cf != null){
						if(cf.getCargo() != null){
							if(cf.getCargo() == cargo){
								removeOption(cf);
								return;
							}
						}
					}
				}
			}
		}
		
		/**
		 * Whichever frame lies under the point becomes both pushed and selected.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(collideWish(x, y)){
				int length = size();
				for(int i = 0; i < length; i ++){
					RedemptionInfoFrame cf = (RedemptionInfoFrame) getObject(x, y);
					if(cf != null) {
						cf.push(true);
						selected = cf;
						break;
					}
				}
			}
		}
		
		/**
		 * The detail window opens only while the frame is still pushed. pointerDragged clears that
		 * flag on a long drag, so scrolling does not open it.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(selected != null){
				if(selected.ispush()){
					OutMedia.playVoice((byte)4, 1);
					
					Cargo cargo = selected.getCargo();
					if(cargo != null){
						GameManage.loadModule(new InfoRequestScreen(selected.getCargo()));
					}
				}
				selected.push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(isDragged()){
				slip.startTime();
			}
			
			//拖动超出距离时取消按下状态
			if(overDraggedHeight(y) && selected != null){
				selected.push(false);
			}
		}

	}
	
	/**
	 * 道具购买请求窗口
	 */
	private class InfoRequestScreen extends Module{
		/**
		 * A plate built at half the canvas width and height that shows one Cargo's details.
		 */
		private InfoPlate plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 368, 3);
		
		/**
		 * Title, body, price footer and close button each receive the same Cargo.
		 */
		public InfoRequestScreen(Cargo cargo){
			plate.setTitle(new Title(cargo));
			
			plate.setContext(new Context(cargo));
			
			plate.setBottomContext(new RightBottom(cargo));
			
			plate.addFunctionBtn(new CloseBtn());
		}
		
		public void paint(Graphics g){
			plate.paint(g);
		}
		
		public void pointerPressed(int x, int y){
			if(plate.collideWish(x, y)){
				plate.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y){
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y){
			plate.pointerDragged(x, y);
		}
		
		public void end() {
			if(plate != null){
				plate.clear();
			}
		}
		
		/**
		 * Removes this module from GameManage.
		 */
		private void exit(){
			GameManage.remove(this);
		}
		
		/**
		 * 主内容部分：描述道具的详细信息
		 */
		public class Context extends JObject_2{
			private ImageObject titleStrip;
			private CString titleContext;
			private CString explain;
			private FunctionBtnArea btnArea;
			
			private Image line;
			
			/**
			 * @param prop
			 */
			public Context(Cargo prop){
				// Body is as wide as the plate and 216 px high.
				initialization(x, y, plate.getWidth(), 216, anchor);
				
				titleStrip = new ImageObject(getImage("name_strip.png", 5));
				
				titleContext = new CString(Font.getFont(0, 1, 24), 
						ItemData.getTypeName(prop.getType()) + " · Lv" + prop.getLevel());
				titleContext.setInsideColor(0xffffff);
				
				btnArea = new FunctionBtnArea(prop);
				
				line = getImage("line9.png", 5);
				
				explain = new CString(Config.FONT_22, 
						prop.getExplain() + "", 
						448,
						20);
				explain.setInsideColor(0xffffff);
			}
			
			public void paint(Graphics g){
				titleStrip.position(getLeft(), getTop(), 20);
				titleStrip.paint(g);
				
				titleContext.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), 6);
				titleContext.paint(g);
				
				btnArea.position(getMiddleX(), getBottom(), 33);
				btnArea.paint(g);
				
				// Centres the explanation between the strip's bottom and the buttons' top, then
				// lifts it 4 px. For example, a strip bottom of 60 and a button top of 160 give 60
				// + 50 - 4 = 106.
				explain.position(getMiddleX(), 
						titleStrip.getBottom() + ((btnArea.getTop() - titleStrip.getBottom()) >> 1) - 4,
						3);
				explain.paint(g);
				
				// Two divider lines are drawn 22 and 62 px below the explanation's top.
				for(int i = 0; i < 2; i ++){
					g.drawImage(line, explain.getMiddleX (), explain.getTop() + 22 + (i * 40), 3);
				}
			}
			
			public void pointerPressed(int x, int y){
				if(btnArea.collideWish(x, y)){
					btnArea.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y){
				btnArea.pointerReleased(x, y);
			}
			
			/**
			 * 功能区域
			 */
			public class FunctionBtnArea extends JObject_2{
				private Cargo cargo;
				//单个按钮区域的距离设定
				private final int DES = 120;
				
				private Vector btn;
				
				private JButton selected;

				public FunctionBtnArea(Cargo cargo){
					initialization(x, y, plate.getWidth(), 64, anchor);
					
					this.cargo = cargo;
					
					btn = new Vector();

					btn.addElement(new InfoBtn());

					btn.addElement(new BuyBtn());
				}

				public void paint(Graphics g){
					int length = btn.size();
					for(int i = 0; i < length; i ++){
						JButton b = (JButton)btn.elementAt(i);
						// The buttons are centred as a row. With two buttons the first sits at
						// middle - 120 + 60 = middle - 60 and the second at middle + 60.
						b.position(getMiddleX() - ((length * DES) >> 1) + (DES >> 1) + (i * DES), getMiddleY(), 3);
						b.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					int length = btn.size();
					for(int i = 0; i < length; i ++){
						JButton b = (JButton)btn.elementAt(i);
						if(b.collideWish(x, y)){
							b.push(true);
							selected = b;
							break;
						}
					}
				}
				
				/**
				 * action runs only if the finger lifts over the same button it pressed.
				 */
				public void pointerReleased(int x, int y){
					if(selected != null){
						if(selected.ispush() && selected.collideWish(x, y)){
							selected.action();
						}
						
						selected.push(false);
					}
				}

				private class BuyBtn extends LagerGlassButton{
					public Image getWordImage() {
						return getImage("function_icon_redemption.png", 5);
					}

					public void action() {
						OutMedia.playVoice((byte)4, 1);

						GameManage.loadModule(new BuyRequest(FunctionBtnArea.this.cargo));
					}
				}

				/**
				 * 信息
				 */
				private class InfoBtn extends LagerGlassButton{
					public Image getWordImage() {
						return getImage("function_icon_info.png", 5);
				}

					public void action() {
						OutMedia.playVoice((byte)4, 1);

						// Opens the item info screen for this prop's code, centred on the plate.
						ItemInfoScreenData info = new ItemInfoScreenData(new RedemptionItemInfo(FunctionBtnArea.this.cargo.getProp().getCode()));
						info.position(plate.getMiddleX(), plate.getMiddleY(), 3);
						GameManage.loadModule(info);
					}
				}

				/**
				 * 购买请求窗
				 */
				private class BuyRequest extends RequestScreen{
					private Cargo cargo;

					public BuyRequest(Cargo cargo){
						this.cargo = cargo;

						init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					protected String getContext() {
						StringBuffer sb = new StringBuffer();
						sb.append("赎回物品『");
						sb.append('\u00a4');
						sb.append(ItemData.getLevelColor(cargo.getType(), cargo.getGrade()));
						sb.append(cargo.getName() + "×" + cargo.getAmounts());
						sb.append('\u00a4');
						sb.append("ffffff");
						sb.append("』需『");
						sb.append('\u00a4');
						sb.append("FFD700");
						sb.append(cargo.getPrice() + "金币");
						sb.append('\u00a4');
						sb.append("ffffff");
						sb.append("』，确定购买吗？");
						return sb.toString();
					}

					/**
					 * Both the detail window and this dialog close first, and the screen stays
					 * locked until the reply arrives. The payload is sub-command 1 followed by the
					 * prop code. If sending fails, the handler is removed and the screen unlocked
					 * so the UI is not left locked.
					 */
					protected void confirm() {						
						//退出道具详细信息窗口
						InfoRequestScreen.this.exit();
						GameManage.remove(this);

						Config.lockScreen();

						try {
							GameManage.net.addReply(new RedemptionReply(cargo));

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);

							gdos.writeByte(1);
							gdos.writeInt(cargo.getProp().getCode());

							byte []array = baos.toByteArray();
							baos.close();
							gdos.close();

							GameManage.net.sendData(GameConfig.ACOM_REDEMPTION, array);
						} catch (Exception e) {
							e.printStackTrace();
							GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_REDEMPTION));
							Config.UnlockScreen();
						}
					}

					protected void cancel(){
						GameManage.remove(this);
					}
				}

				/**
				 * 购买后服务器的回复
				 */
				private class RedemptionReply implements NetReply{
					private Cargo cargo;

					public RedemptionReply(Cargo cargo){
						this.cargo = cargo;
					}

					public String getKey(){
						return String.valueOf(GameConfig.ACOM_REDEMPTION);
					}

					/**
					 * Unlocking and unregistering happen before parsing, so they still run if the
					 * read throws.
					 */
					public void readData(ByteArrayInputStream bais){
						//解锁屏幕
						Config.UnlockScreen();

						GameManage.net.removeReply(getKey());

						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);

							gdis.readByte();
							byte state = gdis.readByte();

							// 0 is success, 1 is failure, 2 opens the not-enough-gem screen and 3
							// means the bag is full; any other state is ignored. On success the
							// same Cargo object is dropped from the view and from every category,
							// and the tab counts are recomputed.
							switch(state){
							case 0:
								OutMedia.playVoice((byte)6, 1);
								
								MessageBox.getInstance().sendMessage("赎回物品成功");
								
								ASSETS.REFRESH();

								cargoArea.remove(cargo);
								data.remove(cargo);
								labelList.init(data);
								break;
							case 1:
								MessageBox.getInstance().sendMessage("赎回物品失败");
								break;
							case 2:
								GameManage.loadModule(new NotEnoughGemScreen(0));
								break;
							case 3:
								MessageBox.getInstance().sendMessage("您的背包满了，赶快去扩充背包吧！");
								break;
							}

							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}	
				}
			}
		}
		
		/**
		 * 资源区域：金币
		 */
		private class RightBottom extends JObject_2{
			/**
			 * Area is 256 px wide and as tall as the label image.
			 */
			private Image word = getImage("word_ui_cargoprice.png", 7);
			private JObject_2 price;
			
			public RightBottom(Cargo cargo){
				price = new GoldPrice(cargo.getPrice());
				initialization(x, y, 256, word.getHeight(), anchor);
			}
			
			public void paint(Graphics g){
				// Anchor 6 is VCENTER|LEFT, so the label sits at the left edge and the price is
				// placed against the right edge.
				g.drawImage(word, getLeft(), getMiddleY(), 6);
				price.position(getRight(), getMiddleY(), 10);
				price.paint(g);
			}
		}
		
		/**
		 * 按钮：退出
		 */
		private class CloseBtn extends GlassButton{
			
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			/**
			 * Closes the whole detail module.
			 */
			public void action() {
				OutMedia.playVoice((byte)3, 1);
				
				InfoRequestScreen.this.exit();
			}
			
		}
		
		/**
		 * 标题区域
		 */
		private class Title extends JObject_2{
			private PropIcon icon;
			private CString context;
			private StarLevel level;
			
			/**
			 * The amount is appended only for non-equipment items (type 7 is equipment), and stars
			 * are created only when grade is above 0. The width is icon plus text plus an 8 px
			 * gap.
			 */
			public Title(Cargo cargo){			
				icon = new PropIcon(cargo.getProp());
				
				StringBuffer sb = new StringBuffer();
				sb.append("\u00a4" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
				
				if(cargo.getType() != 7){
					sb.append("\u00a4ffffff x" + cargo.getAmounts());
				}
				
				context = new CString(Font.getFont(0, 3, 28),
						sb.toString());
				context.setInsideColor(0xffffff);			
				
				if(cargo.getGrade() > 0){
					level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
				}
				
				initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
			}
			
			public void paint(Graphics g){
				// Stars are drawn 16 px past the text, outside the width computed in the
				// constructor.
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
				
				if(level != null){
					level.position(context.getRight() + 16, context.getMiddleY(), 6);
					level.paint(g);
				}
			}
		}
	}
}
