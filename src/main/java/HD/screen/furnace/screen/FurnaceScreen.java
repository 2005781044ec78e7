/*
 * Runs the equipment strengthening screen. The player picks an owned weapon or armour piece, fills
 * a base slot and a row of aid slots with strengthen stones, previews the stat range that the
 * stones' quality points give, and sends the strengthen request. On construction, Data asks for
 * the pack contents and Info asks for the aid-slot layout; paint() then polls logic(), which shows
 * the chosen equipment and requests its strengthen info once both answers are in. Each request to
 * the strengthen command starts with a type byte (0 slot info, 1 equipment info, 2 unlock, 3
 * strengthen), and each reply checks that same byte; every reply registers under one key and
 * removes it when read. A successful strengthen rebuilds Data and Info, and logic() then reloads
 * the same equipment by its code.
 */
package HD.screen.furnace.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.ItemListModule;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberT;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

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
 * 装备强化
 */
public class FurnaceScreen extends JObject_2 implements Screen {	
	/**
	 * Set by logic() once the pack data and the slot info have both arrived. reset() clears it so
	 * logic() runs its load step again.
	 */
	private boolean allfinish;
	/** 重置处理标识 */
	private boolean reset;
	/** 等待处理的装备 */
	private Equipment e;
	/**
	 * Supplies the equipment to open with, and is given each new pick from the equipment picker,
	 * so the choice is kept outside this screen.
	 */
	private WorkshopBaseScreen baseScreen;
	
	private Image title;
	
	/**
	 * Data and Info are replaced by reset(). Each one starts its own request when constructed, and
	 * their finish flags gate logic().
	 */
	private Context context;
	private Data data;
	private Info info;
	
	/**
	 * baseScreen may hold no equipment. In that case logic() sends no info request and the equipment slot
	 * stays empty.
	 */
	public FurnaceScreen(WorkshopBaseScreen baseScreen, int x, int y, int w, int h, int anchor) {
		super.initialization(x, y, w, h, anchor);
		this.e = baseScreen.getEquipment();
		this.baseScreen = baseScreen;
		this.title = getImage("screen_title_strengthen_larger.png", 5);
		// Context is built before Data and Info because Info's constructor sends a request whose
		// reply writes into context.stoneArea.
		this.context = new Context();
		this.data = new Data();
		this.info = new Info();
	}
	
	/**
	 * logic() runs after each frame is drawn, polling the two load requests. It does nothing more
	 * once allfinish is set.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		context.position(getMiddleX(), getTop() + 116, 17);
		context.paint(g);
		logic();
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the content are ignored. Releases and drags below are forwarded
		// regardless, so every area can clear a pressed state even when the pointer ends
		// elsewhere.
		if (context.collideWish(x, y)) {
			context.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		context.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		context.pointerDragged(x, y);
	}

	/**
	 * 任务是否结束
	 * @return true结束，false未结束
	 */
	public boolean finish() {
		return allfinish;
	}
	
	/**
	 * 重置
	 */
	private void reset() {
		// Called after a successful strengthen. New Data and Info objects re-request the pack
		// contents and slot info, and the reset flag makes logic() call context.reset() instead of
		// taking the first-load path once both answers are in.
		allfinish = false;
		reset = true;
		data = new Data();
		info = new Info();
	}
	
	private void logic() {
		// Both data.finish and info.finish must be set. The strengthen-info reply is only added
		// after the slot reply has been read and has removed itself, because both replies use the
		// same key.
		if (!allfinish && data != null && data.finish && info != null && info.finish) {
			// First load only, and only when baseScreen supplied an equipment; otherwise the slot
			// stays empty until the player picks one.
			if (!reset && e != null) {
				context.addEquipment(e);
				try {
					Config.lockScreen();
					GameManage.net.addReply(new EquipmentStrengthenInfoReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					// Type byte 1 asks for the strengthen info of one equipment, identified by its
					// code. EquipmentStrengthenInfoReply reads the answer and unlocks the screen.
					gdos.writeByte(1);
					gdos.writeInt(e.getCode());
					ss.send(GameConfig.ACOM_STRENGTHEN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			allfinish = true;
			// After a reset, the equipment is looked up again in the freshly loaded list so the
			// slot shows its new strengthen level.
			if (reset) {
				reset = false;
				context.reset();
			}
		}
	}

	/**
	 * Holds the five areas, places them relative to each other every frame, and routes pointer
	 * events. The areas reach one another, and the outer Data and Info, through the enclosing
	 * instances.
	 */
	private class Context extends JObject_2 {

		private EquipmentArea equipmentArea;
		private StrengthenInfo strengthenInfo;
		private StoneArea stoneArea;
		private ExplainArea explainArea;
		private BtnArea btnArea;

		public Context() {
			super.initialization(x, y, 904, 320, anchor);
			equipmentArea = new EquipmentArea();
			strengthenInfo = new StrengthenInfo();
			stoneArea = new StoneArea();
			explainArea = new ExplainArea();
			btnArea = new BtnArea();
		}
		
		/**
		 * 添加装备
		 * 
		 * @param e
		 */
		public void addEquipment(Equipment e) {
			equipmentArea.add(e);
		}
		
		/**
		 * 重置
		 */
		public void reset() {
			// Finds the fresh copy of the current equipment by matching codes, because the object
			// in the slot still holds the level from before the strengthen. If no code matches,
			// the slot keeps the old object and no info request is sent.
			Equipment e = null;
			for (int i = 0; i < data.equipment.size(); i++) {
				Equipment p  = (Equipment)data.equipment.elementAt(i);
				if (p.getCode() == equipmentArea.getEquipment().getCode()) {
					e = p;
					break;
				}
			}
			if (e != null) {
				equipmentArea.add(e);
				try {
					Config.lockScreen();
					GameManage.net.addReply(new EquipmentStrengthenInfoReply());
					// The same type-1 request as in logic(), written through a raw byte stream
					// instead of SendStream.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(1);
					gdos.writeInt(e.getCode());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_STRENGTHEN, array);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public void paint(Graphics g) {
			// 左侧装备属性
			equipmentArea.position(getLeft(), getMiddleY(), 6);
			equipmentArea.paint(g);
			// 右侧强化信息
			strengthenInfo.position(equipmentArea.getRight() + 16, getBottom(), 36);
			strengthenInfo.paint(g);
			// 强化石区域
			stoneArea.position(strengthenInfo.getMiddleX(), getTop(), 17);
			stoneArea.paint(g);
			// 强化按钮
			btnArea.position(getRight(), getTop(), 24);
			btnArea.paint(g);
			// 强化石说明
			explainArea.position(getRight(), getBottom(), 40);
			explainArea.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			// Only the first area hit receives the press, checked in this order.
			if (equipmentArea.collideWish(x, y)) {
				equipmentArea.pointerPressed(x, y);
			}else if(strengthenInfo.collideWish(x, y)) {
				strengthenInfo.pointerPressed(x, y);
			}else if(stoneArea.collideWish(x, y)) {
				stoneArea.pointerPressed(x, y);
			} else if (btnArea.collideWish(x, y)) {
				btnArea.pointerPressed(x, y);
			} else if (explainArea.collideWish(x, y)) {
				explainArea.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			// Every area gets the release, so a block pressed earlier is released even when the
			// pointer ends outside it.
			equipmentArea.pointerReleased(x, y);
			strengthenInfo.pointerReleased(x, y);
			stoneArea.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
			explainArea.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			equipmentArea.pointerDragged(x, y);
			strengthenInfo.pointerDragged(x, y);
			stoneArea.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
			explainArea.pointerDragged(x, y);
		}

		/**
		 * 装备区域
		 * 
		 */
		private class EquipmentArea extends JObject_2 {
			
			private Block equip;
			private EquipmentInfo info;
			private ImageObject line;
			/**
			 * Six rows, indexed atk, def, mag, inv, hit, avo. add() and change() address them by
			 * the same indices.
			 */
			private GrowingComponent[] status;
			private JList statusList;
			private JSlipC slip;
			private ImageObject bg;
			
			/**
			 * Base stats from the strengthen-info reply. change() takes its preview percentages
			 * from these values, not from the equipment's current stats.
			 */
			private EquipmentStatus equipmentStatus;

			public EquipmentArea() {
				// The slot shows a grey tap hint until an equipment is placed in it.
				this.equip = new Block(getImage("word_title_equipment.png", 7));
				CString c = new CString(Config.FONT_16, "点击");
				c.setInsideColor(0xc0c0c0);
				this.equip.setMid(c);
				this.info = new EquipmentInfo();
				this.line = new ImageObject(getImage("line7.png", 5));
				this.status = new GrowingComponent[6];
				this.status[0] = new GrowingComponent(getImage("icon_state_atk.png", 6), getImage("word_state_atk.png", 7));
				this.status[1] = new GrowingComponent(getImage("icon_state_def.png", 6), getImage("word_state_def.png", 7));
				this.status[2] = new GrowingComponent(getImage("icon_state_mag.png", 6), getImage("word_state_mag.png", 7));
				this.status[3] = new GrowingComponent(getImage("icon_state_inv.png", 6), getImage("word_state_inv.png", 7));
				this.status[4] = new GrowingComponent(getImage("icon_state_hit.png", 6), getImage("word_state_hit.png", 7));
				this.status[5] = new GrowingComponent(getImage("icon_state_avo.png", 6), getImage("word_state_avo.png", 7));
				// The list is narrower than the divider line, leaving room for the scroll bar
				// drawn at its right edge.
				this.statusList = new JList(line.getWidth() - 8, 220);
				this.statusList.setDelay(9);
				for (int i = 0; i < status.length; i++) {
					this.statusList.addOption(status[i]);
				}
				this.slip = new JSlipC(this.statusList.getHeight() - 24);
				this.bg = new ImageObject(new ViewFrame(getImage("strip3.png", 5), line.getWidth(), 344).getImage());
				this.equipmentStatus = new EquipmentStatus();
				super.initialization(x, y, this.bg.getWidth(), 320, anchor);
			}

			/**
			 * 添加装备
			 * 
			 * @param e
			 */
			public void add(Equipment e) {
				// Shows the equipment, its name and a level preview from the current level to one
				// above. It loads the six current stats, then draws a preview with grade 0. The
				// new equipment's base stats arrive later in the info reply, which calls change()
				// again.
				equip.add(e);
				info.init(e);
				info.set(e);
				status[0].set(e.getAtk());
				status[1].set(e.getDef());
				status[2].set(e.getMag());
				status[3].set(e.getInv());
				status[4].set(e.getHit());
				status[5].set(e.getAvo());
				change(0);
			}
			
			public Equipment getEquipment() {
				return (Equipment)equip.getProp();
			}
			
			public EquipmentStatus getEquipmentStatus() {
				return equipmentStatus;
			}
			
			/**
			 * 改变
			 * 
			 * @param i
			 */
			public void change(int i) {
				// i is the highest quality grade reached, from StrengthenInfo.getBase(), in the
				// range 0 to 5. For each stat with a positive base value, the preview runs from
				// current + max(1, base * i / 100) to current + max(1, base * 6 / 100); a zero
				// base shows 0. Example: base atk 200, current atk 230 and i = 2 give 230 + 4 =
				// 234 up to 230 + 12 = 242. With base 10 and i = 0, both ends are current + 1,
				// shown as one number.
				Equipment e = (Equipment)equip.getProp();
				if (equipmentStatus.getAtk() > 0)
					status[0].setReshape(e.getAtk() + Math.max(1, equipmentStatus.getAtk() * i / 100), e.getAtk() + Math.max(1, equipmentStatus.getAtk() * 6 / 100));
				else status[0].setReshape(0, 0);
				if (equipmentStatus.getDef() > 0)
					status[1].setReshape(e.getDef() + Math.max(1, equipmentStatus.getDef() * i / 100), e.getDef() + Math.max(1, equipmentStatus.getDef() * 6 / 100));
				else status[1].setReshape(0, 0);
				if (equipmentStatus.getMag() > 0)
					status[2].setReshape(e.getMag() + Math.max(1, equipmentStatus.getMag() * i / 100), e.getMag() + Math.max(1, equipmentStatus.getMag() * 6 / 100));
				else status[2].setReshape(0, 0);
				if (equipmentStatus.getInv() > 0)
					status[3].setReshape(e.getInv() + Math.max(1, equipmentStatus.getInv() * i / 100), e.getInv() + Math.max(1, equipmentStatus.getInv() * 6 / 100));
				else status[3].setReshape(0, 0);
				if (equipmentStatus.getHit() > 0)
					status[4].setReshape(e.getHit() + Math.max(1, equipmentStatus.getHit() * i / 100), e.getHit() + Math.max(1, equipmentStatus.getHit() * 6 / 100));
				else status[4].setReshape(0, 0);
				if (equipmentStatus.getAvo() > 0)
					status[5].setReshape(e.getAvo() + Math.max(1, equipmentStatus.getAvo() * i / 100), e.getAvo() + Math.max(1, equipmentStatus.getAvo() * 6 / 100));
				else status[5].setReshape(0, 0);
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				equip.position(getLeft() + 16, getTop(), 20);
				equip.paint(g);
				info.position(equip.getRight() + 8, equip.getMiddleY(), 6);
				info.paint(g);
				line.position(getMiddleX(), equip.getBottom() + 12, 17);
				line.paint(g);
				statusList.position(getMiddleX(), getBottom(), 33);
				statusList.paint(g);
				// The scroll bar is drawn only when the list has rows, because it reads the first
				// row's top.
				if (!statusList.isEmpty()) {
					slip.position(statusList.getRight(), statusList.getMiddleY(), 6);
					slip.updataradio(statusList.getTop(), statusList.firstElement().getTop(), statusList.getTotalHeight(), statusList.getHeight(), statusList.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (equip.collideWish(x, y)) {
					equip.push(true);
				}else if(statusList.collideWish(x, y)) {
					statusList.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				// A tap counts only when the press and the release both land on the slot. It opens
				// the equipment picker over data.equipment.
				if (equip.ispush() && equip.collideWish(x, y)) {
					MiniPackEventConnect event = new MiniPackEventConnect() {
						public void confiremEvent(Prop p) {
							if (p instanceof Equipment) {
								Equipment e = (Equipment)p;
								Context.this.equipmentArea.add(e);
								FurnaceScreen.this.baseScreen.setEquipment(e);
								// clean() puts each placed stone back into data.stone before
								// emptying the slots, so the stone counts stay whole across an
								// equipment change.
								Context.this.stoneArea.clean();
								try {
									Config.lockScreen();
									GameManage.net.addReply(new EquipmentStrengthenInfoReply());
									SendStream ss = new SendStream();
									GameDataOutputStream gdos = ss.getGdos();
									gdos.writeByte(1);
									gdos.writeInt(e.getCode());
									ss.send(GameConfig.ACOM_STRENGTHEN);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						public void exitEvent() {
						}
					};
					// Picking an equipment puts it in the slot, passes it to baseScreen, clears the stone
					// slots and requests its strengthen info.
					ItemListModule itemListModule = new ItemListModule("选择进行强化的装备", data.equipment);
					itemListModule.setEvent(event);
					GameManage.loadModule(itemListModule);
				}
				// Forwarded, and the slot's pressed state cleared, on every release, whether it
				// completed a tap or not.
				statusList.pointerReleased(x, y);
				equip.push(false);
			}

			public void pointerDragged(int x, int y) {
				statusList.pointerDragged(x, y);
				if (statusList.isDragged()) {
					slip.startTime();
				}
			}

		}

		/**
		 * 强化石区域
		 * 
		 */
		private class StoneArea extends JObject_2 {
			

			/**
			 * Unlock price and currency type of the next aid slot, set from the slot-info reply
			 * and passed on to UnlockRequestScreen.
			 */
			private int currencyType;
			private int price;
			
			/**
			 * Base block first, then the aid blocks in order. paint() lays the blocks out by
			 * index, and Btn.action() collects their stones in this order.
			 */
			private Vector blocks;
			/** 基础强化石区域 */
			private BaseBlock base;
			/** 辅助强化石区域 */
			private AidBlock[] aid;
			
			/**
			 * Starts with five locked aid slots until the slot-info reply calls init() with the
			 * server's counts.
			 */
			public StoneArea() {
				this.blocks = new Vector();
				this.base = new BaseBlock();
				this.aid = new AidBlock[5];
				for (int i = 0; i < aid.length; i++) {
					this.aid[i] = new AidBlock();
				}
				this.blocks.addElement(base);
				for (int i = 0; i < aid.length; i++) {
					this.blocks.addElement(aid[i]);
				}
				super.initialization(x, y, 232, 152, anchor);
			}
			
			/**
			 * 清理
			 */
			public void clean() {
				// Each placed stone goes back into data.stone, where addStone merges it with a
				// stack of the same code.
				if (base.getProp() != null)
					data.addStone(base.getProp());
				base.remove();
				for (int i = 0; i < aid.length; i++) {
					if (aid[i].getProp() != null)
						data.addStone(aid[i].getProp());
					aid[i].remove();
				}
			}
			
			/**
			 * 初始化
			 * 
			 * @param hasSlot
			 * @param slotLimit
			 * @param currencyType
			 * @param price
			 */
			public void init(int hasSlot, int slotLimit, int currencyType, int price) {
				// Rebuilds the aid slots from the server's counts: slotLimit blocks, of which the
				// first hasSlot are unlocked. Example: hasSlot 2 and slotLimit 5 leave aid[0] and
				// aid[1] open and aid[2] to aid[4] locked. The new blocks are empty, while the
				// base block is reused as it is.
				this.currencyType = currencyType;
				this.price = price;
				blocks.removeAllElements();
				aid = new AidBlock[slotLimit];
				for (int i = 0; i < aid.length; i++) {
					aid[i] = new AidBlock();
				}
				for (int i = 0; i < hasSlot; i++) {
					aid[i].unlock();
				}
				this.blocks.addElement(base);
				for (int i = 0; i < aid.length; i++) {
					blocks.addElement(aid[i]);
				}
			}
			
			/**
			 * 刷新
			 * 
			 * @param currencyType
			 * @param price
			 */
			public void refresh(byte currencyType, int price) {
				// Used after an unlock, when only the next slot's price and currency change. The
				// existing blocks and their stones are kept.
				this.currencyType = currencyType;
				this.price = price;
			}
			
			public void paint(Graphics g) {
				for (int i = 0; i < blocks.size(); i++) {
					Block b = (Block)blocks.elementAt(i);
					// Three blocks per row, 84 px apart across and 78 px down. Index 0 (the base)
					// sits at the top-left, and index 4 at column 1 of row 1, that is left + 84,
					// top + 78.
					b.position(getLeft() + (i % 3) * 84, getTop() + (i / 3) * 78, 20);
					b.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// The base block only shows a pressed state. Its stone comes from the info reply,
				// not from taps.
				if (base.collideWish(x, y)) {
					base.push(true);
				}else {
					for (int i = 0; i < aid.length; i++) {
						if (aid[i].collideWish(x, y)) {
							aid[i].push(true);
							break;
						}
					}
				}
			}
			
			/**
			 * Tapping a filled aid slot returns its stone to data.stone, subtracts its quality
			 * points and redraws the preview; the prop is read before remove() empties the block.
			 * An empty slot opens the stone picker, but only when an equipment is chosen and
			 * data.stone holds at least one stone.
			 */
			private void action(AidBlock block) {
				if (block.getProp() != null) {
					OutMedia.playVoice((byte) 3, 1);
					data.addStone(block.getProp());
					strengthenInfo.removeCalibration(block.getProp());
					equipmentArea.change(strengthenInfo.getBase());
					block.remove();
				} else {
					OutMedia.playVoice((byte) 4, 1);
					if (context.equipmentArea.getEquipment() != null) {
						if (data.stone.size() > 0)
							GameManage.loadModule(new StoneListScreen(block));
						else MessageBox.getInstance().sendMessage("没有可供强化装备的强化石");
					} else MessageBox.getInstance().sendMessage("请先选择需要强化的装备");
				}
			}
			
			public void pointerReleased(int x, int y) {
				// Skips the aid slots when the release completes a tap on the base block.
				if (!base.ispush() || !base.collideWish(x, y)) {
					// Only the first locked slot can be bought. Tapping a later locked slot shows
					// a message asking to unlock the earlier one first.
					AidBlock lock = null;
					for (int i = 0; i < aid.length; i++) {
						if (aid[i].islock()) {
							lock = aid[i];
							break;
						}
					}
					for (int i = 0; i < aid.length; i++) {
						if (aid[i].ispush() && aid[i].collideWish(x, y)) {
							if (aid[i].islock() == false) {
								action(aid[i]);
							} else if(lock != null){
								if (lock == aid[i]) {
									GameManage.loadModule(new UnlockRequestScreen(lock, price, currencyType));
								} else MessageBox.getInstance().sendMessage("请先解锁上一级");
							}
						}
						// Every aid block is released, whether or not it was hit.
						aid[i].push(false);
					}
				}
				base.push(false);
			}
			
			/**
			 * Popup drawn over the tapped aid slot, listing each entry of data.stone. Picking one
			 * fills the slot and closes the popup; a press outside the frame closes it without any
			 * change.
			 */
			private class StoneListScreen extends engineModule.Module {
				private AidBlock block;
				private ImageObject bg;
				private List center;
				
				public StoneListScreen(AidBlock block) {
					this.block = block;
					this.bg = new ImageObject(new ViewFrame(StoneArea.this.getImage("rect5.png", 5), StoneArea.this.x, StoneArea.this.y, 272, 251, StoneArea.this.anchor).getImage());
					this.bg.position(block.getMiddleX(), block.getMiddleY(), 20);
					this.center = new List(bg.getWidth() - 32, bg.getHeight() - 32);
					for (int i = 0; i < data.stone.size(); i++) {
						ItemBlock ib = new ItemBlock();
						ib.add(new CompItem((Prop)data.stone.elementAt(i)));
						center.addOption(ib);
					}
				}

				public void paint(Graphics g) {
					bg.paint(g);
					center.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					center.paint(g);
				}
				
				private void exit() {
					GameManage.remove(this);
				}

				public void pointerPressed(int x, int y) {
					if (center.collideWish(x, y)) {
						center.pointerPressed(x, y);
					}else if(bg.collideWish(x, y) == false) {
						exit();
					}
				}

				public void pointerReleased(int x, int y) {
					center.pointerReleased(x, y);
				}

				public void pointerDragged(int x, int y) {
					center.pointerDragged(x, y);
				}
				
				private class List extends PropComponentList {

					public List(int w, int h) {
						super(w, h);
						super.setColDes(8);
						super.setRowDes(12);
					}

					/**
					 * block.add() takes one stone from data.stone before the points are added, so
					 * the stack in the list drops by one for each stone placed.
					 */
					protected void action(PropShellConnect p) {
						Prop prop = p.getProp();
						if (prop != null) {
							StoneListScreen.this.block.add(prop);
							strengthenInfo.addCalibration(prop);
							equipmentArea.change(strengthenInfo.getBase());
							GameManage.remove(StoneListScreen.this);
						}
					}

				}
			}

		}
		
		/**
		 * 属性增涨组件
		 * 
		 */
		private class GrowingComponent extends Component {
			
			/** 状态小图标 */
			private ImageObject icon;
			/** 状态描述 */
			private ImageObject word;

			/** 原数值 */
			private int iValue;
			/** 数值 */
			private NumberC value;
			/** 箭头 */
			private Arrow arrow;
			/** 变化后数值 */
			private NumberC reshapeValue;
			
			public GrowingComponent(Image icon, Image word) {
				super.initialization(x, y, 280, 24, anchor);
				this.icon = new ImageObject(icon);
				this.word = new ImageObject(word);
				this.value = new NumberC("0");
			}
			
			/**
			 * Drops the preview and shows the stored current value again.
			 */
			public void reset() {
				this.arrow = null;
				this.reshapeValue = null;
				this.value.setNumber(String.valueOf(iValue));
			}
			
			/**
			 * Stores the current value and clears any preview; change() draws a new preview
			 * afterwards.
			 */
			public void set(int v) {
				this.iValue = v;
				this.value.setNumber(String.valueOf(v));
				this.arrow = null;
				this.reshapeValue = null;
			}
			
			/**
			 * Equal ends show one number, otherwise "min ~ max". The arrow appears with any
			 * preview.
			 */
			public void setReshape(int min, int max) {
				if (min == max)
					this.reshapeValue = new NumberC(String.valueOf(min));
				else this.reshapeValue = new NumberC(min + " ~ " + max);
				this.arrow = new Arrow();
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				word.position(icon.getLeft() + 32, icon.getMiddleY(), 6);
				word.paint(g);
				value.position(icon.getLeft() + 128, icon.getMiddleY(), 10);
				value.paint(g);
				if (arrow != null) {
					arrow.position(value.getRight() + 32, value.getMiddleY(), 3);
					arrow.paint(g);
				}
				if (reshapeValue != null) {
					reshapeValue.position(value.getRight() + 64, value.getMiddleY(), 6);
					reshapeValue.paint(g);
				}
			}

		}
		
		/**
		 * 装备信息
		 * 
		 *
		 */
		private class EquipmentInfo extends JObject_2 {
			
			private ImageObject nameTitle;
			private CString name;
			
			/**
			 * Current strengthen level and the level after strengthening. set() makes later one
			 * above the current level.
			 */
			private int before;
			private int later;
			private ImageObject increaseLevelTitle;
			private HD.ui.object.number.Number increaseLevelNext;
			private HD.ui.object.number.Number increaseLevelNow;
			private Arrow arrow;
			
			public EquipmentInfo() {
				super.initialization(x, y, w, 64, anchor);
				this.nameTitle = new ImageObject(getImage("word_title_appellation.png", 7));
				this.increaseLevelTitle = new ImageObject(getImage("word_title_enhancedlevel.png", 7));
				this.arrow = new Arrow();
			}
			
			/**
			 * Sets the name in the colour for the equipment's type and grade, and shows the
			 * current level without a preview.
			 */
			public void init(Equipment e) {
				this.name = new CString(Config.FONT_BLOD_ITALIC_20, e.getName());
				this.name.setInsideColor(ItemData.getLevelColorInt(e.getType(), e.getGrade()));
				this.increaseLevelNow = new NumberC(String.valueOf(e.getIncreaseLevel()));
				this.before = e.getIncreaseLevel();
				this.later = e.getIncreaseLevel();
				this.increaseLevelNow.setNumber(String.valueOf(e.getIncreaseLevel()));
				this.arrow = null;
				this.increaseLevelNext = null;
			}
			
			/**
			 * Preview of one level up. add() calls this right after init().
			 */
			public void set(Equipment e) {
				int v = e.getIncreaseLevel() + 1;
				this.increaseLevelNext = new NumberT(String.valueOf(v));
				this.later = v;
				this.arrow = new Arrow();
			}

			public void paint(Graphics g) {
				// 增幅等级
				increaseLevelTitle.position(getLeft(), getBottom() - 4, 36);
				increaseLevelTitle.paint(g);
				// Only the title is drawn until init() has run.
				if (increaseLevelNow != null) {
					increaseLevelNow.position(increaseLevelTitle.getRight() + 8, increaseLevelTitle.getMiddleY(), 6);
					increaseLevelNow.paint(g);
					if (arrow != null) {
						arrow.position(increaseLevelNow.getRight() + 34, increaseLevelNow.getMiddleY(), 3);
						arrow.paint(g);
					}
					if (increaseLevelNext != null) {
						increaseLevelNext.position(increaseLevelNow.getRight() + 88, increaseLevelNow.getMiddleY(), 10);
						increaseLevelNext.paint(g);
					}
				}
				// 名称
				nameTitle.position(getLeft(), increaseLevelTitle.getTop() - 12, 36);
				nameTitle.paint(g);
				if (name != null) {
					name.position(nameTitle.getRight() + 8, nameTitle.getMiddleY(), 6);
					name.paint(g);
				}
			}

		}
	
		/**
		 * 强化石说明
		 * 
		 *
		 */
		private class ExplainArea extends JObject_2 {
			
			/**
			 * Help text shown in a scrolling list, with "$" between lines as in
			 * UnlockRequestScreen. The quality point values it lists (5, 10, 20, 50) match
			 * StrengthenInfo.CALIBRATION, and its percentage ranges match change().
			 */
			private final String EXPLAIN = 
				"　　强化装备可以提升装备的基础属性，使用强化后的装备能大幅提升人物的实力。$　　1~9级装备最高强化+1$　　10~19级装备最高强化+2$　　20~29级装备最高强化+3$　　30~39级装备最高强化+4$　　40~49级装备最高强化+5$　　50~59级装备最高强化+6$　　60~69级装备最高强化+7$　　70~79级装备最高强化+8$　　80~89级装备最高强化+9$　　90级以上装备最高强化+10$　　强化装备需要特定的\u00a4ffff00强化石\u00a4ffffff，强化石分为初级强化石、中级强化石、高级强化石和特级强化石。$　　强化装备时，需要一个指定的强化石作为基础材料，其他作为辅助材料，辅助材料可以是各种等级的\u00a4ffff00强化石\u00a4ffffff。辅助材料可提升强化装备的强化品质，强化品质分为\u00a4FAFFF0普通\u00a4ffffff、\u00a466FF66优秀\u00a4ffffff、\u00a41E90FF精良\u00a4ffffff、\u00a4A020F0史诗\u00a4ffffff和\u00a4FF6103传说\u00a4ffffff。$ $　　强化品质影响强化后的装备属性，提升的属性点至少为1。$\u00a4C0C0C0无品质\u00a4ffffff：属性提升为装备\u00a4ff9912基础属性\u00a4ffffff的\u00a400ff000%~6%\u00a4ffffff$\u00a4FAFFF0普通品质\u00a4ffffff：属性提升为装备\u00a4ff9912基础属性\u00a4ffffff的\u00a400ff001%~6%\u00a4ffffff$\u00a466FF66优秀品质\u00a4ffffff：属性提升为装备\u00a4ff9912基础属性\u00a4ffffff的\u00a400ff002%~6%\u00a4ffffff$\u00a41E90FF精良品质\u00a4ffffff：属性提升为装备\u00a4ff9912基础属性\u00a4ffffff的\u00a400ff003%~6%\u00a4ffffff$\u00a4A020F0史诗品质\u00a4ffffff：属性提升为装备\u00a4ff9912基础属性\u00a4ffffff的\u00a400ff004%~6%\u00a4ffffff$\u00a4FF6103传说品质\u00a4ffffff：属性提升为装备\u00a4ff9912基础属性\u00a4ffffff的\u00a400ff005%~6%\u00a4ffffff$ $　　提升强化品质需要达到每种强化品质的点数上限，每种\u00a4ffff00强化石\u00a4ffffff所提供的品质提升点数都不同。$初阶强化石：提升强化品质\u00a4ffff005\u00a4ffffff点$中阶强化石：提升强化品质\u00a4ffff0010\u00a4ffffff点$高阶强化石：提升强化品质\u00a4ffff0020\u00a4ffffff点$特级强化石：提升强化品质\u00a4ffff0050\u00a4ffffff点";
			
			private ImageObject bg;
			private JList list;
			private JSlipC slip;
			private ImageObject title;
			private ImageObject line;

			public ExplainArea() {
				super.initialization(x, y, 288, 224, anchor);
				this.bg = new ImageObject(new ViewFrame(getImage("strip3.png", 5), getWidth() + 8, getHeight() + 8).getImage());
				this.list = new JList(getWidth() - 8, getHeight() - 32);
				// The whole text is one row, wrapped to the list width.
				CString c = new CString(Config.FONT_18, EXPLAIN, list.getWidth(), 4);
				c.setInsideColor(0xffffff);
				this.list.addOption(c);
				this.slip = new JSlipC(list.getHeight() * 6 / 7);
				this.title = new ImageObject(getImage("word_title_stoneglance.png", 7));
				this.line = new ImageObject(getImage("line13.png", 5));
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				// 标题
				title.position(getLeft(), getTop(), 20);
				title.paint(g);
				line.position(getMiddleX(), title.getBottom() + 2, 17);
				line.paint(g);
				list.position(getLeft(), getBottom() - 4, 36);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 6, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if (list.isDragged())
					slip.startTime();
			}

		}
		
		/**
		 * 强化按钮
		 * 
		 *
		 */
		private class BtnArea extends JObject_2 {
			
			private Btn btn;
			private GoldPrice price;
			private CString explain;

			public BtnArea() {
				super.initialization(x, y, 288, 72, anchor);
				this.btn = new Btn();
				this.price = new GoldPrice(0);
				this.explain = new CString(Config.FONT_20, "");
				this.explain.setInsideColor(0x00ff00);
			}
			
			/**
			 * 初始化
			 * 
			 * @param price
			 * @param canStrengthen
			 */
			public void init(int price, boolean canStrengthen) {
				// canStrengthen is true when the info reply found a matching base stone in the
				// pack. With a base stone, a level below 10 shows the green ready text and a level
				// of 10 or more shows the orange limit text; without one, the red
				// missing-materials text shows.
				this.price.setPrice(price);
				if (canStrengthen) {
					Equipment e = context.equipmentArea.getEquipment();
					if (e != null && e.getIncreaseLevel() < 10) {
						explain.setString("可以强化！！");
						explain.setInsideColor(0x00ff00);
					} else {
						explain.setString("已达上限！！");
						explain.setInsideColor(0xff6100);
					}
				} else {
					explain.setString("材料不足！！");
					explain.setInsideColor(0xff0000);
				}
			}
			
			public void paint(Graphics g) {
				btn.position(getMiddleX() - 16, getBottom(), 40);
				btn.paint(g);
				price.position(getMiddleX() + 16, btn.getMiddleY() - 4, 36);
				price.paint(g);
				explain.position(price.getLeft(), btn.getMiddleY() + 4, 20);
				explain.paint(g);
			}
			
			public void pointerPressed(int x, int y) {
				if (btn.collideWish(x, y)) {
					btn.push(true);
				}
			}
			
			public void pointerReleased(int x, int y) {
				// A tap counts only when the press and the release both land on the button.
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				}
				btn.push(false);
			}
			
			/**
			 * 强化回应
			 * 
			 *
			 */
			private class StrengthenReply implements NetReply {

				/**
				 * Same key as every other reply class here; the type byte read in readData tells
				 * the answers apart.
				 */
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_STRENGTHEN);
				}

				/**
				 * Reads the type-3 answer. State 0 plays a sound and calls FurnaceScreen.reset(),
				 * which reloads the pack and slot data and then the same equipment. Other states
				 * show a message, and state 6 opens NotEnoughGemScreen. The screen is unlocked
				 * after any outcome, including a read error.
				 */
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte type = gdis.readByte();
						if (type == 3) {
							byte state = gdis.readByte();
							switch (state) {
							case 0:
								OutMedia.playVoice((byte) 6, 1);
								FurnaceScreen.this.reset();
								MessageBox.getInstance().sendMessage("强化成功！！");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("装备不存在");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("该装备已达强化上限");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("物品不存在");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("强化材料数量错误");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("强化材料不足");
								break;
							case 6:  GameManage.loadModule(new NotEnoughGemScreen(-1)); break;
							default:
								MessageBox.getInstance().sendMessage("强化发生未知错误");
								break;
							}
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}

			}
			
			private class Btn extends LagerGlassButton {
				private ScienceLightEffect effect;
				
				public Btn() {
					super();
					this.effect = new ScienceLightEffect();
				}
				
				public Image getWordImage() {
					return getImage("function_icon_strengthen.png", 5);
				}
				
				public void paint(Graphics g) {
					// The light effect is drawn first, behind the button face.
					effect.position(getMiddleX() - 32, getMiddleY(), 3);
					effect.paint(g);
					super.paint(g);
				}

				/**
				 * Collects the prop of each block in stoneArea.blocks, base first, skipping empty
				 * ones. It then sends type 3 with the equipment code, the stone count as one byte,
				 * and each stone's code and amount. Placed stones are copies with amount 1, so a
				 * base stone plus two aid stones send a count of 3, each with amount 1. With no
				 * equipment chosen, only a message shows and the screen is not locked.
				 */
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					Vector stone = new Vector();
					for (int i = 0; i < stoneArea.blocks.size(); i++) {
						Prop p = ((Block)stoneArea.blocks.elementAt(i)).getProp();
						if (p != null) stone.addElement(p);
					}
					Equipment e = context.equipmentArea.getEquipment();
					if (e == null)
						MessageBox.getInstance().sendMessage("请先确定需强化的装备！");
					else {
						// Locked until StrengthenReply arrives and unlocks it.
						Config.lockScreen();
						try {
							GameManage.net.addReply(new StrengthenReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeByte(3);
							gdos.writeInt(e.getCode());
							gdos.writeByte(stone.size());
							for (int i = 0; i < stone.size(); i++) {
								Prop p = (Prop)stone.elementAt(i);
								gdos.writeInt(p.getCode());
								gdos.writeByte(p.getAmounts());
							}
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_STRENGTHEN, array);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				
			}
			
		}
	
		/**
		 * 强化信息
		 * 
		 *
		 */
		private class StrengthenInfo extends JObject_2 {
			
			/**
			 * Sum of the quality points from stones placed in aid slots; the base stone adds none.
			 */
			private int calibration;
			
			/**
			 * Parallel arrays: the stone with id STONE_ID[k] adds CALIBRATION[k] points, so id 79
			 * adds 20. Stones with other ids add nothing.
			 */
			private final int[] STONE_ID = {77, 78, 79, 80};
			private final int[] CALIBRATION = {5, 10, 20, 50};
			/**
			 * Colour and name for each quality grade, by grade index.
			 */
			private final int[] GRADE_COLOR = {0xfafff0, 0x66ff66, 0X1e90ff, 0Xa020f0, 0xff6103};
			private final String[] GRADE_NAME = {"普通", "优秀", "精良", "史诗", "传说"};

			private ImageObject bottom_title;
			private ImageObject line;
			private GradeComponent[] grade;
			
			private CString calibrationStr;
			
			public StrengthenInfo() {
				this.bottom_title = new ImageObject(getImage("word_title_qualityglance.png", 7));
				this.line = new ImageObject(getImage("line7.png", 5));
				this.grade = new GradeComponent[GRADE_NAME.length];
				for (int i = 0; i < grade.length; i++) {
					grade[i] = new GradeComponent("【" + GRADE_NAME[i] + "】品质", GRADE_COLOR[i]);
				}
				this.calibrationStr = new CString(Config.FONT_20, "0");
				this.calibrationStr.setInsideColor(0xffffff);
				super.initialization(x, y, line.getWidth(), 168, anchor);
			}
			
			/**
			 * 初始化
			 * 
			 * @param calibration
			 */
			public void init(int[] calibration) {
				// Resets the points to 0 and gives grade i the threshold calibration[i] from the
				// info reply, with a value of 0. Grades past the array's length keep their earlier
				// threshold.
				this.calibration = 0;
				for (int i = 0; i < calibration.length; i++) {
					grade[i].init(calibration[i]);
				}
			}
			
			/**
			 * 添加提炼
			 * 
			 * @param p
			 */
			public void addCalibration(Prop p) {
				// Each grade receives the whole total, clamped to its own threshold, so thresholds
				// are compared with the running sum. Example: thresholds 10, 30 and 60 with stones
				// adding 5 + 10 + 20 = 35 show 10/10, 30/30 and 35/60.
				for (int i = 0; i < STONE_ID.length; i++) {
					if (p.getId() == STONE_ID[i]) {
						calibration += CALIBRATION[i];
						break;
					}
				}
				for (int i = 0; i < grade.length; i++) {
					grade[i].set(this.calibration);
				}
			}
			
			/**
			 * 消耗提炼
			 * 
			 * @param p
			 */
			public void removeCalibration(Prop p) {
				// Mirrors addCalibration; a total that falls below zero shows as 0 in every grade.
				for (int i = 0; i < STONE_ID.length; i++) {
					if (p.getId() == STONE_ID[i]) {
						calibration -= CALIBRATION[i];
						break;
					}
				}
				for (int i = 0; i < grade.length; i++) {
					grade[i].set(this.calibration);
				}
			}
			
			public int getCalibration() {
				return calibration;
			}
			
			/**
			 * 获取装备强化基础
			 * 
			 * @return 已达成的最高品质序号，无则为0
			 */
			public int getBase() {
				// Scans from the highest grade down and returns the 1-based position of the first
				// full grade. In the example above, grades 0 and 1 are full, so it returns 2 and
				// change() uses a 2% minimum.
				for (int i = grade.length - 1; i >= 0; i--) {
					if (grade[i].isopen()) {
						return i + 1;
					}
				}
				return 0;
			}

			public void paint(Graphics g) {
				bottom_title.position(getLeft() + 32, getBottom(), 36);
				bottom_title.paint(g);
				line.position(getMiddleX(), bottom_title.getTop() - 4, 33);
				line.paint(g);
				for (int i = 0; i < grade.length; i++) {
					// Grades stack upward from the divider line, 28 px apart, with grade 0 lowest.
					grade[i].position(getMiddleX(), line.getTop() - 4 - i * 28, 33);
					grade[i].paint(g);
				}
				// The point total is drawn on the bottom title row, right-aligned with grade 0.
				calibrationStr.setString(String.valueOf(calibration));
				calibrationStr.position(grade[0].getRight(), bottom_title.getMiddleY(), 10);
				calibrationStr.paint(g);
			}
			
			/**
			 * 品阶槽
			 * 
			 *
			 */
			private class GradeComponent extends JObject_2 {
				
				/**
				 * A limit of 0 marks an unused grade: it never counts as open and draws "-/-".
				 */
				private int limit;
				private int value;
				
				private final int UNSELECETED_COLOR = 0xc0c0c0;
				private int selelctedColor;
				
				private CString context;
				private CString val;

				public GradeComponent(String grade, int selelctedColor) {
					this.selelctedColor = selelctedColor;
					this.context = new CString(Config.FONT_20, grade);
					this.val = new CString(Config.FONT_20, "0/" + limit);
					this.val.setInsideColor(0xffffff);
					super.initialization(x, y, 224, 24, anchor);
				}
				
				public void init(int limit) {
					this.value = 0;
					this.limit = limit;
				}
				
				/**
				 * Clamps the total into the range 0 to limit.
				 */
				public void set(int c) {
					if (c > this.limit) {
						this.value = this.limit;
					} else if (c <= 0) {
						this.value = 0;
					} else {
						this.value = c;
					}
				}
				
				public boolean isopen() {
					return limit != 0 && value == limit;
				}

				public void paint(Graphics g) {
					// A grade takes its own colour only when full; otherwise it stays grey.
					if (limit <= 0) {
						context.setInsideColor(UNSELECETED_COLOR);
						val.setString("-/-");
					} else if (value < limit) {
						context.setInsideColor(UNSELECETED_COLOR);
						val.setString(value + "/" + limit);
					} else {
						context.setInsideColor(selelctedColor);
						val.setString(value + "/" + limit);
					}
					val.position(getRight(), getMiddleY(), 10);
					val.paint(g);
					context.position(getLeft(), getMiddleY(), 6);
					context.paint(g);
				}
				
			}
		}

	}

	/**
	 * 装备强化信息回应
	 * 
	 *
	 */
	private class EquipmentStrengthenInfoReply implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_STRENGTHEN);
		}

		/**
		 * Only type 1 is parsed. Any other type is closed without change, though the screen still
		 * unlocks.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				if (type == 1) {
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						// A successful answer holds the price (int), the base stone type (byte, 1
						// to 4), the grade count (byte) followed by that many shorts, then six
						// shorts in the order atk, def, mag, inv, avo, hit. In this order avo
						// comes before hit, unlike the display order.
						int price = gdis.readInt();
						byte stonetype = gdis.readByte();
						int[] calibration = new int[gdis.readByte()];
						for (int i = 0; i < calibration.length; i++) {
							calibration[i] = gdis.readShort();
						}
						EquipmentStatus e = context.equipmentArea.getEquipmentStatus();
						e.setAtk(gdis.readShort());
						e.setDef(gdis.readShort());
						e.setMag(gdis.readShort());
						e.setInv(gdis.readShort());
						e.setAvo(gdis.readShort());
						e.setHit(gdis.readShort());
						System.out.println((int)e.getAtk() + "," + (int)e.getDef() + "," + (int)e.getMag() + "," + (int)e.getInv() + "," + (int)e.getHit() + "," + (int)e.getAvo());
						Prop baseStone = null;
						// stonetype picks the base stone id: 1 gives 77, 2 gives 78, and so on up
						// to 4 giving 80. The first pack stack with that id is placed, which takes
						// one stone from data.stone.
						int id = (new int[] {77, 78, 79, 80})[stonetype - 1];
						for (int i = 0; i < data.stone.size(); i++) {
							Prop p = (Prop)data.stone.elementAt(i);
							if (p != null && p.getId() == id) {
								baseStone = p;
								break;
							}
						}
						if (baseStone != null)
							context.stoneArea.base.add(baseStone);
						else {
							// Without a matching stone, the base slot is emptied and gets its grey
							// placeholder back.
							context.stoneArea.base.remove();
							context.stoneArea.base.init();
						}
						// The button text reads the equipment level, and change() needs the
						// thresholds set on the line before, so these calls follow the slot fill
						// in this order.
						context.btnArea.init(price, baseStone != null);
						context.strengthenInfo.init(calibration);
						context.equipmentArea.change(context.strengthenInfo.getBase());
						break;
					case 1:
						MessageBox.getInstance().sendMessage("物品不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以强化");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("饰品不可强化");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try, so the lock set before the request is always released.
			Config.UnlockScreen();
		}

	}
	
	/**
	 * 强化槽信息
	 * 
	 *
	 */
	private class Info {
		
		/**
		 * Set after the slot reply is read, whether or not parsing succeeded.
		 */
		private boolean finish;
		
		/**
		 * Set by refresh(): the reply then only updates the price and currency, leaving the slots
		 * and their stones in place. It is never cleared, so later answers to this Info also take
		 * that path.
		 */
		private boolean refresh;
		
		public Info() {
			try {
				GameManage.net.addReply(new GrooveInfoReply());
				// Type byte 0 asks for the aid-slot layout; this request does not lock the screen.
				GameManage.net.sendData(GameConfig.ACOM_STRENGTHEN, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 刷新
		 */
		public void refresh() {
			refresh = true;
			try {
				GameManage.net.addReply(new GrooveInfoReply());
				GameManage.net.sendData(GameConfig.ACOM_STRENGTHEN, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class GrooveInfoReply implements NetReply {

			public String getKey() {
				return String.valueOf(GameConfig.ACOM_STRENGTHEN);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					if (type == 0) {
						// The answer holds the unlocked slot count, the total slot count, the
						// currency type (byte) and the next unlock price (int).
						int hasSlot = gdis.readByte();
						int slotLimit = gdis.readByte();
						byte currencyType = gdis.readByte();
						int price = gdis.readInt();
						if (refresh) {
							context.stoneArea.refresh(currencyType, price);
						} else context.stoneArea.init(hasSlot, slotLimit, currencyType, price);
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish = true;
			}

		}
	}
	
	/**
	 * 数据
	 * 
	 *
	 */
	private class Data {
		
		public boolean finish;
		
		/** 持有装备 */
		public Vector equipment;
		/** 持有强化石 */
		public Vector stone;
		
		/**
		 * Requests the pack contents; StoneReply fills both lists and then sets finish.
		 */
		public Data() {
			equipment = new Vector();
			stone = new Vector();
			try {
				GameManage.net.addReply(new StoneReply());
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 添加强化石
		 * 
		 * @param prop
		 */
		public void addStone(Prop prop) {
			// Merges into an entry with the same code by adding the amounts, otherwise appends the
			// prop itself. Example: an entry holding 2 and a returned copy holding 1 become one
			// entry of 3.
			boolean ok = false;
			for (int i = 0; i < stone.size(); i++) {
				Prop p = (Prop)stone.elementAt(i);
				if (p.getCode() == prop.getCode()) {
					p.setAmounts(p.getAmounts() + prop.getAmounts());
					ok = true;
					break;
				}
			}
			if (ok == false)
				stone.addElement(prop);
		}
		
		/**
		 * 移除强化石
		 * 
		 * @param prop
		 */
		public void removeStone(Prop prop) {
			// Takes one from the entry with the same code and drops the entry when it reaches 0. A
			// prop with no matching code changes nothing.
			for (int i = 0; i < stone.size(); i++) {
				Prop p = (Prop)stone.elementAt(i);
				if (p.getCode() == prop.getCode()) {
					p.setAmounts(p.getAmounts() - 1);
					if (p.getAmounts() <= 0)
						data.stone.remove(p);
					break;
				}
			}
		}

		/**
		 * 加载强化石
		 * 
		 *
		 */
		private class StoneReply extends ORDER_PACK {

			/**
			 * Keeps SPECIAL-side props of type 25 whose id is one of the four stone ids, every
			 * WEAPON-side prop, and ARMAR-side props whose cate is below 20 or above 23. Those
			 * with cate 20 to 23 are left out of the picker.
			 */
			protected void event() {
				int[] STONE_ID = {77, 78, 79, 80};
				Vector tmp = getPropOfSide(SPECIAL);
				for (int i = 0; i < tmp.size(); i++) {
					Prop p = (Prop)tmp.elementAt(i);
					if (p != null && p.getType() == 25) {
						for (int j = 0; j < STONE_ID.length; j++) {
							if (p.getId() == STONE_ID[j]) {
								stone.addElement(p);
								break;
							}
						}
					}
				}
				Vector weapon = getPropOfSide(WEAPON);
				for (int i = 0; i < weapon.size(); i++) {
					equipment.addElement(weapon.elementAt(i));
				}
				Vector armar = getPropOfSide(ARMAR);
				for (int i = 0; i < armar.size(); i++) {
					Equipment e = (Equipment)armar.elementAt(i);
					if (e.getCate() < 20 || e.getCate() > 23)
						equipment.addElement(armar.elementAt(i));
				}
				finish = true;
			}

		}
	}
	
	/**
	 * 辅助强化石区域
	 * 
	 *
	 */
	private class AidBlock extends Block {
		
		/**
		 * Each aid slot starts locked, showing a lock image. unlock() removes the image, after
		 * which an empty slot shows only its title.
		 */
		private boolean lock = true;
		
		public AidBlock() {
			super(ImageReader.getImage("word_title_aid.png", 7));
			super.setMid(new ImageObject(getImage("lock.png", 5)));
		}
		
		/**
		 * Takes one stone from data.stone and holds a copy with amount 1, leaving the rest of the
		 * stack in the list.
		 */
		public void add(Prop prop) {
			data.removeStone(prop);
			Prop p = new Prop(prop);
			p.setAmounts(1);
			this.ci = new CompItem(p);
			this.ib.add(this.ci);
		}

		public boolean islock() {
			return lock;
		}
		
		public void unlock() {
			lock = false;
			removeMid();
		}
		
	}
	
	/**
	 * 基础强化石
	 * 
	 *
	 */
	private class BaseBlock extends Block {

		public BaseBlock() {
			super(ImageReader.getImage("make_word_material.png", 7));
			this.init();
		}
		
		/**
		 * Grey placeholder shown while the base slot is empty; called again when the info reply
		 * finds no base stone.
		 */
		public void init() {
			super.setMid(new ImageObject(Image.createGrayscaleImage(getImage("429.png", 2))));
		}
		
		public void add(Prop prop) {
			data.removeStone(prop);
			Prop p = new Prop(prop);
			p.setAmounts(1);
			this.ci = new CompItem(p);
			this.ib.add(this.ci);
		}

	}
	
	/**
	 * 强化石组
	 * 
	 *
	 */
	private class Block extends Component {
		
		/**
		 * ci is null while the slot is empty, and paint() shows mid only then.
		 */
		protected CompItem ci;
		protected JObject_2 mid;
		protected ItemBlock ib;
		protected ImageObject title;
		
		public Block() {
			this(null);
		}
		
		public Block(Image title) {
			this.ib = new ItemBlock();
			this.title = new ImageObject(title);
			// The block takes its size from the item block it wraps.
			super.initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
		}
		
		public void setMid(JObject_2 mid) {
			this.mid = mid;
		}
		
		public void removeMid() {
			mid = null;
		}
		
		public void add(Prop prop) {
			this.ci = new CompItem(prop);
			this.ib.add(this.ci);
		}
		
		/**
		 * Clearing ci makes the placeholder or lock image reappear.
		 */
		public void remove() {
			ci = null;
			ib.remove();
		}
		
		public Prop getProp() {
			return ib.getProp();
		}
		
		public void paint(Graphics g) {
			ib.position(getMiddleX(), getMiddleY(), 3);
			ib.paint(g);
			if (title != null) {
				// The title and the mid image shift by one pixel while pressed, following the
				// pressed item block.
				if (ib.ispush())
					title.position(ib.getMiddleX() + 1, ib.getTop() + 1, 3);
				else title.position(ib.getMiddleX(), ib.getTop(), 3);
				title.paint(g);
			}
			if (ci == null && mid != null) {
				if (ib.ispush())
					mid.position(ib.getMiddleX() + 1, ib.getMiddleY() + 1, 3);
				else mid.position(ib.getMiddleX(), ib.getMiddleY(), 3);
				mid.paint(g);
			}
		}
		
		public void push(boolean push) {
			ib.push(push);
		}
		
		public boolean ispush() {
			return ib.ispush();
		}
		
	}
	
	/**
	 * 解锁提示
	 * 
	 *
	 */
	private class UnlockRequestScreen extends RequestScreen {
		
		private AidBlock block;
		
		private int price;
		private int currencyType;
		
		/**
		 * Confirms buying the next aid slot at the price and currency passed in from the slot
		 * info, centred on the screen.
		 */
		public UnlockRequestScreen(AidBlock block, int price, int currencyType) {
			this.block = block;
			this.price = price;
			this.currencyType = currencyType;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("说明：解锁强化辅助槽");
			sb.append('$');
			sb.append("价格：");
			// Type 0 shows a gold price and type 1 a gem price; any other type adds no amount.
			switch (currencyType) {
			case 0 :
				sb.append("\u00a4FFD700");
				sb.append(price + "金币");
				break;
			case 1 : 
				sb.append("\u00a46666cc");
				sb.append(price + "宝石");
				break;
			}
			return sb.toString();
		}

		/**
		 * Removes itself before sending, then locks the screen until the reply arrives. Type byte
		 * 2 asks for the unlock.
		 */
		public void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new GrooveInfoReply());
				GameManage.net.sendData(GameConfig.ACOM_STRENGTHEN, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void cancel() {
			GameManage.remove(this);
		}
		
		private class GrooveInfoReply implements NetReply {

			public String getKey() {
				return String.valueOf(GameConfig.ACOM_STRENGTHEN);
			}

			/**
			 * On success, info.refresh() re-requests the slot info with the refresh flag set, so
			 * only the next price changes, and the block is unlocked here directly. The key is
			 * removed first, so the reply that refresh() registers under the same key stays in
			 * place.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					if (type == 2) {
						byte state = gdis.readByte();
						switch (state) {
						case 0 :
							info.refresh();
							block.unlock();
							ASSETS.REFRESH();
							MessageBox.getInstance().sendMessage("解锁成功！");
							break;
						case 1 : MessageBox.getInstance().sendMessage("已达上限"); break;
						case 2 : MessageBox.getInstance().sendMessage("您的钱不够哦"); break;
						default :
							MessageBox.getInstance().sendMessage("解锁失败！");
							break;
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}
		
	}
	
	/**
	 * 装备属性
	 * 
	 *
	 */
	private class EquipmentStatus {
		
		/**
		 * Values are stored as shorts exactly as read from the reply, and change() uses them only
		 * when positive.
		 */
		private short atk;
		private short def;
		private short mag;
		private short inv;
		private short hit;
		private short avo;
		
		public void setAtk(short atk) {
			this.atk = atk;
		}
		
		public void setMag(short mag) {
			this.mag = mag;
		}
		
		public void setDef(short def) {
			this.def = def;
		}
		
		public void setInv(short inv) {
			this.inv = inv;
		}

		public void setHit(short hit) {
			this.hit = hit;
		}

		public void setAvo(short avo) {
			this.avo = avo;
		}

		public short getAtk() {
			return atk;
		}
		
		public short getDef() {
			return def;
		}
		
		public short getAvo() {
			return avo;
		}
		
		public short getHit() {
			return hit;
		}
		
		public short getMag() {
			return mag;
		}
		
		public short getInv() {
			return inv;
		}

	}

}
