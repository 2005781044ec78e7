/*
 * Shows an honor-point shop: it requests the item list from the server, files each item into
 * category lists and lets the player buy with honor points. Building a Data object sends the list
 * request, and its reply handler parses the items, sorts every category and calls create, which
 * fills the category labels and selects the all-items tab. Picking a label rebuilds the paged item
 * box from that category. Tapping an item opens an amount dialog whose Event sends a buy request.
 * The buy reply then lowers the locally held honor total and refreshes the number shown.
 */
package HD.screen.honorshop.screen;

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
import HD.screen.iteminfo.connect.HonorShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.HonorPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.ImageObject;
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

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class HonorShopScreen extends JObject_2 implements Screen
{
	/**
	 * Latched true by logic once the item list reply has been parsed; finish() reports it.
	 */
	private boolean allfinish;
	private HonorValue honor;
	/**
	 * WEAPON to ALL are the indices into Data.props, and into the label order built by LabelList.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	private HonorShopBaseScreen sbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Data data;

	public HonorShopScreen(HonorShopBaseScreen sbs, int x, int y, int w, int h,
			int anchor)
	{
		super();
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		// Built after initialization so the children can be laid out against this screen's bounds
		// when painted.
		this.title = getImage("screen_title_honorshop_larger.png", 5);
		this.labelList = new LabelList(260, 272);
		this.propList = new PropBox();
		this.nextPage = new NextPage(propList);
		// Must come last: the Data constructor sends the list request at once, and its reply calls
		// create, which uses labelList and propList.
		this.data = new Data();
	}

	/**
	 * Sorts every category vector by loc before the labels read their counts and the selected
	 * label builds its items. The HonorValue display is created here, so it stays null until the
	 * list reply has been handled.
	 */
	private void create(Data data)
	{
		for (int i = 0; i < data.props.length; i++)
		{
			data.props[i] = sort(data.props[i]);
		}
		labelList.updata(data);
		labelList.init();
		this.honor = new HonorValue(data.honor);
	}

	public void paint(Graphics g)
	{
		// Positions are recomputed on every frame, so the children follow the screen wherever it
		// is placed.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.position(getLeft(), getTop() + 112, 20);
		labelList.paint(g);
		// Placed after labelList is positioned because its x comes from labelList.getRight().
		propList.position(labelList.getRight() + 8, getTop() + 112, 20);
		propList.paint(g);
		// honor exists only after create has run, so nothing is drawn for it while the list is
		// still loading.
		if (honor != null)
		{
			honor.position(getLeft() + 288, getTop() + 96, 36);
			honor.paint(g);
		}
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom()
				+ 8, 17);
		nextPage.paint(g);
		// Polled once per frame after drawing, so finish() turns true on the first paint after the
		// reply arrives.
		logic();
	}

	private void logic()
	{
		if (!allfinish && data != null && data.finish)
		{
			allfinish = true;
		}
	}

	public void pointerPressed(int x, int y)
	{
		// A press goes only to the first child it hits, in the order page buttons, labels, items.
		if (nextPage.collideWish(x, y))
		{
			nextPage.pointerPressed(x, y);
		}
		else if (labelList.collideWish(x, y))
		{
			labelList.pointerPressed(x, y);
		}
		else if (propList.collideWish(x, y))
		{
			propList.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		// Release and drag go to every child, so a child can clear its pushed state even when the
		// pointer has left it.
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

	// =============
	// 按 loc 二分插入排序
	// =============
	private Vector sort(Vector vec)
	{
		Vector v = new Vector();
		if (!vec.isEmpty())
			v.addElement(vec.firstElement());
		for (int i = 1; i < vec.size(); i++)
		{
			Prop o1 = (Prop) vec.elementAt(i);
			int start = 0, index = 0, end = v.size() - 1;
			boolean min = false;
			while (start <= end)
			{
				index = ((start + end) >> 1);
				Prop o2 = (Prop) v.elementAt(index);
				if (o1.getLoc() < o2.getLoc())
				{
					end = index - 1;
					min = true;
				}
				else
				{
					start = 1 + index;
					min = false;
				}
			}
			// min records the result of the last probe: if the new item was smaller it goes at
			// that index, otherwise just after it.
			if (min)
			{
				v.insertElementAt(vec.elementAt(i), index);
			}
			else
			{
				v.insertElementAt(vec.elementAt(i), index + 1);
			}
		}
		return v;
	}

	/**
	 * Page buttons that forward to the item box. Without a box they report page 0 of a limit of 1.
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

	public class PropBox extends PropBoxShell
	{
		public PropBox()
		{
			this(0, 0, 20);
		}

		public PropBox(int x, int y, int anchor)
		{
			super(x, y, 680, 328, anchor);
		}

		/**
		 * Fourteen items per page; paging in the shell is based on this count.
		 */
		protected int getPagePropLimit()
		{
			return 14;
		}

		/**
		 * Opens an amount dialog centred on the shop screen. Its Event sends the purchase for this
		 * prop.
		 */
		protected void action(PropShellConnect p)
		{
			Prop prop = p.getProp();
			PropAmountScreen screen = new PropAmountScreen(prop,
					HonorShopScreen.this.getMiddleX(), HonorShopScreen.this
							.getMiddleY(), 368, Graphics.VCENTER
							| Graphics.HCENTER);
			screen.setCurrency(prop.getCurrencyType());
			screen.setEvent(new Event(prop));
			GameManage.loadModule(screen);
		}
	}

	/**
	 * Holds the parsed shop contents: props has six category vectors indexed by WEAPON..ALL, size
	 * is the item count from the reply, and honor is the player's point total.
	 */
	private class Data
	{
		public boolean finish;
		public int honor;
		public int size;
		public Vector[] props = new Vector[6];

		public Data()
		{
			for (int i = 0; i < props.length; i++)
			{
				props[i] = new Vector();
			}
			// The request goes out from the constructor, so every new Data triggers one list
			// fetch.
			sendOrder();
		}

		private void sendOrder()
		{
			try
			{
				// The reply handler is registered before sending, so a fast answer is not missed.
				GameManage.net.addReply(new CargoListReply());
				GameManage.net.sendData(GameConfig.ACOM_HONOR_SHOP, (byte) 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private class CargoListReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(193);
			}

			/**
			 * Reads a status byte. Only when it is 0 does it read an item count (unsigned, 0 to
			 * 255) and then that many item records, followed by the honor total. The record fields
			 * must be read in exactly this order, since the stream has no field markers.
			 */
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					if (gdis.readByte() == 0)
					{
						size = gdis.readByte() & 0xFF;
						for (int i = 0; i < size; i++)
						{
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
							// This short and the later byte are read only to skip them, which
							// keeps the stream aligned.
							gdis.readShort();
							int level = gdis.readByte() & 0xFF;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							gdis.readByte();
							Prop p = null;
							// Type 7 records carry an extra equipment block. cate 1 to 9 files
							// them under weapons, cate 10 to 23 under armour, and any other cate
							// puts them only in the all list. Types 3 and 9 are materials, types
							// 1, 2 and 33 consumables, and every other type is special.
							switch (type)
							{
							case 7: {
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

								switch (e.getCate())
								{
								default:
									break;
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(p);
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
									props[ARMAR].addElement(p);
									break;
								}
							}
								break;
							case 3:
							case 9: {
								p = new Prop();
								props[MATERIAL].addElement(p);
							}
								break;
							case 1:
							case 2:
							case 33: {
								p = new Prop();
								props[CONSUMABLE].addElement(p);
							}
								break;
							default: {
								p = new Prop();
								props[SPECIAL].addElement(p);
							}
								break;
							}
							// Currency and price come after the type-specific block, so they can
							// only be read once the switch has consumed it.
							byte currencyType = gdis.readByte();
							int price = gdis.readInt();

							if (p == null)
								p = new Prop();
							p.setCode(code);
							p.setName(name);
							p.setType(type);
							p.setStack(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setLevel(level);
							p.setBuyPrice(price);
							p.setExplain(explain);
							p.setCurrencyType(currencyType);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setValue(value);
							p.setId(id);

							// Every item, whatever its category, is also added to the all list, so
							// that list's length equals size.
							props[ALL].addElement(p);
						}
						honor = gdis.readInt();
						data.finish = true;
					}
					gdis.close();
					// Runs even when the status byte was not 0; the categories are then empty and
					// the labels show zero counts.
					create(Data.this);
					finish = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The handler unregisters itself whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * One cell in the item grid: a prop block with its honor price drawn 8 pixels below it. That
	 * gap is included in the height passed to initialization.
	 */
	private class Cargo extends Component implements PropShellConnect
	{
		private PropBlock pb;
		private HonorPrice price;

		public Cargo()
		{
			this.pb = new PropBlock();
			this.price = new HonorPrice(0);
			this.price.setNumberStyle(new NumberP());
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8
					+ price.getHeight(), anchor);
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

		public void add(Prop prop)
		{
			pb.add(prop);
			// The price label always shows the most recently added prop's buy price.
			price.setPrice(prop.getBuyPrice());
		}

		public void paint(Graphics g)
		{
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom() + 8, 17);
			price.paint(g);
		}

		public void choiceInit()
		{
			pb.choiceInit();
		}

		public void choiceClear()
		{
			pb.choiceClear();
		}

		public void select(boolean b)
		{
			pb.select(b);
		}

		public boolean hasSelected()
		{
			return pb.hasSelected();
		}
	}

	private class Event implements PropAmountsConnect
	{
		private Prop prop;

		public Event(Prop prop)
		{
			this.prop = prop;
		}

		public void detailed(Prop p)
		{
			GameManage.loadModule(new ItemInfoScreenData(
					new HonorShopItemInfo(p.getCode())));
		}

		/**
		 * Plays a sound, locks the screen and sends a buy request. The request is a byte 1, the
		 * item code as an int and the amount as a single byte. If building or sending the request
		 * throws, the screen is unlocked here; otherwise BuyReply unlocks it.
		 */
		public void action(int amounts)
		{
			OutMedia.playVoice((byte) 4, 1);
			try
			{
				Config.lockScreen();
				GameManage.net.addReply(new BuyReply(prop, amounts));

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(1);
				gdos.writeInt(prop.getCode());
				gdos.writeByte(amounts);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_HONOR_SHOP, array);
			}
			catch (Exception e)
			{
				Config.UnlockScreen();
				e.printStackTrace();
			}
		}

		private class BuyReply implements NetReply
		{
			private Prop prop;
			private int amounts;

			public BuyReply(Prop prop, int amounts)
			{
				this.prop = prop;
				this.amounts = amounts;
			}

			public String getKey()
			{
				return String.valueOf(193);
			}

			/**
			 * A leading byte 1 marks a purchase result; anything else is ignored apart from
			 * unlocking the screen.
			 */
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					Config.UnlockScreen();
					GameDataInputStream gdis = new GameDataInputStream(bais);
					if (gdis.readByte() == 1)
					{
						byte state = gdis.readByte();// 0成功 1键值错误 2荣誉点不足 3背包满
						switch (state)
						{
						case 0:
							OutMedia.playVoice((byte) 6, 1);
							ASSETS.REFRESH();
							
							// Deducts the cost locally rather than refetching the list; e.g. 1000
							// points, a price of 50 and 3 bought leave 850.
							data.honor -= prop.getBuyPrice() * amounts;
							honor.setHonor(data.honor);

							// The message uses the marker character followed by a colour code to
							// colour the bracketed item name by its type and grade, then switches
							// back before the amount.
							StringBuffer sb = new StringBuffer();
							sb.append("获得").append('\u00a4');
							sb.append("ffffff").append("『").append('\u00a4');
							sb.append(ItemData.getLevelColor(prop.getType(),
									prop.getGrade()));
							sb.append(prop.getName()).append('\u00a4').append(
									"ffffff");
							sb.append("』×").append(amounts);
							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 3:
							MessageBox.getInstance().sendMessage("你的背包满了");
							break;
						case 2:
							OutMedia.playVoice((byte) 0, 1);
							MessageBox.getInstance().sendMessage("你的荣誉点不足");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("键值错误");
							break;
						default:
							break;
						}
					}
					gdis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * A scrolling item list with a scroll bar. A release on the pressed cell opens the amount
	 * dialog, and dragging past the base list's threshold cancels the press.
	 */
	private class PropList extends ComponentList
	{
		private Cargo selected;
		private JSlipC slip;

		public PropList(int w, int h)
		{
			super(w, h);
			super.setRowDes(8);
			super.setColDes(24);
			// The scroll bar is 24 pixels shorter than the list.
			slip = new JSlipC(getHeight() - 24);
		}

		public void removeCargo(Prop p)
		{
			for (int i = 0; i < size(); i++)
			{
				Cargo cargo = (Cargo) elementAt(i);
				if (cargo.getProp() == p)
				{
					removeOption(cargo);
					break;
				}
			}
		}

		public void paint(Graphics g)
		{
			super.paint(g);
			if (!isEmpty())
			{
				slip.position(getRight(), getMiddleY(), 3);
				// Feeds the scroll bar the list's top, the first cell's current top, the total
				// content height, the visible height and the scroll height.
				slip.updataradio(getTop(), firstElement().getTop(),
						getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		private void action(Prop prop)
		{
			PropAmountScreen screen = new PropAmountScreen(prop,
					HonorShopScreen.this.getMiddleX(), HonorShopScreen.this
							.getMiddleY(), 368, Graphics.VCENTER
							| Graphics.HCENTER);
			screen.setCurrency(prop.getCurrencyType());
			screen.setEvent(new Event(prop));
			GameManage.loadModule(screen);
		}

		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			// The cell under the pointer is taken only when the base list's isDragged() reports
			// true after the press.
			if (isDragged())
			{
				selected = (Cargo) getObject(x, y);
				if (selected != null)
				{
					selected.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			// The purchase dialog opens only if the same cell is still pushed and the pointer is
			// released inside it; any other release just clears the press.
			if (selected != null && selected.ispush()
					&& selected.collideWish(x, y))
			{
				OutMedia.playVoice((byte) 4, 1);
				selected.push(false);
				action(selected.getProp());
				selected = null;
			}
			else if (selected != null)
			{
				selected.push(false);
				selected = null;
			}
		}

		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			if (overDraggedHeight(y) && selected != null)
			{
				selected.push(false);
				selected = null;
			}
			if (isDragged())
				slip.startTime();
		}
	}

	private class Label extends JLabel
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
		 * Replaces the item box contents with one Cargo per prop in this label's category, in the
		 * sorted order create produced.
		 */
		public void action()
		{
			propList.removeAllElements();
			Vector v = data.props[type];
			Vector tmp = new Vector();
			for (int i = 0; i < v.size(); i++)
			{
				Prop p = (Prop) v.elementAt(i);
				Cargo pb = new Cargo();
				pb.add(p);
				tmp.addElement(pb);
			}
			propList.init(tmp);
		}
	}

	private class LabelList extends PreciseList
	{
		private Label selected;

		public LabelList(int w, int h)
		{
			super(0, 0, w, h, 20);
			// The label order matches the WEAPON..ALL indices, so a label's type is also its index
			// into Data.props.
			String[] context = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(font, context[0], 0));
			super.addOption(new Label(font, context[1], 1));
			super.addOption(new Label(font, context[2], 2));
			super.addOption(new Label(font, context[3], 3));
			super.addOption(new Label(font, context[4], 4));
			super.addOption(new Label(font, context[5], 5));
		}

		/**
		 * Gives each label its category count; the all label uses size from the reply instead of
		 * its vector's length.
		 */
		public void updata(Data data)
		{
			((Label) elementAt(0)).setSize(data.props[0].size(), 0);
			((Label) elementAt(1)).setSize(data.props[1].size(), 0);
			((Label) elementAt(2)).setSize(data.props[2].size(), 0);
			((Label) elementAt(3)).setSize(data.props[3].size(), 0);
			((Label) elementAt(4)).setSize(data.props[4].size(), 0);
			((Label) elementAt(5)).setSize(data.size, 0);
		}

		/**
		 * On the first call it selects the last label (all items). Later calls keep the current
		 * choice and rebuild the item box from refreshed data.
		 */
		public void init()
		{
			if (selected == null)
			{
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected()
		{
			return selected;
		}

		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			if (isDragged())
			{
				Label dc = (Label) getObject(x, y);
				if (dc != null)
				{
					dc.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			// A label changes only on a release that did not go past the drag threshold, lands on
			// a pushed label and is not already selected. In every case all labels are un-pushed
			// afterwards.
			if (!overDraggedHeight(y))
			{
				Label dc = (Label) getObject(x, y);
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
			Vector v = getOptions();
			int length = v.size();
			for (int i = 0; i < length; i++)
			{
				((Label) v.elementAt(i)).push(false);
			}
		}

		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			if (overDraggedHeight(y) && selected != null)
			{
				selected.push(false);
			}
		}
	}

	private class HonorValue extends JObject_2
	{
		private ImageObject icon;
		private NumberC honor;

		/**
		 * The width is the icon plus an 8-pixel gap plus the number's width at construction.
		 * setHonor does not change it, so the right-aligned number can grow leftward toward the
		 * icon.
		 */
		public HonorValue(int h)
		{
			this.icon = new ImageObject(ImageReader.getImage(
					"icon_honor.png", 6));
			this.honor = new NumberC(String.valueOf(h));
			initialization(x, y, icon.getWidth() + 8 + honor.getWidth(), icon
					.getHeight(), anchor);
		}

		public void setHonor(int h)
		{
			honor.setNumber(String.valueOf(h));
		}

		public void paint(Graphics g)
		{
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			honor.position(getRight(), getMiddleY(), 10);
			honor.paint(g);
		}
	}
}
