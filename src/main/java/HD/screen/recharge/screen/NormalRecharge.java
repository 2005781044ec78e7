/*
 * Runs the recharge shop screen: building it sends a product-list request, and the reply fills
 * `RechargeData` and then, through `create`, the category tabs and the product grid. Tapping a
 * product opens an amount picker whose `Event` sends a purchase request. A successful reply stores
 * a `PayInfo` that the next `paint` passes to the platform SDK's `onPay`. A button opens a pop-up
 * listing the gift packs tied to each gem product, read from the local file `recharge_reward.dat`.
 * Network replies and painting meet only through the `payInfo` field and the `finish` flag.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.recharge.RewardPackage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * 普通充值界面
 * */
public class NormalRecharge extends JObject_2 implements RechargeConnect{
	/* 充值商品信息 */
	private PayInfo payInfo;
	
	private final byte GOLD=0, GEM=1, ALL=2;
	private Image title;
	private LabelList labelList;
	public PropList propList;
	private ButtonArea btnArea;
	//充值优惠
	private int[] GEM_CURRENCY={500, 1000, 2000, 5000,12500, 50000, 100000};
	/**
	 * Both tables are indexed by a product's position within its currency group (`loc`) to get the
	 * reference price drawn struck through. For example the third gold product, loc 2, compares
	 * against 2000, shown as 20.00.
	 */
	private int[] GOLD_CURRENCY={500, 1000, 2000, 5000,12500, 50000, 100000};
	/* data */
	private RechargeData data;	//数据
	/**
	 * Becomes true on the first frame after the product list has been parsed, and stays true
	 * afterwards.
	 */
	private boolean allfinish;	//是否完成

	/**
	 * `labelList` and `propList` must exist before `RechargeData` is built, because `RechargeData`
	 * fires the request whose reply calls `create` and fills both lists. The tab column is 260
	 * wide, and the product grid starts at its right edge.
	 */
	public NormalRecharge(int x, int y, int w, int h, int anchor) {
		initialization( x, y, w, h, anchor );
		
		title=getImage("screen_title_recharge_larger.png", 5);
		labelList=new LabelList(getLeft(), getTop()+112, 260, 320, 20);
		propList = new PropList(labelList.getRight(), getTop()+112, 680, 328, 20);
		btnArea=new ButtonArea();
		btnArea.addButton(new InfoBtn());
		data=new RechargeData();
	}
	
	private void reset(){
		allfinish=false;
		propList.clear();
	}
	
	/**
	 * Called from the shop reply once all products are read; it refreshes the tab counts and then
	 * shows the selected category.
	 */
	private void create(RechargeData data){
		labelList.updata(data);
		labelList.init();
	}
	
	/**
	 * `logic` runs after drawing, so a pay order that arrived from the network is handed to the
	 * SDK on the next frame.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		labelList.paint(g);
		propList.paint(g);
		
		btnArea.position(getRight()-16, getTop()+96, 40);
		btnArea.paint(g);
		logic();
	}
	
	/**
	 * `payInfo` is cleared right after `onPay`, so each successful purchase reply triggers exactly
	 * one SDK payment.
	 */
	private void logic(){
		if(allfinish==false && data!=null && data.finish==true) allfinish=true;
		if(payInfo!=null){
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
			payInfo=null;
		}
	}
	
	/**
	 * A press goes only to the first area it hits, tested in the order tabs, products, button.
	 */
	public void pointerPressed(int x, int y) {
		if(labelList.collideWish(x, y)) labelList.pointerPressed(x, y);
		else if(propList.collideWish(x, y)) propList.pointerPressed(x, y);
		else if(btnArea.collideWish(x, y)) btnArea.pointerPressed(x, y);
	}
	/**
	 * Releases and drags go to every area, so whichever one holds a pressed state can clear it
	 * even when the pointer has left it.
	 */
	public void pointerReleased(int x, int y) {
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}
	public boolean finish() {
		return allfinish;
	}
	protected void released() {
		if(labelList!=null) labelList.clear();
		if(propList!=null) propList.clear();
	}
	
	/** 充值优惠详情*/
	private class RechargeInfo extends engineModule.Module{
		/**
		 * Set when a press lands outside the frame; the pop-up then closes only if the matching
		 * release is also outside.
		 */
		private boolean push;
		private ImageObject bg;//背景
		private JList list;	//列表
		private JSlipC slip; //滑动块
		private CString tip;
		/**
		 * Builds a 480 by 320 frame with a warning line and a scrolling list with one reward
		 * package for each gem product.
		 */
		public RechargeInfo(){
			Image img=new ViewFrame(NormalRecharge.this.getImage("rect5.png", 5), 480, 320).getImage();
			bg=new ImageObject(img);
			
			list=new JList(bg.getWidth()-48, bg.getHeight()-88);
			list.setDelay(4);
			slip=new JSlipC(list.getHeight()*6/7);
			tip=new CString(Config.FONT_18,
					"注意：礼包将直接发放至聊天框下方的角色邮箱，请注意查收！",
					bg.getWidth()-48, 2);
			tip.setInsideColor(0xffff00);
			Vector<Vector<Prop>> rewards=new Vector<Vector<Prop>>();
			try {
				// Reads the paragraph for the current SDK channel ID and falls back to paragraph
				// "-1" when the channel has none.
				TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
				String s=reader.getParagraph(GameActivity.getSDK().getChannelID()+"");
				GameActivity.getSDK().getChannelID();
				if(s==null) s=reader.getParagraph("-1");
				// The last character always takes the flush branch and is never parsed, so the
				// extra space stops a closing '}' from being lost.
				s+=" ";
				new Vector<String>();
				// After this call, '&' is the group separator the loop looks for.
				char[] c=reader.replaceWrap(s, "&").toCharArray();
				StringBuffer sb=new StringBuffer();
				String type="", serical="", amount="";
				// `count` tells which field the next ',' or '}' closes: 0 for type, 1 for serial,
				// 2 for amount.
				byte count=0;
				boolean add=false;
				Vector<Prop> props=new Vector<Prop>();
				// 格式: {类型,编号,数量}，以换行或末尾分组
				for (int i = 0; i < c.length; i++) {
					// Characters are ignored until the first '{' has been seen.
					if (c[i]=='{'){
						add=true;
					}
					else if (c[i]=='&' || i==c.length-1){
						Vector<Prop> pp=new Vector<Prop>();
						for (int j = 0; j < props.size(); j++) {
							pp.add(props.elementAt(j));
						}
						// `props` is reused for the next group, so the copy above is needed to
						// keep the stored group intact.
						props.removeAllElements();
						rewards.add(pp);
						continue;
					}else if(add==false) continue;
					
					// When a field ends, the buffered text is stored, and the buffer is cleared
					// below for the next field.
					if (c[i]==','||c[i]=='}') {
						switch (count) {
						case 0:type = sb.toString();break;
						case 1:serical = sb.toString();break;
						case 2:amount = sb.toString();break;
						default:break;
						}
						// A closing brace builds the item from the base prop table with the parsed
						// amount. For "{1,20,3}" that is type 1, serial 20, amount 3.
						if (c[i]=='}'){
							int t = Integer.parseInt(type);
							int ser = Integer.parseInt(serical);
							int a = Integer.parseInt(amount);
							Prop p = PropBaseInfo.getInstance().getProp(t, ser);
							p.setAmounts(a);
							props.add(p);
							count = 0;
							type = "";
							serical = "";
							amount = "";
						} else {
							count++;
						}
						
						sb=new StringBuffer();
					}else {
						sb.append(c[i]);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Group i of the file pairs with the i-th gem product by position.
			for (int i = 0; i < data.props[1].size(); i++) {
				list.addOption(new RewardPackage(
						((Prop)data.props[1].elementAt(i)).getName(),
						rewards.elementAt(i),
						bg.getWidth()-48));
			}
		}
		
		public void paint(Graphics g) {
			bg.position(NormalRecharge.this.getMiddleX(), NormalRecharge.this.getMiddleY(), 3);
			bg.paint(g);
			tip.position(bg.getMiddleX(), bg.getTop()+20, 17);
			tip.paint(g);
			list.position(bg.getMiddleX(), bg.getBottom()-24, 33);
			list.paint(g);
			if(list.isEmpty()==false){
				slip.position(list.getRight()+8, list.getMiddleY(), 6);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)) list.pointerPressed(x, y);
			else if(!bg.collideWish(x, y)) push=true;
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			if(push==true && !bg.collideWish(x, y)){
				push=false;
				GameManage.remove(this);
			}
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			// Restarts the scroll bar's display timer whenever the list is being dragged.
			if(list.isDragged()) slip.startTime();
		}
		
	}
	
	/** 充值优惠按钮*/
	private class InfoBtn extends BlackButton{
		public InfoBtn(){
			setContext("充值礼包");
		}

		/**
		 * Loads the gift-pack pop-up as a new module above this screen.
		 */
		public void action() {
			OutMedia.playVoice((byte)4, 1);
			GameManage.loadModule(new RechargeInfo());
		}
		
	}
	
	/* recharge data */
	/** 充值商品信息*/
	private class RechargeData{
		/** 商品列表*/
		public Vector[] props;
		public int size;
		public boolean finish;
		/**
		 * `props[0]` holds gold items, `props[1]` gem items, and `props[2]` every item; these
		 * indexes match the tab types 0, 1 and 2.
		 */
		public RechargeData(){
			props=new Vector[3];
			for (int i = 0; i < props.length; i++) {
				props[i]=new Vector<Prop>();
			}
			//请求商品数据
			try {
				// The reply handler is registered before the request is sent, so a fast answer is
				// not missed.
				GameManage.net.addReply(new RechargeShopReply());
				GameManage.net.sendData((byte)-56, (byte)0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/** 商品列表返回*/
		private class RechargeShopReply implements NetReply{
			/**
			 * 200 is the unsigned value of the request byte -56, because -56 & 0xff is 200.
			 */
			public String getKey() {
				return String.valueOf(200);
			}
			public void readData(ByteArrayInputStream dataInput) {
				try {
					GameDataInputStream gdis=new GameDataInputStream(dataInput);
					gdis.readByte();
					gdis.readUTF();
					// The count is a signed byte, so it can be at most 127.
					size=gdis.readByte();
					int goldCount=0, gemCount=0;
					for (int i = 0; i < size; i++) {
						int code=gdis.readInt();	//code 道具编号
						String name=gdis.readUTF();	//name 道具名称
						byte type=gdis.readByte();	//type 道具类型
						byte amounts=gdis.readByte();
						int iconcode=gdis.readInt();//icon 图标
						byte function=gdis.readByte();//function 道具的功能
						byte grade=gdis.readByte();//grade 品阶
						// Masking reads the level as unsigned, so a byte of 0xC8 gives 200 instead
						// of -56.
						int level=gdis.readByte()&0xff;
						int buyPrice=gdis.readInt();//购买价格
						String explain=gdis.readUTF();
						Prop p=new Prop();
						// Each currency keeps its own running position, which later picks the
						// reference price in `Cargo.add`. Other types get no group and appear only
						// under "all".
						switch(type){
						case 0x22:	//gem
							p.setLoc(gemCount);
							gemCount++;
							props[1].addElement(p);
							break;
						case 0x23:	//gold
							p.setLoc(goldCount);
							goldCount++;
							props[0].addElement(p);
							break;
						}
						p.setCode(code);
						p.setName(name);
						p.setExplain(explain);
						p.setType(type);
						p.setStack(amounts);
						p.setIconCode(iconcode);
						p.setFunction(function);
						p.setGrade(grade);
						p.setBuyPrice(buyPrice);
						p.setLevel(level);
						p.create();
						props[2].addElement(p);
					}
					// The trailing two ints and one short are read and discarded.
					gdis.readInt();
					gdis.readInt();
					gdis.readShort();
					gdis.close();
					// `finish` is set only after `create` has run, so `logic` sees the lists
					// already filled.
					create(RechargeData.this);
					finish=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed whether parsing succeeded or threw, so each request is
				// answered once.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/** 商品*/
	private class Cargo extends Component{
		/* cargo */
		private PropBlock pb;
		/* price */
		private Price price;
		
		/**
		 * The cell is one prop block tall plus an 8-pixel gap plus the price row.
		 */
		public Cargo(){
			pb=new PropBlock();
			price=new Price();
			initialization( x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor );
		}
		
		public void push(boolean push){
			pb.push(push);
		}
		
		public boolean ispush() {
			return pb.ispush();
		}
		
		public Prop getProp(){
			return pb.getProp();
		}
		
		/**
		 * Only gem (0x22) and gold (0x23) items get a price; any other type leaves the price
		 * empty.
		 */
		public void add(Prop prop){
			pb.add(prop);
			if(prop.getType()==0x22) price.set(prop.getBuyPrice(), GEM_CURRENCY[prop.getLoc()]);
			else if(prop.getType()==0x23) price.set(prop.getBuyPrice(), GOLD_CURRENCY[prop.getLoc()]);
		}
		
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, 17);
			price.paint(g);
		}
		
		protected void released() {
			if(pb!=null) pb.clear();
			if(price!=null) price.clear();
		}
		
		/** 价格*/
		private class Price extends JObject_2{
			private NumberP number;	//价格(数字
			private NumberR oldnumber;
			private ImageObject icon;	//价格(图标
			public Price(){
				icon=new ImageObject(getImage("rmb.png", 8));
				initialization( x, y, 0, 32, anchor );
			}
			// 价格以分为单位，显示为元
			public void set(int price, int oldprice){
				// Converts cents to a decimal string, zero-padding single-digit remainders: 1250
				// gives "12.50", 505 gives "5.05" and 1000 gives "10.00".
				number=new NumberP(price/100+"."+(price%100>9?price%100+"":"0"+price%100));
				// The old price is shown only when it differs from the actual price.
				if(price!=oldprice){
					oldnumber=new NumberR(oldprice/100+"."+(oldprice%100>9?oldprice%100+"":"0"+oldprice%100));
				}
				// The width is the icon plus a 4-pixel gap plus the current price; the old price
				// is not included.
				initialization( x, y, icon.getWidth()+4+number.getWidth(), getHeight(), anchor );
			}
			public void paint(Graphics g) {
				if(number!=null){
					icon.position(getLeft(), getMiddleY(), 6);
					icon.paint(g);
					// With a discount, the new price sits on the bottom right and the old one on
					// the top right, crossed by a grey line.
					if(oldnumber!=null){
						number.position(getRight(), getBottom(), 40);
						number.paint(g);
						oldnumber.position(getRight(), getTop(), 24);
						oldnumber.paint(g);
						g.setColor(0xcccccc);
						g.drawLine(oldnumber.getLeft()-4, oldnumber.getMiddleY()-2,
								oldnumber.getRight()+4, oldnumber.getMiddleY()+2);
					}else{
						number.position(getRight(), getMiddleY(), 10);
						number.paint(g);
					}
				}
			}

			protected void released() {
				if(number!=null) number.clear();
			}
		}
	}
	
	/** 商品列表*/
	public class PropList extends ComponentList{
		private Cargo selected;	//按下的商品
		private JSlipC slip;
		/**
		 * Sets the gaps between rows and columns; the scroll bar is 24 pixels shorter than the
		 * list.
		 */
		public PropList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			slip=new JSlipC(getHeight()-24);
		}

		public void paint(Graphics g) {
			super.paint(g);
			if(isEmpty()==false){
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(),
						getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}
		
		/**
		 * Opens the amount picker centred on this screen, with currency mode 2, no details button,
		 * and an `Event` bound to the product code.
		 */
		private void action(Prop p){
			PropAmountScreen screen=new PropAmountScreen(
					p, NormalRecharge.this.getMiddleX(), NormalRecharge.this.getMiddleY(), 368, 3);
			screen.setCurrency((byte)2);
			screen.noDetailed();
			screen.setEvent(new Event(p.getCode()));
			GameManage.loadModule(screen);
		}
		/**
		 * Marks the cargo under the pointer as pressed when the list reports a drag state after
		 * the press.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				selected=(Cargo)getObject(x, y);
				if(selected!=null) selected.push(true);
			}
		}
		
		/**
		 * A purchase starts only if the same cargo is still pressed and the pointer is released
		 * over it. Every other release just clears the pressed state.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(selected!=null
					&& selected.ispush() && selected.collideWish(x, y)){
				OutMedia.playVoice((byte)4, 1);
				selected.push(false);
				action(selected.getProp());
				selected=null;
			}else if(selected!=null){
				selected.push(false);
				selected=null;
			}
		}
		
		/**
		 * Dragging past the list's threshold cancels the pending tap.
		 */
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(overDraggedHeight(y) && selected!=null){
				selected.push(false);
				selected=null;
			}
			if(isDragged()) slip.startTime();
		}
	}
	
	/** 商品类型标签*/
	private class Label extends JLabel{
		private int type;
		/**
		 * `type` is the index into `data.props` that this tab shows.
		 */
		public Label(Font font, String context, int type) {
			super(font, context);
			this.type=type;
		}
		
		public int getType(){
			return type;
		}

		/**
		 * Replaces the grid contents with one new `Cargo` for each product in this tab's category.
		 */
		public void action() {
			propList.removeAllElements();
			Vector v=data.props[type];
			for (int i = 0; i < v.size(); i++) {
				Prop p=(Prop)v.elementAt(i);
				Cargo cargo=new Cargo();
				cargo.add(p);
				propList.addOption(cargo);
			}
		}
		
	}
	
	/** 商品类型列表*/
	private class LabelList extends PreciseList{
		private Label selected;	//当前选择商品类型按钮
		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			// The three tabs are gold, gem and all, in that order, with types 0, 1 and 2.
			String[] context={"金币", "宝石", "全部"};
			Font font=Font.getFont(0, 1, 22);
			super.addOption(new Label(font, context[0], 0));
			super.addOption(new Label(font, context[1], 1));
			super.addOption(new Label(font, context[2], 2));
			
		}

		/**
		 * The "all" tab shows the count sent by the server rather than the size of `props[2]`.
		 */
		public void updata(RechargeData data) {
			((Label)elementAt(0)).setSize(data.props[0].size(), 0);
			((Label)elementAt(1)).setSize(data.props[1].size(), 0);
			((Label)elementAt(2)).setSize(data.size, 0);
		}
		
		/**
		 * The first call selects the last tab ("all"); later calls redraw the tab already chosen.
		 */
		public void init(){
			if(selected==null){
				selected=(Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		public Label getSelected(){
			return selected;
		}
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				Label dc=(Label)getObject(x, y);
				if(dc!=null) dc.push(true);
			}
		}
		
		/**
		 * A tab changes only on a release within the drag threshold over a pressed tab.
		 * Afterwards, every tab's pressed flag is cleared.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(!overDraggedHeight(y)){
				Label dc=(Label)getObject(x, y);
				if(dc!=null && dc.ispush()){
					if(selected!=null){
						selected.push(false);
						selected.selected(false);
					}
					dc.selected(true);
					selected=dc;
					selected.action();
				}
			}
			Vector v=getOptions();
			int length=v.size();
			for (int i = 0; i < length; i++) {
				((Label)v.elementAt(i)).push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging too far cancels the press on the selected tab.
			if(overDraggedHeight(y) && selected!=null) selected.push(false);
		}
		
	}
	
	/**
	 * Links the amount picker back to this screen for one product code.
	 */
	private class Event implements PropAmountsConnect{
		private int propCode;
		
		public Event(int propCode){
			this.propCode=propCode;
		}
		
		/**
		 * Finds the product's position in the grid by name, using 0 if it is not found. Position 9
		 * gives detail entry 9 % 7 = 2.
		 */
		public void detailed(Prop p) {
			int index=0;
			for (int i = 0; i < propList.size(); i++) {
				Cargo cargo=(Cargo)propList.elementAt(i);
				Prop prop=cargo.getProp();
				if(prop.getName().equals(p.getName())){
					index=i;
					break;
				}
			}
			GameManage.loadModule(new DetailedScreen(index%7));
		}
		/**
		 * Locks the screen until the pay reply arrives. The request carries the channel string,
		 * the product code, the amount as a byte and the firm code.
		 */
		public void action(int amounts) {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				// The channel ID is cast to a single char, so the string sent has length one.
				gdos.writeUTF(String.valueOf((char)GameActivity.getSDK().getChannelID()));
				gdos.writeInt(propCode);
				gdos.writeByte(amounts);
				
				// firmchannel 联运信息
				gdos.writeShort(GameActivity.getSDK().getFirm());
				byte[] array=baos.toByteArray();
				// The reply key 248 is the unsigned value of command -8.
				GameManage.net.sendData((byte)-8, array);
			} catch (Exception e) {
				e.printStackTrace();
				// If sending fails, no reply will come to unlock the screen, so it is unlocked
				// here.
				Config.UnlockScreen();
			}
		}
		
		private class RechargePayReply implements NetReply{
			public String getKey() {
				return String.valueOf(248);
			}
			public void readData(ByteArrayInputStream dataInput) {
				// Unlocks first, so the screen is freed whatever the state code is and even if
				// parsing fails.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis=new GameDataInputStream(dataInput);
					byte state=gdis.readByte();
					switch(state){
					// State 0 builds the pay order from the player's role, the server code if
					// known, and the fields in the reply.
					case 0x00:
						PayInfo pi=new PayInfo();
						pi.roleName=MapManage.role.getName();
						pi.roleLevel=MapManage.role.getLevel();
						ServerData dat=(ServerData)Config.serviceData.get(Begin.serverName);
						if(dat!=null) pi.serviceCode=dat.getServiceCode();
						pi.payOrder=gdis.readUTF();
						pi.cargoName=gdis.readUTF();
						pi.price=gdis.readInt();
						pi.amount=gdis.readByte();
						pi.explain=gdis.readUTF();
						pi.type=gdis.readByte();
						pi.id=gdis.readByte();
						pi.icon=gdis.readInt();
						int infoCount=gdis.readInt();
						// Each UTF string takes at least its 2-byte length prefix, so a count
						// above half the remaining bytes, or below zero, is rejected before the
						// array is allocated.
						if(infoCount<0 || infoCount>dataInput.available()/2){
							throw new IOException("invalid info count: "+infoCount);
						}
						pi.info=new String[infoCount];
						for (int i = 0; i < pi.info.length; i++) {
							pi.info[i]=gdis.readUTF();
						}
						// Stored only; `logic` in `paint` passes it to the SDK.
						payInfo=pi;
						break;
					case 0x01:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("商品编号错误");
						break;
					case 0x03:
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
		
		/** 详细弹出窗*/
		private class DetailedScreen extends engineModule.Module{
			private ViewClipObject bg;
			private JList list;	//列表
			private JSlipC slip; //滑动块
			/**
			 * Shows the reward text for `index` in a 296 by 200 frame.
			 */
			public DetailedScreen(int index){
				bg=new ViewClipObject(NormalRecharge.this.getImage("rect5.png", 5), NormalRecharge.this.x, NormalRecharge.this.y, 296, 200, NormalRecharge.this.anchor);
				list=new JList(bg.getWidth()-48, bg.getHeight()-72);
				slip=new JSlipC(list.getHeight()*3/4);
				try {
					TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
					String s=reader.getParagraph(GameActivity.getSDK().getChannelID()+"");
					int id=GameActivity.getSDK().getChannelID();
					// Falls back to section "-1" when the channel has no paragraph of its own.
					if(s==null) id=-1;
					s=reader.getValue(id+"", index+"");
					CString c=new CString(Config.FONT_18, s, list.getWidth(), 2);
					c.setInsideColor(0xffffff);
					list.addOption(c);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
			public void paint(Graphics g) {
				// The pop-up is centred on the whole canvas, not on this screen.
				bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
				bg.paint(g);
				list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				list.paint(g);
				if(list.isEmpty()==false){
					slip.position(list.getRight()+16, list.getMiddleY(), 3);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			public void pointerPressed(int x, int y) {
				// A press outside the frame closes the pop-up at once.
				if(!bg.collideWish(x, y)) GameManage.remove(this);
				else list.pointerPressed(x, y);
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if(list.isDragged()) slip.startTime();
			}
			
		}
	}
}
