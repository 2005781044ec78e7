/*
 * Shows the tournament shop: on construction it asks the server for the goods list, files each
 * item into a category list, and fills a category tab column and a paged grid of item tiles. It
 * also shows the player's points and rank. Tapping a tab rebuilds the grid from that category's
 * list. Tapping a tile opens an amount dialog, and its confirm sends a buy request. The buy reply
 * deducts the cost from the shown points and posts a message. Replies arrive through handlers
 * registered with the game's network layer before each request is sent.
 */
package HD.screen.sports.screen;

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
import HD.screen.iteminfo.connect.TournamentShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.fitting.TournamentPrice;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberV;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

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

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class TournamentShopScreen extends JObject_2 implements Screen{
	private boolean allfinish;
	private PointValue honor;
	private RankValue rank;

	/**
	 * These constants are both the indexes into Data.props and the order in which LabelList adds
	 * its tabs, so elementAt(WEAPON) is the weapon tab; ALL must stay last because LabelList.init
	 * picks lastElement as the default tab.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;

	private SportsBaseScreen sbs;

	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Data data;

	/**
	 * Building Data here sends the list request right away; the child widgets start at placeholder
	 * positions and are placed again in every paint.
	 */
	public TournamentShopScreen(SportsBaseScreen sbs,int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		this.title =getImage("screen_title_tournamentshop_larger.png", 5);
		this.labelList = new LabelList(260, 272);
		this.propList = new PropBox();
		this.nextPage = new NextPage(propList);
		this.data = new Data();
	}

	/**
	 * Runs from the list reply. updata must run before init, because init triggers the selected
	 * tab's action, which reads the same category lists; honor and rank exist only from this
	 * point, which is why paint null-checks them.
	 */
	private void create(Data data){
		labelList.updata(data);
		labelList.init();
		honor = new PointValue(data.point);
		rank = new RankValue(data.rank);
		rank.setRank(data.rank);
	}

	/**
	 * Anchors are MIDP Graphics flags: 20 is TOP|LEFT, 17 is TOP|HCENTER, 6 is VCENTER|LEFT and 3
	 * is HCENTER|VCENTER.
	 */
	@Override
	public void paint(Graphics g) {
		// 標題
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		// Label
		labelList.position(getLeft(), getTop() + 112, 20);
		labelList.paint(g);
		// PropList
		propList.position(labelList.getRight() + 8, getTop() + 112, 20);
		propList.paint(g);
		// Honor
		if (honor != null) {
			honor.position(getLeft() + 288, getTop() + 80, 6);
			honor.paint(g);
		}
		// Rank
		if (rank != null) {
			rank.position(getLeft() + 480, getTop() + 80, 6);
			rank.paint(g);
		}
		// 換頁按鈕
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, 17);
		nextPage.paint(g);
		// Checked once per frame, so finish() turns true on the first paint after the list reply
		// has been handled.
		logic();
	}

	/**
	 * Latches allfinish: once data.finish has been seen true it stays true, even if data later
	 * changes.
	 */
	private void logic() {
		if (!allfinish) {
			if (data != null && data.finish) {
				allfinish = true;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first widget hit, in the order paging buttons, tabs, grid;
		// releases and drags go to all three so each can clear its own pressed state.
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	/**
	 * Reports whether the shop data has loaded, as latched by logic().
	 */
	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	protected void released() {
		if (labelList != null) {
			labelList.clear();
		}
		if (propList != null) {
			propList.clear();
		}
	}

	/**
	 * Vertical tab column, 260 by 272, holding one Label per category in the order of the category
	 * constants.
	 */
	private class LabelList extends PreciseList {
		private Label selected;

		public LabelList(int w, int h) {
			super(0, 0, w, h, 20);
			String[] context = new String[] { 
					"武器",
					"防具",
					"消耗品",
					"材料",
					"特殊",
					"全部" };
			// Font.getFont(0, 1, 22) is FACE_SYSTEM with STYLE_BOLD and a size argument of 22.
			Font font = Font.getFont(0, 1, 22);
			super.addOption(new Label(font, context[WEAPON], WEAPON));
			super.addOption(new Label(font, context[ARMAR], ARMAR));
			super.addOption(new Label(font, context[CONSUMABLE], CONSUMABLE));
			super.addOption(new Label(font, context[MATERIAL], MATERIAL));
			super.addOption(new Label(font, context[SPECIAL], SPECIAL));
			super.addOption(new Label(font, context[ALL], ALL));

		}

		/**
		 * Passes each category's item count to its tab through setSize; the last tab gets
		 * data.size, the total number of items read.
		 */
		public void updata(Data data) {
			((Label) elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label) elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label) elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(), 0);
			((Label) elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(), 0);
			((Label) elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);
			((Label) elementAt(ALL)).setSize(data.size, 0);
		}

		/**
		 * On the first call the last tab ("全部", all) is selected; each call then reloads the grid
		 * from the selected tab.
		 */
		public void init() {
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		public Label getSelected() {
			return selected;
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// The tab under the pointer is only marked pushed when PreciseList reports isDragged()
			// after handling the press.
			if (isDragged()) {
				Label label = (Label) getObject(x, y);
				if (label != null) {
					label.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A tap counts only when the pointer has not moved past the drag threshold; it
			// switches tabs only if that tab was pushed and is not already selected, so tapping
			// the current tab does not rebuild the grid.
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
			// After every release all tabs are unpushed, whether or not the tab changed.
			Vector v = getOptions();
			for (int i = 0, length = v.size(); i < length; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once a drag goes past the threshold, the selected tab is unpushed.
			if (overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}
	}

	/**
	 * A category tab; type is the index into data.props that it shows.
	 */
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
		 * Refills the grid: each CargoData in this tab's category gets a fresh Cargo tile, and the
		 * whole list is handed to propList.init.
		 */
		public void action() {
			propList.removeAllElements();
			// 清空旧有的东西
			Vector v = data.props[type];
			Vector tmp = new Vector();
			for (int i = 0; i < v.size(); ++i) {
				CargoData p = (CargoData) v.elementAt(i);
				Cargo pb = new Cargo();
				pb.add(p);
				tmp.addElement(pb);
			}
			propList.init(tmp);
		}
	}

	/**
	 * Grid of item tiles, 680 by 328, showing 14 tiles per page.
	 */
	public class PropBox extends PropBoxShell {

		public PropBox() {
			this(0, 0, 20);
		}

		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		@Override
		protected int getPagePropLimit() {
			return 14;
		}

		@Override
		protected void action(PropShellConnect p) {
			// Opens the amount dialog (width 368, anchor 3) centred on the shop, using the item's
			// own currency type; Event receives the chosen amount.
			Prop prop = p.getProp();
			PropAmountScreen screen = new PropAmountScreen(prop, TournamentShopScreen.this.getMiddleX(),
					TournamentShopScreen.this.getMiddleY(), 368, 3);
			screen.setCurrency(prop.getCurrencyType());
			screen.setEvent(new Event(prop));
			GameManage.loadModule(screen);
		}
	}

	/**
	 * One grid tile: the item block, an optional rank line and the price line below them.
	 */
	private class Cargo extends Component implements PropShellConnect {
		private RankPrice rank;
		private PropBlock pb;
		private TournamentPrice price;

		public Cargo() {
			pb = new PropBlock();
			price = new TournamentPrice(0);
			price.setNumberStyle(new NumberP());
			// Height is the block, an 8-pixel gap and the price line; the rank line is not
			// counted.
			initialization(
					this.x, this.y, 
					pb.getWidth(), pb.getHeight() + 8 + price.getHeight(), 
					anchor);
		}

		@Override
		public void push(boolean push) {
			pb.push(push);
		}

		@Override
		public boolean ispush() {
			return pb.ispush();
		}

		@Override
		public Prop getProp() {
			return pb.getProp();
		}

		public void add(CargoData cd) {
			pb.add(cd.prop);
			// A rank line is made only when the item carries a rank above zero; otherwise only the
			// price is drawn.
			if (cd.rank > 0) {
				rank = new RankPrice(cd.rank);
			}
			price.setPrice(cd.prop.getBuyPrice());
		}

		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			// With a rank line, the price sits just under it; without one, the price sits 8 pixels
			// under the block.
			if (rank != null) {
				rank.position(pb.getMiddleX(), pb.getBottom() + 4, 17);
				rank.paint(g);
				price.position(rank.getMiddleX(), rank.getBottom(), 17);
				price.paint(g);
			} else {
				price.position(pb.getMiddleX(), pb.getBottom() + 8, 17);
				price.paint(g);
			}
		}

		@Override
		public void choiceInit() {
			pb.choiceInit();
		}

		@Override
		public void choiceClear() {
			pb.choiceClear();
		}

		@Override
		public void select(boolean b) {
			pb.select(b);
		}

		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}

		/**
		 * Rank icon with a number drawn at its right edge; width is icon + 4 + number width, and
		 * height is fixed at 24.
		 */
		private class RankPrice extends Component {
			private ImageObject icon;
			private NumberV priceImg;

			public RankPrice(int price) {
				icon = new ImageObject(getImage("word_eg_rank.png", 7));
				priceImg = new NumberV(String.valueOf(price));
				initialization(
						this.x, this.y,
						icon.getWidth() + 4 + priceImg.getWidth(), 24,
						anchor);
			}

			public void setPrice(int price) {
				priceImg.setNumber(String.valueOf(price));
				// The layout is rebuilt because a new number can have a different digit count and
				// so a different width.
				initialization(this.x, this.y,
						icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				priceImg.position(getRight(), getMiddleY(), 10);
				priceImg.paint(g);
			}
		}
	}

	/**
	 * Paging buttons that pass page up and down and the page counters to the item grid.
	 */
	private class NextPage extends NextPageShell {
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			if (pbs != null) {
				pbs.pageUp();
			}
		}

		@Override
		protected void pageDown() {
			if (pbs != null) {
				pbs.pageDown();
			}
		}

		@Override
		protected int getPage() {
			// With no grid it reports page 0 of 1.
			return pbs == null ? 0 : pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			return pbs == null ? 1 : pbs.getPageLimit();
		}
	}

	/**
	 * Header widget: rank icon on the left and the rank number aligned to its right edge; width is
	 * icon + 8 + number, height is the icon height.
	 */
	private class RankValue extends JObject_2 {
		private ImageObject icon;
		private NumberC rank;

		public RankValue(int h) {
			icon = new ImageObject(getImage("eg_word_t_rank.png", 7));
			rank = new NumberC(String.valueOf(h));
			initialization(this.x, this.y,
					icon.getWidth() + 8 + rank.getWidth(), icon.getHeight(), anchor);
		}

		public void setRank(int h) {
			rank.setNumber(String.valueOf(h));
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			rank.position(getRight(), getMiddleY(), 10);
			rank.paint(g);
		}
	}

	/**
	 * Header widget for the player's points, laid out like RankValue; setHonor changes only the
	 * number, not the stored width.
	 */
	private class PointValue extends JObject_2 {
		private ImageObject icon;
		private NumberC point;

		public PointValue(int h) {
			icon = new ImageObject(getImage("icon_point.png", 6));
			point = new NumberC(String.valueOf(h));
			initialization(this.x, this.y,
					icon.getWidth() + 8 + point.getWidth(), icon.getHeight(), anchor);
		}

		public void setHonor(int h) {
			point.setNumber(String.valueOf(h));
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			point.position(getRight(), getMiddleY(), 10);
			point.paint(g);
		}
	}

	/**
	 * Holds six Vectors of CargoData indexed by the category constants, plus points, rank, total
	 * item count and a loaded flag; the constructor starts the request.
	 */
	private class Data {
		public Vector[] props;
		public int point, rank, size;
		public boolean finish;

		public Data() {
			props = new Vector[6];
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			sendOrder();
		}

		private void sendOrder() {
			try {
				// The reply handler is registered before the request is sent, so a fast response
				// already has a handler to receive it.
				GameManage.net.addReply(new CargoListReply());
				GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT_SHOP, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Parses the goods list and removes itself when done, so it handles only one response.
		 */
		private class CargoListReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_TOURNAMENT_SHOP);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// A leading status byte of 0 means a list follows; for any other value nothing
					// is read, yet create() still runs with empty lists and the screen is marked
					// finished.
					if (gdis.readByte() == 0) {
						// The item count is read as an unsigned byte, so it ranges from 0 to 255.
						size = gdis.readByte() & 0xff;
						for (int i = 0; i < size; i++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 0xff;
							// Some fields are read and discarded only to keep the stream aligned
							// with the item record.
							gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							gdis.readByte();
							CargoData cd = new CargoData();
							// Item type picks the category: 1, 2 and 33 are consumables, 3 and 9
							// are materials, 7 is equipment, and every other type goes to special.
							switch (type) {
							case 1:
							case 2:
							case 33:
								Prop p = new Prop();
								cd.prop = p;
								props[CONSUMABLE].addElement(cd);
								break;
							case 3:
							case 9:
								p = new Prop();
								cd.prop = p;
								props[MATERIAL].addElement(cd);
								break;
							// Equipment records carry an extra stat block, which must be read here
							// before the shared currency and price fields that follow each record.
							case 7:
								Equipment e = new Equipment();
								cd.prop = e;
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
								// The equipment category then splits the item: 1–9 go to weapons
								// and 10–23 to armour; any other category leaves the item only in
								// the all list.
								switch (e.getCate()) {
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(cd);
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
									props[ARMAR].addElement(cd);
									break;
								}
								break;
							default:
								p = new Prop();
								cd.prop = p;
								props[SPECIAL].addElement(cd);
								break;
							}
							// These three fields close every record, whatever its type; for
							// example, an item of type 7 with category 12 lands in both the armour
							// list and the all list.
							byte currencyType = gdis.readByte();
							int price = gdis.readInt();
							int rank = gdis.readShort();
							if (cd.prop == null) {
								cd.prop = new Prop();
							}
							Prop p = cd.prop;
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
							p.create();
							cd.rank = rank;
							// Every item also goes into the all list, whatever category it was
							// filed under.
							props[ALL].addElement(cd);
						}
						// The player's points and rank follow the last item record.
						point = gdis.readInt();
						rank = gdis.readShort();
						data.finish = true;
					}
					gdis.close();
					// create() runs before finish is set, so the tabs and header are built by the
					// time logic() sees the data as loaded.
					create(Data.this);
					Data.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed even if parsing threw, because this call sits outside the
				// try.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	private class CargoData {
		public int rank;
		public Prop prop;

		public CargoData() {
			prop = new Prop();
		}
	}

	/**
	 * Connects the amount dialog to the shop: the detail button opens the item info screen, and
	 * confirm sends the purchase.
	 */
	private class Event implements PropAmountsConnect {
		private Prop prop;

		public Event(Prop prop) {
			this.prop = prop;
		}

		@Override
		public void detailed(Prop p) {
			GameManage.loadModule(new ItemInfoScreenData(new TournamentShopItemInfo(p.getCode())));
		}

		@Override
		public void action(int amounts) {
			OutMedia.playVoice((byte) 4,1);//播放购买道具语音
			try {
				// The screen stays locked until BuyReply unlocks it, or until the catch below
				// unlocks it if sending fails.
				Config.lockScreen();
				GameManage.net.addReply(new BuyReply(prop, amounts));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Request layout: action byte 1 (buy), the item code as an int, then the amount
				// written with writeByte.
				gdos.writeByte(1);
				gdos.writeInt(prop.getCode());
				gdos.writeByte(amounts);
				byte array[]=baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT_SHOP, array);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		/**
		 * Handles one buy response: it checks for action byte 1, then shows a result for state
		 * codes 0 to 4; any other value only unlocks the screen.
		 */
		private class BuyReply implements NetReply {
			private Prop prop;
			private int amounts;

			public BuyReply(Prop prop, int amounts) {
				this.prop = prop;
				this.amounts = amounts;
			}

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_TOURNAMENT_SHOP);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					// Unlocks first, so the screen is released even if reading the response
					// throws.
					Config.UnlockScreen();
					GameDataInputStream gdis = new GameDataInputStream(bais);
					if (gdis.readByte() == 1) {
						byte state = gdis.readByte();
						switch (state) {
						case 0:
							OutMedia.playVoice((byte) 6,1);//播放购买成功语音
							ASSETS.REFRESH();
							// Points are deducted locally rather than re-read: price 30 × amount 3
							// takes 90 off the shown points.
							data.point -= prop.getBuyPrice() * amounts;
							honor.setHonor(data.point);
							StringBuffer sb = new StringBuffer();
							sb.append("获得");
							// '¤' followed by six hex digits switches the message colour; the item
							// name uses the colour that ItemData gives for its type and grade.
							sb.append('¤');//#FFFFFF
							sb.append("ffffff");
							sb.append("『");
							sb.append('¤');
							sb.append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
							sb.append(prop.getName());
							sb.append('¤');//#FFFFFF
							sb.append("ffffff");
							sb.append("』×");
							sb.append(amounts);
							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 1:
							MessageBox.getInstance().sendMessage("键值错误");
							break;
						case 2:
							OutMedia.playVoice((byte) 0,1);//播放玩家角斗点不足语音
							MessageBox.getInstance().sendMessage("你的角斗点不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("你的背包满了");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您的Rank点数未达购买要求");
							break;
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always unregistered after one response, even when reading fails.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
