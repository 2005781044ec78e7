/*
 * Builds a recharge shop screen and drives its purchase flow. Constructing RechargeData registers
 * a reply handler and sends a shop request. The reply fills props[0] and calls create(), which
 * makes the single "全部" label fill PropList with Cargo tiles showing icon and price. Tapping a
 * tile opens a PropAmountScreen whose Event callback sends an order. A successful RechargePayReply
 * stores a PayInfo in payInfo, and logic() hands it to the SDK on the next paint. The "充值礼包"
 * button opens RechargeInfo, which pairs each listed item with a reward package read from
 * recharge_reward.dat.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.recharge.RewardPackage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;
import JObject.ViewClipObject;

import engineModule.GameCanvas;
import engineModule.Module;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * 未黄金充值界面
 */

public class NoGoldRecharge extends JObject_2 implements RechargeConnect {
	
	/**
	 * ALL is the index of the only label, the type that label carries, and the index into
	 * data.props that its action reads.
	 */
	private final byte ALL = 0;
	/**
	 * Indexed by a prop's loc, its position among displayed items in the shop reply; the value is
	 * passed to Price.set as the old price, and a struck-through price is drawn only when it
	 * differs from the buy price.
	 */
	private final int[] GEM_CURRENCY = {500, 1000, 2000, 5000, 12500, 50000, 100000};
	
	private Image title;
	/**
	 * Turned on by logic() once data.finish is true and never turned back on here except by
	 * reset(); finish() reports it.
	 */
	private boolean allfinish;
	// 标签
	private LabelList labelList;
	// 道具列表
	public PropList propList;
	// 按钮
	private ButtonArea btnArea;
	
	/**
	 * Filled by RechargePayReply after a successful order and consumed by logic(), which passes it
	 * to the SDK once and clears it so the payment is not launched twice.
	 */
	private PayInfo payInfo;
	
	private RechargeData data;
	
	/**
	 * Labels take a 260-wide column at the left and the item grid starts at their right edge;
	 * creating RechargeData at the end sends the shop request right away.
	 */
	public NoGoldRecharge(int x, int y, int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		title = getImage("screen_title_recharge_larger.png", 5);
		
		labelList = new LabelList(getLeft(), getTop()+112, 260, 320, Graphics.LEFT|Graphics.TOP);
		propList = new PropList(labelList.getRight(), getTop()+112, 680, 328, Graphics.LEFT|Graphics.TOP);
		
		btnArea = new ButtonArea();
		btnArea.addButton(new InfoBtn());
		data = new RechargeData();
	}
	
	/**
	 * Clears the completion flag and the item tiles but keeps the label list and the loaded data.
	 */
	private void reset() {
		allfinish = false;
		propList.clear();
	}
	
	/**
	 * Called from the shop reply after props[0] is filled: updata pushes the record count to the
	 * label, and init selects a label and runs its action to build the tiles.
	 */
	private void create(RechargeData d) {
		labelList.updata(d);
		labelList.init();
	}
	
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.HCENTER|Graphics.VCENTER);
		
		labelList.paint(g);
		propList.paint(g);
		
		btnArea.position(getRight()-16, getTop()+96, Graphics.RIGHT|Graphics.BOTTOM);
		btnArea.paint(g);
		
		// logic() runs after drawing, so a pending payment is started from inside paint.
		logic();
	}
	
	/**
	 * allfinish only goes from false to true here, copying data.finish.
	 */
	private void logic() {
		if (!allfinish)
			if (data != null && data.finish)
				allfinish = true;
		
		if (payInfo != null) {
			GameActivity.getSDK().onPay(payInfo, GameActivity.activity);
			payInfo = null;
		}
	}
	
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component hit, checked in the order labels, items,
		// button.
		if (labelList.collideWish(x, y))
			labelList.pointerPressed(x, y);
		else if (propList.collideWish(x, y))
			propList.pointerPressed(x, y);
		else if (btnArea.collideWish(x, y))
			btnArea.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		// Release and drag go to all three components so each can clear its own pushed state even
		// when the pointer has moved off it.
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}
	
	public boolean finish() {
		return allfinish;
	}
	
	protected void released() {
		if (labelList != null)
			labelList.clear();
		if (propList != null)
			propList.clear();
	}
	
	private class Label extends JLabel {
		
		private int type;
		
		public Label(Font font, String str, int type) {
			super(font, str);
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
		/**
		 * Rebuilds the item grid from data.props[type], one Cargo per Prop in the order the reply
		 * listed them.
		 */
		public void action() {
			propList.removeAllElements();
			Vector v = data.props[type];
			for (int i = 0; i < v.size(); i++) {
				Prop p = (Prop) v.elementAt(i);
				Cargo cargo = new Cargo();
				cargo.add(p);
				propList.addOption(cargo);
			}
		}
	}
	
	private class LabelList extends PreciseList {
		
		private Label selected;
		
		public LabelList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			String[] str = {"全部"};
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			// str[ALL] picks the "全部" text, so the label's type is ALL as well.
			super.addOption(new Label(font, str[ALL], ALL));
		}
		
		public void updata(RechargeData data) {
			((Label) elementAt(ALL)).setSize(data.size, ALL);
		}
		
		/**
		 * The first call selects the last label, which with one label is "全部"; later calls keep
		 * the selection and only rerun its action to refresh the tiles.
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
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				Label dc = (Label) getObject(x, y);
				if (dc != null)
					dc.push(true);
			}
		}
		
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A label is selected only if the pointer did not pass the drag threshold and that
			// label was pushed on press; the old one is unpushed and deselected first, and every
			// label is unpushed afterwards.
			if (!overDraggedHeight(y)) {
				Label dc = (Label) getObject(x, y);
				if (dc != null && dc.ispush()) {
					if (selected != null) {
						selected.push(false);
						selected.selected(false);
					}
					dc.selected(true);
					selected = dc;
					selected.action();
				}
			}
			Vector v = getOptions();
			for (int i = 0, length = v.size(); i < length; i++)
				((Label) v.elementAt(i)).push(false);
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging past the threshold cancels the pending press on the selected label.
			if (overDraggedHeight(y) && selected != null)
				selected.push(false);
		}
	}
	
	private class Cargo extends Component {
		
		private PropBlock pb;
		private Price price;
		
		public Cargo() {
			pb = new PropBlock();
			price = new Price();
			// Height is block height plus an 8-pixel gap plus price height, matching the layout
			// paint uses.
			initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor);
		}
		
		public void push(boolean push) {
			pb.push(push);
		}
		
		public boolean ispush() {
			return pb.ispush();
		}
		
		public Prop getProp() {
			return pb.getProp();
		}
		
		public void add(Prop prop) {
			pb.add(prop);
			// The buy price is the shown price and GEM_CURRENCY[loc] the comparison price, so loc
			// must be a valid index into that array.
			price.set(prop.getBuyPrice(), GEM_CURRENCY[prop.getLoc()]);
		}
		
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
			price.paint(g);
		}
		
		protected void released() {
			if (pb != null)
				pb.clear();
			if (price != null)
				price.clear();
		}
		
		private class Price extends JObject_2 {
			
			private ImageObject icon;
			private NumberP number;
			// 原价格数字对象
			private NumberR oldnumber;
			
			public Price() {
				icon = new ImageObject(getImage("rmb.png", 8));
				// Width starts at 0 and height at 32; set() widens it once a price is known.
				initialization(x, y, 0, 32, anchor);
			}
			
			public void set(int price, int oldprice) {
				// Prices are in hundredths with two decimals kept: 1205 gives "12.05", 600 gives
				// "6.00", 1990 gives "19.90".
				number = new NumberP((price/100) + "." + ((price%100) > 9 ? ""+(price%100) : "0"+(price%100)));
				// The old price object is created only when the prices differ, which switches
				// paint to the two-row layout.
				if (price != oldprice) {
					oldnumber = new NumberR((oldprice/100) + "." + ((oldprice%100) > 9 ? ""+(oldprice%100) : "0"+(oldprice%100)));
				}
				// Width covers icon, 4-pixel gap and the current price; the old price is
				// right-aligned inside the same box.
				initialization(x, y, icon.getWidth()+4+number.getWidth(), getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				if (number != null) {
					icon.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					icon.paint(g);
					
					// With an old price, the new price sits at the bottom right and the old one at
					// the top right.
					if (oldnumber != null) {
						number.position(getRight(), getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
						number.paint(g);
						oldnumber.position(getRight(), getTop(), Graphics.RIGHT|Graphics.TOP);
						oldnumber.paint(g);
						
						//中线
						g.setColor(0xcccccc);
						// Strike-through line runs 4 pixels past each end of the old price,
						// slanting from 2 above to 2 below its middle.
						g.drawLine(oldnumber.getLeft()-4, oldnumber.getMiddleY()-2, oldnumber.getRight()+4, oldnumber.getMiddleY()+2);
					} else {
						number.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
						number.paint(g);
					}
				}
			}
			
			protected void released() {
				if (number != null)
					number.clear();
			}
		}
	}
	
	public class PropList extends ComponentList {
		
		private Cargo selected;
		private JSlipC slip;
		
		public PropList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			super.setRowDes(8);
			super.setColDes(24);
			// The scroll bar is 24 pixels shorter than the list.
			slip = new JSlipC(getHeight()-24);
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}
		
		/**
		 * Opens an amount picker centered on the shop screen with currency type 2; the order
		 * itself is sent by the Event, which keeps the prop code.
		 */
		private void action(Prop p) {
			PropAmountScreen screen = new PropAmountScreen(p,
					NoGoldRecharge.this.getMiddleX(), NoGoldRecharge.this.getMiddleY(), 368, Graphics.HCENTER|Graphics.VCENTER);
			screen.setCurrency((byte) 2);
			screen.setEvent(new Event(p.getCode()));
			GameManage.loadModule(screen);
		}
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				// selected is whichever tile is under the point, or null.
				selected = (Cargo) getObject(x, y);
				if (selected != null)
					selected.push(true);
			}
		}
		
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A tap counts only if the tile is still pushed and the release lands on it; in every
			// other case the tile is just unpushed and forgotten.
			if (selected != null && selected.ispush() && selected.collideWish(x, y)) {
				OutMedia.playVoice((byte)4, 1);
				selected.push(false);
				action(selected.getProp());
				selected = null;
			} else if (selected != null) {
				selected.push(false);
				selected = null;
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// A drag past the threshold cancels the pending tap.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}
			// Restarts the scroll bar timer while the list is being dragged.
			if(isDragged())
				slip.startTime();
		}
	}
	
	private class InfoBtn extends BlackButton {
		
		public InfoBtn() {
			setContext("充值礼包");
		}
		
		public void action() {
			// Plays the click sound, then opens the reward package overlay.
			OutMedia.playVoice((byte)4, 1);
			GameManage.loadModule(new RechargeInfo());
		}
	}
	
	private class RechargeInfo extends Module {
		
		private ImageObject bg;
		private JList list;
		private JSlipC slip;
		private CString tip;
		private boolean push;
		
		public RechargeInfo() {
			Image img = new ViewFrame(NoGoldRecharge.this.getImage("rect5.png", 5),
					480, 320).getImage();
			bg = new ImageObject(img);
			// The list is 48 pixels narrower and 88 shorter than the frame, leaving room for the
			// tip at the top.
			list = new JList(bg.getWidth()-48, bg.getHeight()-88);
			list.setDelay(4);
			slip = new JSlipC(list.getHeight()*6/7);
			tip = new CString(Config.FONT_18,
					"注意：礼包将直接发放至聊天框下方的角色邮箱，请注意查收！",
					bg.getWidth()-48, 2);
			tip.setInsideColor(0xffff00);
			
			Vector<Vector<Prop>> rewards = new Vector<Vector<Prop>>();
			int i;
			try {
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
				// Reward text is the paragraph keyed by the SDK channel ID, falling back to the
				// paragraph keyed "-1".
				String s = reader.getParagraph(String.valueOf(GameActivity.getSDK().getChannelID()));
				GameActivity.getSDK().getChannelID();
				if (s == null) {
					s = reader.getParagraph(String.valueOf(-1));
				}
				// Line breaks become '&', so each line is one package. A record is
				// "{type,serial,amount}". For "{1,2,3}{1,5,1}&{2,7,10}", the '&' closes a package
				// with two props, and the last package is added after the loop.
				char[] c = reader.replaceWrap(s, "&").toCharArray();
				StringBuffer sb = new StringBuffer();
				String type = "";
				String serical = "";
				String amount = "";
				byte count = 0;
				boolean add = false;
				Vector<Prop> props = new Vector<Prop>();
				for (i = 0; i < c.length; i++) {
					if (c[i] == '{')
						add = true;
					else if (c[i] == '&' || (i == (c.length-1) && c[i] != '}')) {
						Vector<Prop> pp = new Vector<Prop>();
						for (int j = 0; j < props.size(); j++)
							pp.add(props.elementAt(j));
						props.removeAllElements();
						rewards.add(pp);
					} else {
						if (add) {
							// Fields are split on ',' and '}' and assigned in order: count 0 is
							// type, 1 serial, 2 amount.
							if (c[i] == ',' || c[i] == '}') {
								switch(count) {
								case 0:
									type = sb.toString();
									break;
								case 1:
									serical = sb.toString();
									break;
								case 2:
									amount = sb.toString();
									break;
								}
								// On '}' the record becomes a Prop from PropBaseInfo with the
								// parsed amount, and the field state resets for the next record.
								if (c[i] == '}') {
									int t = Integer.parseInt(type);
									int s1 = Integer.parseInt(serical);
									int a = Integer.parseInt(amount);
									Prop p = PropBaseInfo.getInstance().getProp(t, s1);
									p.setAmounts(a);
									props.add(p);
									count = 0;
									type = "";
									serical = "";
									amount = "";
								} else
									count++;
								// The buffer is cleared after every separator so the next field
								// starts empty.
								sb = new StringBuffer();
							} else
								sb.append(c[i]);
						}
					}
				}
				// Adds the trailing package when the text ends with '}', which the in-loop check
				// does not catch.
				if (!props.isEmpty())
					rewards.add(props);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Pairs the i-th shop item with the i-th package; rewards needs at least as many
			// packages as props[0] has items, or elementAt throws ArrayIndexOutOfBoundsException.
			for (i = 0; i < data.props[0].size(); i++) {
				list.addOption(new RewardPackage(((Prop)data.props[0].elementAt(i)).getName(), rewards.elementAt(i), bg.getWidth()-48));
			}
		}

		public void paint(Graphics g) {
			bg.position(NoGoldRecharge.this.getMiddleX(), NoGoldRecharge.this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
			
			tip.position(bg.getMiddleX(), bg.getTop()+20, Graphics.HCENTER|Graphics.TOP);
			tip.paint(g);

			list.position(bg.getMiddleX(), bg.getBottom()-24, Graphics.HCENTER|Graphics.BOTTOM);
			list.paint(g);
			
			if(!list.isEmpty()){
				slip.position(list.getRight()+8, list.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		/**
		 * A press outside the frame arms push, and a release that is also outside closes the
		 * overlay.
		 */
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y))
				list.pointerPressed(x, y);
			else if (!bg.collideWish(x, y))
				push = true;
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			if (push) {
				if (!bg.collideWish(x, y)) {
					push = false;
					GameManage.remove(this);
				}
			}
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged())
				slip.startTime();
		}
	}
	
	private class RechargeData {
		
		public boolean finish;
		public int size;
		public Vector[] props;
		
		public RechargeData() {
			// Only one list exists, read at index ALL.
			props = new Vector[1];
			for (int i = 0; i < props.length; i++)
				props[i] = new Vector<Prop>();
			try {
				// The handler is registered before the request is sent so it is in place for the
				// response; if either step throws, finish stays false.
				GameManage.net.addReply(new RechargeShopReply());
				GameManage.net.sendData((byte) -56, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class RechargeShopReply implements NetReply {

			public String getKey() {
				// Matches the handler to the shop response key.
				return String.valueOf(200);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// type and channel are read only to move past them in the stream.
					byte type = gdis.readByte();
					String channel = gdis.readUTF();
					size = gdis.readByte();
					for (int i = 0, count = 0; i < size; i++) {
						int code = gdis.readInt();
						String name = gdis.readUTF();
						byte typeID = gdis.readByte();
						byte stack = gdis.readByte();
						int icon = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						// Masking with 0xff gives a level from 0 to 255 rather than a negative
						// byte.
						int level = gdis.readByte()&0xff;
						int buyPrice = gdis.readInt();
						String explain = gdis.readUTF();
						int loc;
						// 类型35的道具不显示
						if (typeID == 35) {
						} else {
							Prop p = new Prop();
							// loc counts only displayed items, so it equals the prop's index in
							// props[0] and its index into GEM_CURRENCY.
							loc = count++;
							p.setLoc(loc);
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(typeID);
							p.setStack(stack);
							p.setIconCode(icon);
							p.setFunction(function);
							p.setGrade(grade);
							p.setBuyPrice(buyPrice);
							p.setLevel(level);
							p.create();
							props[0].addElement(p);
						}
					}
					
					// These trailing values are read but not used.
					int money = gdis.readInt();
					int chargeMoney = gdis.readInt();
					short rate = gdis.readShort();
					
					gdis.close();
					// create() runs before finish is set, so the labels and tiles are built before
					// the screen reports completion.
					create(RechargeData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed after one reply, even when parsing failed.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	private class Event implements PropAmountsConnect {
		
		private int propCode;
		
		public Event(int propCode) {
			this.propCode = propCode;
		}

		public void detailed(Prop p) {
			// Finds the tile whose prop has the same name, defaulting to 0; index%7 then picks the
			// detail entry, so a match at tile 9 opens entry 2.
			int index = 0;
			for (int i = 0; i < propList.size(); i++) {
				Prop prop = ((Cargo)propList.elementAt(i)).getProp();
				if (prop.getName().equals(p.getName())) {
					index = i;
					break;
				}
			}
			GameManage.loadModule(new DetailedScreen(index%7));
		}
		
		public void action(int amounts) {
			try {
				// The screen stays locked until RechargePayReply arrives or sending fails; that
				// handler unlocks first, whatever the status.
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The channel ID is sent as a one-character string.
				gdos.writeUTF(new StringBuilder().append((char)GameActivity.getSDK().getChannelID()).toString());
				gdos.writeInt(propCode);
				// Only the low 8 bits of amounts are written.
				gdos.writeByte(amounts);
				gdos.writeShort(GameActivity.getSDK().getFirm());
				byte[] array = baos.toByteArray();
				GameManage.net.sendData((byte) -8, array);
			} catch (Exception e) {
				e.printStackTrace();
				// Releases the lock taken above when building or sending the order fails.
				Config.UnlockScreen();
			}
		}
		
		private class DetailedScreen extends Module {
			
			private ViewClipObject bg;
			private JList list;
			private JSlipC slip;
			
			public DetailedScreen(int index) {
				// The frame is 296 by 200; the list is 48 narrower and 72 shorter.
				bg = new ViewClipObject(NoGoldRecharge.this.getImage("rect5.png", 5),
						NoGoldRecharge.this.x, NoGoldRecharge.this.y, 296, 200, NoGoldRecharge.this.anchor);
				list = new JList(bg.getWidth()-48, bg.getHeight()-72);
				slip = new JSlipC(list.getHeight()*3/4);
				try {
					TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("recharge_reward.dat"));
					String s = reader.getParagraph(String.valueOf(GameActivity.getSDK().getChannelID()));
					// The value is looked up under the channel ID if that paragraph exists, else
					// under "-1", with the detail index as field key.
					int nn = GameActivity.getSDK().getChannelID();
					if (s == null) {
						nn = -1;
					}
					String context = reader.getValue(String.valueOf(nn), String.valueOf(index));
					CString c = new CString(Config.FONT_18, context, list.getWidth(), 2);
					c.setInsideColor(0xffffff);
					list.addOption(c);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			public void paint(Graphics g) {
				// Centered on the canvas rather than on the shop screen.
				bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
				bg.paint(g);
				list.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(list.getRight()+16, list.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			/**
			 * A press outside the frame closes the detail view immediately.
			 */
			public void pointerPressed(int x, int y) {
				if (!bg.collideWish(x, y))
					GameManage.remove(this);
				else
					list.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if (list.isDragged())
					slip.startTime();
			}
		}
		
		private class RechargePayReply implements NetReply {

			public String getKey() {
				return String.valueOf(248);
			}

			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte s = gdis.readByte();
					// Status 0 reads the order details; any other status shows a message and reads
					// nothing further.
					switch (s) {
					case 0:
						PayInfo pi = new PayInfo();
						pi.roleName = MapManage.role.getName();
						pi.roleLevel = MapManage.role.getLevel();
						// serviceCode is set only when data exists for the current server name.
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
						// A count followed by that many strings.
						pi.info = new String[gdis.readInt()];
						for (int i = 0; i < pi.info.length; i++) {
							pi.info[i] = gdis.readUTF();
						}
						// The SDK is not called here; logic() picks up payInfo on the next paint.
						payInfo = pi;
						break;
					case 1:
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
				// The handler is removed after one reply, whatever the status or any read error.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
}
