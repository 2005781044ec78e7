/*
 * Opens a purchase dialog for one special-shop item chosen by a type constant, using two server
 * round trips. The constructor registers a SpecialShopListReply and requests the list. That reply
 * parses every offered Prop, keeps the one matching DATA[type] and sets finish. The next paint
 * removes this module and, if stock remains, opens a PropAmountScreen whose Event sends buy
 * requests. Each request is answered by a SpecialShopBuyReply that unlocks the screen, reports the
 * result and on success calls the caller's EventConnect. Both replies use key 148, and each
 * removes itself after one read.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.PropAmountScreen;
import HD.screen.connect.PropAmountsConnect;
import HD.service.ASSETS;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class SpecialShopScreen extends engineModule.Module {
	
	/**
	 * Rows of (prop type, prop id), indexed by the TYPE_ constants. For example, TYPE_HOLY_STONE
	 * (4) selects {25,52}, so create() keeps the offered prop whose getType() is 25 and getId() is
	 * 52.
	 */
	private final byte[][] DATA = {{25,5},{25,16},{25,17},{25,6},{25,52},{25,53},{25,63},{25,64},{25,71},{25,110}};
	private Prop prop;
	private boolean finish;
	private int type;
	/**
	 * Optional callback run after each successful purchase; it stays null unless setEvent is
	 * called before a buy reply arrives.
	 */
	private EventConnect event;
	
	public static final byte TYPE_PACK = 0;
	public static final byte TYPE_TICKET = 1;
	public static final byte TYPE_LUCKY = 2;
	public static final byte TYPE_MERCENARY_PACK = 3;
	public static final byte TYPE_HOLY_STONE = 4;
	public static final byte TYPE_EXPAND_BANK = 5;
	public static final byte TYPE_1_DAY_VIP = 6;
	public static final byte TYPE_30_DAY_VIP = 7;
	public static final byte TYPE_BRIBE = 8;
	public static final byte TYPE_GEM_TICKET = 9;
	
	private Later later;
	
	/**
	 * The reply is registered before the request is sent so the answer has a handler. Any
	 * exception is only printed, and finish then stays false.
	 */
	public SpecialShopScreen(int type) {
		this.type = type;
		later = new Later();
		try {
			GameManage.net.addReply(new SpecialShopListReply());
			GameManage.net.sendData(GameConfig.ACOM_SPECIAL_SHOP, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	/**
	 * Keeps the first offered prop that matches this screen's DATA row. A type outside DATA, or no
	 * match, leaves prop null, and paint then only removes the screen.
	 */
	private void create(Prop [] props) {
		if(type >= DATA.length) return;
			byte [] data = DATA[type];
				for(int i = 0; i < props.length; i++) {
					if(props[i].getType() == data[0] && props[i].getId() == data[1]) {
						prop = props[i];
						return;
					}
				}
	}
	
	@Override
	public void paint(Graphics g) {
		if(later != null) later.paint(g);
		// finish is set by the list reply, so the screen removes itself as soon as the list has
		// been handled, whether or not a prop was found.
		if(finish) {
			GameManage.remove(this);
			if(prop != null) {
				// A stack of zero or less means nothing more can be bought. Types 0, 3 and 5 show
				// a capacity-limit message, type 8 shows none, and every other type shows a
				// quantity-limit message.
				if(prop.getStack() > 0) {
					PropAmountScreen screen = new PropAmountScreen(prop, GameCanvas.width >> 1, GameCanvas.height >> 1, 
							368, 3);
					switch (prop.getCurrencyType()) {
					case 1:
						screen.setCurrency((byte) 1); break;
					default: screen.setCurrency((byte) 0); break;
					}
					screen.setEvent(new Event(prop.getCode()));
					GameManage.loadModule(screen);
				} else {
					if(type == 0 || type == 3 || type == 5) MessageBox.getInstance().sendMessage("扩充容量已达上限");
					else if(type != 8) MessageBox.getInstance().sendMessage("数量已达上限");
				}
			}
		}
	}
	
	/**
	 * Receives the amount chosen in the PropAmountScreen and turns it into buy requests for one
	 * prop code.
	 */
	private class Event implements PropAmountsConnect {

		private int propCode;
		
		public Event(int propCode) {
			this.propCode = propCode;
		}
		
		@Override
		public void detailed(Prop p) { }

		@Override
		public void action(int amount) {
			// Input stays locked until a SpecialShopBuyReply calls Config.UnlockScreen.
			Config.lockScreen();
			switch (type) {
			// For types 0 and 5 an amount above 99 is split into two requests, e.g. 150 becomes 99
			// and 51. The split happens once, so 250 becomes 99 and 151.
			case 0:
			case 5:
				if(amount > 99) {
					send(99);
					send(amount - 99);
				} else send(amount);
				break;
			default:
				send(amount);
				break;
			}
		}
		
		/**
		 * Each request registers its own SpecialShopBuyReply and sends sub-command byte 1, then
		 * the prop code as an int and the amount as a short. The constructor's list request uses
		 * byte 0 instead.
		 */
		private void send(int amount) {
			try {
				GameManage.net.addReply(new SpecialShopBuyReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(1);
				gdos.writeInt(propCode);
				gdos.writeShort(amount);
				byte [] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_SPECIAL_SHOP, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class SpecialShopBuyReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(148);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only sub-command 1 is handled. State 0 is success, and states 1 to 4 each
					// show an error message with a different sound; any other value shows nothing.
					byte tmp = gdis.readByte();
					switch (tmp) {
					case 1:
						byte state = gdis.readByte();
						switch (state) {
						case 0:
							OutMedia.playVoice((byte) 6, 1);
							// On success assets are refreshed, and two ints this screen does not
							// use are skipped before the caller's callback runs.
							ASSETS.REFRESH();
							gdis.readInt();
							gdis.readInt();
							if(event != null) event.action();
							if(type == 8) MessageBox.getInstance().sendMessage("你的邪恶值降低了！");
							break;
						case 1:
							OutMedia.playVoice((byte) 0, 1);
							MessageBox.getInstance().sendMessage("商品不存在");
							break;
						case 2:
							OutMedia.playVoice((byte) 0, 1);
							MessageBox.getInstance().sendMessage("索要商品数量错误");
							break;
						case 3:
							OutMedia.playVoice((byte) 0, 1);
							MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
							break;
						case 4:
							OutMedia.playVoice((byte) 0, 1);
							MessageBox.getInstance().sendMessage("您的金币不足！");
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when parsing fails, so the key is freed for the next request.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	private class SpecialShopListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(148);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Only a byte 0 answer carries a list. Its first UTF string is skipped, and a byte
				// count of props follows.
				byte tmp = gdis.readByte();
				switch (tmp) {
				case 0:
					gdis.readUTF();
					Prop [] props = new Prop[gdis.readByte()];
					for(int i = 0; i < props.length; i++) {
						int code = gdis.readInt();
						String name = gdis.readUTF();
						// This local type is the prop's category and shadows the screen's type
						// field; create() below still uses the field.
						byte type = gdis.readByte();
						int id = gdis.readByte() & 0xFF;
						int amounts = gdis.readShort();
						int iconcode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						int level = gdis.readByte() & 0xFF;
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						byte currencyType = gdis.readByte();
						int buyPrice = gdis.readInt();
						String explain = gdis.readUTF();
						Prop p = null;
						// Category 7 is equipment, whose stat block follows the common fields in
						// this fixed order. Reading it out of order would misalign every later
						// prop in the stream.
						if(type == 7) {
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
						}
						// Every other category becomes a plain Prop. The server's amount goes into
						// the stack, which paint checks to decide whether more can be bought.
						if(p == null) p = new Prop();
						p.setCode(code);
						p.setName(name);
						p.setType(type);
						p.setId(id);
						p.setStack(amounts);
						p.setIconCode(iconcode);
						p.setFunction(function);
						p.setGrade(grade);
						p.setLevel(level);
						p.setCurrencyType(currencyType);
						p.setBuyPrice(buyPrice);
						p.setExplain(explain);
						p.setCreateWayType(createWayType);
						p.setCreateFrom(createFrom);
						p.create();
						props[i] = p;
					}
					
					// trailing fields not used by this screen
					gdis.readInt();
					gdis.readInt();
					gdis.readShort();
					
					// finish is set only after prop has been chosen, so paint sees a completed
					// result when it acts on finish.
					create(props);
					finish = true;
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
		
	}

}
