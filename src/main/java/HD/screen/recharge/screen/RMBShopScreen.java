/*
 * Runs a shop screen priced in RMB that loads its goods from the server and lets the player buy
 * them through the platform SDK. The constructor lays out a label list, a product grid and a
 * pager, then creates a Mall, which registers ShopReply and sends the list request. ShopReply
 * parses every product into a Cargo, and create() sorts the list and fills the grid through the
 * selected label. Tapping a product opens a PropAmountScreen whose Event sends a purchase request.
 * BuyReply then either stores a PayInfo that logic() hands to the SDK on the next paint, or shows
 * an error message.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * 人民币商店界面。
 */
public class RMBShopScreen extends JObject_2 implements Screen {
	/**
	 * Set to true only by logic(), after the current Mall has set its finish flag. refresh()
	 * clears it, and finish() reports it.
	 */
	private boolean allfinish;// 整个界面是否加载完成

	/** SDK平台支付信息 */
	private PayInfo payInfo;

	/** 全部 */
	private final byte ALL = 0;

	/** 界面的事件自定义接口 */
	private ScreenEventConnect eventConnect;

	/** 标题 */
	private Image title;
	/** 商城灰色标签列表 */
	private LabelList labelList;
	/** 商城当前商品列表 */
	private PropBox propList;
	/** 翻页 */
	private NextPage nextPage;

	/** 商城的初始化内容 */
	private Mall mall;

	/**
	 * 构造函数。
	 * 
	 * @param x
	 *            - 界面的坐标(X,Y)。
	 * @param y
	 *            - 界面的坐标(X,Y)。
	 * @param anchor
	 *            - 坐标的描点。
	 * @param eventConnect
	 *            - 界面的事件自定义接口。
	 */
	public RMBShopScreen(ScreenEventConnect eventConnect, int x, int y, int w,
			int h, int anchor) {
		// 初始化变量数据与坐标
		initialization(x, y, w, h, anchor);
		// Kept so that refresh() can ask the host to reload.
		this.eventConnect = eventConnect;
		title = getImage("screen_title_secret_larger.png", 5);
		// The label column starts at the screen's left edge, 112 px below its top, and is 260 by
		// 272.
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 272, 20);
		// The product box sits directly right of the label list, on the same row; PropBox fixes
		// its size at 680 by 328.
		propList = new PropBox(labelList.getRight(), getTop() + 112, 20);
		// The pager gets its page count and current page from propList and passes page turns back
		// to it.
		nextPage = new NextPage(propList);

		// 发送请求
		mall = new Mall();
	}

	/**
	 * 当界面信息从服务器读取完成时，根据这些信息初始化操作界面。
	 * 
	 * @param mall
	 *            - 界面信息。
	 */
	private void create(Mall mall) {
		// Called from ShopReply after all records are parsed. Each category vector is replaced by
		// a sorted copy before init(), because Label.action reads the outer mall field's vectors
		// to build the grid.
		for (int i = 0; i < mall.props.length; i++) {
			mall.props[i] = sort(mall.props[i]);
		}

		// Sets the first label's size from the record count. init() then selects a label and fills
		// the product grid.
		labelList.updata(mall);
		labelList.init();
	}

	/**
	 * 绘图函数。
	 * 
	 * @param g
	 *            - 画布。
	 */
	@Override
	public void paint(Graphics g) {
		// In the lcdui anchor flags, 3 is HCENTER|VCENTER, so the title is centred on (left+128,
		// top+54).
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		labelList.paint(g);
		propList.paint(g);
		// The pager is repositioned on every frame, just below the label list and 8 px left of its
		// centre.
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8,
				17);
		nextPage.paint(g);

		// Runs after drawing, so the paint loop also drives the loaded flag and payment dispatch.
		logic();
	}

	private void logic() {
		// Latches once; mall.finish becomes true only after ShopReply has parsed the data and run
		// create().
		if (!allfinish && (mall != null) && mall.finish) {
			allfinish = true;
		}

		if (payInfo != null) {
			// The order stored by BuyReply is passed to the SDK from the paint path. It is then
			// cleared so the next frame does not pass it again.
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
			payInfo = null;
		}
	}

	/**
	 * 事件函数。
	 * 
	 * @param x
	 *            - 屏幕X坐标。
	 * @param y
	 *            - 屏幕Y坐标。
	 */
	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component hit, checked in the order pager, labels,
		// products.
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
	}

	/**
	 * 事件函数。
	 * 
	 * @param x
	 *            - 屏幕X坐标。
	 * @param y
	 *            - 屏幕Y坐标。
	 */
	@Override
	public void pointerReleased(int x, int y) {
		// Releases and drags go to every component whatever the position, so each can clear its
		// own press or drag state.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	/**
	 * 事件函数。
	 * 
	 * @param x
	 *            - 屏幕X坐标。
	 * @param y
	 *            - 屏幕Y坐标。
	 */
	@Override
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	/**
	 * @return 界面是否加载完成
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
	 * 重新加载商店信息。
	 */
	private void refresh() {
		// Empties the grid, asks the host to reload and resets allfinish, so finish() reports
		// false until a new Mall's reply has been handled.
		propList.removeAllElements();

		eventConnect.reload();

		allfinish = false;
		// 发送请求
		mall = new Mall();
	}

	/**
	 * 对商品进行排序操作。
	 * 
	 * @param vec
	 *            - 需要排序的商品列表。
	 * @return 排好序的商品列表。
	 */
	private Vector sort(Vector vec) {
		// Binary insertion sort on getLoc(), ascending; an empty input gives an empty vector.
		Vector v = new Vector();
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
				// Equal keys fall into the else branch, so a new item goes after existing equal
				// ones and server order is kept among ties. Inserting loc 5 into [2,5,5,8] probes
				// index 1, then 2, then 3 and lands at index 3, giving [2,5,5,5,8].
				if (o1.getLoc() < o2.getLoc()) {
					end = index - 1;
					min = true;
				} else {
					start = index + 1;
					min = false;
				}
			}
			// index is the last probed slot; min says whether the new item goes before or after
			// it.
			if (min) {
				v.insertElementAt(vec.elementAt(i), index);
			} else {
				v.insertElementAt(vec.elementAt(i), index + 1);
			}
		}

		return v;
	}

	/**
	 * 翻页操作条类。
	 */
	private class NextPage extends NextPageShell {
		/** 页面物品容器 */
		private PropBoxShell propBoxShell;

		/**
		 * 构造函数。
		 * 
		 * @param propBoxShell
		 *            - 页面物品容器。
		 */
		public NextPage(PropBoxShell propBoxShell) {
			super(200);
			this.propBoxShell = propBoxShell;
		}

		/**
		 * 翻到上一页。
		 */
		@Override
		protected void pageUp() {
			if (propBoxShell != null) {
				propBoxShell.pageUp();
			}
		}

		/**
		 * 翻到下一页。
		 */
		@Override
		protected void pageDown() {
			if (propBoxShell != null) {
				propBoxShell.pageDown();
			}
		}

		/**
		 * @return 页面物品容器的当前页面。
		 */
		@Override
		protected int getPage() {
			// Without a box the pager shows page 0 of 1.
			return propBoxShell == null ? 0 : propBoxShell.getPage();
		}

		/**
		 * @return 页面物品容器的总页数。
		 */
		@Override
		protected int getPageLimit() {
			return propBoxShell == null ? 1 : propBoxShell.getPageLimit();
		}
	}

	/**
	 * 商品滚动列表。
	 */
	public class PropBox extends PropBoxShell {
		/**
		 * 构造函数。
		 * 
		 * @param x
		 *            - 坐标(X,Y)。
		 * @param y
		 *            - 坐标(X,Y)。
		 * @param anchor
		 *            - 坐标的描点。
		 */
		public PropBox(int x, int y, int anchor) {
			super(x, y, 680, 328, anchor);
		}

		/**
		 * 该容器每页的最大容量。
		 */
		@Override
		protected int getPagePropLimit() {
			// A page of the grid holds at most 14 products.
			return 14;
		}

		/**
		 * 商品点击事件
		 */
		@Override
		protected void action(PropShellConnect p) {
			// Opens the quantity screen centred on the shop, 46*8 = 368 wide. It is given the
			// product's amounts and currency 2, and an Event handles its detail and buy actions.
			Prop prop = p.getProp();

			PropAmountScreen screen = new PropAmountScreen(prop,
					RMBShopScreen.this.getMiddleX(),
					RMBShopScreen.this.getMiddleY(), 46 * 8, 3);
			screen.setCargoAmount(prop.getAmounts());
			screen.setCurrency((byte) 2);
			screen.setEvent(new Event(prop));

			GameManage.loadModule(screen);
		}

	}

	/**
	 * 商城的商品信息。
	 * <p>
	 * {@link props}：商城的所有商品
	 * @see Prop
	 */
	private class Mall {
		/** 物品属性列表 */
		public Vector[] props;
		/** 列表总数 */
		public int size;

		/** 加载完成 */
		public boolean finish;

		public Mall() {
			// A single category vector, read by the only label, "全部", whose type ALL is 0.
			props = new Vector[1];

			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}

			// 发送请求
			sendOrder();
		}

		/**
		 * 发送获取商城信息的请求。
		 */
		private void sendOrder() {
			try {
				// The handler is registered before the request is sent. If either call throws, the
				// error is only printed and finish stays false.
				GameManage.net.addReply(new ShopReply());
				GameManage.net.sendData((byte) 0x53, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 处理商城信息
		 */
		private class ShopReply implements NetReply {
			@Override
			public String getKey() {
				// The key is "83" (0xff & 0x53), the same code the request is sent with.
				return String.valueOf((0xff & 0x53));
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// One-shot: the handler unregisters itself before parsing.
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only state 0 carries a product list. For any other state, create() still
					// runs on empty vectors and finish is still set.
					int state = gdis.readByte();

					if (state == 0) {
						Hashtable ht = new Hashtable();

						// The count is a signed byte, so a value above 127 reads as negative and
						// the loop adds nothing.
						size = gdis.readByte();
						for (int i = 0; i < size; i++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							byte type = gdis.readByte();
							// id and level are read as unsigned bytes (0–255); the other byte
							// fields keep their sign.
							int id = gdis.readByte() & 0xff;
							byte amounts = gdis.readByte();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							int level = gdis.readByte() & 0xff;
							int buyPrice = gdis.readInt();
							String explain = gdis.readUTF();

							Cargo c = new Cargo();
							c.price = buyPrice;

							// Only type 7 has extra equipment fields after explain; every other
							// type builds a plain Prop and reads nothing more. The read order must
							// match the server's layout exactly, or every later record is misread.
							switch (type) {
							case 7:
								// 装备
								Equipment e = new Equipment();
								c.prop = e;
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
								break;
							case 1:
							case 2:
							case 33:
								Prop p = new Prop();
								c.prop = p;
								break;
							case 3:
							case 9:
								c.prop = new Prop();
								break;
							default:
								// 默认为常规道具
								Prop def = new Prop();
								c.prop = def;
								break;
							}
							// Every switch branch assigns c.prop, so this block runs for each
							// record.
							if (c.prop != null) {
								// 物品基本信息
								c.prop.setCode(code);
								c.prop.setId(id);
								c.prop.setName(name);
								c.prop.setType(type);
								c.prop.setAmounts(amounts);
								c.prop.setStack(1);
								c.prop.setIconCode(iconcode);
								c.prop.setFunction(function);
								c.prop.setGrade(grade);
								c.prop.setLevel(level);
								c.prop.setBuyPrice(buyPrice);
								c.prop.setExplain(explain);
								// c.price is taken back from the Prop after setBuyPrice.
								c.price = c.prop.getBuyPrice();
								c.prop.create();

								// 加入商品列表
								props[0].addElement(c);
								ht.put(String.valueOf(code), c);
							}

							// Read for every record, after any type-specific fields. It is in
							// milliseconds, since MallPropBlock subtracts elapsed
							// currentTimeMillis from it.
							long lasttime = gdis.readLong();
							c.lasttime = lasttime;
						}
					}

					// create() and finish follow even when the state was not 0.
					gdis.close();

					// 根据信息·初始化操作界面
					create(Mall.this);
					// 加载完成
					finish = true;
				} catch (Exception e) {
					// On a parse error finish is not set, so finish() keeps reporting false.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 商城商品类。
	 * <p>
	 * 包括：购买价格+商品+剩余时间
	 *
	 */
	private class Cargo {
		/** 商品 */
		public Prop prop;

		/** 购买价格 */
		public int price;

		/** 商品剩余时间 */
		public long lasttime;
	}

	/**
	 * 商城商品组件。
	 */
	private class MallPropBlock extends Component implements PropShellConnect {
		/** 物品格子 */
		private PropBlock pb = new PropBlock();
		/** 货币价格 */
		private Price price = new Price();

		/** 商品的详细信息 */
		private Cargo cargo;

		/** 剩余时间 */
		private CString lasttime;
		/** 记录开始时间 */
		private long time;

		/**
		 * 构造函数。
		 */
		public MallPropBlock() {
			// The height is the block, an 8 px gap and the price bar, which is 32 high.
			initialization(x, y, pb.getWidth(), pb.getHeight() + 8
					+ price.getHeight(), anchor);
		}

		/**
		 * 获取商品。
		 * 
		 * @return - 商品。
		 */
		@Override
		public Prop getProp() {
			return pb.getProp();
		}

		/**
		 * 设置显示商品。
		 * 
		 * @param c
		 *            - 商品。
		 */
		public void add(Cargo c) {
			this.cargo = c;

			pb.add(c.prop);
			// Passes the cargo price as the current price and the Prop's buy price as the original
			// price.
			price.set(c.price, c.prop.getBuyPrice());

			// A countdown is shown only when time is left. time marks its start, so paint can
			// subtract the elapsed time.
			if (c.lasttime > 0) {
				// 计算剩余天数
				lasttime = new CString(Config.FONT_12, Tool.getLastTimeDHMinCn(c.lasttime));

				lasttime.setInsideColor(0xFFFF00);
				// 设置开始时间
				this.time = System.currentTimeMillis();
			}
		}

		/**
		 * 绘图函数。
		 * 
		 * @param g
		 *            - 画布。
		 */
		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom() + 8, 17);
			price.paint(g);

			// 有剩余时间
			if (lasttime != null) {
				// Remaining time is the initial value minus the time elapsed since add(); for
				// example, 60000 with 15000 ms elapsed gives 45000.
				long t = cargo.lasttime - (System.currentTimeMillis() - time);
				lasttime.setString(Tool.getLastTimeDHMinCn(t));
				lasttime.position(price.getMiddleX(), price.getBottom(), 17);
				lasttime.paint(g);

				// 到期·信息清除
				if (t <= 0) {
					// The zero or negative value is drawn once, then the countdown is dropped and
					// not drawn on later frames.
					lasttime = null;
				}
			}
		}

		/**
		 * 按压事件设置。
		 * 
		 * @param push
		 *            - 按压状态。
		 */
		@Override
		public void push(boolean push) {
			pb.push(push);
		}

		/**
		 * @return 是否被按压。
		 */
		@Override
		public boolean ispush() {
			return pb.ispush();
		}

		/**
		 * 初始化选取操作。
		 */
		@Override
		public void choiceInit() {
			pb.choiceInit();
		}

		/**
		 * 清除已选取状态。
		 */
		@Override
		public void choiceClear() {
			pb.choiceClear();
		}

		/**
		 * 物品被选中状态的设置。
		 */
		@Override
		public void select(boolean b) {
			pb.select(b);
		}

		/**
		 * @return 物品格子是否已被选中。
		 */
		@Override
		public boolean hasSelected() {
			return pb.hasSelected();
		}

		/**
		 * 商品价格条类。
		 * <p>
		 * 包括：价格图标+原价(NumberR)+现价(NumberP)
		 *
		 */
		private class Price extends JObject_2 {
			private NumberP number;
			private NumberR oldnumber;
			private ImageObject icon;

			/**
			 * 构造函数。
			 */
			public Price() {
				icon = new ImageObject(getImage("rmb.png", 8));
				// The height is fixed at 32; set() supplies the width.
				initialization(x, y, 0, 32, anchor);
			}

			/**
			 * 添加商品信息。
			 * 
			 * @param price
			 *            - 现价。
			 * @param oldprice
			 *            - 原价。
			 */
			public void set(int price, int oldprice) {
				// 价格
				number = new NumberP((price / 100) + "."
						+ (price % 100 > 9 ? String.valueOf(price % 100) : "0"
								+ price % 100));
				// 原价
				if (price != oldprice)
					oldnumber = new NumberR((oldprice / 100)
							+ "."
							+ (oldprice % 100 > 9 ? String.valueOf(oldprice % 100)
									: "0" + oldprice % 100));

				// Prices are hundredths shown with two decimals, so 1205 becomes 12.05 and 7
				// becomes 0.07. The original price is built only when it differs from the current
				// one. The width is the icon, 4 px and the current price's width.
				initialization(x, y, icon.getWidth() + 4 + number.getWidth(),
						getHeight(), anchor);
			}

			/**
			 * 绘图函数。
			 * 
			 * @param g
			 *            - 画布。
			 */
			@Override
			public void paint(Graphics g) {
				// Nothing is drawn before set() has been called.
				if (number != null) {
					icon.position(getLeft(), getMiddleY(), 6);
					icon.paint(g);

					// 原价非空·显示原价
					if (oldnumber != null) {
						// With an original price, the current price sits at the bottom right and
						// the original at the top right. A grey line crosses the original,
						// reaching 4 px past each end and sloping down by 4 px.
						number.position(getRight(), getBottom(), 40);
						number.paint(g);
						oldnumber.position(getRight(), getTop(), 24);
						oldnumber.paint(g);
						// 原价划线
						g.setColor(0xcccccc);
						g.drawLine(oldnumber.getLeft() - 4,
								oldnumber.getMiddleY() - 2,
								oldnumber.getRight() + 4,
								oldnumber.getMiddleY() + 2);
					}
					// 原价为空·只显示现价
					else {
						// Otherwise the current price alone is vertically centred at the right.
						number.position(getRight(), getMiddleY(), 10);
						number.paint(g);
					}
				}
			}
		}
	}

	/**
	 * 商品详细的自定义事件。
	 */
	private class Event implements PropAmountsConnect {
		/** 对应的商品信息 */
		private Prop prop;

		/**
		 * 构造函数。
		 * 
		 * @param prop
		 *            - 商品信息。
		 */
		public Event(Prop prop) {
			// Used by action() for the purchase; detailed() uses its argument instead.
			this.prop = prop;
		}

		/**
		 * 事件。
		 * <p>
		 * 查看商品详细信息。
		 */
		@Override
		public void detailed(Prop p) {
			// Opens the item info screen by the product's type and id.
			GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(p
					.getType(), p.getId())));
		}

		/**
		 * 事件。
		 * <p>
		 * 购买商品。
		 */
		@Override
		public void action(int amount) {

			try {
				// Locks the screen until BuyReply calls Config.UnlockScreen.
				Config.lockScreen();

				// The reply handler is registered before sending.
				GameManage.net.addReply(new BuyReply());

				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// The body is the SDK channel ID as a one-char string, the product code, the byte
				// 1 and the SDK firm as a short, sent with code 0xF8.
				gdos.writeUTF(String.valueOf((char) GameActivity.getSDK().getChannelID()));
				gdos.writeInt(prop.getCode());
				gdos.writeByte(1);
				gdos.writeShort(GameActivity.getSDK().getFirm());
				ss.send((byte) 0xF8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 购买商品操作的反馈。
		 */
		private class BuyReply implements NetReply {
			@Override
			public String getKey() {
				// The key is "248" (0xff & 0xF8), the code the purchase request uses.
				return String.valueOf((0xff & 0xF8));
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks first, whatever the result.
				Config.UnlockScreen();

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					byte state = gdis.readByte();

					switch (state) {
					case 0:
						// State 0 builds a PayInfo from the role's name and level and, if the
						// current server has an entry, its service code. The remaining fields are
						// read in server order, with the info array length given as an int.
						PayInfo pi = new PayInfo();

						pi.roleName = MapManage.role.getName();
						pi.roleLevel = MapManage.role.getLevel();
						ServerData dat = (ServerData) Config.serviceData.get(Begin.serverName);
						if (dat != null)
							pi.serviceCode = dat.getServiceCode();
						pi.payOrder = gdis.readUTF();
						pi.cargoName = gdis.readUTF();
						pi.price = gdis.readInt();
						pi.amount = gdis.readByte();
						pi.explain = gdis.readUTF();
						pi.type = gdis.readByte();
						pi.id = gdis.readByte();
						pi.icon = gdis.readInt();
						pi.info = new String[gdis.readInt()];
						for (int i = 0; i < pi.info.length; i++)
							pi.info[i] = gdis.readUTF();

						// Not sent here; the next logic() call dispatches it through the SDK.
						payInfo = pi;
						break;
					case 1:
						// Any other state only shows a message, and no payment starts.
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("商品编号错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 移除监听
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * 标签条类。
	 */
	private class Label extends JLabel {
		/**
		 * Index into mall.props for the goods this label shows.
		 */
		private int type;

		public Label(Font font, String context, int type) {
			super(font, context);
			this.type = type;
		}

		public void action() {
			// Rebuilds the grid with one MallPropBlock per Cargo in the label's category, in
			// sorted order.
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

	/**
	 * 商品标签列表。
	 */
	private class LabelList extends PreciseList {
		/** 已被选中的 */
		private Label selected;

		/**
		 * 构造函数。
		 * 
		 * @param x
		 *            - 坐标(X,Y)。
		 * @param y
		 *            - 坐标(X,Y)。
		 * @param w
		 *            - 宽度。
		 * @param h
		 *            - 高度。
		 * @param anchor
		 *            - 坐标的描点。
		 */
		public LabelList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			String[] context = { "全部" };
			// In lcdui, face 0 is FACE_SYSTEM and style 1 is STYLE_BOLD.
			Font font = Font.getFont(0, 1, 22);
			// 加初始操作条
			super.addOption(new Label(font, context[0], ALL));
		}

		/**
		 * 根据商城信息更新标签。
		 */
		public void updata(Mall mall) {
			((Label) elementAt(0)).setSize(mall.size, 0);
		}

		/**
		 * 初始化。
		 */
		public void init() {
			// Selects the last label if none is selected, which is "全部" while it is the only one.
			// The selected label's action then runs every time.
			if (selected == null) {
				selected = (Label) lastElement();
				selected.selected(true);
			}
			selected.action();
		}

		/**
		 * 设置当前选中标签。
		 * 
		 * @param side
		 *            - 标签在列表中的位置。
		 */
		public void labelSelect(int side) {
			// An out-of-range side is ignored. When a label is already selected, its action runs
			// again and side is not used.
			if (side >= 0 && side <= size() - 1) {
				if (selected == null) {
					selected = (Label) elementAt(side);
					selected.selected(true);
				}
				selected.action();
			}
		}

		/**
		 * @return 当前被选中页面在列表中的位置。
		 */
		public int getLabelSide() {
			return indexOf(selected);
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// The label under the pointer is marked pressed only when isDragged() returns true.
			if (isDragged()) {
				Label dc = (Label) getObject(x, y);
				if (dc != null) {
					dc.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// 已不在滑动中
			if (!overDraggedHeight(y)) {
				Label dc = (Label) getObject(x, y);
				if (dc != null && dc.ispush() && selected != dc) {
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					dc.selected(true);
					selected = dc;
					selected.action();
				}
			}

			// 所有都拿起
			Vector v = getOptions();
			// Every label is unpressed after any release.
			for (int i = 0, length = v.size(); i < length; i++) {
				((Label) v.elementAt(i)).push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// 滑动中·拿起
			if (overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}
	}
}
