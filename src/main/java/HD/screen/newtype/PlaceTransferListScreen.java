/*
 * Lists the teleport destinations reachable from one transfer point and sends a teleport request
 * for the one the player taps. Creating the screen at once registers a reply handler and asks the
 * server for the list. Until that reply marks the data finished, a waiting overlay is drawn and
 * all touch input is ignored. The reply fills the scrollable list, and destinations whose area id
 * the server did not report as open are greyed out. Tapping an open destination closes the screen,
 * locks the display and sends the transfer request. The matching reply unlocks the display and
 * reports any error.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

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

public class PlaceTransferListScreen extends engineModule.Module {

	/**
	 * Transfer point identifier; it is written into both the list request and the teleport
	 * request.
	 */
	private int code;

	private Plate plate;
	private Later later;

	private Data data;

	public PlaceTransferListScreen(int code) {
		this.code = code;
		this.plate = new Plate();
		this.later = new Later();
		this.data = new Data();
	}

	/**
	 * Fetches the destination list. The constructor sends the request, and ListReply fills td and
	 * finish from the answer.
	 */
	private class Data {

		// [列表 byte-n(位置)
		// byte 个数
		// [名字 UTF-n
		// 编号 byte
		// 经过X int
		// 经过Y int
		// 最小等级 byte
		// 最大等级 byte
		// 金钱花费 int]]

		public TransferData[] td;
		/**
		 * Set by ListReply on every decoded reply, success or error code, so that logic can drop
		 * the waiting overlay.
		 */
		public boolean finish;

		public Data() {
			try {
				// The handler is registered before the request is sent, so an early answer still
				// finds it.
				GameManage.net.addReply(new ListReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				GameDataOutputStream gdos = new GameDataOutputStream(baos);

				// Leading byte 0 selects the list request; the teleport request sends 1 through
				// the same command.
				gdos.writeByte(0);

				gdos.writeInt(code);

				byte[] array = baos.toByteArray();

				baos.close();
				gdos.close();

				GameManage.net.sendData(GameConfig.ACOM_PLACE_TRANSFER_LIST, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class ListReply implements NetReply {

			public String getKey() {
				// Both reply classes use the same key. At any time only one of them is expected to
				// be registered, and each removes itself after it has handled its reply.
				return String.valueOf(244);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					// The leading byte of the reply is read and discarded.
					gdis.readByte();

					byte state = gdis.readByte();

					switch (state) {
					case 0:
						// First comes a count of open area ids, then the ids themselves;
						// destinations follow after them.
						byte length = gdis.readByte();

						Vector activeAreas = new Vector();

						for (int i = 0; i < length; i++) {
							byte by = gdis.readByte();
							activeAreas.addElement(new Integer(by));
						}

						td = new TransferData[gdis.readByte()];
						for (int i = 0; i < td.length; i++) {
							TransferData t = new TransferData();
							t.name = gdis.readUTF();
							t.area = gdis.readByte();
							t.x = gdis.readInt();
							t.y = gdis.readInt();
							t.minLv = gdis.readByte();
							t.maxLv = gdis.readByte();
							t.price = gdis.readInt();

							// A destination is active when its area matches an id still in the
							// open list. The matched id is removed, so a single id marks at most
							// one destination.
							for (int j = 0; j < activeAreas.size(); j++) {
								Integer in = (Integer) activeAreas.elementAt(j);
								if (t.area == in.intValue()) {
									t.active = true;
									activeAreas.remove(in);
									break;
								}
							}

							td[i] = t;
						}

						// finish is set here for state 0. On states 1–4 a message shows and
						// finish is set after the switch, so later is dropped and close works.
						finish = true;

						// 创建传送阵列表
						create(Data.this);

						break;
					case 1:
						MessageBox.getInstance().sendMessage("传送阵不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("这个好像不是传送阵吧 >_<");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("你离的太远了");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("获取传送阵列表信息错误");
						break;
					}

					// For state codes 1–4, td stays null and the plate is never filled; for state
					// 0, finish has already been set.
					finish = true;

					gdis.close();

				} catch (Exception e) {
					e.printStackTrace();

					OutMedia.playVoice((byte) 0, 1);

					// A malformed reply plays a sound and closes the screen. finish stays false,
					// but the screen is already gone.
					exit();
				}

				// This runs after both the success path and the exception path, so the handler is
				// always removed.
				GameManage.net.removeReply(getKey());
			}

		}
	}

	private class TransferReply implements NetReply {

		private TransferData data;

		public TransferReply(TransferData data) {
			this.data = data;
		}

		public String getKey() {
			return String.valueOf(244);
		}

		public void readData(ByteArrayInputStream bais) {
			// The display locked in action is unlocked before decoding, so it is released even
			// when decoding throws.
			Config.UnlockScreen();

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				gdis.readByte();

				byte state = gdis.readByte();

				// State 0 and any unlisted code show no message; codes 5 and 6 (not enough money,
				// bad area id) only come from the teleport request.
				switch (state) {
				case 1:
					MessageBox.getInstance().sendMessage("传送阵不存在");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("这个好像不是传送阵吧 >_<");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("你离的太远了");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("获取传送阵列表信息错误");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("您的金钱不足！");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("区域编号错误");
					break;
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(this.getKey());
		}

	}

	/**
	 * One destination as decoded from the list reply; active is set later, by matching against the
	 * open-area ids.
	 */
	private class TransferData {
		public String name;
		public int x;
		public int y;
		public int minLv;
		public int maxLv;
		public int price;
		public byte area;
		public boolean active;
	}

	private void create(Data data) {
		this.plate.init(data);
	}

	public void paint(Graphics g) {
		this.plate.paint(g);

		logic();

		if (this.later != null)
			this.later.paint(g);

	}

	/**
	 * The overlay is dropped once the reply handler has set finish; paint calls this on every
	 * frame.
	 */
	private void logic() {
		if (this.later != null)
			if (this.data != null)
				if (this.data.finish)
					this.later = null;
	}

	/**
	 * While the overlay is shown, every touch is ignored.
	 */
	public void pointerPressed(int x, int y) {
		if (this.later == null)

			if (this.plate.collideWish(x, y))
				this.plate.pointerPressed(x, y);

	}

	public void pointerReleased(int x, int y) {
		if (this.later == null)
			this.plate.pointerReleased(x, y);

	}

	public void pointerDragged(int x, int y) {
		if (this.later == null)
			this.plate.pointerDragged(x, y);
	}

	/**
	 * Clears the plate's resources when the screen ends.
	 */
	public void end() {
		if (this.plate != null)
			this.plate.clear();

	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		private Center center;

		public Plate() {
			// Half-height vertical position with anchor 6. The content area is 64 narrower and 92
			// shorter than the plate, leaving room for the title and the frame.
			super(8, GameCanvas.height >> 1, 480, GameCanvas.height - 72, 6);
			this.center = new Center(getWidth() - 64, getHeight() - 92);

			super.setContext(this.center);

			super.setTitle(new ImageObject(getImage("title_area_transfer.png", 5)));

			super.setOnCloseListener(new EventConnect() {
				public void action() {
					PlaceTransferListScreen.this.exit();
				}
			});
		}

		public void init(Data data) {
			this.center.init(data.td);
		}

		private class Center extends JObject_2 {

			private Image bg;
			private List list;

			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);

				bg = new LinearFrame(getImage("rect3.png", 5), getWidth()).getImage();

				list = new List(w, h);
			}

			/**
			 * The widest price string sets one shared width for the price column, so every row
			 * lines up. For example, prices 50 and 1200 give max 1200, and the rendered width of
			 * "1200" is used for every row. An empty list uses the width of "0".
			 */
			public void init(TransferData[] td) {
				int max = 0;

				for (int i = 0; i < td.length; i++) {
					if (td[i].price > max)
						max = td[i].price;
				}

				int des = new NumberC(String.valueOf(max)).getWidth();

				for (int i = 0; i < td.length; i++) {
					this.list.addOption(new TransferComponent(this.bg, td[i], des));
				}
			}

			public void paint(Graphics g) {
				this.list.position(getMiddleX(), getMiddleY(), 3);

				this.list.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (this.list.collideWish(x, y))
					this.list.pointerPressed(x, y);

			}

			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
			}

			protected void released() {
				if (this.list != null)
					this.list.clear();
			}

			private class List extends PreciseList {

				private TransferComponent selected;

				private JSlipC slip;

				public List(int w, int h) {
					super(w, h);

					this.slip = new JSlipC(getHeight() - 24);
				}

				public void paint(Graphics g) {
					super.paint(g);

					if (!isEmpty()) {
						this.slip.position(getRight() + 8, getMiddleY(), 6);
						// The scrollbar is updated from the list's viewport, the first row's top,
						// the total content height and the scroll offset. It is drawn only while
						// the list has rows.
						this.slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						this.slip.paint(g);
					}
				}

				public TransferComponent getSelected() {
					return selected;
				}

				/**
				 * When the press starts a new gesture, the row under the pointer is pushed and
				 * remembered as the candidate tap target.
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);

					if (isDragged()) {
						TransferComponent ssc = (TransferComponent) getObject(x, y);

						if (ssc != null) {
							ssc.push(true);
							this.selected = ssc;
						}
					}
				}

				/**
				 * A release past the drag threshold counts as a scroll and not a tap. A tap fires
				 * only if the remembered row is still pushed and the pointer is still over it.
				 * Inactive rows show a message instead of teleporting.
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);

					if (!overDraggedHeight(y)) {

						if (this.selected != null) {
							if (this.selected.ispush()) {
								if (this.selected.collideWish(x, y)) {

									OutMedia.playVoice((byte) 4, 1);

									if (selected.getData() != null)
										if (selected.getData().active)
											action(selected.getData());
										else
											MessageBox.getInstance().sendMessage("该区域尚未开启！");

								}
							}

							this.selected.push(false);
						}
					}
				}

				/**
				 * Dragging beyond the threshold un-pushes the candidate row, so the release that
				 * follows cannot trigger it.
				 */
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);

					if (overDraggedHeight(y)) {
						if (this.selected != null) {
							this.selected.push(false);
						}
					}

					if (isDragged())
						this.slip.startTime();

				}

				// 传送
				private void action(TransferData data) {
					// The screen is closed before sending; the locked display then blocks input
					// until TransferReply unlocks it.
					PlaceTransferListScreen.this.exit();

					try {
						Config.lockScreen();

						GameManage.net.addReply(new TransferReply(data));

						ByteArrayOutputStream baos = new ByteArrayOutputStream();

						GameDataOutputStream gdos = new GameDataOutputStream(baos);

						// Request layout: byte 1 (teleport), then the transfer point code, then
						// the chosen destination's area id.
						gdos.writeByte(1);
						gdos.writeInt(PlaceTransferListScreen.this.code);
						gdos.writeByte(data.area);

						byte[] array = baos.toByteArray();

						baos.close();
						gdos.close();

						GameManage.net.sendData(GameConfig.ACOM_PLACE_TRANSFER_LIST, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}
	}

	private class TransferComponent extends Component {

		private TransferData data;
		private int priceDes;

		private ImageObject bg;
		private CString name;
		private CString level;
		private JObject_2 price;

		public TransferComponent(Image bg, TransferData data, int priceDes) {
			this.data = data;
			this.priceDes = priceDes;

			this.bg = new ImageObject(bg);

			// Active rows have a white name, a level range coloured by threat and a money price.
			// Inactive rows are grey and show a red "not activated" label in place of the price.
			if (data.active) {
				name = new CString(Config.FONT_24, data.name);
				name.setInsideColor(0xFFFFFF);

				// The threat colour comes from the midpoint of the level range; for example, minLv
				// 10 and maxLv 20 give (20 + 10) / 2 = 15.
				level = new CString(Config.FONT_16, "¤" + Config.getThreatColor((this.data.maxLv + this.data.minLv) / 2) + "等级" + this.data.minLv + " - 等级" + this.data.maxLv + "¤FFFFFF");
				level.setInsideColor(0xFFFFFF);

				price = new Price(data.price, this.priceDes);
			} else {
				name = new CString(Config.FONT_24, data.name);
				name.setInsideColor(0xCCCCCC);

				level = new CString(Config.FONT_16, "等级" + this.data.minLv + " - 等级" + this.data.maxLv);
				level.setInsideColor(0xCCCCCC);

				price = new CString(Config.FONT_18, "未激活");
				((CString) price).setInsideColor(0xE3170D);
			}

			// The row is 8 px wider and 3 px taller than its background, which leaves room for the
			// 1 px press offset.
			initialization(x, y, bg.getWidth() + 8, bg.getHeight() + 3, anchor);

		}

		public void paint(Graphics g) {

			// A pushed row shifts its background 1 px right and down as press feedback.
			if (ispush())
				this.bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			else
				this.bg.position(getMiddleX(), getMiddleY(), 3);

			this.bg.paint(g);

			this.name.position(this.bg.getLeft() + 16, this.bg.getMiddleY() - 2, 6);
			this.name.paint(g);

			this.level.position(this.name.getRight() + 8, this.name.getBottom(), 36);
			this.level.paint(g);

			// The price is centred in a column whose position depends on the shared widest-price
			// width, so the icons on different rows line up.
			this.price.position(this.bg.getRight() - 40 - (this.priceDes >> 1), this.bg.getMiddleY() - 2, 3);

			this.price.paint(g);
		}

		public TransferData getData() {
			return this.data;
		}

		protected void released() {
			if (this.price != null)
				this.price.clear();
		}

		private class Price extends JObject_2 {

			private ImageObject icon;
			private NumberC price;

			/**
			 * w is the shared widest-price width, not the width of this price, so every Price
			 * widget has the same size.
			 */
			public Price(int price, int w) {
				this.icon = new ImageObject(getImage("icon_money.png", 6));

				this.price = new NumberC(String.valueOf(price));

				initialization(x, y, this.icon.getWidth() + 8 + w, this.icon.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				this.icon.position(getLeft(), getMiddleY(), 6);
				this.icon.paint(g);

				this.price.position(this.icon.getRight() + 8, this.icon.getMiddleY(), 6);
				this.price.paint(g);
			}

			protected void released() {
				if (this.price != null)
					this.price.clear();
			}

		}

	}

}
