/*
 * Shows an exchange shop that loads its item list from the server and lets the player buy entries.
 * Constructing the Data field registers a reply handler and requests the list, while the Later
 * indicator is painted. Each paint runs logic(); once the reply has filled data.cargos and set
 * finish, logic builds a Plate sized to the cargo count and drops the Later, after which pointer
 * input goes to the plate. Tapping a cargo opens an item-info module whose buy button locks the
 * screen and sends a purchase on the same command; the shared reply handler reports the result and
 * unlocks. end() unregisters the handler under key 236.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ActiveShopItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class ActiveShopScreen extends Module{
	
	private Plate plate;
	
	/**
	 * Shared by every Cargo, keyed by the icon code as a string, so each distinct price icon image
	 * is built once per screen.
	 */
	private Hashtable icons=new Hashtable();
	
	/**
	 * Creating Data here sends the list request as soon as the screen object is built.
	 */
	private Data data=new Data();
	
	/**
	 * Non-null means the list is still loading; logic() nulls it, which switches both paint and
	 * input over to the plate.
	 */
	private Later later=new Later();
	
	public void paint(Graphics g){
		Config.renderBackGround(g);
		// Runs before drawing, so on the frame the list arrives the plate is built and painted
		// straight away instead of the Later.
		logic();
		if(later!=null){
			later.paint(g);
		}else{
			if(plate!=null){
				plate.paint(g);
			}
		}
	}
	
	private void logic(){
		if(later!=null&&data!=null){
			if(data.finish){
				// Six or more cargos get the taller plate: 3 cargos give h=280, 6 give h=456.
				int h=280;
				if(data.cargos.size()>5){
					h=456;
				}
				plate=new Plate(h);
				// Filled only after the Plate exists, because Center's size comes from the plate's
				// size.
				plate.center.init(data.cargos);
				later=null;
			}
		}
	}
	
	public void pointerPressed(int x,int y){
		if(later==null){
			// Only presses inside the plate are forwarded; release and drag are passed on
			// unconditionally so a started press can finish.
			if(plate!=null&&plate.collideWish(x,y)){
				plate.pointerPressed(x,y);
			}
		}
	}
	
	public void pointerReleased(int x,int y){
		if(later==null){
			if(plate!=null){
				plate.pointerReleased(x,y);
			}
		}
	}
	
	public void pointerDragged(int x,int y){
		if(later==null){
			if(plate!=null){
				plate.pointerDragged(x,y);
			}
		}
	}
	
	public void end(){
		// Must use the same key as ActiveShopReply.getKey() so the handler stops receiving replies
		// after the screen ends.
		GameManage.net.removeReply(String.valueOf(236));
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	private class Data{
		
		public boolean finish;
		
		public Vector cargos=new Vector();
		
		/**
		 * The handler is registered before the request goes out so the reply has somewhere to
		 * land; if this throws, finish stays false and the Later keeps showing.
		 */
		public Data(){
			try{
				GameManage.net.addReply(new ActiveShopReply());
				GameManage.net.sendData(GameConfig.ACOM_ACTIVESHOP,(byte)0);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Handles both order types on one key: 0 carries the cargo list, 1 carries the outcome of
		 * a purchase sent by BuyBtn.
		 */
		private class ActiveShopReply implements NetReply{

			public String getKey(){
				return String.valueOf(236);
			}

			public void readData(ByteArrayInputStream bais){
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					int orderType=gdis.readByte();
					switch(orderType){
					case 0:
						{
							// Count is read unsigned, so 0 to 255 entries; zero entries still sets
							// finish and gives an empty list.
							int length=gdis.readByte()&0xff;
							for(int i=0;i<length;i++){
								Cargo cargo=new Cargo();
								
								// Every read below must follow the server's field order exactly,
								// since the stream has no field markers.
								int code=gdis.readInt();
								String name=gdis.readUTF();
								String explain=gdis.readUTF();
								byte type=gdis.readByte();
								int id=gdis.readByte()&0xff;
								int value=gdis.readInt();
								int amounts=gdis.readShort();
								int iconcode=gdis.readInt();
								byte function=gdis.readByte();
								byte grade=gdis.readByte();
								// This short is read only to keep the stream aligned and is
								// discarded.
								gdis.readShort();
								int level=gdis.readByte()&0xff;
								byte createWayType=gdis.readByte();
								String createFrom=gdis.readUTF();
								byte banging=gdis.readByte();
								
								Prop p=null;
								
								// Type 7 entries carry extra equipment stats right after the
								// common fields and before the price fields; other types carry
								// none and fall through to a plain Prop.
								if(type==7){
									p=new Equipment();
									
									Equipment e=(Equipment)p;
									e.setEquiplevel(gdis.readByte());
									e.setSlot(gdis.readByte());
									e.setAtk(gdis.readShort());
									e.setMag(gdis.readShort());
									e.setDef(gdis.readShort());
									e.setInv(gdis.readShort());
									e.setCri(gdis.readShort());
									e.setHit(gdis.readShort());
									e.setAvo(gdis.readShort());
									e.setRat(gdis.readShort());
									e.setStr(gdis.readShort());
									e.setCon(gdis.readShort());
									e.setSpi(gdis.readShort());
									e.setWis(gdis.readShort());
									e.setAgi(gdis.readShort());
									e.setLuk(gdis.readShort());
									e.setCate(gdis.readByte());
									e.setDurable(gdis.readShort());
									e.setMaxDurable(gdis.readShort());
								}
								
								if(p==null){
									p=new Prop();
								}
								p.setCode(code);
								p.setName(name);
								p.setExplain(explain);
								p.setType(type);
								p.setId(id);
								p.setValue(value);
								p.setAmounts(amounts);
								p.setIconCode(iconcode);
								p.setFunction(function);
								p.setGrade(grade);
								p.setLevel(level);
								p.setCreateWayType(createWayType);
								p.setCreateFrom(createFrom);
								p.setBinging(banging);
								
								// The two ints after the prop fields are the price icon code and
								// the amount shown beside that icon.
								cargo.createPriceIcon(gdis.readInt());
								cargo.amount=gdis.readInt();
								
								cargo.prop=p;
								
								cargos.addElement(cargo);
							}
							// Set only after every entry parsed; an exception mid-list leaves
							// finish false and the screen waiting.
							finish=true;
						}
						break;
					case 1:
						{
							// State 0 plays a sound and reports success, 1 to 3 show specific
							// failure messages, any other value a generic error.
							byte state=gdis.readByte();
							switch(state){
							case 0:
								OutMedia.playVoice((byte)6,1);
								MessageBox.getInstance().sendMessage("兑换成功！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("该物品不存在，请刷新列表");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("资源不足无法兑换该物品");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("您的背包满了");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							}
						}
						break;
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Runs after every reply, including the list and parse failures, to release the
				// lock taken in BuyBtn.action.
				Config.UnlockScreen();
			}
			
		}
		
	}
	
	private class Cargo{
		
		public int amount;
		
		public Image priceIcon;
		
		public Prop prop=new Prop();
		
		public Cargo(){}
		
		/**
		 * Returns the cached image for the code, otherwise creates one from ItemData.getIcon with
		 * arguments 24,24 and stores it for later cargos.
		 */
		public void createPriceIcon(int iconCode){
			Image im;
			String key=String.valueOf(iconCode);
			if(icons.containsKey(key)){
				im=(Image)icons.get(key);
			}else{
				im=Image.createImage(ItemData.getIcon(iconCode),24,24);
				icons.put(String.valueOf(iconCode),im);
			}
			priceIcon=im;
		}
		
	}
	
	/**
	 * Wraps a PropBlock with a price row beneath it; all PropShellConnect calls delegate to the
	 * block so the list handles it like an ordinary prop cell.
	 */
	private class CargoBlock extends JObject_2 implements PropShellConnect{
		
		private PropBlock pb=new PropBlock();
		
		private ImageObject priceIcon;
		
		private NumberC amount;
		
		public CargoBlock(Cargo cargo){
			pb.add(cargo.prop);
			priceIcon=new ImageObject(cargo.priceIcon);
			amount=new NumberC(String.valueOf(cargo.amount));
			
			// Size is the block plus 25 wide and the block plus icon height plus 12 tall, leaving
			// room for the price row.
			initialization(x,y,pb.getWidth()+25,pb.getHeight()+priceIcon.getHeight()+12,anchor);
		}
		
		public void paint(Graphics g){
			pb.position(getMiddleX(),getTop(),17);
			pb.paint(g);
			// ww is icon width, a 4-pixel gap and number width; half goes each side of the block's
			// centre, e.g. icon 24 and number 20 give ww=48, so the pair spans centre-24 to
			// centre+24.
			int ww=priceIcon.getWidth()+amount.getWidth()+4;
			priceIcon.position(pb.getMiddleX()-(ww>>1),getBottom(),36);
			priceIcon.paint(g);
			amount.position(pb.getMiddleX()+(ww>>1),priceIcon.getMiddleY(),10);
			amount.paint(g);
		}
		
		public void choiceInit(){
			pb.choiceInit();
		}
		
		public void choiceClear(){
			pb.choiceClear();
		}
		
		public void select(boolean b){
			pb.select(b);
		}
		
		public boolean hasSelected(){
			return pb.hasSelected();
		}
		
		public Prop getProp(){
			return pb.getProp();
		}

		public boolean ispush(){
			return pb.ispush();
		}

		public void push(boolean b){
			pb.push(b);
		}
		
	}
	
	private class Plate extends InfoPlate{
		
		public Center center=new Center();
		
		public Plate(int h){
			// Centred on the canvas; only the height varies with the cargo count.
			super(GameCanvas.width>>1,GameCanvas.height>>1,h,3);
			setTitle(new Title());
			setContext(center);
			addFunctionBtn(new CloseBtn());
		}
		
		private class Title extends JObject_2{
			
			private CString c=new CString(Config.FONT_BLOD_ITALIC_28,"● 兑换商城");

			public Title(){
				c.setInsideColor(0xffffff);
				initialization(x,y,c.getWidth(),c.getHeight(),anchor);
			}
			
			public void paint(Graphics g){
				c.position(getMiddleX(),getMiddleY(),3);
				c.paint(g);
			}
			
		}
		
		private class Center extends JObject_2{
			
			private List list;
			
			public Center(){
				// Runs after the InfoPlate constructor, so the enclosing plate's width and height
				// are already set.
				initialization(x,y,Plate.this.getWidth()-48,Plate.this.getHeight()-120,anchor);
				list=new List(getWidth(),getHeight());
			}
			
			public void init(Vector cargos){
				for(int i=0;i<cargos.size();i++){
					Cargo c=(Cargo)cargos.elementAt(i);
					list.addOption(new CargoBlock(c));
				}
			}
			
			public void paint(Graphics g){
				list.position(getMiddleX(),getTop()+4,17);
				list.paint(g);
			}
			
			public void pointerPressed(int x,int y){
				if(list.collideWish(x,y)){
					list.pointerPressed(x,y);
				}
			}
			
			public void pointerReleased(int x,int y){
				list.pointerReleased(x,y);
			}
			
			public void pointerDragged(int x,int y){
				list.pointerDragged(x,y);
			}
			
			private class List extends PropComponentList{

				public List(int w,int h){
					super(w,h);
					super.setRowDes(8);
					super.setColDes(24);
				}

				/**
				 * Null props are ignored; otherwise an item-info module opens for the prop's code
				 * with one BuyBtn for it.
				 */
				protected void action(PropShellConnect p){
					if(p.getProp()!=null){
						JButton[] btns={
							new BuyBtn(p.getProp())
						};
						ItemInfoScreenData info=new ItemInfoScreenData(new ActiveShopItemInfo(p.getProp().getCode()),btns);
						GameManage.loadModule(info);
					}
				}
				
			}
			
			private class BuyBtn extends GlassButton{
				
				private Prop p;
				
				public BuyBtn(Prop p){
					this.p=p;
				}
				
				public Image getWordImage(){
					return getImage("word_confirm.png",7);
				}
				
				/**
				 * The screen is locked before sending order type 1 with the prop code; if sending
				 * throws, it is unlocked here because no reply will come.
				 */
				public void action(){
					OutMedia.playVoice((byte)4,1);
					try{
						Config.lockScreen();
						SendStream ss=new SendStream();
						GameDataOutputStream gdos=ss.getGdos();
						gdos.writeByte(1);
						gdos.writeInt(p.getCode());
						ss.send(GameConfig.ACOM_ACTIVESHOP);
					}catch(Exception e){
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
				
			}
			
		}
		
		private class CloseBtn extends GlassButton{
			
			public Image getWordImage(){
				return getImage("word_close.png",7);
			}
			
			/**
			 * Plays the close sound and removes this module from GameManage.
			 */
			public void action(){
				OutMedia.playVoice((byte)3,1);
				exit();
			}
			
		}
		
	}
	
}
