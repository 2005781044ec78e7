/*
 * Runs a trade screen between the local role (right plate, `own`) and an NPC counterpart (left
 * plate, `other`). Local actions never change the plates directly. Adding items through a
 * MiniPack, entering money in a calculator, resetting, confirming and finishing each send a
 * request to the server, and the reply handlers registered in the constructor update the plates
 * when the server answers. The screen shares the optional `calculator`, the confirm/finish button
 * `btn` and the list `outVec` across these handlers. `end()` unregisters the same six reply keys
 * and tells the server the trade was left.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropEventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.Calculator;
import HD.screen.component.MiniPack;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TradingItemInfo;
import HD.screen.itemswitch.ItemSwitchPlate;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.frame.TitlePlate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engineModule.Module;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 交易对话框
 */
public class SwitchScreen extends Module {
	/**
	 * Non-null only while money entry is open. GoldBtnEvent creates it, and
	 * SwitchCalculator.confirm or PropBtnEvent drops it. While it exists, paint draws it instead
	 * of the `own` plate.
	 */
	private SwitchCalculator calculator;
	/**
	 * The pack opened most recently by AddButton; exit() removes it from the game before removing
	 * this screen.
	 */
	private MiniPack miniPack;
	
	private Npc npc;
	
	private TitlePlate plate;
	private BottomArea bottomArea;
	
	/**
	 * Counterpart plate, built with `true`, named after the NPC and filled by replies whose player
	 * code is not the local role key.
	 */
	private ItemSwitchPlate other;
	/**
	 * Local plate, built with `false` and filled by replies whose player code equals
	 * `MapManage.role.key`.
	 */
	private ItemSwitchPlate own;
	
	private ButtonArea btnArea;
	private AddButton add;
	/**
	 * Swapped by ConfirmReply: a ConfirmButton while the local side is unconfirmed, a FinishButton
	 * once the server reports it confirmed.
	 */
	private JButton btn;
	
	/**
	 * Props this screen has asked to add. It is handed to each new MiniPack and emptied by
	 * ResetButton.
	 */
	private Vector outVec;

	public SwitchScreen(Npc npc) {
		this.npc = npc;
		
		this.plate = new TitlePlate();
		
		this.bottomArea = new BottomArea(new FunctionEvent());
		
		this.other = new ItemSwitchPlate(true);
		this.other.setName(npc.getName());
		this.other.setEvent(new CheckItemEvent());
		this.own = new ItemSwitchPlate(false);
		this.own.setName(MapManage.role.getName());
		this.own.setEvent(new CheckItemEvent());
		
		this.btnArea = new ButtonArea();
		this.btnArea.addButton(new ResetButton());
		add = new AddButton();
		this.btnArea.addButton(add);
		btn = new ConfirmButton();
		
		outVec = new Vector();
		
		// Each reply is keyed by its getKey() command constant, and end() removes exactly these
		// six keys. A reply added here without a matching removal would stay registered after the
		// screen closes.
		GameManage.net.addReply(new AddItemReply());
		GameManage.net.addReply(new RemoveItemReply());
		GameManage.net.addReply(new ChangeMoneyReply());
		GameManage.net.addReply(new ConfirmReply());
		GameManage.net.addReply(new FinishReply());
		GameManage.net.addReply(new ExitReply());
	}
	
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		
		// Positions are recomputed on every frame from the title plate, so every element follows
		// the plate's current bounds.
		other.position(plate.getLeft() + 24, plate.getTitleBottom() + 8, Graphics.TOP | Graphics.LEFT);
		other.paint(g);
		own.position(plate.getRight() - 24, plate.getTitleBottom() + 8, Graphics.TOP | Graphics.RIGHT);
		if(calculator != null) {
			// The calculator is anchored at the bottom centre of the own plate's area; the plate
			// keeps its position even though it is not drawn.
			calculator.position(own.getMiddleX(), own.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			calculator.paint(g);
		} else {
			own.paint(g);
		}
		
		bottomArea.position(plate.getMiddleX(), plate.getBottom() - 14, Graphics.BOTTOM | Graphics.HCENTER);
		bottomArea.paint(g);
		
		btnArea.position(plate.getRight() - 16, plate.getTitleBottom() - 2, Graphics.BOTTOM | Graphics.RIGHT);
		btnArea.paint(g);
		
		btn.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		btn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// At most one of these four targets receives the press. The button is only marked pushed
		// here, and its action waits for the release.
		if(bottomArea.collideWish(x, y)) {
			bottomArea.pointerPressed(x, y);
		} else if(other.collideWish(x, y)) {
			other.pointerPressed(x, y);
		} else if(btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if(btn.collideWish(x, y)) {
			btn.push(true);
		}
		
		// This chain runs independently of the one above, so a single press can reach both a top
		// element and the calculator or own plate. The calculator takes priority over the own
		// plate.
		if(calculator != null && calculator.collideWish(x, y)) {
			calculator.pointerPressed(x, y);
		} else if(own.collideWish(x, y)) {
			own.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Every component gets the release so each can reset its own pressed state, whether or not
		// the press started on it.
		bottomArea.pointerReleased(x, y);
		other.pointerReleased(x, y);
		own.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		// The action fires only when both press and release land on the button. Dragging off it
		// cancels the action, and push(false) then resets it.
		if(btn.ispush() && btn.collideWish(x, y)) {
			btn.action();
		}
		btn.push(false);
		
		if(calculator != null) {
			calculator.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		other.pointerDragged(x, y);
		own.pointerDragged(x, y);
	}
	
	private void exit() {
		if(miniPack != null)
			GameManage.remove(miniPack);
		GameManage.remove(this);
	}

	@Override
	public void end() {
		if(plate != null)
			plate.clear();
		if(bottomArea != null)
			bottomArea.clear();
		if(other != null)
			other.clear();
		if(own != null)
			own.clear();
		if(calculator != null)
			calculator.clear();
		
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_SWITCH_ADD_ITEM));
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_SWITCH_REMOVE_ITEM));
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_SWITCH_CHANGE_MONEY));
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_SWITCH_CONFIRM));
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_SWITCH_FINISH));
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_EXIT_SWITCH));
		try {
			GameManage.net.sendData(GameConfig.ACOM_EXIT_SWITCH);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//增加物品回复
	private class AddItemReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_SWITCH_ADD_ITEM);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// State 0 carries a player code and a prop. States 1 to 4 all show the
				// cannot-trade message, and any other state is ignored.
				byte state = gdis.readByte();
				switch(state) {
				case 0: {
						int playerCode = gdis.readInt();
						Prop p = getProp(gdis);
						// The player code decides the side. For example, if it equals the local
						// role key the prop goes to `own`, otherwise to `other`.
						if(playerCode == MapManage.role.key) {
							own.add(p);
						} else {
							other.add(p);
						}
					}
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					MessageBox.getInstance().sendMessage("该物品不能交易");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Fields are read in a fixed order that must match the server's layout exactly. A skipped
		 * or reordered read shifts every later field.
		 */
		private Prop getProp(GameDataInputStream gdis) throws IOException {
			int code = gdis.readInt();
			String name = gdis.readUTF();
			byte type = gdis.readByte();
			int amounts = gdis.readShort();
			int iconcode = gdis.readInt();
			byte function = gdis.readByte();
			byte grade = gdis.readByte();
			short sellprice = gdis.readShort();
			// Masking makes the level unsigned, so a raw byte of -56 becomes 200 instead of a
			// negative level.
			int level = (gdis.readByte() & 0x000000FF);
			byte createWayType = gdis.readByte();
			String createFrom = gdis.readUTF();

			Prop p = null;
			// 装备带有额外属性数据
			if(type == 7) {
				p = new Equipment();
				Equipment e = (Equipment)p;
				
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
			}
			// Every other type falls back to a plain Prop. The common setters then apply to either
			// class, and create() runs only after all fields are set.
			if(p == null)
				p = new Prop();
			p.setCode(code);
			p.setName(name);
			p.setType(type);
			p.setAmounts(amounts);
			p.setIconCode(iconcode);
			p.setFunction(function);
			p.setGrade(grade);
			p.setSellPrice(sellprice);
			p.setLevel(level);
			p.setCreateWayType(createWayType);
			p.setCreateFrom(createFrom);
			p.create();
			return p;
		}
	}
	//删除物品回复
	private class RemoveItemReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_SWITCH_REMOVE_ITEM);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				// Any non-zero state shows a generic error and removes nothing.
				switch(state) {
				case 0: {
						int playerCode = gdis.readInt();
						int propCode = gdis.readInt();
						if(playerCode == MapManage.role.key) {
							// Items are removed by prop code, not by position.
							own.remove(propCode);
						} else {
							other.remove(propCode);
						}
					}
					break;
				default:
					MessageBox.getInstance().sendMessage("出错啦！ >_<");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//更改金额回复
	private class ChangeMoneyReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_SWITCH_CHANGE_MONEY);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch(state) {
				case 0: {
						int playerCode = gdis.readInt();
						int money = gdis.readInt();
						if(playerCode == MapManage.role.key) {
							// The server's amount replaces the shown money rather than being added
							// to it.
							own.setMoney(money);
						} else {
							other.setMoney(money);
						}
					}
					break;
				default:
					MessageBox.getInstance().sendMessage("输入金额有误");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	//确定交易回复
	private class ConfirmReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_SWITCH_CONFIRM);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch(state) {
				case 0: {
						int playerCode = gdis.readInt();
						byte type = gdis.readByte();
						// Only a reply for the local role swaps the button. The old button is
						// cleared first, and type 0 restores the confirm state.
						if(playerCode == MapManage.role.key) {
							if(btn != null) {
								btn.clear();
								btn = null;
							}
							
							if(type == 0) {
								btn = new ConfirmButton();
								own.setState(false);
							} else {
								btn = new FinishButton();
								
								own.setState(true);
							}
						} else {
							// The counterpart is marked ready only when the type is exactly 1. For
							// the local side, any non-zero type counts as confirmed.
							other.setState(type == 1 ? true : false);
						}
					}
					break;
				default:
					// Any non-zero state is reported as a full bag.
					MessageBox.getInstance().sendMessage("背包满了");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	//完成交易回复
	private class FinishReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_SWITCH_FINISH);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch(state) {
				case 0: {
						OutMedia.playVoice((byte) 6, 1);
						// Success closes both the pack and the screen before the success message
						// is queued.
						exit();
						MessageBox.getInstance().sendMessage("交易成功");
					}
					break;
				default:
					MessageBox.getInstance().sendMessage("交易信息错误");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	//退出
	private class ExitReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_EXIT_SWITCH);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The payload is not read; any exit reply closes the screen.
			OutMedia.playVoice((byte) 0, 1);
			exit();
		}
		
	}
	
	//金钱按钮
	private class GoldBtnEvent implements EventConnect {

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// The new calculator replaces the own plate on screen until it is confirmed or the
			// prop button is pressed.
			calculator = new SwitchCalculator();
		}
		
	}
	
	//增加物品按钮
	private class PropBtnEvent implements EventConnect {

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Closing the calculator first lets the own plate be painted again while the pack is
			// open.
			if(calculator != null) {
				calculator.clear();
				calculator = null;
			}
			// Shares the "添加" button's action, so both paths open the same kind of MiniPack.
			add.action();
		}
		
	}
	
	//退出按钮
	private class ExitBtnEvent implements EventConnect {

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			exit();
		}
		
	}
	
	private class CheckItemEvent implements PropEventConnect {

		@Override
		public void action(Prop p) {
			// Used by both plates; the info screen is looked up by prop code alone.
			ItemInfoScreenData screen = new ItemInfoScreenData(new TradingItemInfo(p.getCode()));
			GameManage.loadModule(screen);
		}
		
	}
	
	private class FunctionEvent extends FunctionBar {
		
		public FunctionEvent() {
			super();
			
			// Only slots 0, 1 and 4 get events. Slots 2 and 3 have no icon in getSource and no
			// event set here.
			fm[0].setEvent(new PropBtnEvent());
			fm[1].setEvent(new GoldBtnEvent());
			
			fm[4].setEvent(new ExitBtnEvent());
		}
		
		@Override
		protected Image[] getSource() {
			Image[] source = new Image[5];
			source[0] = getImage("function_icon_prop.png", 5);
			source[1] = getImage("function_icon_gold.png", 5);
			source[2] = null;
			source[3] = null;
			source[4] = getImage("function_icon_exit.png", 5);
			return source;
		}
		
	}
	
	//还原按钮
	private class ResetButton extends BlackButton {

		public ResetButton() {
			super();
			super.setContext("还原");
		}
		
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// One remove request per block on the own plate, each carrying a 4-byte prop code. The
			// plate itself changes only as RemoveItemReply answers arrive.
			Vector tmp = own.getOptions();
			if(!tmp.isEmpty()) {
				for(int i = 0; i < tmp.size(); i++) {
					PropBlock pb = (PropBlock)tmp.elementAt(i);
					int code = pb.getProp().getCode();
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						
						gdos.writeInt(code);
						
						byte[] array = baos.toByteArray();
						
						baos.close();
						gdos.close();
						
						GameManage.net.sendData(GameConfig.ACOM_SWITCH_REMOVE_ITEM, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// outVec is emptied only when the own plate had blocks; an empty plate leaves it
				// as it was.
				outVec.removeAllElements();
			}
		}
	}
	
	private class AddButton extends BlackButton {
		
		public AddButton() {
			super();
			super.setContext("添加");
		}
		
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if(outVec != null) {
				// outVec is assigned in the constructor and never reassigned, so the pack is
				// always built from the props already requested.
				miniPack = new MiniPack(outVec);
			} else {
				miniPack = new MiniPack();
			}
			miniPack.noBanging();
			miniPack.setEvent(new Event());
			GameManage.loadModule(miniPack);
		}
		
		private class Event implements MiniPackEventConnect {

			@Override
			public void confiremEvent(Prop p) {
				// Bound props are refused locally without contacting the server.
				if(p.isBinging()) {
					MessageBox.getInstance().sendMessage("不能交易绑定的物品");
				} else {
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						
						gdos.writeInt(p.getCode());
						
						byte[] array = baos.toByteArray();
						
						baos.close();
						gdos.close();
						
						GameManage.net.sendData(GameConfig.ACOM_SWITCH_ADD_ITEM, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The prop is recorded after the request is sent, before any server reply.
					outVec.addElement(p);
				}
			}

			@Override
			public void exitEvent() {}
			
		}
	}

	//完成按钮
	private class FinishButton extends BlackButton {
		private Image word;
		private boolean isComplete;
		
		public FinishButton() {
			word = getImage("word_switch_complete.png", 7);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			
			g.drawImage(word, getMiddleX(), getMiddleY() + 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		@Override
		public void action() {
			// The finish request goes out only once the counterpart is marked ready. isComplete
			// stops repeats for this button instance, and a later ConfirmReply creates a fresh
			// FinishButton with it reset.
			if(other.getState() && !isComplete) {
				isComplete = true;
				OutMedia.playVoice((byte) 4, 1);
				try {
					GameManage.net.sendData(GameConfig.ACOM_SWITCH_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	//确定按钮
	private class ConfirmButton extends BlackButton {
		private Image word;
		
		public ConfirmButton() {
			word = getImage("word_title_confirm.png", 7);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			
			g.drawImage(word, getMiddleX(), getMiddleY() + 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			try {
				// The confirm request carries the single byte 1 as its payload.
				GameManage.net.sendData(GameConfig.ACOM_SWITCH_CONFIRM, (byte)1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//金钱输入窗口
	private class SwitchCalculator extends Calculator {
		@Override
		protected Image getIcon() {
			return getImage("icon_money.png", 6);
		}
		
		@Override
		protected void confirm() {
			int money = getAmount();
			
			// Zero or negative amounts send nothing, but the calculator still closes.
			if(money > 0) {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					
					gdos.writeInt(money);
					
					byte[] array = baos.toByteArray();
					
					baos.close();
					gdos.close();
					
					GameManage.net.sendData(GameConfig.ACOM_SWITCH_CHANGE_MONEY, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			calculator.clear();
			calculator = null;
			
			// Lights slot 0 of the bottom bar after the calculator closes.
			bottomArea.bar.light(0);
		}
		
	}
}
