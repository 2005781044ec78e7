/*
 * Shows a screen of mine plates fetched from the server and lets the player buy a mine, work it,
 * or inspect its rewards. The constructor sends a list request (command 0xCB) and registers
 * ListReply. ListReply parses each mine's code, point, first and daily reward props and per-mine
 * status, then builds one MinePlate per entry in reverse order. Until that reply arrives, mine is
 * null and nothing is painted. Each plate picks its button from its status: a first-purchase
 * button that starts an SDK payment through command 0xF8, a work button that sends a 0xCB
 * sub-request, or a busy button. Input is locked while each request is pending and unlocked once
 * its reply has been handled.
 */
package HD.screen.newtype;

import A.begin.Begin;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberW;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;

import android.util.Log;

import engineModule.GameCanvas;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * Module loaded into GameManage; removed from it by the close button or after a payment has been
 * handed to the SDK.
 */
public class MineScreen extends engineModule.Module {
	/**
	 * One plate per mine entry, null until a successful list reply is parsed; index 0 holds the
	 * last entry parsed.
	 */
	private MinePlate[] mine;
	private CloseBtn btn = new CloseBtn();

	public MineScreen() {
		// The request goes out at construction, so the screen starts empty with input locked until
		// ListReply unlocks it.
		sendList();
	}

	/**
	 * Close control that is painted only after the list arrives, since paint skips everything
	 * while mine is null.
	 */
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Removes the whole screen, not only the plate that was touched.
			GameManage.remove(MineScreen.this);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (mine != null) {
			Config.renderBackGround(g, 60);

			// Plates are spaced by their width plus 24 px and centred as a row; e.g. 3 plates of
			// width 300 give rect 324, size 940, and on a 1280 px screen start = 170.
			int rect = mine.length > 0 ? mine[0].getWidth() + 24 : 0;
			int size = mine.length * rect - 32;
			int start = (GameCanvas.width - size) >> 1;
			for (int i = 0; i < mine.length; i++) {
				mine[i]
						.position(start + i * rect, GameCanvas.height >> 1,
								Graphics.LEFT | Graphics.VCENTER);
				mine[i].paint(g);
			}

			// Anchored by its top-right corner, 24 px in from the screen's right and top edges.
			btn.position(GameCanvas.width - 24, 24, Graphics.TOP | Graphics.RIGHT);
			btn.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press only records the pushed state; the action fires on release.
		if (btn.collideWish(x, y)) {
			btn.push(true);
		}

		if (mine != null) {
			for (int i = 0; i < mine.length; i++) {
				mine[i].pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Fires only if the press began and ended on the button; push is cleared after every
		// release, so a press dragged off the button is cancelled.
		if (btn.ispush() && btn.collideWish(x, y)) {
			btn.action();
		}
		btn.push(false);

		if (mine != null) {
			for (int i = 0; i < mine.length; i++) {
				mine[i].pointerReleased(x, y);
			}
		}
	}

	/**
	 * Parsed data for one mine entry; id is the 1-based position in the list reply and is what
	 * later status records and the work request refer to.
	 */
	private class Info {
		public int code;
		public byte id;
		public byte times;// 剩余开采次数
		public int endtime;// 剩余天数
		public int point;

		public Vector<Prop> first_reward = new Vector<Prop>();// 首次奖励
		public Vector<Prop> everyday_reward = new Vector<Prop>();// 每日奖励

		public Info() {
		}
	}

	private void sendList() {
		// Locks input until ListReply calls UnlockScreen.
		Config.lockScreen();
		try {
			// The handler is registered before the request is sent; its key "203" equals the
			// command byte 0xCB in decimal.
			GameManage.net.addReply(new ListReply());
			GameManage.net.sendData((byte) 0xCB, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ListReply implements NetReply {

		@Override
		public String getKey() {
			return (String.valueOf(203));
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Vector data = new Vector();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Only reply type 0 is parsed; any other value leaves mine null, so nothing is
				// drawn, but input is still unlocked.
				byte replyType = gdis.readByte();
				if (replyType == 0) {
					// Count of mine entries; each entry is code, point, then a counted list of
					// first rewards and a counted list of daily rewards.
					int len = gdis.readByte();
					for (int i = 0; i < len; i++) {
						Info info = new Info();
						// Ids are assigned by position: the first entry gets 1, the third gets 3.
						info.id = (byte) (i + 1);
						info.code = gdis.readInt();
						info.point = gdis.readInt();
						int len1 = gdis.readByte();
						// Each reward record has a fixed field order; fields read with & 255
						// become unsigned, 0 to 255.
						for (int j = 0; j < len1; j++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String exp = gdis.readUTF();
							byte type = gdis.readByte();
							int propid = gdis.readByte() & 255;
							int val = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte() & 255;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							Prop p = null;
							// Equipment records carry extra stat fields right after the common
							// ones; they are read here, before the next record, so the stream
							// stays in step.
							if (type == 7) { // 装备
								p = new Equipment();
								((Equipment) p).setEquiplevel(gdis.readByte());
								((Equipment) p).setSlot(gdis.readByte());
								((Equipment) p).setAtk(gdis.readShort());
								((Equipment) p).setMag(gdis.readShort());
								((Equipment) p).setDef(gdis.readShort());
								((Equipment) p).setInv(gdis.readShort());
								((Equipment) p).setCri(gdis.readShort());
								((Equipment) p).setHit(gdis.readShort());
								((Equipment) p).setAvo(gdis.readShort());
								((Equipment) p).setRat(gdis.readShort());
								((Equipment) p).setStr(gdis.readShort());
								((Equipment) p).setCon(gdis.readShort());
								((Equipment) p).setSpi(gdis.readShort());
								((Equipment) p).setWis(gdis.readShort());
								((Equipment) p).setAgi(gdis.readShort());
								((Equipment) p).setLuk(gdis.readShort());
								((Equipment) p).setCate(gdis.readByte());
								((Equipment) p).setDurable(gdis.readShort());
								((Equipment) p).setMaxDurable(gdis.readShort());
							}
							// Types other than 7 get a plain Prop that holds only the common
							// fields.
							if (p == null) {
								p = new Prop();
							}
							p.setCode(code);
							p.setName(name);
							p.setExplain(exp);
							p.setType(type);
							p.setId(propid);
							p.setValue(val);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							p.create();
							info.first_reward.add(p);
						}
						// Daily rewards use the same record layout as first rewards, including the
						// extra equipment fields for type 7.
						int len2 = gdis.readByte();
						for (int j = 0; j < len2; j++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String exp = gdis.readUTF();
							byte type = gdis.readByte();
							int propid = gdis.readByte() & 255;
							int val = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte() & 255;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							Prop p = null;
							if (type == 7) { // 装备
								p = new Equipment();
								((Equipment) p).setEquiplevel(gdis.readByte());
								((Equipment) p).setSlot(gdis.readByte());
								((Equipment) p).setAtk(gdis.readShort());
								((Equipment) p).setMag(gdis.readShort());
								((Equipment) p).setDef(gdis.readShort());
								((Equipment) p).setInv(gdis.readShort());
								((Equipment) p).setCri(gdis.readShort());
								((Equipment) p).setHit(gdis.readShort());
								((Equipment) p).setAvo(gdis.readShort());
								((Equipment) p).setRat(gdis.readShort());
								((Equipment) p).setStr(gdis.readShort());
								((Equipment) p).setCon(gdis.readShort());
								((Equipment) p).setSpi(gdis.readShort());
								((Equipment) p).setWis(gdis.readShort());
								((Equipment) p).setAgi(gdis.readShort());
								((Equipment) p).setLuk(gdis.readShort());
								((Equipment) p).setCate(gdis.readByte());
								((Equipment) p).setDurable(gdis.readShort());
								((Equipment) p).setMaxDurable(gdis.readShort());
							}
							if (p == null) {
								p = new Prop();
							}
							p.setCode(code);
							p.setName(name);
							p.setExplain(exp);
							p.setType(type);
							p.setId(propid);
							p.setValue(val);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							p.create();
							info.everyday_reward.add(p);
						}
						data.addElement(info);
					}

					// Status records follow the entry list, each naming a mine by its 1-based id
					// with remaining times and end time; an id matching no entry is skipped, and
					// entries without a status keep times and endtime at 0, so they get a
					// first-purchase button.
					int len3 = gdis.readByte();
					for (int j = 0; j < len3; j++) {
						int id = gdis.readByte();
						byte times = gdis.readByte();
						int endtime = gdis.readInt();
						for (int i = 0; i < data.size(); i++) {
							Info info = (Info) data.elementAt(i);
							if (info.id == id) {
								info.times = times;
								info.endtime = endtime;
								break;
							}
						}
					}

					// Plates are built in reverse: with 3 entries, mine[0] gets data[2] and type
					// 2, while mine[2] gets data[0] and type 0; the type passed is the zero-based
					// index, not info.id.
					mine = new MinePlate[len];
					for (int i = 0; i < mine.length; i++) {
						Info info = (Info) data.elementAt(data.size() - 1 - i);
						mine[i] = new MinePlate();
						mine[i].create(info, data.size() - 1 - i);
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the catch, so input is unlocked even when parsing throws.
			Config.UnlockScreen();
		}
	}

	/**
	 * Card for one mine: background, optional tile, two reward rows, an optional day counter and
	 * one action button whose class reflects the mine's state.
	 */
	private class MinePlate extends JObject_2 {
		private ImageObject bg;
		private ImageObject tile;

		private JButton btn;
		private Day day;
		/**
		 * Set by RechargePayReply and consumed by the next paint of this plate.
		 */
		private PayInfo payinfo;

		private Vector<Block> firstRewards;
		private Vector<Block> everydayRewards;

		/**
		 * False until create() has filled the plate; paint draws nothing before that.
		 */
		private boolean show;

		public MinePlate() {
			bg = new ImageObject(ImageReader.getImage("mine_background.png", 21));
			firstRewards = new Vector<Block>();
			everydayRewards = new Vector<Block>();

			Log.i("telderen", bg.getWidth() + "," + bg.getHeight());
			// x, y and anchor are inherited fields; the actual position is set on every frame by
			// MineScreen.paint.
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		/**
		 * Swaps the action button for the busy one after a successful work reply that reports
		 * times left.
		 */
		private void mining() {
			btn = new MiningBtn();
		}

		/**
		 * type is the entry's zero-based index from ListReply; it selects the first-purchase
		 * button art and the tile image.
		 */
		private void create(Info info, int type) {
			// endtime > 0 means the mine has a status: the day counter is shown and the button
			// depends on remaining times, e.g. endtime 5 with times 0 gives a work button;
			// otherwise the first-purchase button is used and no day counter is shown.
			if (info.endtime > 0) {
				day = new Day(info.endtime); // 天数

				if (info.times > 0) {
					btn = new MiningBtn(); // 开采中
				} else {
					btn = new MineBtn(info); // 开采
				}
			} else {
				btn = new FirstBuyBtn(info, type); // 首次购买
			}

			// Each reward is wrapped as a CompItem inside its own ItemBlock, then baked into a
			// scaled Block button.
			for (int i = 0; i < info.first_reward.size(); i++) {
				Prop p = info.first_reward.elementAt(i);
				CompItem ci = new CompItem(p);
				ItemBlock ib = new ItemBlock();
				ib.add(ci);
				firstRewards.add(new Block(ib));
			}

			for (int i = 0; i < info.everyday_reward.size(); i++) {
				Prop p = info.everyday_reward.elementAt(i);
				CompItem ci = new CompItem(p);
				ItemBlock ib = new ItemBlock();
				ib.add(ci);
				everydayRewards.add(new Block(ib));
			}

			// Only types 1 and 2 get a tile; type 0 leaves tile null and paint skips it.
			switch (type) {
			case 1:
				tile = new ImageObject(getImage("tile0.png", 21));
				break;
			case 2:
				tile = new ImageObject(getImage("tile1.png", 21));
				break;
			}

			show = true;
		}

		@Override
		public void paint(Graphics g) {
			if (show) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
						| Graphics.HCENTER);
				bg.paint(g);

				// Rewards are laid out in columns 53 px apart, starting 56 px inside the
				// background; first rewards sit 237 px below its top and daily rewards 313 px
				// below it, e.g. the third reward sits at left + 162.
				for (int i = 0; i < firstRewards.size(); i++) {
					Block ib = firstRewards.elementAt(i);
					ib.position(bg.getLeft() + 56 + i * 53,
							bg.getTop() + 237, Graphics.TOP | Graphics.LEFT);
					ib.paint(g);
				}

				for (int i = 0; i < everydayRewards.size(); i++) {
					Block ib = everydayRewards.elementAt(i);
					ib.position(bg.getLeft() + 56 + i * 53,
							bg.getTop() + 313, Graphics.TOP | Graphics.LEFT);
					ib.paint(g);
				}

				if (btn != null) {
					// The button's bottom sits 32 px above the background bottom; the day
					// counter's top sits 40 px above it.
					btn
							.position(bg.getMiddleX(), bg.getBottom() - 32,
									Graphics.BOTTOM | Graphics.HCENTER);
					btn.paint(g);
				}

				if (day != null) {
					day
							.position(bg.getMiddleX(), bg.getBottom() - 40,
									Graphics.TOP | Graphics.HCENTER);
					day.paint(g);
				}

				if (tile != null) {
					tile.position(bg.getRight() - 88, bg.getTop() + 24,
							Graphics.VCENTER | Graphics.HCENTER);
					tile.paint(g);
				}

				// The payment is started from paint, not from the reply handler; payinfo is
				// cleared before the screen is removed, so onPay runs once per successful reply.
				if (payinfo != null) {
					GameActivity.getSDK().onPay(payinfo, GameActivity.activity);
					payinfo = null;
					GameManage.remove(MineScreen.this);
				}
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (btn != null && btn.collideWish(x, y)) {
				btn.push(true);
			}

			// In each reward row, at most one block is pressed per touch: the first one that
			// contains the point.
			for (int i = 0; i < firstRewards.size(); i++) {
				Block ib = firstRewards.elementAt(i);
				if (ib.collideWish(x, y)) {
					ib.push(true);
					break;
				}
			}

			for (int i = 0; i < everydayRewards.size(); i++) {
				Block ib = everydayRewards.elementAt(i);
				if (ib.collideWish(x, y)) {
					ib.push(true);
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (btn != null) {
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				}
				btn.push(false);
			}

			// Releases reset every block in both rows, not only the block that was hit.
			for (int i = 0; i < firstRewards.size(); i++) {
				Block ib = firstRewards.elementAt(i);
				if (ib.ispush() && ib.collideWish(x, y)) {
					ib.action();
				}
				ib.push(false);
			}

			for (int i = 0; i < everydayRewards.size(); i++) {
				Block ib = everydayRewards.elementAt(i);
				if (ib.ispush() && ib.collideWish(x, y)) {
					ib.action();
				}
				ib.push(false);
			}
		}

		/**
		 * Starts a purchase by registering RechargePayReply (key 248, which is 0xF8 in decimal)
		 * and sending the channel id, product code, a byte 1 and the firm value; input stays
		 * locked until the reply is handled.
		 */
		private void buy(int propCode) {
			try {
				Config.lockScreen();
				GameManage.net.addReply(new RechargePayReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// The channel id number becomes a single char, so e.g. 65 is sent as the string
				// "A".
				gdos.writeUTF(String.valueOf((char) GameActivity.getSDK()
						.getChannelID()));
				gdos.writeInt(propCode);
				gdos.writeByte(1);
				gdos.writeShort(GameActivity.getSDK().getFirm());
				ss.send((byte) 0xF8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Counter of remaining days: label on the left, unit image on the right, and the number
		 * right-aligned 4 px left of the unit; the width adds 16 px of spacing to the three parts.
		 */
		private class Day extends JObject_2 {
			private ImageObject title;
			private ImageObject day;
			private NumberW num;

			public Day(int d) {
				title = new ImageObject(getImage("date_word.png", 21));
				day = new ImageObject(getImage("tian.png", 21));
				num = new NumberW();

				num.setNumber(String.valueOf(d));

				initialization(x, y, title.getWidth() + day.getWidth()
						+ num.getWidth() + 16, 32, anchor);
			}

			@Override
			public void paint(Graphics g) {
				title.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				title.paint(g);

				day.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				day.paint(g);

				num.position(day.getLeft() - 4, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				num.paint(g);
			}
		}

		/**
		 * Item icon painted once into an offscreen image scaled to 70%, so the ItemBlock is drawn
		 * only in the constructor; e.g. an 80x80 block becomes 56x56.
		 */
		private class Block extends JButton {
			private ItemBlock ib;
			private final float SCALE_WIDTH = 0.7f;
			private final float SCALE_HEIGHT = 0.7f;
			private ImageObject img;

			public Block(ItemBlock ib) {
				this.ib = ib;

				Image buff = GameManage
						.shadeImage(ib.getWidth(), ib.getHeight());
				Graphics gBuff = buff.getGraphics();
				ib.position(0, 0, Graphics.TOP | Graphics.LEFT);
				ib.paint(gBuff);
				img = new ImageObject(Image.createImage(buff,
						(int) (buff.getWidth() * SCALE_WIDTH),
						(int) (buff.getHeight() * SCALE_HEIGHT)));
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				// The pressed state is shown by shifting the image 1 px right and down.
				if (ispush()) {
					img.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER
							| Graphics.HCENTER);
				} else {
					img.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				// Opens an item info module centred on the screen for the block's prop; does
				// nothing when the ItemBlock holds no prop.
				if (ib != null && ib.getProp() != null) {
					Prop prop = ib.getProp();
					ItemInfoScreenData isd = new ItemInfoScreenData(
							new AnyItemInfo(prop.getType(), prop.getId()));
					isd.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
							Graphics.VCENTER | Graphics.HCENTER);
					GameManage.loadModule(isd);
				}
			}
		}

		/**
		 * Types 0 to 2 choose the art; any other type leaves on and off null, which gives a
		 * zero-size button that paint never draws.
		 */
		private class FirstBuyBtn extends JButton {
			private ImageObject on;
			private ImageObject off;
			private Info info;

			public FirstBuyBtn(Info info, int type) {
				this.info = info;

				switch (type) {
				case 0:
					on = new ImageObject(getImage("button0_on.png", 21));
					off = new ImageObject(getImage("button0_off.png", 21));
					break;
				case 1:
					on = new ImageObject(getImage("button_b_on.png", 21));
					off = new ImageObject(getImage("button_b_off.png", 21));
					break;
				case 2:
					on = new ImageObject(getImage("button_c_on.png", 21));
					off = new ImageObject(getImage("button_c_off.png", 21));
					break;
				}

				initialization(x, y, on != null ? on.getWidth() : 0,
						on != null ? on.getHeight() : 0, anchor);
			}

			@Override
			public void action() {
				// Buys using the mine's code from the list reply, not its id.
				buy(info.code);
			}

			@Override
			public void paint(Graphics g) {
				if (on != null && off != null) {
					if (ispush()) {
						off.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
						off.paint(g);
					} else {
						on.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
						on.paint(g);
					}
				}
			}
		}

		/**
		 * Shown while a mine has times remaining; pressing it only posts a message and sends
		 * nothing.
		 */
		private class MiningBtn extends JButton {
			private ImageObject on = new ImageObject(getImage("button2_on.png",
					21));
			private ImageObject off = new ImageObject(getImage(
					"button2_off.png", 21));

			public MiningBtn() {
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			@Override
			public void action() {
				MessageBox.getInstance().sendMessage(
						"\u77ff\u5c71\u5f00\u91c7\u4e2d");// 提示
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					off.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					off.paint(g);
				} else {
					on.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					on.paint(g);
				}
			}
		}

		/**
		 * Shown when a mine has a status but no times left; pressing it sends the work request.
		 */
		private class MineBtn extends JButton {
			private ImageObject on;
			private ImageObject off;
			private Info info;

			public MineBtn(Info info) {
				this.info = info;
				on = new ImageObject(getImage("button1_on.png", 21));
				off = new ImageObject(getImage("button1_off.png", 21));

				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			@Override
			public void action() {
				// Locks input until GetReply unlocks it; GetReply uses the same key 203 as the
				// list request, matching command 0xCB.
				Config.lockScreen();
				GameManage.net.addReply(new GetReply());
				try {
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					// Sub-command 1, then the 1-based mine id as an int, sent under the same
					// command byte as the list request, which sends 0 instead.
					gdos.writeByte(1);
					gdos.writeInt(info.id);
					ss.send((byte) 0xCB);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					off.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					off.paint(g);
				} else {
					on.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					on.paint(g);
				}
			}

			private class GetReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(203);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						// Only a reply whose first byte is 1, the sub-command written in the
						// request, is parsed; otherwise no message is shown, but input is still
						// unlocked.
						if (gdis.readByte() == 1) {
							try {
								byte state = gdis.readByte();
								// State 0 carries one extra byte; states 1 and 2 and any other
								// value only post a message.
								switch (state) {
								case 0:
									MessageBox.getInstance().sendMessage(
											"\u5f00\u91c7\u6210\u529f\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536\u90ae\u4ef6\uff01");

									byte times = gdis.readByte();
									// A positive count switches this plate's button to MiningBtn;
									// with 0 the work button stays.
									if (times > 0) {
										mining();
									}
									break;
								case 1:
									MessageBox.getInstance().sendMessage(
											"\u4eca\u65e5\u5f00\u91c7\u6b21\u6570\u5df2\u8fbe\u4e0a\u9650\uff01");
									break;
								case 2:
									MessageBox.getInstance().sendMessage(
											"\u77ff\u5c71\u5c1a\u672a\u6388\u6743");
									break;
								default:
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Config.UnlockScreen();
				}
			}
		}

		/**
		 * Handles the 0xF8 purchase reply registered by buy().
		 */
		private class RechargePayReply implements NetReply {

			@Override
			public String getKey() {
				return (String.valueOf(248));
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// State 0 carries the order fields in this fixed order; states 1 to 3 and any
					// other value only post a message.
					byte state = gdis.readByte();
					switch (state) {
					case 0: {
						PayInfo pi = new PayInfo();
						pi.roleName = MapManage.role.getName();
						pi.roleLevel = MapManage.role.getLevel();
						// serviceCode is left unset when no server entry exists for the current
						// server name.
						ServerData dat = (ServerData) Config.serviceData
								.get(Begin.serverName);
						if (dat != null) {
							pi.serviceCode = dat.getServiceCode();
						}
						pi.payOrder = gdis.readUTF();
						pi.cargoName = gdis.readUTF();
						pi.price = gdis.readInt();
						pi.amount = gdis.readByte();
						pi.explain = gdis.readUTF();
						pi.type = gdis.readByte();
						pi.id = gdis.readByte();
						pi.icon = gdis.readInt();
						// An int count is followed by that many strings; a count of 0 gives an
						// empty array.
						pi.info = new String[gdis.readInt()];
						for (int i = 0; i < pi.info.length; i++) {
							pi.info[i] = gdis.readUTF();
						}
						// Handing the order over through payinfo lets the next paint of this plate
						// start the SDK payment and close the screen.
						payinfo = pi;
					}
						break;
					case 1:
						MessageBox.getInstance().sendMessage(
								"\u64cd\u4f5c\u5931\u8d25");
						break;
					case 2:
						MessageBox.getInstance().sendMessage(
								"\u5546\u54c1\u7f16\u53f7\u9519\u8bef");
						break;
					case 3:
						MessageBox.getInstance().sendMessage(
								"\u5145\u503c\u529f\u80fd\u6682\u672a\u5f00\u653e");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}
	}
}
