/*
 * Shows a shop's buy list and sends purchase requests to the server. Building the screen creates a
 * Data object, which asks the server for the shop's goods. The reply sorts each item into six
 * category vectors: weapon, armour, consumable, material, special and all. Each vector is then
 * ordered by location, the category counts are refreshed, and the last label ("全部", all) is shown.
 * Choosing a label fills the PropBox with Cargo tiles, which NextPage pages through. Tapping a
 * tile opens an amount dialog whose Event sends the buy order, and BuyReply reports the result and
 * drops goods whose stock reaches zero.
 */
package HD.screen.shop.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject_2;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class BuyScreen extends JObject_2 implements Screen
{
	private boolean allfinish;
	/**
	 * Indices into Data.props; LabelList.updata pairs these slots with label positions 0–5 in the
	 * same order.
	 */
	private final byte
	WEAPON 					= 0,
	ARMAR 					= 1,
	CONSUMABLE 				= 2,
	MATERIAL 				= 3,
	SPECIAL 				= 4,
	ALL 					= 5;
	
	private ShopBaseScreen sbs;
	
	private Image title;
	private LabelList labelList;// 类型组件
	private PropBox propList;
	private NextPage nextPage;
	private Data data;
	
	/**
	 * sbs must be assigned before Data is built, because Data's constructor immediately sends a
	 * request that reads sbs.getShopCode(); labelList and propList are also created first so a
	 * reply can fill them.
	 */
	public BuyScreen(ShopBaseScreen sbs, int x, int y, int w, int h, int anchor)
	{
		initialization(x, y, w, h, anchor);
		
		this.sbs = sbs;

		title = getImage("screen_title_shop_larger.png", 5);
		labelList = new LabelList(260, 272);
		propList = new PropBox();
		nextPage = new NextPage(propList);
		data = new Data();
	}
	
	/**
	 * Runs once the shop reply is parsed: it replaces every category vector with a copy sorted by
	 * location, updates the label counts, then selects and shows a category.
	 */
	private void create(Data data)
	{
		// 排序
		for (int i = 0; i < data.props.length; i ++)
		{
			data.props[i] = sort(data.props[i]);
		}
		labelList.updata(data);
		labelList.init();
	}
	
	public void paint(Graphics g)
	{
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.position(getLeft(), getTop() + 28 + 84, Graphics.LEFT | Graphics.TOP);
		labelList.paint(g);
		
		propList.position(labelList.getRight() + 8, getTop() + 28 + 84, Graphics.LEFT | Graphics.TOP);
		propList.paint(g);
		
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
		nextPage.paint(g);
		// Runs after drawing on each frame, so finish() turns true on the first paint after the
		// shop reply has been processed.
		logic();
	}
	
	private void logic()
	{
		if (!allfinish && data != null && data.finish)
			allfinish = true;
	}
	
	/**
	 * A press goes only to the first component it hits, checked in this order: page control,
	 * labels, goods.
	 */
	public void pointerPressed(int x, int y)
	{
		if (nextPage.collideWish(x, y))
			nextPage.pointerPressed(x, y);
		else if (labelList.collideWish(x, y))
			labelList.pointerPressed(x, y);
		else if (propList.collideWish(x, y))
			propList.pointerPressed(x, y);
	}
	
	/**
	 * Releases and drags go to all three components, so each can end a gesture that began inside
	 * it even if the pointer has moved off.
	 */
	public void pointerReleased(int x, int y)
	{
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	public boolean finish()
	{
		return allfinish;
	}
	
	protected void released()
	{
		if (labelList != null)
			labelList.clear();
		if (propList != null)
			propList.clear();
	}
	
	/**
	 * Binary insertion sort on getLoc(), returning a new Vector and leaving the input untouched.
	 * An empty input gives an empty result.
	 */
	private Vector sort(Vector vec)
	{
		Vector v = new Vector();
		if (!vec.isEmpty()) // 存在元素
		{
			v.addElement(vec.firstElement()); // 添加一个元素进去
		}
		for (int i = 1; i < vec.size(); i ++)
		{
			Prop o1 = (Prop)vec.elementAt(i);
			int start = 0;
			int end = v.size() - 1;
			int index = 0;
			boolean min = false;
			// When locations are equal, the else branch moves the search right, so an item goes
			// after its equals and the input order is kept. Example: inserting loc 3 into [1,3,5]
			// probes index 1 (3, go right), then index 2 (5, go left, min=true), and inserts at
			// index 2, giving [1,3,3,5].
			while (start <= end)
			{
				index = ((start + end) >> 1);
				Prop o2 = (Prop)v.elementAt(index);
				if (o1.getLoc() < o2.getLoc())
				{
					end = index - 1;
					min = true;
				}
				else
				{
					start = index + 1;
					min = false;
				}
			}
			// index holds the last probe. If that probe was larger than the new item, the item
			// goes at index; otherwise it goes just after it.
			if (min)
				v.insertElementAt(vec.elementAt(i), index);
			else
				v.insertElementAt(vec.elementAt(i), index + 1);
		}
		return v;
	}
	

	/**
	 * Passes page commands to the PropBoxShell it wraps. With no box it reports page 0 of 1.
	 */
	private class NextPage extends NextPageShell
	{
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs)
		{
			super(200);
			this.pbs = pbs;
		}
		
		protected void pageUp()
		{
			if (pbs != null)
				pbs.pageUp();
		}
		
		protected void pageDown()
		{
			if (pbs != null)
				pbs.pageDown();
		}
		
		protected int getPage()
		{
			return pbs == null ? 0 : pbs.getPage();
		}
		
		protected int getPageLimit()
		{
			return pbs == null ? 1 : pbs.getPageLimit();
		}
	}
	
	/**
	 * The goods grid is 680×328 and holds 14 tiles per page.
	 */
	public class PropBox extends PropBoxShell
	{
		public PropBox()
		{
			this(0, 0, Graphics.LEFT | Graphics.TOP);
		}
		
		public PropBox(int x, int y, int anchor)
		{
			super(x, y, 680, 328, anchor);
		}
		
		protected int getPagePropLimit()
		{
			return 14;
		}
		
		/**
		 * Removes the first tile showing this exact Prop instance (compared by reference). It then
		 * removes that Prop from every category vector so the label counts, refreshed afterwards,
		 * stay correct.
		 */
		public void removeCargo(Prop p)
		{
			for (int i = 0; i < size(); i ++)
			{
				Cargo cargo = (Cargo)elementAt(i);
				if (cargo.getProp() == p)
				{
					remove(cargo);
					for (int j = 0; j < data.props.length; j ++)
					{
						Vector v = data.props[j];
						v.remove(cargo.getProp());
					}
					labelList.updata(data);
					break;
				}
			}
		}
		
		/**
		 * Called when a tile is chosen: it opens an amount dialog centred on the screen, whose
		 * Event carries the tile's Prop into the buy request.
		 */
		protected void action(PropShellConnect p)
		{
			Prop prop = p.getProp();
			PropAmountScreen screen = new PropAmountScreen(prop, BuyScreen.this.getMiddleX(), BuyScreen.this.getMiddleY(), 368, Graphics.HCENTER | Graphics.VCENTER);
			screen.setEvent(new Event(prop));
			GameManage.loadModule(screen);
		}
	}
	
	/**
	 * Holds the parsed shop contents. finish is set only after the reply has been parsed and
	 * create has run.
	 */
	private class Data
	{
		public boolean finish;
		public String shopname;
		public int size;
		public Vector[] props;
		
		public Data()
		{
			props = new Vector[6];
			for (int i = 0; i < props.length; i ++)
			{
				props[i] = new Vector();
			}
			sendOrder();
		}
		
		private void sendOrder()
		{
			// The reply handler is registered before the request is sent, so an early answer is
			// not missed.
			GameManage.net.addReply(new ShopReply());
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(sbs.getShopCode());
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_SHOP, array);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		private class ShopReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(GameConfig.ACOM_SHOP);
			}
	
			public void readData(ByteArrayInputStream bais)
			{
				// The handler is removed before parsing, so it handles one reply and stays removed
				// even if parsing throws.
				GameManage.net.removeReply(getKey());
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					shopname = gdis.readUTF();
					// The item count comes from a single byte. Each record below must be read in
					// exactly this field order.
					size = gdis.readByte();
					for (int i = 0; i < size; i ++)
					{
						int code = gdis.readInt();
						String name = gdis.readUTF();
						byte type = gdis.readByte();
						int amounts = gdis.readShort();
						int iconcode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						// The level is masked so it is read as unsigned, 0–255.
						int level = (gdis.readByte() & 0XFF);
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						int buyPrice = gdis.readInt();
						String explain = gdis.readUTF();
						Prop p;
						// Equipment records (type 7) carry extra stat fields between the common
						// fields and the next record, and these are read only here. Types with no
						// case go to SPECIAL.
						switch (type)
						{
						default: p = new Prop(); props[SPECIAL].addElement(p); break;
						case 7:// 装备
							p = new Equipment();
							Equipment e = (Equipment)p;
							e.setValue(gdis.readByte());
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
							// Categories 1–9 are weapons and 10–23 are armour. An equipment item
							// with any other category is listed only under ALL.
							switch (e.getCate())
							{
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
								props[WEAPON].addElement(e);
								break;
							case 10:
							case 11:
							case 12:
							case 13:
							case 14:
							case 15:
							case 16:
							case 17:
							case 18:
							case 19:
							case 20:
							case 21:
							case 22:
							case 23:
								props[ARMAR].addElement(e);
								break;
							}
							break;
						case 1:
						case 2:
						case 33:
							p = new Prop();
							props[CONSUMABLE].addElement(p);
							break;
						case 3:
						case 9:
							p = new Prop();
							props[MATERIAL].addElement(p);
							break;
						}
						// The common fields are applied after the switch, so every branch,
						// including the default, must assign p.
						p.setCode(code);
						p.setName(name);
						p.setType(type);
						p.setStack(amounts);
						p.setIconCode(iconcode);
						p.setFunction(function);
						p.setGrade(grade);
						p.setLevel(level);
						p.setBuyPrice(buyPrice);
						p.setExplain(explain);
						p.setCreateWayType(createWayType);
						p.setCreateFrom(createFrom);
						// Every item, whatever its type, is also added to the ALL list.
						props[ALL].addElement(p);
					}
					gdis.close();
					// create runs before finish is set, so finish() only turns true once the lists
					// and labels are ready.
					create(Data.this);
					finish = true;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A goods tile: a PropBlock with its buy price drawn 8 pixels below it. Its height is block
	 * height + 8 + price height.
	 */
	private class Cargo extends Component implements PropShellConnect
	{
		private PropBlock pb;
		private Price price;
		
		public Cargo()
		{
			pb = new PropBlock();
			price = new Price();
			
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8 + price.getHeight(), anchor);
		}
		
		public void push(boolean push)
		{
			pb.push(push);
		}
		
		public boolean ispush()
		{
			return pb.ispush();
		}
		
		public Prop getProp()
		{
			return pb.getProp();
		}
		
		/**
		 * Sets the shown item and its price label from the same Prop's buy price.
		 */
		public void add(Prop prop)
		{
			pb.add(prop);
			price.set(prop.getBuyPrice());
		}
		
		public void paint(Graphics g)
		{
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			pb.paint(g);
			
			price.position(pb.getMiddleX(), pb.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
			price.paint(g);
		}
		
		protected void released()
		{
			if (pb != null)
				pb.clear();
			if (price != null)
				price.clear();
		}
		
		public void choiceInit()
		{
			pb.choiceInit();
		}
		
		public void choiceClear()
		{
			pb.choiceClear();
		}
		
		/**
		 * 选择
		 */
		public void select(boolean b)
		{
			pb.select(b);
		}
		
		public boolean hasSelected()
		{
			return pb.hasSelected();
		}
		
		/**
		 * Money icon with the price number right-aligned beside it. Nothing is drawn until set()
		 * is called.
		 */
		private class Price extends JObject_2
		{
			private NumberP number;
			private Image icon;

			public Price()
			{
				icon = getImage("icon_money.png", Graphics.LEFT | Graphics.VCENTER);
				// Starts 0 wide and 24 high. set() widens it to icon width + 4 + number width.
				initialization(x, y, 0, 24, anchor);
			}
			
			public void set(int price)
			{
				number = new NumberP(String.valueOf(price));
				initialization(x, y, icon.getWidth() + 4 + number.getWidth(), getHeight(), anchor);
			}
			
			public void paint(Graphics g)
			{
				if (number != null)
				{
					g.drawImage(icon, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					number.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					number.paint(g);
				}
			}
			
			protected void released()
			{
				if (number != null)
					number.clear();
			}
		}
	}
	
	/**
	 * Handles the amount dialog's callbacks for one Prop: "detailed" opens the shop item info
	 * screen, and action sends the purchase.
	 */
	private class Event implements PropAmountsConnect// 购买事件
	{
		private Prop prop;
	
		public Event(Prop prop)
		{
			this.prop = prop;
		}
		
		public void detailed(Prop p)
		{
			GameManage.loadModule(new ItemInfoScreenData(new ShopItemInfo(sbs.getShopCode(), p.getCode())));
		}
		
		public void action(int amounts)
		{
			OutMedia.playVoice((byte) 4, 1);
			try
			{
				// The screen stays locked until BuyReply unlocks it. If building or sending the
				// request throws, it is unlocked here.
				Config.lockScreen();
				GameManage.net.addReply(new BuyReply(prop, amounts));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(sbs.getShopCode());
				gdos.writeInt(prop.getCode());
				gdos.writeShort(amounts);
				// The request holds, in this order: shop code, item code, amount as a short, and a
				// trailing zero byte.
				gdos.writeByte(0);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_BUY, array);
			} catch (Exception e)
			{
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		
		private class BuyReply implements NetReply
		{
			private Prop prop;
			private int amounts;
			
			public BuyReply(Prop prop, int amounts)
			{
				this.prop = prop;
				// Only the low eight bits of the amount are kept. This is the count shown in the
				// success message.
				this.amounts = (amounts & 0xFF);
			}
			
			public String getKey()
			{
				return String.valueOf(GameConfig.ACOM_BUY);
			}
			
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					// Unlocking comes first, so the screen is released whatever state the reply
					// carries.
					Config.UnlockScreen();
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state)
					{
					case 0: // 成功
						OutMedia.playVoice((byte) 6, 1);
						ASSETS.REFRESH();
						// On success the reply carries the item's remaining stock as an unsigned
						// byte. That stock is written back to the Prop, and the tile is removed
						// when it reaches zero.
						int amount = gdis.readByte() & 0XFF;
						prop.setStack(amount);
						if (amount <= 0)
							propList.removeCargo(prop);
						StringBuffer sb = new StringBuffer();
						sb.append("获得");
						sb.append('\u00a4');
						sb.append("ffffff");
						sb.append("『");
						sb.append('\u00a4');
						sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
						sb.append(prop.getName());
						sb.append('\u00a4');
						sb.append("ffffff");
						sb.append("』×");
						sb.append(amounts);
						MessageBox.getInstance().sendMessage(sb.toString());
						break;
					case 1: // 目标人物不存在
						MessageBox.getInstance().sendMessage("目标人物不存在");
						break;
					case 2: // 背包空间不足
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
						break;
					case 3: // 金钱不足
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage("您的金钱不足");
						break;
					case 4: // 距离太远
						MessageBox.getInstance().sendMessage("距离太远");
						break;
					case 5: // 无商店功能
						MessageBox.getInstance().sendMessage("无商店功能");
						break;
					case 6: // 商品不存在
						// When the server reports the item missing, its tile and its category
						// entries are also removed here.
						propList.removeCargo(prop);
						MessageBox.getInstance().sendMessage("商品不存在");
						break;
					case 7: // 数量错误
						MessageBox.getInstance().sendMessage("数量错误");
						break;
					case 8: // 添加道具失败
						MessageBox.getInstance().sendMessage("添加道具失败");
						break;
					case 9:
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
						break;
					}
					gdis.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs after the switch, even if parsing failed, so each purchase's handler is
				// removed once its reply arrives.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	private class Label extends JLabel// 类型
	{
		private int type;
		
		public Label(Font font, String context, int type)
		{
			super(font, context);
			this.type = type;
		}
		
		public int getType()
		{
			return type;
		}
		
		/**
		 * Rebuilds the goods grid from this label's category vector, making a new Cargo tile for
		 * each Prop.
		 */
		public void action()
		{
			propList.removeAllElements();
			Vector v = data.props[type];
			Vector tmp = new Vector();
			for (int i = 0; i < v.size(); i ++)
			{
				Prop p = (Prop)v.elementAt(i);
				Cargo pb = new Cargo();
				pb.add(p);
				tmp.addElement(pb);
			}
			propList.init(tmp);
		}
	}
	
	/**
	 * A list of six category labels, each showing its item count. selected tracks the single label
	 * that is highlighted and whose goods are shown.
	 */
	private class LabelList extends PreciseList
	{
		private Label selected;
		
		public LabelList(int w, int h)
		{
			super(0, 0, w, h, 20);
			
			String[] context = {
				"武器",
				"防具",
				"消耗品",
				"材料",
				"特殊",
				"全部"
			};
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, context[0], 0));
			super.addOption(new Label(font, context[1], 1));
			super.addOption(new Label(font, context[2], 2));
			super.addOption(new Label(font, context[3], 3));
			super.addOption(new Label(font, context[4], 4));
			super.addOption(new Label(font, context[5], 5));
		}
		
		/**
		 * Each label's count is taken from the vector in the matching slot, so the label order in
		 * the constructor must follow the WEAPON…ALL indices.
		 */
		public void updata(Data data)
		{
			((Label)elementAt(0)).setSize(data.props[WEAPON].size(), 0);
			((Label)elementAt(1)).setSize(data.props[ARMAR].size(), 0);
			((Label)elementAt(2)).setSize(data.props[CONSUMABLE].size(), 0);
			((Label)elementAt(3)).setSize(data.props[MATERIAL].size(), 0);
			((Label)elementAt(4)).setSize(data.props[SPECIAL].size(), 0);
			((Label)elementAt(5)).setSize(data.props[ALL].size(), 0);
		}
		
		/**
		 * On first use the last label (all) is selected. Later calls re-show the current
		 * selection, for example after the shop data has been reparsed.
		 */
		public void init()
		{
			if (selected == null)
			{
				selected = (Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		public Label getSelected()
		{
			return selected;
		}
		
		// 指针事件
		public void pointerPressed(int x, int y)
		{
			// A label is marked pushed on press, but only when the base list's isDragged() allows
			// it.
			super.pointerPressed(x, y);
			if (isDragged())
			{
				Label dc = (Label)getObject(x, y);
				if (dc != null)
					dc.push(true);
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			// A label is switched only if the release stays within the drag threshold, lands on a
			// pushed label and that label is not already selected. The old label is then unpushed
			// and deselected before the new one is shown.
			if (!overDraggedHeight(y))
			{
				Label dc = (Label)getObject(x, y);
				if (dc != null && dc.ispush() && selected != dc)
				{
					if (selected != null)
					{
						selected.push(false);
						selected.selected(false);
					}
					dc.selected(true);
					selected = dc;
					selected.action();
				}
			}
			// Every label is unpushed after any release, so no label stays pressed once the
			// gesture ends.
			Vector v = getOptions();
			int length = v.size();
			for (int i = 0; i < length; i ++)
				((Label)v.elementAt(i)).push(false);
		}
		
		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			// Moving past the drag threshold clears the selected label's pushed state.
			if (overDraggedHeight(y) && selected != null)
				selected.push(false);
		}
	}
}
