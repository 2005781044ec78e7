/*
 * Implements the shop's sell screen. Creating a Pack requests the backpack from the server. When
 * its PackReply arrives, items are indexed by code and the category labels are rebuilt, and
 * tapping a label fills the PropBox with Cargo cells. In single mode a tapped cell opens an amount
 * screen whose Event sends one sell request and waits for SellReply with the screen locked. In
 * multi-select mode (mc non-null) taps toggle selection, and the sell button starts NowSelling,
 * which sends one request per chosen item while MultipleChoiceSellReply counts the replies down.
 */
package HD.screen.shop.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class SellScreen extends JObject_2 implements Screen {
	/**
	 * Becomes true once the current Pack's data reports finished; refresh clears it, and finish()
	 * exposes it.
	 */
	private boolean allfinish;
	/**
	 * Non-null exactly while multi-select mode is active; PropBox.action, LabelList.action and
	 * both mode buttons branch on it.
	 */
	private MultipleChoice mc;		//多选器
	/**
	 * Registered with the network only while multi-select mode is on, under the same ACOM_SELL key
	 * as the single-sale SellReply.
	 */
	private MultipleChoiceSellReply multipleChoiceSellReply;	//多选出售反馈器
	private ShopBaseScreen sbs;		//商店基础屏幕
	private Image title;			//标题
	private LabelList labelList;	//标签列表
	private PropBox propList;		//属性盒子
	private NextPage nextPage;		//下页按钮
	/**
	 * Replaced on every refresh, which sends a new backpack request and later rebuilds the label
	 * list.
	 */
	private Pack pack;				//背包
	private ButtonArea btnArea;		//按钮组
	private ChoiceBtn choiceBtn;
	private AllSelectBtn allSelectBtn;
	private MultipleChoiceSellBtn mSellBtn;
	private NowSelling nowSelling;
	
	/**
	 * labelList and propList are built before the Pack because the pack reply handler calls
	 * create, which updates labelList; initially only the choice and select-all buttons are shown,
	 * and mSellBtn is added only when entering multi-select mode.
	 */
	public SellScreen(ShopBaseScreen sbs,int x,int y,int w,int h,int anchor){
		initialization(x,y,w,h,anchor);
		this.sbs=sbs;
		title=getImage("screen_title_shop_larger.png",5);
		labelList=new LabelList(getLeft(),getTop()+112,260,272,Graphics.TOP|Graphics.LEFT);
		propList=new PropBox(labelList.getRight(),getTop()+112,Graphics.TOP|Graphics.LEFT);
		nextPage=new NextPage(propList);
		pack=new Pack();
		btnArea=new ButtonArea();
		choiceBtn=new ChoiceBtn();
		allSelectBtn=new AllSelectBtn();
		mSellBtn=new MultipleChoiceSellBtn();
		btnArea.addButton(choiceBtn);
		btnArea.addButton(allSelectBtn);
		nowSelling=new NowSelling();
	}
	
	/**
	 * Called from PackReply.event with freshly received backpack data, replacing the label list's
	 * contents.
	 */
	private void create(Pack pack){
		labelList.updata(pack.packData);
		labelList.init();
	}
	
	/**
	 * 屏幕刷新
	 */
	public void refresh(){
		allfinish=false;
		sbs.reload();
		pack=new Pack();
	}
	
	private class MultipleChoiceSellBtn extends BlackButton{
		public MultipleChoiceSellBtn(){
			setContext("出售");
		}
		
		/**
		 * Does nothing outside multi-select mode or with an empty selection. Bound flags are
		 * looked up in pack.props by the code as a string; one bound item is enough to ask for
		 * confirmation first, and the final choices Vector lets the callback sell the same
		 * selection.
		 */
		public void action(){
			OutMedia.playVoice((byte)4,1);
			if(multipleChoiceSellReply!=null&&mc!=null){
//				 多选出售，发送协议
				final Vector choices=mc.getChoices();
				if(choices.size()>0){
					boolean haveBanging=false;
					for(int i=0;i<choices.size();i++){
						PropShellConnect psc=(PropShellConnect)choices.elementAt(i);
						Prop p=pack.props.get(String.valueOf(psc.getProp().getCode()));
						if(p!=null&&p.isBinging()){
							haveBanging=true;
							break;
						}
					}
					if(haveBanging){
						GameManage.loadModule(new AskLockScreen(new EventConnect(){
							public void action() {
								GameManage.loadModule(nowSelling);
								nowSelling.start(choices);
							}
						},choices.size()));
					}else{
						GameManage.loadModule(nowSelling);
						nowSelling.start(choices);
					}
				}
			}
		}
		
		/**
		 * For example n=3 shows the sell label followed by "(3)"; zero or less restores the plain
		 * label without a count.
		 */
		public void setAmount(int n){
			if(n<=0){
				setContext("出售");
			}else{
				play();
				setContext("出售("+n+")");
			}
		}
	}
	
	/**
	 * Restores the initial two buttons and labels and zeroes the sell count; called after sale
	 * results and when leaving multi-select mode.
	 */
	private void resetButton(){
		btnArea.removeAllButton();
		choiceBtn.setContext("多选");
		btnArea.addButton(choiceBtn);
		allSelectBtn.setContext("全选");
		btnArea.addButton(allSelectBtn);
		mSellBtn.setAmount(0);
	}
	
	private class AskLockScreen extends RequestScreen{
		private EventConnect event;
		
		private String context;
		/**
		 * A size above 1 selects the message about bound items among several goods; Event passes
		 * 0, so single sales get the single-item message.
		 */
		public AskLockScreen(EventConnect event,int size){
			this.event=event;
			if(size>1){
				context="欲出售物品中有绑定物品，是否继续出售？";
			}else{
				context="该物品为绑定物品，是否继续出售？";
			}
			super.init((GameCanvas.width>>1), (GameCanvas.height>>1), Graphics.VCENTER|Graphics.HCENTER);
		}
		protected String getContext() {
			return context;
		}
		/**
		 * Removes itself before running the event so the module the event loads is not covered by
		 * this dialog.
		 */
		protected void confirm(){
			GameManage.remove(this);
			if(event!=null){
				event.action();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * Overlay module shown while a multi-select sale is in progress; start hands it the choices
	 * and run sends the requests.
	 */
	private class NowSelling extends engineModule.Module{
		private boolean once;
		private Vector tmp;
		private ImageObject bg;
		private WordJumpEffect effect;
		public NowSelling(){
			bg=new ImageObject(SellScreen.this.getImage("frame2.png",36));
			effect=new WordJumpEffect(Config.FONT_28,"物品出售中…",0xffffff);
			effect.start();
		}
		
		/**
		 * Resetting once lets the next start trigger a new round of sends.
		 */
		public void clear(){
			tmp=null;
			once=false;
		}
		
		public void start(Vector tmp){
			this.tmp=tmp;
		}
		
		public void paint(Graphics g) {
			bg.position(SellScreen.this.getMiddleX(), SellScreen.this.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			effect.paint(g);
		}

		/**
		 * The once flag keeps repeated run calls from sending the batch twice. The reply counter
		 * is set to the full choice count before any request goes out, and each request carries
		 * shop code, item code and the item's whole amount as a short; a failed send is logged and
		 * the loop moves to the next item.
		 */
		public void run() {
			if(!once&&tmp!=null){
				once=true;
				new Thread(){
					public void run(){
						try{
							multipleChoiceSellReply.setAmount(tmp.size());
						}catch(Exception e){
							e.printStackTrace();
							GameConfig.printError(e);
						}
						for(int i=0;i<tmp.size();i++){
							PropShellConnect p=(PropShellConnect)tmp.elementAt(i);
							try{
								ByteArrayOutputStream baos=new ByteArrayOutputStream();
								GameDataOutputStream gdos=new GameDataOutputStream(baos);
								gdos.writeInt(sbs.getShopCode());
								gdos.writeInt(p.getProp().getCode());
								gdos.writeShort(p.getProp().getAmounts());
								byte[] array=baos.toByteArray();
								baos.close();
								gdos.close();
								GameManage.net.sendData(GameConfig.ACOM_SELL, array);
							}catch(Exception e){
								e.printStackTrace();
								GameConfig.printError(e);
							}
						}
					}
				}.start();
			}
		}
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(title,getLeft()+128,getTop()+54,Graphics.VCENTER|Graphics.HCENTER);
		btnArea.position(getRight()-16,getTop()+96,Graphics.BOTTOM|Graphics.RIGHT);
		btnArea.paint(g);
		labelList.paint(g);
		propList.paint(g);
		nextPage.position(labelList.getMiddleX()-8,labelList.getBottom()+8,Graphics.TOP|Graphics.HCENTER);
		nextPage.paint(g);
		// Runs every frame, polling whether the backpack data has finished loading.
		logic();
	}

	private void logic(){
		if(!allfinish){
			if(pack!=null&&pack.packData.finish()){
				allfinish=true;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(nextPage.collideWish(x, y)){
			nextPage.pointerPressed(x, y);
		}else if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(propList.collideWish(x, y)){
			propList.pointerPressed(x, y);
		}else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	public boolean finish(){
		return allfinish;
	}

	protected void released() {
		if(labelList!=null){
			labelList.clear();
		}
		if(propList!=null){
			propList.clear();
		}
		if(btnArea!=null){
			btnArea.clear();
		}
	}
	
	/**
	 * 分类列表
	 *
	 */
	private class LabelList extends PackLabelList{
		public LabelList(int x,int y,int w,int h,int anchor){
			super(x,y,w,h,anchor);
		}
		
		/**
		 * Leaves multi-select mode before replacing the cells so mc holds no cells from the
		 * previous category, then wraps each item of the tapped label's category in its own Cargo.
		 */
		public void action(JLabel label){
			if(choiceBtn!=null){
				choiceBtn.single();
			}else if(allSelectBtn!=null){
				allSelectBtn.single();
			}
			if(!propList.isEmpty()){
				propList.firstElement();
			}
			propList.removeAllElements();
			Vector v=pack.packData.getPropOfSide(indexOf(label));
			Vector tmp=new Vector();
			for(int i=0;i<v.size();i++){
				Prop p=(Prop)v.elementAt(i);
				Cargo pb=new Cargo();
				pb.add(p);
				tmp.addElement(pb);
			}
			propList.init(tmp);
		}
	}
	
	/**
	 * 属性列表盒子
	 *
	 */
	public class PropBox extends PropBoxShell{
		public PropBox(int x,int y,int anchor){
			super(x,y,680,328,anchor);
		}
		
		/**
		 * Each page of the box holds 14 cells.
		 */
		protected int getPagePropLimit(){
			return 14;
		}
		
		/**
		 * In multi-select mode a tap toggles the cell's selection and updates the count on the
		 * sell button; otherwise it opens a centred amount screen, 368 wide, whose callback is an
		 * Event carrying the item code.
		 */
		protected void action(PropShellConnect p) {
			if(mc!=null){
				if(p.hasSelected()){
					mc.cancel(p);
				}else{
					mc.choice(p);
				}
				mSellBtn.setAmount(mc.getChoices().size());
			}else{
				PropAmountScreen screen=new PropAmountScreen(p.getProp(), SellScreen.this.getMiddleX(), SellScreen.this.getMiddleY(), 368,Graphics.HCENTER|Graphics.VCENTER);
				screen.setType((byte)1);
				screen.setEvent(new Event(p.getProp().getCode()));
				GameManage.loadModule(screen);
			}
		}
	}
	
	/**
	 * Callback for the amount screen: detailed opens item info for the code, and action sells the
	 * chosen amount.
	 */
	private class Event implements PropAmountsConnect{
		private int propCode;
		public Event(int propCode){
			this.propCode=propCode;
		}
		
		public void detailed(Prop p) {
			GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(p.getCode())));
		}

		/**
		 * The send callback is built first so it can run either directly or after the bound-item
		 * confirmation. If the code is missing from pack.props nothing is sent.
		 */
		public void action(final int amount) {
			EventConnect e=new EventConnect(){
				public void action(){
					try{
						// The screen is locked until SellReply arrives or the send fails. SellReply
						// unlocks first thing, even if parsing then fails.
						Config.lockScreen();
						GameManage.net.addReply(new SellReply());
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						GameDataOutputStream gdos=new GameDataOutputStream(baos);
						gdos.writeInt(sbs.getShopCode());
						gdos.writeInt(propCode);
						gdos.writeShort(amount);
						byte[] array=baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_SELL, array);
					}catch(Exception e){
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
			};
			Prop p=pack.props.get(String.valueOf(propCode));
			if(p!=null){
				if(p.isBinging()){
					GameManage.loadModule(new AskLockScreen(e,0));
				}else{
					e.action();
				}
			}
		}
		/**
		 * Registered just before each single sale and removed after one reply. Status 0 plays a
		 * sound and reloads shop and assets, 1 to 5 each show a message, and any other value is
		 * ignored.
		 */
		private class SellReply implements NetReply{

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					byte state=gdis.readByte();
					switch(state){
					case 0:
						OutMedia.playVoice((byte)16,1);
						refresh();
						ASSETS.REFRESH();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("出售失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("商店键值错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("距离太远");
						break;	
					case 4:
						MessageBox.getInstance().sendMessage("该店不收购物品");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("道具键值错误");
						break;	
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Runs even when parsing throws, because the catch precedes it.
				GameManage.net.removeReply(getKey());
			}

			public String getKey() {
				return String.valueOf(GameConfig.ACOM_SELL);
			}
			
		}
	}
	
	/**
	 * Its multiple() enters multi-select mode with every cell in the box already chosen.
	 */
	private class AllSelectBtn extends BlackButton{
		public AllSelectBtn(){
			setContext("全选");
			multipleChoiceSellReply=new MultipleChoiceSellReply();
		}
		
		public void action(){
			OutMedia.playVoice((byte)4,1);
			if(mc==null){
				multiple();
			}else{
				single();
			}
		}
		
		/**
		 * Adds and chooses each element of propList, so the sell count starts at propList.size();
		 * for example 5 cells give a sell label showing 5.
		 */
		public void multiple(){	
			if(mc==null){
				mc=new MultipleChoice();
				for(int i=0;i<propList.size();i++){
					PropShellConnect psc=(PropShellConnect)propList.elementAt(i);
					mc.add(psc);
					mc.choice(psc);
				}
				mSellBtn.setAmount(propList.size());
				btnArea.removeAllButton();
				setContext("取消多选");
				btnArea.addButton(this);
				btnArea.addButton(mSellBtn);
				GameManage.net.addReply(multipleChoiceSellReply);
			}
		}
		
		/**
		 * Deselects the current cells through mc, then drops mc and unregisters the multi-sale
		 * reply by key.
		 */
		public void single(){
			if(mc!=null){
				resetButton();
				for(int i=0;i<propList.size();i++){
					mc.remove((PropShellConnect)propList.elementAt(i));
				}
				mc=null;
				GameManage.net.removeReply(multipleChoiceSellReply.getKey());
			}
		}
	}
	
	private class ChoiceBtn extends BlackButton{
		public ChoiceBtn(){
			setContext((mc==null)?"多选":"单选");
			multipleChoiceSellReply=new MultipleChoiceSellReply();
		}
		
		public void action(){
			OutMedia.playVoice((byte)4,1);
			if(mc==null){
				multiple();
			}else{
				single();
			}
		}
		
		/**
		 * Unlike select-all, registers the cells without choosing any, so the sell count stays at
		 * the 0 set by resetButton until cells are tapped.
		 */
		public void multiple(){	
			if(mc==null){
				mc=new MultipleChoice();
				for(int i=0;i<propList.size();i++){
					mc.add((PropShellConnect)propList.elementAt(i));
				}
				btnArea.removeAllButton();
				setContext("取消多选");
				btnArea.addButton(this);
				btnArea.addButton(mSellBtn);
				GameManage.net.addReply(multipleChoiceSellReply);
			}
		}
		
		public void single(){
			if(mc!=null){
				resetButton();
				for(int i=0;i<propList.size();i++){
					mc.remove((PropShellConnect)propList.elementAt(i));
				}
				mc=null;
				GameManage.net.removeReply(multipleChoiceSellReply.getKey());
			}
		}
	}
	
	/**
	 * Forwards paging to the given box, reporting page 0 and a limit of 1 when there is no box.
	 */
	private class NextPage extends NextPageShell{
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs){
			super(200);
			this.pbs=pbs;
		}
		
		protected void pageUp() {
			if(pbs!=null){
				pbs.pageUp();
			}
		}

		protected void pageDown() {
			if(pbs!=null){
				pbs.pageDown();
			}
		}

		protected int getPage() {
			return (pbs==null)?0:pbs.getPage();
		}
		
		protected int getPageLimit(){
			return (pbs==null)?1:pbs.getPageLimit();
		}
	}
	
	/**
	 * 背包类
	 *
	 */
	private class Pack{
		public Hashtable<String,Prop> props;
		public PackReply packData;
		
		public Pack(){
			props=new Hashtable<String,Prop>();
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try{
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Indexes every item from getPropOfSide(5) by its code as a string, which is what the
		 * bound checks look up, then rebuilds the label list.
		 */
		private class PackReply extends ORDER_PACK{
			protected void event(){
				Vector v=getPropOfSide(5);
				for(int i=0;i<v.size();i++){
					Prop p=(Prop)v.elementAt(i);
					props.put(String.valueOf(p.getCode()),p);
				}
				create(Pack.this);
			}
		}
	}
	
	/**
	 * sellAmounts is set by the NowSelling thread to the number of requests sent and counted down
	 * per reply.
	 */
	private class MultipleChoiceSellReply implements NetReply{
		private int sellAmounts;
		
		public void setAmount(int n){
			sellAmounts=n;
		}
		
		public String getKey(){
			return String.valueOf(GameConfig.ACOM_SELL);
		}
		
		/**
		 * Status 4 aborts the whole batch: it closes the overlay, zeroes the counter, unregisters
		 * this reply and unlocks the screen.
		 */
		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				byte state=gdis.readByte();
				switch(state){
				case 0:
					// Success only closes the "selling" overlay once every expected reply has
					// arrived. Failure codes 1, 2, 3 and 5 reset the buttons and also count
					// down, closing the overlay after the last reply.
					sellAmounts--;
					if(sellAmounts<=0){
						OutMedia.playVoice((byte)16,1);
						MessageBox.getInstance().sendMessage("出售成功");
						refresh();
						ASSETS.REFRESH();
						resetButton();
						GameManage.remove(nowSelling);
						nowSelling.clear();
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("出售失败");
					resetButton();
					break;
				case 2:
					MessageBox.getInstance().sendMessage("商店键值错误");
					resetButton();
					break;
				case 3:
					MessageBox.getInstance().sendMessage("距离太远");
					resetButton();
					break;	
				case 4:
					GameManage.remove(nowSelling);
					nowSelling.clear();
					sellAmounts=0;
					MessageBox.getInstance().sendMessage("该店不收购物品");
					resetButton();
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					break;
				case 5:
					MessageBox.getInstance().sendMessage("道具键值错误");
					resetButton();
					break;	
				}
				if(state!=0&&state!=4&&--sellAmounts<=0){
					GameManage.remove(nowSelling);
					nowSelling.clear();
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
				Config.UnlockScreen();
				resetButton();
			}
		}
		
	}
	
	private class Cargo extends Component implements PropShellConnect{
		private PropBlock pb;
		private Price price;
		
		public Cargo(){
			pb=new PropBlock();
			price=new Price();
			initialization(x,y,pb.getWidth(),pb.getHeight()+price.getHeight()+8,anchor);
		}
		
		public void push(boolean push){
			pb.push(push);
		}
		
		public boolean ispush(){
			return pb.ispush();
		}
		
		public Prop getProp(){
			return pb.getProp();
		}
		
		/**
		 * The price shown is the whole stack's value; for example a sell price of 12 and an amount
		 * of 5 display 60.
		 */
		public void add(Prop prop){
			pb.add(prop);
			price.set(prop.getSellPrice()*prop.getAmounts());
		}
		
		public void paint(Graphics g){
			pb.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, Graphics.TOP|Graphics.HCENTER);
			price.paint(g);
		}

		protected void released() {
			if(pb!=null){
				pb.clear();
			}
			if(price!=null){
				price.clear();
			}
		}
		
		public void choiceInit() {
			pb.choiceInit();
		}

		public void choiceClear() {
			pb.choiceClear();
		}
		
		public void select(boolean b) {
			pb.select(b);
		}
		
		public boolean hasSelected() {
			return pb.hasSelected();
		}

		/**
		 * Money icon followed by a number; it draws nothing until set has been called.
		 */
		private class Price extends JObject_2{
			private NumberP number;
			private Image icon;
			public Price(){
				icon=getImage("icon_money.png",Graphics.VCENTER|Graphics.LEFT);
				initialization(x,y,0,24,anchor);
			}
			
			/**
			 * Width becomes icon width + 4 + number width, so the right-aligned number ends at the
			 * right edge and the icon starts at the left edge.
			 */
			public void set(int price){
				number=new NumberP(String.valueOf(price));
				initialization(x,y,icon.getWidth()+4+number.getWidth(),getHeight(),anchor);
			}
			
			public void paint(Graphics g){
				if(number!=null){
					g.drawImage(icon, getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					number.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
					number.paint(g);
				}
			}

			protected void released() {
				if(number!=null){
					number.clear();
				}
			}
		}
	}
}
