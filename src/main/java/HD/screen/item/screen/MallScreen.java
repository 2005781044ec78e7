/*
 * Shows a shop screen that asks the server for its goods, sorts them into category tabs, and lets
 * the player buy an item or pay to refresh the list. Construction sends the goods request through
 * Mall and a refresh-price query through RefreshBtn. The ShopReply handler parses the list, fills
 * the per-category vectors and calls create(), which sorts each vector and opens a tab. Choosing a
 * tab rebuilds the paged PropBox from that tab's vector, and tapping a block opens an amount
 * dialog whose Event sends the purchase and reports the server's answer. paint() also polls the
 * load flag, so finish() turns true on the first frame drawn after the list arrives.
 */
package HD.screen.item.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MallItemInfo;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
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

public class MallScreen extends JObject_2 implements Screen {
	/**
	 * Copied from mall.finish by logic() during paint and cleared by refresh(); finish() reports
	 * this value.
	 */
	private boolean allfinish;
	/**
	 * These category indexes are also slots in Mall.props and tab positions in LabelList, because
	 * the labels are added in this same order.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;

	private ScreenEventConnect eventConnect;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Mall mall;
	private ButtonArea btnArea;

	public MallScreen(ScreenEventConnect eventConnect, int x, int y, int w,
			int h, int anchor) {
		super.initialization(x, y, w, h, anchor);
		this.eventConnect = eventConnect;
		title = getImage("screen_title_mall_larger.png", 5);
		// The tab list sits at the left under the title, and the goods box is placed against its
		// right edge, so the label list must exist before the box is built.
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 272, 20);
		propList = new PropBox(labelList.getRight(), getTop() + 112, 20);
		nextPage = new NextPage(propList);
		mall = new Mall();
		btnArea = new ButtonArea();
		// Creating the button also sends the refresh-price query.
		btnArea.addButton(new RefreshBtn());
	}

	private void create(Mall mall) {
		// Runs from ShopReply after all items are read. Each category vector, ALL included, is
		// replaced by a copy ordered by getLoc(); then the tab counts are refreshed and a tab is
		// opened.
		for (int i = 0; i < mall.props.length; i++) {
			mall.props[i] = sort(mall.props[i]);
		}
		labelList.updata(mall);
		labelList.init();
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.paint(g);
		propList.paint(g);
		// The refresh button is drawn only while the weapon or armour tab (index 0 or 1) is
		// selected, and pointerPressed applies the same test before passing presses to it.
		if (labelList.getLabelSide() == 0 || labelList.getLabelSide() == 1) {
			btnArea.position(getRight() - 16, getTop() + 96, 40);
			btnArea.paint(g);
		}
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, 17);
		nextPage.paint(g);
		// Polling the load flag here means finish() changes only on a frame drawn after the reply
		// arrived.
		logic();
	}

	private void logic() {
		if (!allfinish) {
			if (mall != null && mall.finish == true) {
				allfinish = true;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// A press goes to the first component hit, in this order, so overlapping areas favour the
		// page control and then the tabs.
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		}
		else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		}
		else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
		else if (btnArea.collideWish(x, y)) {
			if (labelList.getLabelSide() == 0 || labelList.getLabelSide() == 1) {
				btnArea.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Every component gets the release whether or not it was hit, so one pushed by the last
		// press can clear its pushed state even when the pointer moved away.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}

	/* 卸载 */
	protected void released() {
		if (labelList != null) {
			labelList.clear();
		}
		if (propList != null) {
			propList.clear();
		}
		// Releases the refresh-price handler; the goods handler removes itself after its reply.
		GameManage.net.removeReply(String.valueOf(144));
	}

	private void refresh() {
		// Called after a paid refresh succeeds. The shown blocks are dropped, allfinish goes back
		// to false, and a new Mall sends a fresh goods request whose reply fills the tabs again.
		propList.removeAllElements();
		eventConnect.reload();
		allfinish = false;
		mall = new Mall();
	}

	/**
	 * Binary insertion sort by getLoc(), ascending; on equal keys the search moves right, so equal
	 * items keep their arrival order. Example with locs [2,5] in v: inserting 3 checks index 0
	 * (3<2 false, start=1), then index 1 (3<5 true, end=0, min=true) and goes in at 1, giving
	 * [2,3,5]. Inserting 5 instead ends with min false at index 1 and goes in at 2, giving
	 * [2,5,5].
	 */
	private Vector sort(Vector vec) {
		Vector v = new Vector();
		// An empty input returns an empty vector, and the loop starting at 1 then does nothing.
		if (!vec.isEmpty()) {
			v.addElement(vec.firstElement());
		}
		for (int i = 1; i < vec.size(); i++) {
			Prop o1 = ((Cargo) vec.elementAt(i)).prop;
			int start = 0;
			int end = v.size() - 1;
			int index = 0;
			boolean min = false;
			while (start <= end) {
				index = (start + end) >> 1;
				Prop o2 = ((Cargo) v.elementAt(index)).prop;
				if (o1.getLoc() < o2.getLoc()) {
					end = index - 1;
					min = true;
				}
				else {
					start = index + 1;
					min = false;
				}
			}
			// min records the last comparison: if the new item was smaller than v[index] it goes
			// before it, otherwise after it.
			if (min) {
				v.insertElementAt(vec.elementAt(i), index);
			}
			else {
				v.insertElementAt(vec.elementAt(i), index + 1);
			}
		}
		return v;
	}

	// private inner class
	private class NextPage extends NextPageShell {
		private PropBoxShell propBoxShell;

		public NextPage(PropBoxShell propBoxShell) {
			// The page control only forwards to the goods box; without a box it reports page 0 of
			// 1.
			super(200);
			this.propBoxShell = propBoxShell;
		}

		protected void pageUp() {
			if (propBoxShell != null) {
				propBoxShell.pageUp();
			}
		}

		protected void pageDown() {
			if (propBoxShell != null) {
				propBoxShell.pageDown();
			}
		}

		protected int getPage() {
			return propBoxShell == null ? 0 : propBoxShell.getPage();
		}

		protected int getPageLimit() {
			return propBoxShell == null ? 1 : propBoxShell.getPageLimit();
		}
	}

	public class PropBox extends PropBoxShell {
		public PropBox(int x, int y, int anchor) {
			// A fixed 680 by 328 box that holds 14 blocks per page.
			super(x, y, 680, 328, anchor);
		}

		protected int getPagePropLimit() {
			return 14;
		}

		/**
		 * Opens an amount dialog centred on the screen for the tapped item, priced in currency 1,
		 * whose Event sends the purchase.
		 */
		protected void action(PropShellConnect p) {
			Prop prop = p.getProp();
			PropAmountScreen screen = new PropAmountScreen(prop,
					MallScreen.this.getMiddleX(), MallScreen.this.getMiddleY(),
					368, 3);
			screen.setCurrency((byte) 1);
			screen.setEvent(new Event(prop));
			GameManage.loadModule(screen);
		}
	}

	private class Mall {
		public boolean finish;
		public int size;
		/**
		 * Six vectors, one per category constant; slot ALL receives every item in addition to its
		 * own category.
		 */
		public Vector[] props = new Vector[6];

		public Mall() {
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			// The request goes out as soon as a Mall is created, both when the screen starts and
			// on refresh.
			sendOrder();
		}

		private void sendOrder() {
			try {
				// The handler is registered before sending, so a fast reply finds it.
				GameManage.net.addReply(new ShopReply());
				GameManage.net.sendData(GameConfig.ACOM_CITYINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class ShopReply implements NetReply {
			public String getKey() {
				return String.valueOf(226);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					Hashtable ht = new Hashtable();
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The first string of the reply is read and discarded.
					gdis.readUTF();
					// size comes from a single signed byte, and it also becomes the count shown on
					// the All tab.
					size = gdis.readByte();
					for (int i = 0; i < size; i++) {
						int code = gdis.readInt();
						String name = gdis.readUTF();
						byte type = gdis.readByte();
						int amounts = gdis.readShort();
						int iconcode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						// Level is read as an unsigned byte, so a stored byte of -56 gives 200.
						int level = gdis.readByte() & 0xff;
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						short buyPrice = gdis.readShort();
						String explain = gdis.readUTF();
						Cargo c = new Cargo();
						// The base buy price is the starting price; a later entry may override it.
						c.price = buyPrice;
						switch (type) {
						// Type 7 items carry an extra stat block and become Equipment. The
						// category byte read last decides the tab: 1 to 9 go to weapons and 10 to
						// 23 to armour. Any other value goes to no category tab, though the item
						// still reaches ALL below.
						case 7:
							Equipment equipment = new Equipment();
							c.prop = equipment;
							equipment.setEquiplevel(gdis.readByte());
							equipment.setSlot(gdis.readByte());
							equipment.setAtk(gdis.readShort());
							equipment.setMag(gdis.readShort());
							equipment.setDef(gdis.readShort());
							equipment.setInv(gdis.readShort());
							equipment.setCri(gdis.readShort());
							equipment.setHit(gdis.readShort());
							equipment.setAvo(gdis.readShort());
							equipment.setRat(gdis.readShort());
							equipment.setStr(gdis.readShort());
							equipment.setCon(gdis.readShort());
							equipment.setSpi(gdis.readShort());
							equipment.setWis(gdis.readShort());
							equipment.setAgi(gdis.readShort());
							equipment.setLuk(gdis.readShort());
							equipment.setCate(gdis.readByte());
							switch (equipment.getCate()) {
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
								props[WEAPON].addElement(c);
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
								props[ARMAR].addElement(c);
								break;
							}
							break;
						// Types 1, 2 and 33 are consumables, 3 and 9 are materials, and any other
						// type goes to the special tab.
						case 1:
						case 2:
						case 33:
							c.prop = new Prop();
							props[CONSUMABLE].addElement(c);
							break;
						case 3:
						case 9:
							c.prop = new Prop();
							props[MATERIAL].addElement(c);
							break;
						default:
							c.prop = new Prop();
							props[SPECIAL].addElement(c);
							break;
						}
						// Common fields are set after the switch because they were read before the
						// type was known. The Cargo is then added to ALL and indexed by its code
						// as a string for the price list that follows.
						if (c.prop != null) {
							c.prop.setCode(code);
							c.prop.setName(name);
							c.prop.setType(type);
							c.prop.setStack(amounts);
							c.prop.setIconCode(iconcode);
							c.prop.setFunction(function);
							c.prop.setGrade(grade);
							c.prop.setLevel(level);
							c.prop.setCreateWayType(createWayType);
							c.prop.setCreateFrom(createFrom);
							c.prop.setBuyPrice(buyPrice);
							c.prop.setExplain(explain);
							props[ALL].addElement(c);
							ht.put(String.valueOf(code), c);
						}
					}
					// A second list of code and price pairs replaces the price of matching items,
					// and codes not in the goods list are ignored. Example: an item with buy price
					// 100 and a pair giving 80 ends with price 80, and its block then shows 80
					// with 100 struck out above it.
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						int code = gdis.readInt();
						int price = gdis.readInt();
						Cargo c = (Cargo) ht.get(String.valueOf(code));
						if (c != null) {
							c.price = price;
						}
					}
					gdis.close();
					// create() runs before finish is set, so the tabs are filled by the time
					// paint() sees the flag.
					create(Mall.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler removes itself whether or not parsing succeeded, so only the first
				// reply is handled.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Pairs an item with its selling price, which may differ from the item's own buy price.
	 */
	private class Cargo {
		public int price;
		public Prop prop;
	}

	private class MallPropBlock extends Component implements PropShellConnect {
		private PropBlock propBlock = new PropBlock();
		private Price price = new Price();

		public MallPropBlock() {
			// The height leaves room for the block, an 8 pixel gap and the price line below it.
			super.initialization(x, y, propBlock.getWidth(),
					propBlock.getHeight() + 8 + price.getHeight(), anchor);
		}

		public Prop getProp() {
			return propBlock.getProp();
		}

		public void add(Cargo c) {
			propBlock.add(c.prop);
			// Passing both prices lets Price show the base price crossed out when the selling
			// price differs.
			price.set(c.price, c.prop.getBuyPrice());
		}

		public void paint(Graphics g) {
			propBlock.position(getMiddleX(), getTop(), 17);
			propBlock.paint(g);
			price.position(propBlock.getMiddleX(), propBlock.getBottom() + 8,
					17);
			price.paint(g);
		}

		public void push(boolean push) {
			propBlock.push(push);
		}

		public boolean ispush() {
			return propBlock.ispush();
		}

		public void choiceInit() {
			propBlock.choiceInit();
		}

		public void choiceClear() {
			propBlock.choiceClear();
		}

		public void select(boolean b) {
			propBlock.select(b);
		}

		public boolean hasSelected() {
			return propBlock.hasSelected();
		}

		private class Price extends JObject_2 {
			private NumberP number;
			private NumberR oldnumber;
			private ImageObject icon = new ImageObject(getImage("icon_gem.png",
					6));

			public Price() {
				// Starts with zero width; set() widens it to the icon, a 4 pixel gap and the
				// number.
				super.initialization(x, y, 0, 32, anchor);
			}

			public void set(int price, int oldprice) {
				number = new NumberP(String.valueOf(price));
				// The old number is created only when the prices differ, and paint() uses its
				// presence to choose the layout.
				if (price != oldprice) {
					oldnumber = new NumberR(String.valueOf(oldprice));
				}
				super.initialization(x, y, icon.getWidth() + 4 + number.getWidth(), getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (number != null) {
					icon.position(getLeft(), getMiddleY(), 6);
					icon.paint(g);
					if (oldnumber != null) {
						// With a discount, the new price sits at the bottom right and the old one
						// at the top right. The old one is struck by a light grey line that
						// reaches 4 pixels past each side and slopes 4 pixels downward.
						number.position(getRight(), getBottom(), 40);
						number.paint(g);
						oldnumber.position(getRight(), getTop(), 24);
						oldnumber.paint(g);
						g.setColor(0xcccccc);
						g.drawLine(oldnumber.getLeft() - 4,
								oldnumber.getMiddleY() - 2,
								oldnumber.getRight() + 4,
								oldnumber.getMiddleY() + 2);
					}
					else {
						// Without a discount, the single number is centred vertically at the
						// right.
						number.position(getRight(), getMiddleY(), 10);
						number.paint(g);
					}
				}
			}
		}
	}

	private class Event implements PropAmountsConnect {
		private Prop prop;

		public Event(Prop prop) {
			this.prop = prop;
		}

		public void detailed(Prop p) {
			GameManage.loadModule(new ItemInfoScreenData(new MallItemInfo(p.getCode())));
		}

		/**
		 * Builds the request body as the item code (an int) followed by the amount (one byte),
		 * registering BuyReply first so the answer is handled.
		 */
		public void action(int amount) {
			try {
				GameManage.net.addReply(new BuyReply(prop, amount));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(prop.getCode());
				gdos.writeByte(amount);
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_CITYBUY, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class BuyReply implements NetReply {
			private Prop prop;
			private int amounts;

			public BuyReply(Prop prop, int amounts) {
				this.prop = prop;
				this.amounts = amounts;
			}

			public String getKey() {
				return String.valueOf(227);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					// The screen is unlocked before reading, so the lock is released even for
					// status codes with no case.
					Config.UnlockScreen();
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					// Status 0 is success: a sound plays, assets are refreshed, and a message
					// names the item and amount. Each ¤ is followed by a six-digit hex colour for
					// the text after it, and the name takes its grade colour.
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						ASSETS.REFRESH();
						StringBuffer sb = new StringBuffer();
						sb.append("获得");
						sb.append('¤');
						sb.append("ffffff");
						sb.append("『");
						sb.append('¤');
						sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
						sb.append(prop.getName());
						sb.append('¤');
						sb.append("ffffff");
						sb.append("』×");
						sb.append(amounts);
						MessageBox.getInstance().sendMessage(sb.toString());
						break;
					// Each nonzero status shows one message: 2 is a full bag, 3 too little money
					// and 9 too few gems, and these three also play a warning sound. Unlisted
					// values show nothing.
					case 1:
						MessageBox.getInstance().sendMessage("目标人物不存在");
						break;
					case 2:
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
						break;
					case 3:
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage("您的金钱不足");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("距离太远");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("无商店功能");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("商品不存在");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("数量错误");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("添加道具失败");
						break;
					case 9:
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
						break;
					}
					gdis.close();
					// The handler is removed only after a reply is read without error.
					GameManage.net.removeReply(getKey());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class Label extends JLabel {
		private int type;

		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Replaces the goods box contents with one block per item of this label's category, in the
		 * sorted order of mall.props.
		 */
		public void action() {
			propList.removeAllElements();
			Vector v = mall.props[type];
			Vector tmp = new Vector();
			for (int i = 0; i < v.size(); i++) {
				Cargo c = (Cargo) v.elementAt(i);
				MallPropBlock pb = new MallPropBlock();
				pb.add(c);
				tmp.addElement(pb);
			}
			propList.init(tmp);
		}
	}

	private class LabelList extends PreciseList {
		private Label selected;

		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			String[] context = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			// Each label's type equals its position, which lets updata and getLabelSide use
			// indexes as categories.
			super.addOption(new Label(font, context[WEAPON],WEAPON));
			super.addOption(new Label(font, context[ARMAR],ARMAR));
			super.addOption(new Label(font, context[CONSUMABLE], CONSUMABLE));
			super.addOption(new Label(font, context[MATERIAL], MATERIAL));
			super.addOption(new Label(font, context[SPECIAL], SPECIAL));
			super.addOption(new Label(font, context[ALL], ALL));
		}

		/**
		 * The All tab shows mall.size, the count sent by the server, while the other tabs show
		 * their vector sizes.
		 */
		public void updata(Mall mall) {
			((Label) elementAt(WEAPON)).setSize(mall.props[WEAPON].size(), 0);
			((Label) elementAt(ARMAR)).setSize(mall.props[ARMAR].size(), 0);
			((Label) elementAt(CONSUMABLE)).setSize(mall.props[CONSUMABLE].size(), 0);
			((Label) elementAt(MATERIAL)).setSize(mall.props[MATERIAL].size(), 0);
			((Label) elementAt(SPECIAL)).setSize(mall.props[SPECIAL].size(), 0);
			((Label) elementAt(ALL)).setSize(mall.size, 0);
		}

		/**
		 * On first load the last label, All, becomes selected; on later loads the current
		 * selection is kept and its action runs again.
		 */
		public void init() {
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		/**
		 * Ignores out-of-range sides. If nothing is selected it selects that side; otherwise it
		 * runs the current label's action again.
		 */
		public void labelSelect(int side) {
			if (side < 0 || side > size() - 1) {
				return;
			}
			if (selected == null) {
				selected = (Label) elementAt(side);
				selected.selected(true);
			}
			selected.action();
		}

		/**
		 * The refresh handler treats -1 from this call as no selection.
		 */
		public int getLabelSide() {
			return super.indexOf(selected);
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// A label is marked pushed only when the base list reports isDragged() after the
			// press.
			if (isDragged()) {
				Label label = (Label) getObject(x, y);
				if (label != null) {
					label.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release counts as a tap only when the drag stayed within the list's drag height.
			// In that case a pushed label other than the current one becomes selected and fills
			// the box.
			if (!overDraggedHeight(y)) {
				Label label = (Label) getObject(x, y);
				if (label != null && label.ispush() && selected != label) {
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					label.selected(true);
					selected = label;
					selected.action();
				}
			}
			// All push marks are cleared afterwards, whether or not a selection happened.
			Vector v = getOptions();
			int length = v.size();
			for (int i = 0; i < length; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once a drag goes past that height, the current label's push mark is cleared, so the
			// move is not taken as a tap.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}
	}

	private class RefreshBtn extends JButton {
		private int iPrice;
		private CString price;
		private Image bg_on = getImage("black_button_on.png", 5);
		private Image bg_off = getImage("black_button_off.png", 5);
		private Image icon = getImage("icon_gem.png", 6);
		private CString context = new CString(Config.FONT_20, "刷新");

		public RefreshBtn() {
			context.setInsideColor(0xffffff);
			super.initialization(x, y, bg_on.getWidth(), bg_on.getHeight(),
					anchor);
			// Asks the server for the refresh price with a type 2 request; PriceReply fills
			// iPrice.
			try {
				GameManage.net.addReply(new PriceReply());
				GameManage.net.sendData(GameConfig.ACOM_LEVEL_SHOP, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);
			}
			else {
				g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
			}
			context.position(getMiddleX(), getMiddleY(), 3);
			context.paint(g);
			// The price and gem icon appear only after the server has sent a price above zero.
			if (price != null && iPrice > 0) {
				price.position(context.getRight() + 8, getMiddleY(), 6);
				price.paint(g);
				g.drawImage(icon, price.getRight() + 2, price.getMiddleY(), 6);
			}
		}

		public boolean collideWish(int x, int y) {
			// Hits are tested strictly inside the button horizontally, but with 8 pixels of slack
			// above and below.
			return x > getLeft() && x < getRight() && y > getTop() - 8
					&& y < getBottom() + 8;
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Opens a confirmation dialog quoting the last known price.
			GameManage.loadModule(new Request(iPrice));
		}

		private class Request extends RequestScreen {
			private int price;

			public Request(int price) {
				this.price = price;
				init(MallScreen.this.getMiddleX(), MallScreen.this.getMiddleY(), 3);
			}

			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("刷新列表，需『");
				sb.append('¤');
				sb.append("6666cc");
				sb.append(price + "宝石");
				sb.append('¤');
				sb.append("ffffff");
				sb.append("』，确定这样做吗？");
				return sb.toString();
			}

			protected void confirm() {
				GameManage.remove(this);
				Config.lockScreen();// 锁定
				try {
					// Sends the type 3 request that spends the price; the lock taken above stays
					// until PriceReply answers.
					GameManage.net.sendData(GameConfig.ACOM_LEVEL_SHOP, (byte) 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}
		}

		/**
		 * This handler stays until released() removes it. It answers the type 2 price query from the constructor
		 * and also the type 3 result sent by confirm().
		 */
		private class PriceReply implements NetReply {
			public String getKey() {
				return String.valueOf(144);
			}

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();// 解锁
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					// Type 2 carries the refresh price as an int; type 3 carries the outcome of a
					// paid refresh.
					switch (type) {
					case 2:
						iPrice = gdis.readInt();
						price = new CString(Config.FONT_20, String.valueOf(iPrice));
						price.setInsideColor(0xffffff);
						break;
					case 3:
						byte state = gdis.readByte();
						switch (state) {
						// On success the goods are requested again and the current tab index is
						// reapplied to the label list.
						case 0:
							OutMedia.playVoice((byte) 6, 1);
							MallScreen.this.refresh();
							ASSETS.REFRESH();
							int index = labelList.getLabelSide();
							if (index != -1) {
								labelList.labelSelect(index);
							}
							break;
						// State 1 shows a not-enough-gems message; other states show nothing.
						case 1:
							MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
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
	}
}
