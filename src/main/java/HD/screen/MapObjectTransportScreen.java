/*
 * Shows a paged, scrollable list of teleport destinations for the player's current map, and sends
 * a transport request when the player taps one. Two sources feed the same Plate/Center view. NPC
 * entries are read from the local npcdata.dat resource and grouped by map id, and collection
 * entries are fetched from the server through CollectionListReply. Both lists are sorted by area
 * and then by sortValue, and Center slices them into pages of PAGE_PROP_LIMIT rows. The later
 * field acts as a busy lock: it is set before work or a request and cleared by loading or by the
 * reply, and while it is set the screen paints it on top and drops pointer input.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import other.GameConfig;
import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class MapObjectTransportScreen extends engineModule.Module {

	/**
	 * Created as a field initializer, so it exists before the constructor's sendNpcReply calls
	 * plate.init.
	 */
	private Plate			plate		= new Plate();

	/**
	 * Static, so the page index outlives one screen instance and is shared by both tabs;
	 * Center.init puts it back to 0 when it would start past the end of a new list.
	 */
	private static int		page;

	/**
	 * NPC entries keyed by map number as a string, filled lazily from npcdata.dat.
	 */
	private Hashtable<String, ArrayList<TransportData>> npcInfo;

	/**
	 * Null until the collection tab is first opened; after that it holds the server list and is
	 * reused without asking again.
	 */
	private ArrayList <TransportData>	collectionInfo;

	/**
	 * Non-null while loading or waiting for a reply; paint draws it over the plate and the pointer
	 * handlers ignore input.
	 */
	private Later				later;

	/**
	 * Which tab is active; only the MenuTitle buttons change it.
	 */
	private boolean isCollection;

	/**
	 * Loads the NPC tab for the current map first, then sends a fixed byte and short under command
	 * -52; a send failure is only printed.
	 */
	public MapObjectTransportScreen() {

		sendNpcReply();

		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(85);
			ss.send((byte) -52);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the first call uses the network: it locks the screen, creates the empty list the reply
	 * will fill, and registers the reply handler before sending so the answer can be matched by
	 * its key. Later calls rebuild the view from the cached list.
	 */
	private void sendCollectionReply() {

		if (collectionInfo == null) {
			relock();
			collectionInfo = new ArrayList<MapObjectTransportScreen.TransportData>();
			try {
				GameManage.net.addReply(new CollectionListReply());
				GameManage.net.sendData(GameConfig.ACOM_COLLECTION_TRANSPORT, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
				// Lifts the lock so the screen stays usable after a failed send.
				later = null;
			}
		}
		else {
			plate.init(collectionInfo);
		}
	}

	/**
	 * No network traffic here; initNpcdata runs synchronously and clears the lock that relock
	 * sets.
	 */
	private void sendNpcReply() {
		relock();
		if (npcInfo == null) {
			npcInfo = new Hashtable<String, ArrayList<MapObjectTransportScreen.TransportData>>();
		}
		initNpcdata();
	}

	public void relock() {
		later = new Later();
	}

	/**
	 * 绘制
	 */
	public void paint(Graphics g) {
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
	}

	/**
	 * 指针按下
	 */
	public void pointerPressed(int x, int y) {
		// Presses reach the plate only inside its bounds, while release and drag always reach it
		// so a press that ends outside still resets its state.
		if (later != null) {

		}
		else if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	/**
	 * 指针松开
	 */
	public void pointerReleased(int x, int y) {
		if (later != null) {

		}
		else {
			plate.pointerReleased(x, y);
		}
	}

	/**
	 * 指针拖动
	 */
	public void pointerDragged(int x, int y) {
		if (later != null) {

		}
		else {
			plate.pointerDragged(x, y);
		}
	}

	/**
	 * Called from the plate's close listener.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	private void initNpcdata() {
		String mapId = String.valueOf(MapManage.role.mapNO);
		// The file is parsed only when the current map has no key yet, and parsing stores the
		// entries of every map in the file.
		if (!npcInfo.containsKey(mapId)) {

			try {
				InputStream is = GameManage.getLocalResourceAsStream("npcdata.dat");
				GameDataInputStream gdis = new GameDataInputStream(is);
				// Record layout: int count, then per record int serial, UTF name, int map, byte
				// area, short x and short y.
				int length = gdis.readInt();
				for (int i = 0; i < length; i++) {
					int serial = gdis.readInt();
					String name = gdis.readUTF();
					int mapIndex = gdis.readInt();
					int areaIndex = gdis.readByte();
					short x = gdis.readShort();
					short y = gdis.readShort();
					TransportData td = new TransportData();
					td.key = serial;
					td.mapid = mapIndex;
					td.areaid = areaIndex;
					td.name = name;
					td.target_x = x;
					td.target_y = y;
					// sortValue is the serial, so NPCs in one area are ordered by serial; dataType
					// 1 marks an NPC entry, which AskRequestScreen.send turns into request byte 2.
					td.sortValue = serial;
					td.dataType = 1;
					String key = String.valueOf(td.mapid);
					// The key is created even when the record is dropped below, so a map whose
					// records all have area 0 gets an empty list instead of null.
					if (!npcInfo.containsKey(key)) {
						npcInfo.put(key, new ArrayList<TransportData>());
					}
					java.util.List list = npcInfo.get(key);
					// Records with area 0 are not listed.
					if(td.areaid != 0){
						list.add(td);
					}
				}
				gdis.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when the map has no records at all; reset then empties the view so the "no
		// information" tip is painted.
		java.util.List list = npcInfo.get(mapId);

		if (list != null) {
			Collections.sort(list, new Sort());
			plate.init(list);
		}
		else {
			plate.reset();
		}
		// Clears the lock even when parsing failed.
		later = null;
	}

	/**
	 * Handles both the collection list and the answer to a transport request, because both use the
	 * collection-transport command key.
	 */
	private class CollectionListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_COLLECTION_TRANSPORT);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unregistering first makes each registration single-use, which is why
			// AskRequestScreen.send registers a new instance every time.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {
				// Type 0 is the collection list. Per entry: int key, byte area, short x, short y,
				// byte propType, byte itemId. The item's icon and name come from the prop table.
				case 0: {
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						TransportData data =  new TransportData();
						data.key = gdis.readInt();
						data.areaid = gdis.readByte();
						data.target_x = gdis.readShort();
						data.target_y = gdis.readShort();
						byte propType = gdis.readByte();
						byte itemId = gdis.readByte();
						Prop prop = PropBaseInfo.getInstance().getProp(propType, itemId);
						prop.create();
						// Items in one area are ordered by item id; dataType 2 marks a collection
						// entry, which AskRequestScreen.send turns into request byte 1.
						data.sortValue = itemId;
						data.icon = prop.getIcon();
						data.name = prop.getName();
						data.dataType = 2;
						collectionInfo.add(data);
					}
					Collections.sort(collectionInfo, new Sort());
					plate.init(collectionInfo);
				} break;
				// Type 1 answers a transport request; only state 1 has a handler here, and it
				// calls Config.MessageGotoMall with the crystal item name.
				case 1: {
					byte state = gdis.readByte();
					switch (state) {
					case 1: {
						Config.MessageGotoMall("时空水晶");
					} break;
					}
				} break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clears the lock for every reply type and also after a parse failure.
			later = null;
		}

	}

	/**
	 * Orders entries by areaid ascending, then by sortValue ascending; for example (area 1, 5),
	 * (area 1, 2), (area 0, 9) sort to (0, 9), (1, 2), (1, 5).
	 */
	private class Sort implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			int i = 1;
			TransportData t1 = (TransportData) o1;
			TransportData t2 = (TransportData) o2;
			if(t1.areaid <= t2.areaid){
				if(t1.areaid==t2.areaid){
					if(t1.sortValue > t2.sortValue){
						return i;
					}else if(t1.sortValue == t2.sortValue){
						return 0;
					}else if(t1.sortValue < t2.sortValue){
						return -1;
					}
				}else if(t1.areaid < t2.areaid){
					return -1;
				}
				return -1;
			}
			return i;
		}

	}

	/**
	 * Panel at x 8, centred vertically, 480 wide and 48 shorter than the canvas; its close
	 * listener removes the whole screen.
	 */
	private class Plate extends InfoPlate {

		/**
		 * Field initializers run after the InfoPlate constructor, so getWidth and getHeight
		 * already give the plate's size, minus 64 and 80 for the content area.
		 */
		private Center					center		= new Center(getWidth() - 64, getHeight() - 80);

		public Plate() {
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 48, 6);
			super.setContext(center);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, "● 地图信息一览");
			title.setInsideColor(0xffffff);
			super.setTitle(title);
			super.setOnCloseListener(new EventConnect() {

				public void action() {
					MapObjectTransportScreen.this.exit();
				}

			});
		}

		public void init(java.util.List list) {
			center.init(list);
		}

		public void reset() {
			center.reset();
		}

		private class Center extends JObject_2 {
			private java.util.List		all;
			private NextPage	nextPage;
			private Image		bg;

			private MenuTitle	menuTitle;

			private int			PAGE_PROP_LIMIT;

			private List	list;

			private CString		tip;

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				bg = new LinearFrame(getImage("rect3.png", 5), getWidth()).getImage();
				menuTitle = new MenuTitle();
				// Rows per page are the height left under the title divided by the row image
				// height, rounded down; for example (500 - 60 - 4) / 40 = 10.
				PAGE_PROP_LIMIT = (h - menuTitle.getHeight() - 4) / bg.getHeight();
				list = new List(w, h - (menuTitle.getHeight() + 4));
				tip = new CString(Config.FONT_16, "暂无可用信息");
				tip.setInsideColor(0xc0c0c0);
			}

			/**
			 * refresh runs before nextPage exists, and it reads the static page, so the previous
			 * page index is applied to the new list while it still falls within it.
			 */
			public void init(java.util.List v) {
				all = v;
				if (page * PAGE_PROP_LIMIT >= all.size()) {
					page = 0;
				}
				refresh();
				nextPage = new NextPage();
			}

			/**
			 * Clearing nextPage hides the pager until the next init.
			 */
			public void reset() {
				list.removeAllElements();
				all = null;
				nextPage = null;
			}

			public void paint(Graphics g) {
				menuTitle.position(getLeft(), getTop(), 20);
				menuTitle.paint(g);
				if (nextPage != null) {
					nextPage.position(getRight(), menuTitle.getMiddleY(), 10);
					nextPage.paint(g);
				}
				list.position(getMiddleX(), menuTitle.getBottom() + 8, 17);
				if (list.isEmpty()) {
					tip.position(list.getMiddleX(), list.getMiddleY(), 3);
					tip.paint(g);
				}
				else {
					list.paint(g);
				}
			}

			/**
			 * A press goes to the first hit among the title, the list and the pager.
			 */
			public void pointerPressed(int x, int y) {
				if (menuTitle.collideWish(x, y)) {
					menuTitle.pointerPressed(x, y);
				}
				else if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
				else if (nextPage != null && nextPage.collideWish(x, y)) {
					nextPage.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				menuTitle.pointerReleased(x, y);
				if (nextPage != null) nextPage.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				menuTitle.pointerDragged(x, y);
			}

			public void refresh() {
				list.removeAllElements();
				// Covers min(limit, remaining) rows from page * limit; with 23 entries, a limit of
				// 10 and page 2, i runs from 20 to 22, giving 3 rows.
				for (int i = page * PAGE_PROP_LIMIT, length = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT); i < length; i++) {
					TransportData td = (TransportData) all.get(i);
					list.addOption(new TransportComponent(bg, td));
				}
			}

			public void pageUp() {
				if (page > 0) {
					page--;
				}
				else {
					// Paging up from the first page wraps to the last: (23 - 1) / 10 = page 2.
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				}
				refresh();
			}

			public void pageDown() {
				// Paging down from the last page wraps to 0: on page 2, 30 < 23 fails.
				if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
					page++;
				}
				else {
					page = 0;
				}
				refresh();
			}

			public int getPage() {
				return page;
			}

			public int getPageLimit() {
				// Ceiling division: 23 entries at 10 per page gives 2 + 1 = 3 pages, and 20
				// entries give 2.
				return all.size() / PAGE_PROP_LIMIT + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
			}

			/**
			 * Scrollable rows with a scrollbar; a row acts only when it is pressed and released on
			 * the same spot without dragging past the threshold.
			 */
			private class List extends PreciseList {

				private TransportComponent	selected;

				private JSlipC		slip	= new JSlipC(getHeight() * 6 / 7);

				public List(int w, int h) {
					super(w, h);
				}

				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight() + 8, getMiddleY(), 6);
						// The scrollbar position is derived from the list top, the first row's
						// top, the total and visible heights, and the scroll offset.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				public TransportComponent getSelected() {
					return selected;
				}

				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// The row under the pointer is marked pressed and remembered only when
					// isDragged is true after the base handler has run.
					if (isDragged()) {
						TransportComponent ssc = (TransportComponent) getObject(x, y);
						if (ssc != null) {
							ssc.push(true);
							selected = ssc;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// Acts only if the drag stayed within overDraggedHeight, the row is still
					// pressed and the release lands on it; the press is cleared either way.
					if (!overDraggedHeight(y) && selected != null) {
						if (selected.ispush() && selected.collideWish(x, y) && (selected.getData() != null)) {
							action(selected.getData());
						}
						selected.push(false);
					}
				}

				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold cancels the pressed row, so the release will not
					// act.
					if (overDraggedHeight(y) && selected != null) {
						selected.push(false);
					}
					if (isDragged()) {
						slip.startTime();
					}
				}

				/**
				 * Sends at once without confirmation only for an NPC entry on the player's own map
				 * and area, and not on map 2; every other choice opens the confirmation dialog
				 * first.
				 */
				private void action(TransportData data) {
					if (data.mapid == MapManage.role.mapNO &&
					    MapManage.role.mapNO != 2 &&
					    data.areaid == MapManage.role.getAreaType() &&
					    data.dataType == 1) {
						new AskRequestScreen(data).send();
					}
					else {
						GameManage.loadModule(new AskRequestScreen(data));
					}
				}
			}

			private class NextPage extends NextPageShell {

				public NextPage() {
					super(240);
					setScale(0.7f, 0.7f);
				}

				protected void pageUp() {
					Center.this.pageUp();
				}

				protected void pageDown() {
					Center.this.pageDown();
				}

				protected int getPage() {
					return Center.this.getPage();
				}

				protected int getPageLimit() {
					return Center.this.getPageLimit();
				}

			}
		}

	}

	/**
	 * One row: the background, an icon when there is one, the name, and the area name with target
	 * coordinates.
	 */
	private class TransportComponent extends Component {

		private TransportData data;

		private ImageObject bg;

		private ImageObject icon;

		private CString name;
		private CString target;

		public TransportComponent(Image bg, TransportData data) {
			this.data = data;
			this.bg = new ImageObject(bg);
			if (data.icon != null) {
				// The icon is scaled to 60 percent, so a 50x50 icon becomes 30x30.
				icon = new ImageObject(Image
						.createImage(data.icon, data.icon.getWidth() * 60 / 100, data.icon.getHeight() * 60 / 100));
			}
			name = new CString(Config.FONT_BLOD_ITALIC_20, data.name);
			name.setColor(0xf5f5f5, 0x858585);
			name.setStyle(3);
			String area = Mapclass.getAreaName(data.areaid);
			target = new CString(Config.FONT_18, area + " (" + data.target_x +", " + data.target_y + ")");
			target.setInsideColor(0xffffff);
			// One pixel taller than the background, leaving room for the one-pixel pressed offset.
			initialization(x, y, bg.getWidth(), bg.getHeight() + 1, anchor);
		}

		public TransportData getData() {
			return data;
		}

		public void paint(Graphics g) {
			// A pressed row is drawn one pixel down and to the right.
			if (ispush()) {
				this.bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			}
			else {
				this.bg.position(getMiddleX(), getMiddleY(), 3);
			}
			this.bg.paint(g);
			// When an icon is present the name starts 40 pixels further right, at 56 instead of
			// 16.
			if (icon != null) {
				icon.position(this.bg.getLeft() + 16, this.bg.getMiddleY() - 2, 6);
				icon.paint(g);

				name.position(this.bg.getLeft() + 56, this.bg.getMiddleY() - 1, 6);
				name.paint(g);

				target.position(this.bg.getRight() - 216, this.bg.getMiddleY() - 1, 6);
				target.paint(g);
			}
			else {
				name.position(this.bg.getLeft() + 16, this.bg.getMiddleY() - 1, 6);
				name.paint(g);

				target.position(this.bg.getRight() - 216, this.bg.getMiddleY() - 1, 6);
				target.paint(g);
			}
		}

	}

	/**
	 * A centred confirmation dialog: confirm removes it and sends, cancel only removes it, and
	 * action also calls send directly for the no-confirmation case.
	 */
	private class AskRequestScreen extends RequestScreen {

		private TransportData	data;

		public AskRequestScreen(TransportData data) {
			this.data = data;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("不同区域传送将消耗");
			sb.append("¤ba55d8");
			sb.append("时空水晶");
			sb.append("¤ffffff");
			sb.append("，是否进行传送吗？");
			return sb.toString();
		}

		protected void confirm() {
			GameManage.remove(this);
			send();
		}

		protected void cancel() {
			GameManage.remove(this);
		}

		/**
		 * Locks the screen and registers a fresh reply handler for the type-1 answer, then writes
		 * the request kind (2 for NPC, 1 for collection) followed by the entry key; any other
		 * dataType writes only the key.
		 */
		public void send() {
			try {
				MapObjectTransportScreen.this.relock();
				GameManage.net.addReply(new CollectionListReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				switch (data.dataType) {
				case 1: {
					gdos.writeByte(2);
				} break;
				case 2: {
					gdos.writeByte(1);
				} break;
				}
				gdos.writeInt(data.key);
				ss.send(GameConfig.ACOM_COLLECTION_TRANSPORT);
			} catch (Exception e) {
				e.printStackTrace();
				MapObjectTransportScreen.this.later = null;
			}
		}

	}

	/**
	 * One destination: key is what the server receives, mapid is set only for NPC entries, icon
	 * only for collection entries, and sortValue is the second sort key after areaid.
	 */
	private class TransportData {
		public Image icon;
		public String name;
		public int areaid;
		public short target_x;
		public short target_y;
		public int mapid;
		public int key;
		public int sortValue;
		public byte dataType;
	}

	/**
	 * Two-tab header; each tab button does something only when switching away from the other tab.
	 */
	private class MenuTitle extends JObject_2 {

		private ImageObject	bg	= new ImageObject(getImage("ui_button_back1.png", 5));

		private TitleBtn	npcBtn, collectionBtn;

		public MenuTitle() {
			npcBtn = new TitleBtn(getImage("ui_word_npc_on.png", 5), getImage("ui_word_npc_off.png", 5));
			npcBtn.selected = true;
			npcBtn.addEvent(new EventConnect() {

				public void action() {
					if (isCollection) {
						isCollection = false;
						npcBtn.selected = !isCollection ?
								true : false;
						collectionBtn.selected = isCollection;
						sendNpcReply();
					}
				}

			});
			collectionBtn = new TitleBtn(getImage("ui_word_collection_on.png", 5), getImage("ui_word_collection_off.png", 5));
			collectionBtn.addEvent(new EventConnect() {

				public void action() {
					if (!isCollection) {
						isCollection = true;
						npcBtn.selected = isCollection ?
								false : true;
						collectionBtn.selected = isCollection;
						sendCollectionReply();
					}
				}

			});
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			// Anchors 10 and 6 are right/vertical-centre and left/vertical-centre, so the two
			// buttons meet at the bar's centre.
			npcBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
			npcBtn.paint(g);
			collectionBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
			collectionBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (npcBtn.collideWish(x, y)) {
				npcBtn.push(true);
			}
			else if (collectionBtn.collideWish(x, y)) {
				collectionBtn.push(true);
			}
		}

		/**
		 * A button fires only when it is released on the same button that was pressed; both
		 * buttons are unpressed afterwards.
		 */
		public void pointerReleased(int x, int y) {
			if (npcBtn.ispush() && npcBtn.collideWish(x, y)) {
				npcBtn.action();
			}
			else if (collectionBtn.ispush() && collectionBtn.collideWish(x, y)) {
				collectionBtn.action();
			}
			collectionBtn.push(false);
			npcBtn.push(false);
		}

		/**
		 * The selected flag picks the on or off frame and word image, and action forwards to the
		 * event that addEvent set.
		 */
		private class TitleBtn extends JButton {

			private ImageObject	on			= new ImageObject(getImage("ui_button_on1.png", 5));

			private ImageObject	off			= new ImageObject(getImage("ui_button_off1.png", 5));

			private ImageObject	word_on;

			private ImageObject	word_off;

			private boolean		selected;

			private EventConnect		event;

			public TitleBtn(Image word_on, Image word_off) {
				this.word_on = new ImageObject(word_on);
				this.word_off = new ImageObject(word_off);
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			public void addEvent(EventConnect e) {
				this.event = e;
			}

			public void paint(Graphics g) {
				if (selected) {
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
					word_on.position(getMiddleX(), getMiddleY() + 2, 3);
					word_on.paint(g);
				}
				else {
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
					word_off.position(getMiddleX(), getMiddleY() + 2, 3);
					word_off.paint(g);
				}
			}

			public void action() {
				if (event != null) {
					event.action();
				}
			}

		}
	}

}
