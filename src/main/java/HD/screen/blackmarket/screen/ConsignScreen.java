/*
 * Shows the player's pack items beside the player's own consigned cargo list, and lets the player
 * put an item up for sale or cancel a listing. The constructor checks feature 9. If it is open, it
 * builds the two plates and a button area and starts two server loads: one for the pack and one
 * for the cargo list. Each reply fills its plate, and logic(), polled from paint(), sets finish
 * once both loads are done. Picking a pack item opens a consign dialog whose confirm sends the
 * listing. Picking a cargo opens a detail module with info and cancel actions. A successful
 * listing or cancel calls refresh(), which reloads both plates from scratch.
 */
package HD.screen.blackmarket.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.CargoInfoLinearFrame;
import HD.screen.blackmarket.CargoInfoLinearShortFrame;
import HD.screen.blackmarket.PropConsignConnect;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BlacMarketItemInfo;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import other.GameConfig;

/**
 * Nested replies and dialogs read the outer propsPlate and consignListPlate fields directly. These
 * exist only when feature 9 was open at construction; otherwise request is set and every input
 * method does nothing.
 */
public class ConsignScreen extends JObject_2 implements Screen{
	
	private ScreenEventConnect sec; 
	private Image title; 
	private PropsPlate propsPlate; 
	private ConsignListPlate consignListPlate;
	private ButtonArea btnArea; 
	private PropsData propsData; 
	private ConsignListData consignListData;
	private Request request; 
	//	控制屏幕退出
	private boolean finish;
	
	/**
	 * finish ends up true in two cases: at once when the feature is closed, or later when both
	 * data loads complete. refresh() clears it again until the new loads arrive.
	 */
	public ConsignScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec; 
		this.title = getImage("screen_title_consign_larger.png", 5);
		//	判断功能是否开启
		if(RestrictLogic.isOpen(9)) {
			this.propsPlate = new PropsPlate(376, 328); 
			this.consignListPlate = new ConsignListPlate(520, 328);  
			this.btnArea = new ButtonArea();
			// Registered once here and only when the feature is open. It serves every later sold
			// notice until the screen is released.
			GameManage.net.addReply(new HasSelledReply());
			propsData = new PropsData();
			consignListData = new ConsignListData();
		} else {
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(9));
			finish = true; 
		}
	
	}
	
	/**
	 * Maps an item type, plus the equipment kind when the type is 7, to the category byte sent
	 * with a consign request. Unmatched types fall back to 13, and so does type 7 with a kind
	 * outside 1..23. For example, type 7 with kind 15 gives 9, type 40 gives 4, and type 33 gives
	 * 1.
	 */
	private int getType(int type, int kind){
		int category = 13; 
		switch(type){
			case 25: category=4;break; 
			case 3: case 9: category=2;break; 
			case 7:
				switch(kind){
					case 1: case 2: case 3: category=5;break;
					case 4: case 5: case 6: category=6;break;
					case 7: case 8: case 9: category=7;break;
					case 10: case 11: case 12: case 13: category=8;break;
					case 14: case 15: category=9;break;
					case 16: case 17: category=10;break;
					case 18: case 19: category=11;break;
					case 20: case 21: case 22: case 23: category=12;break;
				}
				break;
			case 19: case 20: case 21: case 22: case 23: case 24: category=3;break;
			case 1: case 2: case 33: category=1; break;
			case 32: case 37: case 38:
			case 39: case 41: case 40: case 42: category=4;break;
		}
		return category; 
	}
	
	/**
	 * Both plates are emptied before the new data objects are created. The new objects re-register
	 * their replies and resend their requests, so the lists arriving later do not mix with the old
	 * entries.
	 */
	public void refresh(){
		finish = false;
		sec.reload();
		propsPlate.clean();
		consignListPlate.clean();
		propsData = new PropsData(); 
		consignListData = new ConsignListData(); 
	}
	
	/**
	 * Children are positioned on every frame relative to the screen's own bounds, so a moved
	 * screen carries them along. logic() runs here, so load completion is detected during
	 * painting.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		if(request==null) {
			//	处理道具
			propsPlate.position(getRight()-16, getTop()+112, 24);
			propsPlate.paint(g);
			//	处理托卖列表
			consignListPlate.position(getLeft()+16, getTop()+112, 20);
			consignListPlate.paint(g);
			//	处理按钮区域
			btnArea.position(getRight()-16, getTop()+96, 40);
			btnArea.paint(g);
			logic();
		} else {
			request.position(getMiddleX(), getMiddleY(), 3);
			request.paint(g);
		}
	}
	
	/**
	 * A press goes only to the first area that is hit, in this order: buttons, pack list, cargo
	 * list.
	 */
	public void pointerPressed(int x, int y) {
		if(request==null) {
			if(btnArea.collideWish(x, y))
				btnArea.pointerPressed(x, y);
			else if(propsPlate.collideWish(x, y))
				propsPlate.pointerPressed(x, y);
			else if(consignListPlate.collideWish(x, y))
				consignListPlate.pointerPressed(x, y);
		}
	}
	
	/**
	 * Every area receives the release, even one that was not pressed. Each child tracks its own
	 * pressed state.
	 */
	public void pointerReleased(int x, int y) {
		if(request==null) {
			btnArea.pointerReleased(x, y);
			propsPlate.pointerReleased(x, y);
			consignListPlate.pointerReleased(x, y);
		}	
	}
	
	public void pointerDragged(int x, int y) {
		if(request==null) {
			propsPlate.pointerDragged(x, y);
			consignListPlate.pointerDragged(x, y);
		}	
	}
	
	/**
	 * The sold-notice reply is removed only when request is null, because that is the only case in
	 * which the constructor registered it.
	 */
	public void released() {
		if(request==null) {
			GameManage.net.removeReply(String.valueOf(199));
		}
	}
	
	/**
	 * Both loads must have finished. A parse failure in either reply leaves its flag false, so
	 * finish then stays false.
	 */
	private void logic() {
		if(consignListData!=null&&
				consignListData.finish&&
				propsData!=null&&
				propsData.finish()) {
			finish = true; 
		}
	}
	
	public boolean finish() {
		return finish; 
	}
	
	/**
	 * A one-shot handler: it unregisters itself on the first reply. It maps the status byte to a
	 * message. Only status 0 plays a sound and reloads the screen and assets. A status outside
	 * 0..5 produces no feedback.
	 */
	private class ConsignReply implements NetReply { 

		public String getKey() {
			return String.valueOf(195); 
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais); 
				int state = gdis.readByte(); 
				switch(state){
					case 0: 
						OutMedia.playVoice((byte)6, 1); 
						MessageBox.getInstance().sendMessage("委托成功");
						refresh();	//	委托成功 重新刷新
						ASSETS.REFRESH();
						break;
					case 1: 
						MessageBox.getInstance().sendMessage("上架货物数量已达上限"); 
						break;
					case 2: 
						MessageBox.getInstance().sendMessage("该道具不存在");
						break; 
					case 3: 
						MessageBox.getInstance().sendMessage("非会员用户委托天数只可为一天"); 
						break;
					case 4: 
						MessageBox.getInstance().sendMessage("该物品已绑定"); 
						break; 
					case 5: 
						MessageBox.getInstance().sendMessage("委托商品失败"); 
						break;
				}
				gdis.close(); 
			} catch (Exception e) { e.printStackTrace(); }
		}
		
	}
	
	/**
	 * The pack reply is registered before the pack request is sent, so the answer cannot arrive
	 * with no handler in place.
	 */
	private class PropsData {
		
		private PackReply packReply; 
		
		public PropsData() {
			packReply = new PackReply(); 
			GameManage.net.addReply(packReply); 
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO); 
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		public boolean finish() {
			return packReply.finish(); 
		}
		
		private class PackReply extends ORDER_PACK {

			/**
			 * Once the pack data has been read, the whole pack, from every side, fills the props
			 * plate.
			 */
			protected void event() {
				propsPlate.init(getPropOfSide(ALL));
			}
			
		}
		
	}
	
	/**
	 * finish and cargos are read from outside: logic() polls finish, and cargos holds the parsed
	 * entries.
	 */
	private class ConsignListData {
		
		public boolean finish;
		public Vector cargos;
		
		/**
		 * The request body is written in this order: byte 4, the role name, then the ints 0 and
		 * 100. The reply handler is added before sending.
		 */
		public ConsignListData() {
			cargos = new Vector(); 
			try {
				GameManage.net.addReply(new CargoListReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(4);
				gdos.writeUTF(MapManage.role.getName());
				gdos.writeInt(0);
				gdos.writeInt(100); 
				byte[] array = baos.toByteArray(); 
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_SEACH_CARGO_LIST, array); 
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		private class CargoListReply implements NetReply {

			public String getKey() {
				return String.valueOf(196); 
			}

			/**
			 * The body is a count followed by that many records. Each field is read in the exact
			 * order the server writes it, so adding, removing or reordering a read misaligns every
			 * later record.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int length = gdis.readInt(); 
					for(int i=0; i<length; i++){
						long code = gdis.readLong() ; 
						String seller = gdis.readUTF(); 
						int sellprice = gdis.readInt();
						long timeleft = gdis.readLong(); 
						String name = gdis.readUTF() ;
						String explain = gdis.readUTF() ; 
						byte type = gdis.readByte(); 
						// id and level arrive as single bytes and are masked to 0..255 instead of
						// being sign-extended; amounts is a short, as in the auction's reply 196.
						int id = 0xFF&gdis.readByte(); 
						int amounts = gdis.readShort();
						int iconcode = gdis.readInt(); 
						byte function = gdis.readByte(); 
						byte grade = gdis.readByte(); 
						// This short is read only to advance the stream; its value is discarded.
						gdis.readShort();
						int level = gdis.readByte()&0xFF; 
						byte createWayType = gdis.readByte(); 
						String createFrom = gdis.readUTF();  
						byte banging = gdis.readByte(); 
						Prop p = null;
						// Only type 7 records carry the extra equipment block after the common
						// fields. For any other type, those bytes are absent and a plain Prop is
						// built instead.
						if(type==7){
							p = new Equipment();
							Equipment e = (Equipment) p; 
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
						if(p==null) p = new Prop(); 
						p.setName(name);
						p.setExplain(explain);
						p.setType(type);
						p.setId(id);
						p.setAmounts(amounts);
						p.setIconCode(iconcode);
						p.setFunction(function);
						p.setGrade(grade);
						// The same sell price is stored on the prop and, below, as the cargo
						// price.
						p.setSellPrice(sellprice);
						p.setLevel(level);
						p.setCreateWayType(createWayType);
						p.setCreateFrom(createFrom);
						p.setBinging(banging);
						Cargo cargo = new Cargo(p); 
						cargo.setCode(code);
						cargo.setSeller(seller);
						cargo.setPrice(sellprice);
						cargo.setTimeLeft(timeleft);
						cargos.addElement(cargo); 
					}
					gdis.close(); 
					// The plate is filled and finish is set only after every record has parsed. An
					// exception part-way leaves the plate empty and finish false.
					consignListPlate.init(cargos);
					finish = true; 
				} catch (Exception e) { e.printStackTrace(); }
			}
			
		}
		
	}
	
	/**
	 * Lists the player's consigned cargos. It has a scroll indicator, a count label in the form
	 * "[count/limit]", and a placeholder text when the list is empty.
	 */
	private class ConsignListPlate extends JObject_2 {
		
		private CargoInfoLinearShortFrame selected;
		private JList list;
		private ImageObject line;
		private ImageObject word; 
		private JSlipC slip; 
		private CString amounts; 
		
		/**
		 * The list is 28 pixels shorter than the plate to leave room for the label row, and the
		 * scroll track is 24 shorter than the list. The count starts at 0 with a limit of 15 for
		 * VIP roles and 5 otherwise.
		 */
		public ConsignListPlate(int w, int h) {
			final int offset = 28;
			final int margin = 24; 
			initialization(x, y, w, h, anchor);
			list = new JList(getWidth(), getHeight()-offset);
			line = new ImageObject(getImage("line9.png", 5));
			word = new ImageObject(getImage("word_cargolist.png", 7)); 
			slip = new JSlipC(list.getHeight()-margin); 
			amounts = new CString(Config.FONT_16, "["+0+"/"+(MapManage.role.isVip()?15:5)+"]"); 
			amounts.setInsideColor(16777215);
		}
		
		/**
		 * A linear scan that returns the first cargo whose code matches, or null when none matches
		 * or the list is empty.
		 */
		public Cargo getOption(long code) {
			if(!list.isEmpty()) {
				for(int i=0; i<list.size(); i++) {
					CargoInfoLinearFrame cf = (CargoInfoLinearFrame) list.elementAt(i); 
					if(cf!=null&&cf.getCargo()!=null&&cf.getCargo().getCode()==code) {
						return cf.getCargo(); 
					}
				}
			}
			return null; 
		}
		
		/**
		 * Appends to whatever is already in the list, so callers clean() first. The label shows
		 * the size of the passed vector; three cargos for a non-VIP role gives "[3/5]".
		 */
		public void init(Vector cargos){
			for(int i=0; i<cargos.size(); i++){
				Cargo cargo = (Cargo)cargos.elementAt(i); 
				CargoInfoLinearShortFrame cf = new CargoInfoLinearShortFrame(); 
				cf.create(cargo); 
				list.addOption(cf);
			}
			amounts.setString("["+cargos.size()+"/"+(MapManage.role.isVip()?15:5)+"]");
		}
		
		public void clean(){
			list.removeAllElements(); 
		}
		
		/**
		 * The scroll indicator is updated and drawn only when the list has entries. The
		 * empty-state text is raised by half the font height so it sits vertically centred on the
		 * list.
		 */
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			word.position(getLeft()+24, getBottom(), 36); 
			word.paint(g);
			line.position(getMiddleX(), word.getTop()-4, 33);
			line.paint(g);
			if(!list.isEmpty()){
				slip.position(list.getRight()+16, list.getMiddleY(), 3); 
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g); 
			}
			amounts.position(word.getRight()+8, word.getBottom(), 36); 
			amounts.paint(g);
			//	空白
			if(list.isEmpty()) {
				g.setFont(Config.FONT_18);
				g.setColor(10066329); 
				String empty = "您还没有委托的货物"; 
				g.drawString(empty, list.getMiddleX(), list.getMiddleY()-((Config.FONT_18.getHeight()>>1)), 17);
				g.setFont(GameCanvas.font);
			}
		}
		
		/**
		 * The pressed frame is remembered so that the release can confirm a tap on the same frame.
		 */
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)) {
				list.pointerPressed(x, y); 
				CargoInfoLinearShortFrame cf = (CargoInfoLinearShortFrame) list.getObject(x, y);
				if(cf!=null) {
					selected = cf; 
					cf.push(true);
				}
			}
		}
		
		/**
		 * The action fires only when the release lands on the frame that was pressed. Releasing
		 * over a different frame does nothing.
		 */
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			CargoInfoLinearShortFrame cf = (CargoInfoLinearShortFrame) list.getObject(x, y);
			if(cf!=null&&cf==selected) {
				cf.push(false);
				action(cf); 
			}
		}
		
		/**
		 * Dragging restarts the scroll indicator's timer. Moving past the list's drag threshold
		 * clears the pushed look of the pressed frame.
		 */
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()) {
				slip.startTime(); 
			}
			if(list.overDraggedHeight(y)&&selected!=null) {
				selected.push(false); 
			}
		}
		
		/**
		 * A cargo already marked sold, by the sold notice, only shows a message instead of opening
		 * its details.
		 */
		private void action(CargoInfoLinearShortFrame cf) {
			OutMedia.playVoice((byte)4, 1); 
			if(cf.getCargo()!=null) { 	//	商品信息
				if(cf.getCargo().hasSelled()) {
					MessageBox.getInstance().sendMessage("该商品已出售"); 
				} else {
					GameManage.loadModule(new CargoInfoScreen(cf.getCargo()));
				}
			}
		}
		
		/**
		 * A detail module for one consigned cargo. It shows an InfoPlate with a title, a body
		 * holding info and cancel buttons, the price, and a close button.
		 */
		private class CargoInfoScreen extends engineModule.Module {
			
			private InfoPlate plate;
			
			public CargoInfoScreen(Cargo cargo) {
				plate = new InfoPlate(GameCanvas.width>>1, GameCanvas.height>>1, 368, 3); 
				plate.setTitle(new Title(cargo)); 
				plate.setContext(new Context(cargo)); 
				plate.setBottomContext(new RightBottom(cargo)); 
				plate.addFunctionBtn(new CloseBtn()); 
			}

			public void paint(Graphics g) {
				plate.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if(plate.collideWish(x, y)) {
					plate.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				plate.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				plate.pointerDragged(x, y);
			}
			
			/**
			 * Clears the plate when the module ends.
			 */
			public void end() {
				if(plate!=null) plate.clear(); 
			}
			
			/**
			 * Removes only this detail module. A dialog opened from it is removed separately.
			 */
			private void exit() {
				GameManage.remove(this);
			}
			
			private class CloseBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_close.png", 7);
				}

				public void action() {
					OutMedia.playVoice((byte)3, 1);
					exit();
				}
			}
			
			/**
			 * Asks for confirmation before withdrawing a listing. Confirming closes both the
			 * detail module and this dialog, then locks the screen until the reply arrives.
			 */
			private class PullOffRequest extends RequestScreen {

				private Cargo cargo;
				
				public PullOffRequest(Cargo cargo) {
					this.cargo = cargo; 
					init(GameCanvas.width>>1, GameCanvas.height>>1, 3); 
				}
				
				/**
				 * The name and amount are wrapped between ¤-prefixed colour codes: first the level
				 * colour for the cargo's type and grade, then ffffff for the rest of the sentence.
				 */
				protected String getContext() {
					StringBuffer sb = new StringBuffer(); 
					sb.append("取消对商品『"); 
					sb.append('¤');
					sb.append(ItemData.getLevelColor(cargo.getType(), cargo.getGrade()));
					sb.append(cargo.getName()+"×"+cargo.getAmounts());
					sb.append('¤');
					sb.append("ffffff");
					sb.append("』的委托，确定这样做吗？");
					return sb.toString();
				}

				protected void confirm() {
					exit();
					GameManage.remove(this);
					Config.lockScreen(); 
					try {
						GameManage.net.addReply(new PullOffReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						// The body is just the cargo code written as a long.
						gdos.writeLong(cargo.getCode()); 
						baos.close(); 
						gdos.close();
						byte[] array = baos.toByteArray();
						GameManage.net.sendData(GameConfig.ACOM_CARGO_PULL_OFF, array);
					} catch (Exception e) { e.printStackTrace(); }
				}

				protected void cancel() {
					GameManage.remove(this);
				}
				
			}
			
			private class PullOffReply implements NetReply {
				
				public String getKey() {
					return String.valueOf(197);
				}

				/**
				 * The screen is unlocked before anything else, so input returns even when parsing
				 * fails. On success both lists are reloaded; any non-zero status shows a generic
				 * failure message.
				 */
				public void readData(ByteArrayInputStream bais) {
					Config.UnlockScreen();
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais); 
						int state = gdis.readByte(); 
						switch(state) {
							case 0:
								OutMedia.playVoice((byte)6, 1); 
								refresh();
								ASSETS.REFRESH();
								break; 
							default: 
								MessageBox.getInstance().sendMessage("操作失败"); 
								break; 
						}
						gdis.close();
					} catch (Exception e) { e.printStackTrace(); }
				}
				
			}

			/**
			 * The detail body is a fixed 216 pixels high. It holds a type and level heading strip,
			 * the wrapped explanation text with two guide lines under it, and the function buttons
			 * at the bottom.
			 */
			public class Context extends JObject_2 {
				
				private ImageObject titleStrip;
				private CString titleContext;  
				private FunctionBtnArea btnArea;
				private Image line;
				private CString explain; 
				
				public Context(Cargo cargo) {
					initialization(x, y, plate.getWidth(), 216, anchor);
					titleStrip = new ImageObject(getImage("name_strip.png", 5)); 
					titleContext = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 24), 
							ItemData.getTypeName(cargo.getType())+" · Lv"+cargo.getLevel());
					titleContext.setInsideColor(16777215);
					btnArea = new FunctionBtnArea(cargo);
					line = getImage("line9.png", 5);
					explain = new CString(Config.FONT_22, cargo.getExplain()+"", 448, 20);
					explain.setInsideColor(16777215); 
				}

				public void paint(Graphics g) {
					titleStrip.position(getLeft(), getTop(), 20);
					titleStrip.paint(g);
					titleContext.position(titleStrip.getLeft()+40, titleStrip.getMiddleY(), 6);
					titleContext.paint(g);
					btnArea.position(getMiddleX(), getBottom(), 33);
					btnArea.paint(g);
					// The explanation is centred between the bottom of the heading strip and the
					// top of the buttons, then raised 4 pixels. The guide lines sit 22 and 62
					// pixels below the text's top.
					explain.position(getMiddleX(), titleStrip.getBottom()+((btnArea.getTop()-titleStrip.getBottom())>>1)-4, 3);
					explain.paint(g);
					for(int i=0; i<2; i++) {
						g.drawImage(line, explain.getMiddleX(), explain.getTop()+22+40*i, 3);
					}
				}

				public void pointerPressed(int x, int y) {
					if(btnArea.collideWish(x, y)) {
						btnArea.pointerPressed(x, y); 
					}
				}

				public void pointerReleased(int x, int y) {
					btnArea.pointerReleased(x, y);
				}
				
				/**
				 * Lays out its buttons in a centred row with DES pixels between button centres.
				 */
				public class FunctionBtnArea extends JObject_2 {
					
					private final int DES = 120; 
					private JButton selected;
					private Cargo cargo;
					private Vector btn; 
					
					public FunctionBtnArea(Cargo cargo) {
						initialization(x, y, plate.getWidth(), 64, anchor);
						this.cargo = cargo; 
						btn = new Vector(); 
						btn.addElement(new InfoBtn());
						btn.addElement(new CancelBtn()); 
					}

					public void paint(Graphics g) {
						for(int i=0,length=btn.size(); i<length; i++) {
							JButton b = (JButton) btn.elementAt(i); 
							// With two buttons, the centres work out to mid - 120 + 60 = mid - 60
							// and mid + 60.
							b.position(getMiddleX()-((length*(DES))>>1)+(DES>>1)+DES*i, getMiddleY(), 3);
							b.paint(g);
						}
					}

					/**
					 * Only the first button hit is pushed and remembered.
					 */
					public void pointerPressed(int x, int y) {
						for(int i=0,length=btn.size(); i<length; i++) {
							JButton b = (JButton) btn.elementAt(i); 
							if(b.collideWish(x, y)) {
								b.push(true);
								selected = b; 
								break; 
							}
						}
					}

					/**
					 * The action runs only if the remembered button is still pushed and the
					 * release lands inside it. It is un-pushed in either case.
					 */
					public void pointerReleased(int x, int y) {
						if(selected!=null) {
							if(selected.ispush()&&selected.collideWish(x, y)) {
								selected.action();
							}
							selected.push(false);
						}
					}
					
					private class InfoBtn extends LagerGlassButton {

						public Image getWordImage() {
							return getImage("function_icon_info.png", 5);
						}

						/**
						 * Opens the item info view for this cargo, looked up by its cargo code and
						 * centred on the plate.
						 */
						public void action() {
							OutMedia.playVoice((byte)4, 1); 
							ItemInfoScreenData info = new ItemInfoScreenData(new BlacMarketItemInfo(cargo.getCode())); 
							info.position(plate.getMiddleX(), plate.getMiddleY(), 3);
							GameManage.loadModule(info);
						}
						
					}
					
					private class CancelBtn extends LagerGlassButton {

						public Image getWordImage() {
							return getImage("function_icon_cancel.png", 5);
						}

						/**
						 * Opens the withdrawal confirmation rather than cancelling at once.
						 */
						public void action() {
							OutMedia.playVoice((byte)4, 1); 
							GameManage.loadModule(new PullOffRequest(cargo));
						}
						
					}
					
				}
				
			}
			
			/**
			 * The title line shows the prop icon, the name in its level colour, and, for types
			 * other than 7, the amount. Stars are added only when the grade is above 0.
			 */
			private class Title extends JObject_2 {
				
				private PropIcon icon;
				private CString context; 
				private StarLevel level; 
				
				public Title(Cargo cargo) {
					icon = new PropIcon(cargo.getProp());
					StringBuffer sb = new StringBuffer(); 
					sb.append("¤"+ItemData.getLevelColor(cargo.getType(), cargo.getGrade())+cargo.getName()); 
					if(cargo.getType()!=7){		//	不是装备
						sb.append("¤ffffff x"+cargo.getAmounts());
					}
					context = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 28), sb.toString()); 
					context.setInsideColor(16777215);
					if(cargo.getGrade() > 0) 
						level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
					// Sized only after the icon and text exist, since its width is the icon width
					// plus the text width plus 8.
					initialization(x, y, icon.getWidth()+context.getWidth()+8, context.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					icon.position(getLeft(), getMiddleY(), 6);
					icon.paint(g);
					context.position(getRight(), getMiddleY(), 10);
					context.paint(g);
					if(level!=null) {
						level.position(context.getRight()+16, context.getMiddleY(), 6);
						level.paint(g);
					}
				}
				
			}
			
			/**
			 * A fixed 256-pixel row with the price label on the left and the gem price
			 * right-aligned.
			 */
			private class RightBottom extends JObject_2 {
				
				private Image word;
				private JObject_2 price;
				
				public RightBottom(Cargo cargo) {
					word = getImage("word_ui_cargoprice.png", 7);
					price = new GemPrice(cargo.getPrice()); 
					initialization(x, y, 256, word.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					g.drawImage(word, getLeft(), getMiddleY(), 6);
					price.position(getRight(), getMiddleY(), 10);
					price.paint(g);
				}
				
			}
			
		}

	}
	
	/**
	 * Shows the pack items that can be consigned. Each item sits in its own block within a grid
	 * list.
	 */
	private class PropsPlate extends JObject_2 {
		
		private PropList list;
		private ImageObject line;
		private ImageObject word; 
		
		public PropsPlate(int w, int h) {
			final int offset = 28; 
			initialization(x, y, w, h, anchor);
			list = new PropList(getMiddleX(), getTop(), getWidth(), getHeight()-offset, 17);
			line = new ImageObject(getImage("line7.png", 5)); 
			word = new ImageObject(getImage("word_proplist.png", 7)); 
		}
		
		public void clean(){
			list.removeAllElements(); 
		}
		
		/**
		 * Each prop is wrapped in a CompItem inside a fresh ItemBlock. Like the cargo list, this
		 * appends, so refresh() cleans it first.
		 */
		public void init(Vector props) {
			for(int i=0; i<props.size(); i++) {
				Prop e = (Prop) props.elementAt(i); 
				ItemBlock ib = new ItemBlock(); 
				CompItem ci = new CompItem(e); 
				ib.add(ci);
				list.addOption(ib); 
			}
		}
		
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17); 
			list.paint(g); 
			word.position(getRight()-24, getBottom(), 40);
			word.paint(g); 
			line.position(getMiddleX(), word.getTop()-4, 33);
			line.paint(g); 
		}
		
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)) {
				list.pointerPressed(x, y); 
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
		
		private class PropList extends PropComponentList {

			public PropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				// Row spacing is 8 pixels and column spacing is 12.
				super.setRowDes(8);
				super.setColDes(12);
			}

			/**
			 * Tapping an item that has a prop opens the consign dialog. That dialog reports back
			 * through a PropConsignEvent.
			 */
			protected void action(PropShellConnect p) {
				OutMedia.playVoice((byte)4, 1); 
				if(p.getProp()!=null) {
					PropConsignScreen screen = new PropConsignScreen(p.getProp()); 
					screen.setEvent(new PropConsignEvent());
					GameManage.loadModule(screen);
				}
			}
			
		}
		
	}
	
	/**
	 * Receives the consign dialog's callbacks: one to show item details and one to confirm the
	 * listing.
	 */
	private class PropConsignEvent implements PropConsignConnect {

		public void detailed(Cargo cargo) {
			// The details are looked up by the prop's pack code, not by a cargo code.
			ItemInfoScreenData info = new ItemInfoScreenData(new PackItemInfo(cargo.getProp().getCode())); 
			info.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			GameManage.loadModule(info);
		}
		
		/**
		 * The reply handler is added before the request is sent. The body is written in this
		 * order: prop code, price, consign days, category byte, then two zero bytes.
		 */
		public void defineAction(Cargo cargo) {
			GameManage.net.addReply(new ConsignReply());
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(cargo.getProp().getCode());
				gdos.writeInt(cargo.getPrice());
				gdos.writeByte(cargo.getConsignDay());
				int type = cargo.getProp().getType();
				// Only type 7 props carry a category, so other types pass kind 0. getType ignores
				// kind for every type except 7.
				int cate = 0;
				if(type==7){
					cate = ((Equipment)cargo.getProp()).getCate();
				}
				gdos.writeByte(getType(type,cate));
				gdos.writeByte(0);
				gdos.writeByte(0);
				byte[] array = baos.toByteArray(); 
				baos.close();
				gdos.close(); 
				GameManage.net.sendData(GameConfig.ACOM_CONSIGN, array);
			} catch (Exception e) { e.printStackTrace(); }
		}
		
	}
	
	/**
	 * Unlike the other replies, this one does not unregister itself, so it handles every sold
	 * notice until released() removes it. It only flags the matching cargo, leaving the list
	 * unchanged.
	 */
	private class HasSelledReply implements NetReply {

		public String getKey() {
			return String.valueOf(199); 
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais); 
				long code = gdis.readLong(); 
				if(consignListPlate!=null) {
					Cargo cargo = consignListPlate.getOption(code); 
					if(cargo!=null) {
						cargo.setHasSelled(true); 
					}
				}
				gdis.close();
			} catch (Exception e) { e.printStackTrace(); }
		}
		
	}
	
}
