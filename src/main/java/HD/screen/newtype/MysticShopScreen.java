/*
 * Shows a server-supplied shop list and handles buying items and paid refreshes of that list.
 * Construction calls refresh, which registers a MysticShopReply and sends order 0. paint runs
 * logic, which swaps the waiting Later for a Plate once the reply has filled Data and set finish.
 * Every server answer reaches MysticShopReply.readData and is dispatched on a leading order byte:
 * 0 loads the list or exits with a message, 1 and 2 feed and open PriceRequest, 3 reports a
 * refresh, and 4 reports a purchase. Buying goes from a tapped CargoBlock to the item info screen,
 * then BuyBtn, then BuyRequest, which sends order 4 with the item code.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MysticShopItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PrestigePrice;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class MysticShopScreen extends engineModule.Module {
	/**
	 * Replaced on every refresh; readData appends cargos to whichever instance is current at that
	 * moment.
	 */
	private Data data;
	/**
	 * Non-null while the list is loading; during that time input is ignored and it is painted
	 * instead of the plate.
	 */
	private Later later;
	private Plate plate;
	/**
	 * Kept so BuyRequest can hand it the prop being bought, which picks the message for an
	 * insufficient-funds answer.
	 */
	private MysticShopReply reply;
	/**
	 * One instance is reused for every reset dialog: the price arrives with order 1 and the
	 * remaining count with order 2.
	 */
	private PriceRequest priceRequest = new PriceRequest();

	public MysticShopScreen() {
		refresh();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Runs before drawing, so the frame that first sees finish already paints the new plate.
		logic();
		if (later != null)
			later.paint(g);
		else if (plate != null)
			plate.paint(g);
	}

	private void logic() {
		// Builds the plate only while a Later is pending, and clears it here, so this runs again
		// only after refresh sets a new Later. More than five cargos get the taller panel: six
		// items give a height of 456 instead of 280.
		if (later != null && data != null && data.finish) {
			int h = 280;
			if (data.cargos.size() > 5)
				h = 456;
			plate = new Plate(h);
			plate.center.init(data.cargos);
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses reach the plate only outside the loading state and only inside its bounds.
		if (later == null) {
			if (plate != null && plate.collideWish(x, y))
				plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			if (plate != null)
				plate.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			if (plate != null)
				plate.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		// Unregisters by the same key that MysticShopReply.getKey returns.
		GameManage.net.removeReply(String.valueOf(192));
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * Puts the screen back into loading mode with a new Data and Later and empties the old plate's
	 * list, so logic can fill it again from the new data. A reply is registered before request 0
	 * is sent.
	 */
	private void refresh() {
		data = new Data();
		later = new Later();
		if (plate != null)
			plate.center.reset();
		try {
			reply = new MysticShopReply();
			GameManage.net.addReply(reply);
			GameManage.net.sendData(GameConfig.ACOM_MYSTIC_SHOP, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MysticShopReply implements NetReply {
		private Prop p;

		public void setProp(Prop p) {
			this.p = p;
		}

		@Override
		public String getKey() {
			return String.valueOf(192);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks on every reply, matching the lockScreen calls in ResetBtn, PriceRequest and
			// BuyRequest.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int orderType = gdis.readByte();
				switch (orderType) {
				case 0:
					int state = gdis.readByte();
					if (state == 0) {
						// The count is read unsigned, so a list holds up to 255 entries; the
						// fields of each entry must be read in exactly this order to stay aligned
						// with the stream.
						int length = gdis.readByte() & 0xff;
						for (int i = 0; i < length; i++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							// Read and discarded to keep the following fields aligned.
							gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							Prop p = null;
							// Type 7 entries carry an extra equipment block before the currency
							// and price; other types go straight on to the currency byte.
							if (type == 7) {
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
							byte currencyType = gdis.readByte();
							int price = gdis.readInt();
							// Entries that are not equipment become a plain Prop; the shared
							// fields are then set on either kind.
							if (p == null)
								p = new Prop();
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
							p.setBuyPrice(price);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							p.setCurrencyType(currencyType);
							data.cargos.addElement(p);
						}
					} else {
						MysticShopScreen.this.exit();
						String context = gdis.readUTF();
						if (context == null || context.equals(""))
							switch (state) {
							case 1:
								context = "您的等级不足，该功能尚未解锁";
								break;
							case 2:
								context = "该功能尚未开启";
								break;
							}
						MessageBox.getInstance().sendMessage(context);
					}
					// Set in both branches, so logic stops waiting even after a failure.
					data.finish = true;
					break;
				case 1:
					int price = gdis.readInt();
					priceRequest.setPrice(price);
					break;
				// Opens the reset dialog centred on screen, using whatever price order 1 last
				// stored.
				case 2:
					int times = gdis.readByte() & 0xff;
					priceRequest.setTimes(times);
					priceRequest.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
					GameManage.loadModule(priceRequest);
					break;
				case 3:
					byte state_refresh = gdis.readByte();
					switch (state_refresh) {
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						// A successful refresh reloads the list through request 0.
						refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您今日的刷新次数已耗尽");
						break;
					case 2:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					default:
						MessageBox.getInstance().sendMessage("刷新失败！");
						break;
					}
					break;
				case 4:
					byte state_buy = gdis.readByte();
					switch (state_buy) {
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						MessageBox.getInstance().sendMessage("购买成功！");
						refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("该物品不存在，请刷新列表");
						break;
					// Uses the prop saved by BuyRequest to choose the message by currency: 0 and 1
					// open the recharge prompt with that type, and 2 shows a prestige message.
					// With no saved prop, a generic message is shown.
					case 2:
						if (p != null)
							switch (p.getCurrencyType()) {
							case 0:
								GameManage.loadModule(new NotEnoughGemScreen(0));
								break;
							case 1:
								GameManage.loadModule(new NotEnoughGemScreen(1));
								break;
							case 2:
								MessageBox.getInstance().sendMessage("您的声望不足");
							}
						else
							MessageBox.getInstance().sendMessage("资源不足无法购买该物品");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("您的背包满了");
						break;
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Results of one load; cargos holds Prop entries in the order the server sent them.
	 */
	private class Data {
		public boolean finish;
		public Vector cargos = new Vector();

		public Data() {
		}
	}

	/**
	 * Panel for the loaded list. Its height comes from logic, and the list area inside it is sized
	 * from that height.
	 */
	private class Plate extends InfoPlate {
		public Center center;

		public Plate(int h) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, h,
					Graphics.VCENTER | Graphics.HCENTER);
			center = new Center();
			setTitle(new Title());
			setContext(center);
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new ResetBtn());
		}

		private class Title extends JObject_2 {
			private CString text;

			public Title() {
				text = new CString(Config.FONT_BLOD_ITALIC_28, "● 神秘商人");
				text.setInsideColor(0xffffff);
				initialization(x, y, text.getWidth(), text.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				text.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				text.paint(g);
			}
		}

		private class CloseBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				MysticShopScreen.this.exit();
			}
		}

		private class ResetBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_reset.png", 7);
			}

			/**
			 * Sends orders 1 and 2 back to back with the screen locked; their replies set
			 * PriceRequest's price and count, and the second reply shows the dialog.
			 */
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				try {
					Config.lockScreen();
					GameManage.net.sendData(GameConfig.ACOM_MYSTIC_SHOP, (byte) 1);
					GameManage.net.sendData(GameConfig.ACOM_MYSTIC_SHOP, (byte) 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class Center extends JObject_2 {
			private List list;

			public Center() {
				// The list area is the plate minus fixed margins: a plate 280 high gives a list
				// area 160 high.
				initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 120, anchor);
				list = new List(getWidth(), getHeight());
			}

			public void reset() {
				list.removeAllElements();
			}

			/**
			 * Wraps each cargo in a CargoBlock and keeps the server order.
			 */
			public void init(Vector cargos) {
				for (int i = 0; i < cargos.size(); i++) {
					Prop p = (Prop) cargos.elementAt(i);
					list.addOption(new CargoBlock(p));
				}
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getTop() + 4, Graphics.HCENTER
						| Graphics.TOP);
				list.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			private class BuyRequest extends RequestScreen {
				private Prop p;

				public BuyRequest(Prop p) {
					this.p = p;
					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
							Graphics.VCENTER | Graphics.HCENTER);
				}

				@Override
				protected String getContext() {
					// Builds the markup used by RequestScreen. Each '¤' followed by a hex colour
					// switches colour, and '$' separates the name part from the price part. The
					// name is coloured by type and grade, and the price by currency.
					StringBuffer sb = new StringBuffer();
					sb.append("商品名称：");
					sb.append("¤"
							+ ItemData
									.getLevelColor(p.getType(), p.getGrade()));
					sb.append(p.getName());
					sb.append('$');
					sb.append("商品价格：");
					sb.append("¤" + getColor(p.getCurrencyType()));
					sb.append(p.getBuyPrice()
							+ getCurrency(p.getCurrencyType()));
					return sb.toString();
				}

				private String getColor(int c) {
					String s;
					switch (c) {
					case 0:
						s = "FFD700"; // 金币
						break;
					case 1:
						s = "6666cc"; // 宝石
						break;
					case 2:
						s = "dda0dd"; // 声望
						break;
					default:
						s = "ffffff";
						break;
					}
					return s;
				}

				private String getCurrency(int c) {
					String s;
					switch (c) {
					case 0:
						s = "金币";
						break;
					case 1:
						s = "宝石";
						break;
					case 2:
						s = "声望";
						break;
					default:
						s = "";
						break;
					}
					return s;
				}

				@Override
				protected void confirm() {
					GameManage.remove(this);
					try {
						Config.lockScreen();
						reply.setProp(p);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						gdos.writeByte(4);
						gdos.writeInt(p.getCode());
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_MYSTIC_SHOP, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}
			}

			private class BuyBtn extends GlassButton {
				private Prop p;

				public BuyBtn(Prop p) {
					this.p = p;
				}

				@Override
				public Image getWordImage() {
					return getImage("word_confirm.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					GameManage.loadModule(new BuyRequest(p));
				}
			}

			private class List extends PropComponentList {
				public List(int w, int h) {
					super(w, h);
					super.setRowDes(8);
					super.setColDes(24);
				}

				/**
				 * Opens the item details with a single buy button; entries without a prop do
				 * nothing.
				 */
				@Override
				protected void action(PropShellConnect p) {
					if (p.getProp() != null) {
						JButton[] btns = { new BuyBtn(p.getProp()) };
						GameManage
								.loadModule(new ItemInfoScreenData(
										new MysticShopItemInfo(p.getProp()
												.getCode()), btns));
					}
				}
			}
		}
	}

	/**
	 * Pairs a prop icon with its price tag. The selection and push calls of PropShellConnect are
	 * forwarded to the inner PropBlock, so the list treats this block like that block.
	 */
	private class CargoBlock extends JObject_2 implements PropShellConnect {
		private PropBlock propBlock = new PropBlock();
		private JObject_2 price; // 价格

		public CargoBlock(Prop p) {
			propBlock.add(p);
			// Currency 1 shows a gem price, 2 a prestige price, and any other value a gold price.
			switch (p.getCurrencyType()) {
			case 1:
				price = new GemPrice(p.getBuyPrice());
				break;
			case 2:
				price = new PrestigePrice(p.getBuyPrice());
				break;
			default:
				price = new GoldPrice(p.getBuyPrice());
				break;
			}
			// The size leaves room for the price under the icon: icon width plus 25, and icon
			// height plus price height plus 12.
			initialization(x, y, propBlock.getWidth() + 25, propBlock
					.getHeight()
					+ price.getHeight() + 12, anchor);
		}

		@Override
		public void paint(Graphics g) {
			propBlock.position(getMiddleX(), getTop(), Graphics.HCENTER
					| Graphics.TOP);
			propBlock.paint(g);
			price.position(propBlock.getMiddleX(), getBottom(),
					Graphics.HCENTER | Graphics.BOTTOM);
			price.paint(g);
		}

		@Override
		public void choiceInit() {
			propBlock.choiceInit();
		}

		@Override
		public void choiceClear() {
			propBlock.choiceClear();
		}

		@Override
		public void select(boolean b) {
			propBlock.select(b);
		}

		@Override
		public boolean hasSelected() {
			return propBlock.hasSelected();
		}

		@Override
		public Prop getProp() {
			return propBlock.getProp();
		}

		@Override
		public boolean ispush() {
			return propBlock.ispush();
		}

		@Override
		public void push(boolean b) {
			propBlock.push(b);
		}
	}

	/**
	 * Confirmation dialog for a paid reset. Confirming sends order 3, and its reply either reloads
	 * the list or says why it could not.
	 */
	private class PriceRequest extends RequestScreen {
		private int price;
		private int times;

		public void setPrice(int price) {
			this.price = price;
		}

		public void setTimes(int times) {
			this.times = times;
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			// Colour switches set off the gem price and the remaining count, then return to white.
			sb.append("重置需");
			sb.append("¤6666cc");
			sb.append(price + "宝石");
			sb.append("¤ffffff");
			sb.append("，需要重置吗？");
			sb.append('$');
			sb.append("今日还可重置");
			sb.append("¤ffff00");
			sb.append(times);
			sb.append("¤ffffff");
			sb.append("次！");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				GameManage.net.sendData(GameConfig.ACOM_MYSTIC_SHOP, (byte) 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
}
