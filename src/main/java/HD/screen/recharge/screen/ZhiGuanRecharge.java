/*
 * Shows the items that can be bought with real money and hands a chosen purchase to the SDK
 * payment flow. Construction sends request 200 for the shop contents. The reply parses each item
 * into a Prop and fills the single all-items group, and the label list then fills the item grid.
 * Tapping an item opens an amount dialog whose Event sends request 248. A successful reply stores
 * a PayInfo, and the next paint passes it to the SDK's onPay. finish becomes true once the shop
 * reply has been parsed, which lets the hosting screen drop its title animation.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.tool.Config;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import gateway.ServerData;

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

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * 按渠道显示可直接支付的商品列表
 */
public class ZhiGuanRecharge extends JObject_2 implements RechargeConnect{
	/**
	 * Copied from data.finish by logic during paint, so it can trail the reply by one frame.
	 */
	private boolean allfinish;
	/**
	 * Filled by the pay reply, then used and cleared by the next logic call, so each order starts
	 * payment once.
	 */
	private PayInfo payInfo;

	/**
	 * 所有商品标识符
	 */
	private final byte ALL=0;
	/**
	 * 各商品原价,按商品位置索引
	 */
	private final int[] CURRENCY=new int[]{50,157,326,380,439,494,555,1136,1150,2299,3488,5952,12195};
	
	private Image title;
	/**
	 * 显示商品类型
	 */
	private LabelList labelList;
	/**
	 * 显示商品列表
	 */
	public PropList propList;
	
	private RechargeData data;

	/**
	 * The label column is 260 wide and starts 112 below the top, and the item grid sits to its
	 * right, 680 wide. RechargeData comes last because its reply calls create, which needs
	 * labelList.
	 */
	public ZhiGuanRecharge(int x,int y,int w,int h,int anchor){
		initialization(x, y, w, h, anchor);
		
		title=getImage("screen_title_recharge_larger.png",5);
		
		/**
		 * 显示商品种类sprite
		 */
		labelList = new LabelList(getLeft(), getTop()+112, 260, 320, Graphics.TOP|Graphics.LEFT);
		propList = new PropList(labelList.getRight(),getTop()+112, 680, 328, Graphics.TOP|Graphics.LEFT);
		
		data=new RechargeData();
	}
	
	private void reset(){
		allfinish=false;
		propList.clear();
	}
	
	/**
	 * Sets the all-items label's count, selects a label on first use, then fills the grid from
	 * that label's group.
	 */
	private void create(RechargeData data){
		labelList.updata(data);
		labelList.init();
		
	}

	@Override
	public void paint(Graphics g) {
		
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER|Graphics.HCENTER);
		labelList.paint(g);
		propList.paint(g);
		// logic runs inside paint, so the finish flag and any pending payment are checked once per
		// frame.
		logic();
	}
	
	private void logic(){
		if(!allfinish && data!=null){
			if(data.finish){
				allfinish=true;
			}
		}
		
		/**
		 * 如果此时已经获得充值信息,则立即启动充值界面
		 */
		if(payInfo!=null){
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
			payInfo=null;
		}
		
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses go only to the list under the pointer. Releases and drags go to both lists, so
		// each can end a press it started.
		if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(propList.collideWish(x, y)){
			propList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	protected void released() {
		if(labelList!=null) labelList.clear();
		if(propList!=null) propList.clear();
	}
	
	private class RechargeData{
		public boolean finish;
		public int size;
		public Vector[] props;
		
		public RechargeData(){
			// There is only one group, at index ALL, and each label reads props at its own type
			// index.
			props=new Vector[1];
			for(int i=0;i<props.length;i++){
				props[i]=new Vector();
			}

			// The handler is registered before the request is sent, so a quick reply is not
			// missed. A send failure is only printed and leaves finish false.
			try{
				GameManage.net.addReply(new RechargeShopReply());
				
				GameManage.net.sendData((byte)200, (byte)0);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class RechargeShopReply implements NetReply{

			@Override
			public String getKey() {
				// The key matches request code 200, and the handler removes itself by this key
				// after one reply.
				return String.valueOf(200);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis=new GameDataInputStream(bais);
					gdis.readByte();  //商店代码
					gdis.readUTF();   //商店名称
					// The count is read as a signed byte, so the loop runs for 0 to 127 items.
					size=gdis.readByte();  //商品个数
					for(int i=0;i<size;i++){
						int code=gdis.readInt();  //商品代码
						String name=gdis.readUTF(); //商品名称
						byte type=gdis.readByte();  //商品类别
						byte amounts=gdis.readByte();   //数量
						int iconcode=gdis.readInt();    //图标代码
						byte function=gdis.readByte();	//用途代码
						byte grade=gdis.readByte();     //品质
						// Masked to the range 0 to 255, unlike the other byte fields.
						int level=gdis.readByte()&0xff; //等级
						int buyPrice=gdis.readInt();  //购买价格
						String explain=gdis.readUTF();  //说明
		
						Prop p=new Prop();
						// The item's position in the reply becomes its loc, which Cargo uses to
						// look up the original price in CURRENCY.
						p.setLoc(i);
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
						
						props[0].addElement(p);
					}
					
					// These trailing fields are read but not kept.
					gdis.readInt(); //商品有效期
					gdis.readInt(); //折扣
					gdis.readShort();   //积分比率
					gdis.close();
					
					/**
					 * 初始化商品种类
					 */
					create(RechargeData.this);
					
					// finish is set only after create succeeds. Any parse error leaves it false,
					// so the hosting screen keeps its title animation.
					finish=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed whether parsing worked or not, so only the first reply with key 200 is
				// handled.
				GameManage.net.removeReply(getKey());
			}
			
		}
		
	}
	
	/**
	 * One grid cell, holding the item block with its price 8 pixels below it. The cell's height
	 * covers both.
	 */
	private class Cargo extends Component{
		private PropBlock pb;
		private Price price;
		
		public Cargo(){
			pb=new PropBlock();
			price=new Price();
			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor);
		}

		@Override
		public void push(boolean push) {
			pb.push(push);
		}

		@Override
		public boolean ispush() {
			return pb.ispush();
		}
		public Prop getProp(){
			return pb.getProp();
		}
		public void add(Prop p){
			pb.add(p);
			// Only locs 0 to 12 get a price, and a Price that is never set draws nothing. For
			// example, loc 1 with a buy price of 150 shows 150 below a crossed-out 157.
			if(p.getLoc()>=0 && p.getLoc()<=CURRENCY.length-1){
				price.set(p.getBuyPrice(),CURRENCY[p.getLoc()]);
			}
		}
		
		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
			pb.paint(g);
			
			price.position(pb.getMiddleX(), pb.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
			price.paint(g);
		}

		@Override
		protected void released() {
			if(pb!=null) pb.clear();
			if(price!=null) price.clear();
		}
		
		/**
		 * 显示商品价格
		 */
		private class Price extends JObject_2{
			private NumberP number;
			private NumberR oldnumber;
			private ImageObject icon;
			
			public Price(){
				icon=new ImageObject(getImage("nts.png",8));
				initialization(x, y, 0, 32, anchor);
			}
			
			/**
			 * 设置商品价格和原价
			 */
			public void set(int price,int oldprice){
				number=new NumberP(String.valueOf(price));
				// When the sale price equals the table price only one number is shown, vertically
				// centred. Otherwise the old price is drawn above it and crossed out.
				if(price!=oldprice){
					oldnumber=new NumberR(String.valueOf(oldprice));
				}
				// The width is the icon, plus a 4-pixel gap, plus the sale price. Both numbers are
				// right-aligned inside this box.
				initialization(x, y, icon.getWidth()+4+number.getWidth(), getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				if(number!=null){
					icon.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					icon.paint(g);
					
					if(oldnumber!=null){
						number.position(getRight(), getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
						number.paint(g);
						
						oldnumber.position(getRight(), getTop(), Graphics.RIGHT|Graphics.TOP);
						oldnumber.paint(g);
						
						// A light grey line, 8 pixels wider than the old price and sloping 4
						// pixels down, crosses out that number.
						g.setColor(0xCCCCCC);
						g.drawLine(oldnumber.getLeft()-4, oldnumber.getMiddleY()-2, oldnumber.getRight()+4, oldnumber.getMiddleY()+2);
					}else{
						number.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
						number.paint(g);
					}
				}
			}

			@Override
			protected void released() {
				if(number!=null) number.clear();

			}
			
		}
		
	}
	
	/**
	 * 显示单个商品类型
	 */
	private class Label extends JLabel{
		/**
		 * 标签类型,对应商品分组的下标
		 */
		private int type;
		
		public Label(Font font,String context,int t){
			super(font, context);
			type=t;
		}
		
		public int getType(){
			return type;
		}
		
		/**
		 * Rebuilds the grid from this label's group, with one Cargo per Prop in reply order.
		 */
		public void action(){
			ZhiGuanRecharge.this.propList.removeAllElements();
			Vector v=data.props[type];
			for(int i=0;i<v.size();i++){
				Prop p=(Prop) v.elementAt(i);
				Cargo cargo=new Cargo();
				cargo.add(p);
				ZhiGuanRecharge.this.propList.addOption(cargo);
			}
		}
	}
	
	/**
	 * 显示所有物品可选类型
	 */
	private class LabelList extends PreciseList{
		private Label selected;

		public LabelList(int x,int y,int w,int h,int anchor){
			super(x, y, w, h, anchor);
			
			/**
			 * 物品类型文字
			 */
			String[] context=new String[]{"全部"};
			/**
			 * 物品分组
			 */
			Font f=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,22);
			/**
			 * 将物品列表分组
			 */
			super.addOption(new Label(f,context[0],ALL));

		}
		/**
		 * 更新物品类型数量
		 */
		public void updata(RechargeData data){
			((Label)elementAt(0)).setSize(data.size,0);
		}
		
		public void init(){
			// When nothing is chosen the last label becomes the selection. With a single label,
			// that is the all-items label.
			if(selected==null){
				selected=(Label)lastElement();
				selected.selected(true);
			}
			
			selected.action();
		}
		public Label getSelected(){
			return selected;
		}

		/**
		 * 按下时标记标签
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// Marks the label under the pointer as pushed, so that the release can confirm it.
			if(isDragged()){
				Label dc=(Label) getObject(x, y);
				if(dc!=null) dc.push(true);
			}
		}

		/**
		 * 选中标签并显示该分组的商品
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			
			// A release after dragging past the threshold only scrolls the list. Otherwise, a
			// pushed label under the pointer becomes the selection.
			if(!overDraggedHeight(y)){  //不是列表坐标超过拖动距离
				Label dc=(Label) getObject(x, y);
				if(dc!=null && dc.ispush()){
					if(selected!=null){
						selected.push(false);
						selected.selected(false);
					}
					
					dc.selected(true);
					selected=dc;
					
					/**
					 * 显示该分组的商品
					 */
					selected.action();
				}
			}
			// Every label is unpushed at the end, whichever branch ran.
			Vector v=getOptions();
			int length=v.size();
			for(int i=0;i<length;i++){
				((Label)v.elementAt(i)).push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(overDraggedHeight(y) && selected!=null) selected.push(false);
		}

	}
	
	/**
	 * 显示商品信息
	 */
	public class PropList extends ComponentList{
		private Cargo selected;
		private JSlipC slip;

		public PropList(int x, int y, int width, int height,int anchor) {
			super(x, y, width, height, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			// The scroll indicator is 24 pixels shorter than the list.
			slip=new JSlipC(getHeight()-24);
		}

		public void paint(Graphics g) {
			super.paint(g);
			
			if(!isEmpty()){
				slip.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(),getMoveHeight());
				slip.paint(g);
			}
		}
		
		private void action(Prop p){
			// Opens a 368-wide amount dialog centred on this view, with currency type 2 and an
			// Event bound to the item's code.
			PropAmountScreen screen=new PropAmountScreen(p,ZhiGuanRecharge.this.getMiddleX(),ZhiGuanRecharge.this.getMiddleY(),368,Graphics.VCENTER|Graphics.HCENTER);
			screen.setCurrency((byte)2);
			screen.setEvent(new Event(p.getCode()));
			GameManage.loadModule(screen);
		}
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			
			if(isDragged()){
				selected=(Cargo) getObject(x, y);
				if(selected!=null) selected.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A tap counts only if the cell is still pushed and the release lands inside it. In
			// every other case the press is cancelled.
			if(selected!=null && selected.ispush() && selected.collideWish(x, y)){
				OutMedia.playVoice((byte)4, 1);
				selected.push(false);
				action(selected.getProp());
				selected=null;
			}else if(selected!=null){
				selected.push(false);
				selected=null;
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging past the threshold cancels the pending tap.
			if(overDraggedHeight(y) && selected!=null){
				selected.push(false);
				selected=null;
			}
			
			if(isDragged()) slip.startTime();
		}
	}
	
	/**
	 * Gets the amount chosen in the dialog for one item code and requests a payment order for it
	 * from the server.
	 */
	private class Event implements PropAmountsConnect{
		private int propCode;
		
		public Event(int propCode){
			this.propCode=propCode;
		}

		@Override
		public void detailed(Prop p) {}

		@Override
		public void action(int amount) {
			try{
				// The screen stays locked until the pay reply, which unlocks it before parsing
				// anything, or until sending the request fails.
				Config.lockScreen();
				
				GameManage.net.addReply(new RechargePayReply());
				
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				
				// Request 248 sends, in order: the channel ID cast to one char as a string, the
				// item code, the amount as a byte, and the SDK user ID.
				gdos.writeUTF(String.valueOf((char)GameActivity.getSDK().getChannelID()));
				
				gdos.writeInt(propCode);
				gdos.writeByte(amount);
				gdos.writeUTF(GameActivity.getSDK().getUID());
				
				byte[] array=baos.toByteArray();
				GameManage.net.sendData((byte)248, array);
			}catch(Exception e){
				e.printStackTrace();
				// No reply will come, so the handler is unregistered and the lock is released
				// here.
				GameManage.net.removeReply(String.valueOf(248));
				Config.UnlockScreen();
			}
		}
		
		private class RechargePayReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(248);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					byte state=gdis.readByte();
					switch(state){
					// State 0 carries the order details. States 1 to 3 and any other value only
					// show a message.
					case 0:
						PayInfo pi=new PayInfo();
						
						// The service code comes from the current server's entry, and stays at
						// PayInfo's default when no entry is found.
						ServerData dat=(ServerData) Config.serviceData.get(Begin.serverName);
						if(dat!=null){
							pi.serviceCode=dat.getServiceCode();
						}
						pi.payOrder=gdis.readUTF();
						pi.cargoName=gdis.readUTF();
						pi.price=gdis.readInt();
						pi.amount=gdis.readByte();
						pi.explain=gdis.readUTF();
						pi.type=gdis.readByte();
						pi.id=gdis.readByte();
						pi.icon=gdis.readInt();
						
						// An int count is followed by that many strings.
						pi.info=new String[gdis.readInt()];
						for(int i=0;i<pi.info.length;i++){
							pi.info[i]=gdis.readUTF();
						}
						
						// Stored rather than paid here, and logic hands it to the SDK on the next
						// paint.
						payInfo=pi;
						
						break;
					case 1: MessageBox.getInstance().sendMessage("操作失败");break;
					case 2: MessageBox.getInstance().sendMessage("商品编号错误");break;
					case 3: MessageBox.getInstance().sendMessage("充值功能暂未开放");break;
					default: MessageBox.getInstance().sendMessage("未知错误");break;
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

			
		}
		
	}



}
