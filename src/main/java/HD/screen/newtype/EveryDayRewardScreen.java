/*
 * Shows a daily sign-in reward panel and lets the player claim today's reward. Building Data
 * registers a reply handler and sends the reward request with byte 0. The reply parses one Reward
 * per day and passes them through create into Plate, which builds a scrollable list of
 * RewardBlocks; it then sets finish. While the Later overlay is non-null, paint draws it over the
 * plate and all input is ignored; logic drops the overlay once finish is set. The claim button
 * sends byte 1 with its own reply handler, and a success result swaps today's block for a claimed
 * one.
 */
package HD.screen.newtype;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EveryDayRewardItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropAmount;
import HD.ui.fitting.PropIcon;
import HD.ui.object.PropRect;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

public class EveryDayRewardScreen extends engineModule.Module {

	/**
	 * Non-null until the reward reply has been parsed; it blocks every pointer event to the plate.
	 */
	private Later later;
	private Plate plate;

	private Data data;

	/**
	 * Plate is built before Data because Data's constructor sends the request, and its reply
	 * handler calls create, which fills plate.
	 */
	public EveryDayRewardScreen() {
		later = new Later();
		plate = new Plate();
		data = new Data();
	}

	private void create(Data data) {
		plate.init(data.rewards);
	}

	@Override
	public void paint(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER in MIDP Graphics, so the plate is centered on screen each
		// frame.
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		plate.paint(g);
		if (later != null)
			later.paint(g);

		// Runs after painting, so the overlay is still drawn in the frame where finish becomes
		// true.
		logic();
	}

	private void logic() {
		if (later != null && data != null) {
			if (data.finish)
				later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			if (plate.collideWish(x, y))
				plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null)
			plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null)
			plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if (plate != null)
			plate.clear();
	}

	/**
	 * The recharge reward screen follows unless an SDK is present and reports channel ID 83.
	 */
	private void exit() {
		GameManage.remove(this);
		if (GameActivity.getSDK() == null || GameActivity.getSDK().getChannelID()!=83) {
			GameManage.loadModule(new RechargeRewardScreen());
		}
	}

	private class Data {

		private class EveryDayRewardReply implements NetReply {
			@Override
			public String getKey() {
				// GetRewardReply uses the same key; each handler removes the key after reading, so
				// they are used one at a time.
				return String.valueOf(245);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// A leading byte is skipped here and in GetRewardReply.
					gdis.readByte();
					boolean hasGet = gdis.readBoolean();
					byte day = gdis.readByte();

					// The reward count comes as an int, and one entry is read per slot in wire
					// order.
					rewards = new Reward[gdis.readInt()];
					for (int i = 0; i < rewards.length; i++) {
						byte rewardType;
						Prop p = null;
						// Types 3 and 2 read an amount, which becomes the name with a fixed
						// suffix, then an icon code.
						switch ((rewardType= gdis.readByte())) {
							case 3: {
								if (p == null)
									p = new Prop();
								p.setName(gdis.readInt()+"\u91d1\u5e01");
								p.setIconCode(gdis.readInt());
							} break;
							case 2: {
								if (p == null)
									p = new Prop();
								p.setName(gdis.readInt()+"\u5b9d\u77f3");
								p.setIconCode(gdis.readInt());
							} break;
							case 1: {
								byte type = gdis.readByte();

								byte itemid = gdis.readByte();
								String name = gdis.readUTF();
								// Masking reads the byte as unsigned 0 to 255, so a wire value of
								// -1 becomes 255.
								int Amounts = gdis.readByte()&0xFF;
								int iconCode = gdis.readInt();
								byte grade = gdis.readByte();
								int level = gdis.readByte()&0xFF;
								// type 7 carries the equipment attributes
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
								// Types other than 7 fall back to a plain Prop, and the shared
								// fields are set on either kind.
								if (p == null)
									p = new Prop();
								p.setName(name);
								p.setId(itemid);
								p.setType(type);
								p.setAmounts(Amounts);
								p.setIconCode(iconCode);
								p.setGrade(grade);
								p.setLevel(level);
							} break;
						}
						{
							Reward reward = new Reward();
							reward.id = i;
							reward.type = rewardType;
							reward.prop = p;
							// Example: with day 2 and hasGet false, entries 0 and 1 are claimed
							// and entry 2 is new. With hasGet true, entry 2 is neither claimed nor
							// new.
							reward.hasget = i < day;
							reward.isnew = hasGet? false: day == i;
							rewards[i] = reward;
						}
					}

					// create runs before finish is set, so the plate has its list when logic
					// removes the overlay. On an exception finish stays false and the overlay
					// remains.
					gdis.close();
					create(Data.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Outside the try, so the handler is unregistered even when parsing fails.
				GameManage.net.removeReply(getKey());
			}
		}

		public boolean finish;
		public Reward[] rewards;

		public Data() {
			try {
				// The handler is registered before sending so the answer has a receiver.
				GameManage.net.addReply(new EveryDayRewardReply());
				GameManage.net.sendData(GameConfig.ACOM_EVERY_REWARD, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class Reward {
		public byte type;
		public int id;
		public Prop prop;
		public boolean isnew;
		public boolean hasget;
	}

	private class RewardBlock extends Component {

		private Reward reward;
		private PropRect bg;
		private CString name;
		private PropAmount amount;
		private PropIcon icon;
		private CString context;
		private ImageObject labelNew;
		private FlashRectEffect effect;

		/**
		 * A claimed reward gets a grayed icon and a green label. An unclaimed one gets a day label
		 * of id+1, and today's block also gets a "new" tag and a flashing rectangle the size of
		 * the block.
		 */
		public RewardBlock(Reward reward) {
			this.reward = reward;

			bg = new PropRect();

			this.name = new CString(getFont(reward.prop.getName()), reward.prop.getName());
			this.name.setInsideColor(0xffffff);

			// The amount badge appears only for non-equipment stacks larger than one.
			if (reward.prop.getType() != 7 && reward.prop.getAmounts() > 1)
				amount = new PropAmount(reward.prop);

			if (reward.hasget) {
				icon = new PropIcon(reward.prop);
				icon.gray(0xff);
				String name = "\u5df2\u9886\u53d6";
				context = new CString(getFont(name), name);
				context.setInsideColor(0x00ff00);
			} else {
				icon = new PropIcon(reward.prop);
				String name = String.valueOf(reward.id+1)+"\u65e5\u5956\u52b1";
				context = new CString(getFont(name), name);
				context.setInsideColor(0xffffff);
				if (reward.isnew) {
					labelNew = new ImageObject(getImage("label_new.png", 6));
					effect = new FlashRectEffect(bg.getWidth()+2, bg.getHeight()+8);
				}
			}

			// The block is the background plus 2 pixels wide and 8 tall; x, y and anchor are the
			// inherited fields.
			this.initialization(x, y, bg.getWidth()+2, bg.getHeight()+8, anchor);
		}

		// Long names (counting wide characters twice) get the smaller font
		private Font getFont(String s) {
			// Characters below 255 count 1 and others count 2. Six wide characters give 12, above
			// 10, so FONT_12; a 5-letter ASCII name gives 5, so FONT_16.
			int length = 0;
			char[] c = s.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] < 255)
					length += 1;
				else
					length += 2;
			}
			return length>10? Config.FONT_12: Config.FONT_16;
		}

		public Reward getData() {
			return reward;
		}

		@Override
		public void paint(Graphics g) {
			// A pressed block shifts its background one pixel right and down, and everything
			// positioned from the background follows it.
			if (ispush())
				bg.position(getMiddleX()+1, getMiddleY()+1, 3);
			else
				bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);

			icon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			icon.paint(g);

			name.position(bg.getMiddleX(), bg.getBottom()-4, Graphics.BOTTOM|Graphics.HCENTER);
			name.paint(g);

			if (amount != null) {
				// The badge is placed against the block's own right edge, 28 pixels above its
				// bottom, not against the background.
				amount.position(getRight(), getBottom()-28, Graphics.RIGHT|Graphics.BOTTOM);
				amount.paint(g);
			}

			context.position(bg.getMiddleX(), bg.getTop()+18, 3);
			context.paint(g);

			if (labelNew != null) {
				labelNew.position(bg.getRight(), bg.getTop(), Graphics.RIGHT|Graphics.TOP);
				labelNew.paint(g);
			}

			if (effect != null) {
				effect.position(bg.getMiddleX()+1, bg.getMiddleY(), 3);
				effect.paint(g);
			}
		}
	}

	private class Plate extends InfoPlate {

		private class CloseBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				try {
					OutMedia.playVoice((byte) 3, 1);
					EveryDayRewardScreen.this.exit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class GetBtn extends GlassButton {

			private class GetRewardReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(245);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						// State 0 marks today claimed and confirms, states 1 and 2 only show a
						// message, and other values do nothing.
						byte state = gdis.readByte();
						switch (state) {
							case 0: {
								center.resetToday();
								MessageBox.getInstance().sendMessage("\u9886\u53d6\u6210\u529f");
							} break;
							case 1: {
								MessageBox.getInstance().sendMessage("\u9886\u53d6\u5931\u8d25");
							} break;
							case 2: {
								MessageBox.getInstance().sendMessage("\u4eca\u5929\u5df2\u7ecf\u9886\u8fc7\u4e86\uff01");
							} break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}

			@Override
			public Image getWordImage() {
				return getImage("word_include.png", 7);
			}

			@Override
			public void action() {
				try {
					OutMedia.playVoice((byte) 4, 1);
					GameManage.net.addReply(new GetRewardReply());
					// The same command code with byte 1 requests the claim; a new handler is
					// registered on each press.
					GameManage.net.sendData(GameConfig.ACOM_EVERY_REWARD, (byte) 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private Center center;

		public Plate() {
			// 480 is passed as the plate size to InfoPlate.
			super(480);

			CString date = new CString(Config.FONT_20, getTime());
			date.setInsideColor(0xffffff);
			super.setBottomContext(date);

			super.setTitle(new ImageObject(getImage("title_everydayreward.png", 5)));

			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new GetBtn());
		}

		public void init(Reward[] rewards) {
			// The list area is 72 pixels narrower than the plate and 336 tall; it is only called
			// from create after the reply.
			center = new Center(rewards, getWidth()-72, 336);
			super.setContext(center);
		}

		private String getTime() {
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(System.currentTimeMillis()));
			int[] date = new int[3];
			String[] sDate = new String[date.length];
			date[0] = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, hence the +1.
			date[1] = c.get(Calendar.MONTH)+1;
			date[2] = c.get(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < date.length; i++) {
				// Values below 10 get a leading zero, so March becomes "03".
				if (date[i] < 10) {
					sDate[i] = "0"+date[i];
				} else {
					sDate[i] = String.valueOf(date[i]);
				}
			}
			return sDate[0]+"\u5e74"+sDate[1]+"\u6708"+sDate[2]+"\u65e5";
		}

		private class Center extends JObject_2 {

			private class TemporaryList extends ComponentList {
				/**
				 * today is the block whose reward was new; selected is the block under a pending
				 * press.
				 */
				private RewardBlock selected, today;
				private JSlipC slip;

				public TemporaryList(Reward[] rewards, int w, int h) {
					super(w, h);

					super.setRowDes(6);
					super.setColDes(16);

					slip = new JSlipC(getHeight()-24);
				}

				public void resetToday() {
					// The replacement goes back in at the old index, so the list order is kept,
					// and it reuses the same Reward now marked claimed.
					int index = v.indexOf(today);
					removeOption(today);

					Reward r = today.getData();
					r.hasget = true;
					r.isnew = false;
					today = new RewardBlock(r);
					insterOption(today, index);
				}

				public void add(Reward reward) {
					RewardBlock r = new RewardBlock(reward);
					if (r.getData().isnew)
						today = r;
					addOption(r);
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);

					if (!isEmpty()) {
						slip.position(getRight(), getMiddleY(), 3);
						// The scroll bar ratio is derived from the list top, the first element's
						// top, the total height, the visible height and the move height.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				private void action(Reward reward) {
					// Only item rewards open the info screen, identified by the reward's index.
					if (reward.type == 1) {
						GameManage.loadModule(new ItemInfoScreenData(new EveryDayRewardItemInfo(reward.id)));
					}
				}

				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A block is selected only when isDragged reports true right after the
					// inherited press handling.
					if (isDragged()) {
						if ((selected = (RewardBlock) getObject(x, y)) != null)
							selected.push(true);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// The action fires only when the release lands inside the same block that is
					// still pushed.
					if (selected != null && selected.ispush() && selected.collideWish(x, y)) {
						OutMedia.playVoice((byte) 4, 1);
						selected.push(false);
						action(selected.getData());
						selected = null;
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold cancels the pending press, so a scroll never
					// opens an item.
					if (overDraggedHeight(y) && selected != null) {
						selected.push(false);
						selected = null;
					}
					if (isDragged())
						slip.startTime();
				}
			}

			/**
			 * Guards the one-time scroll to today's block.
			 */
			private boolean once;
			private TemporaryList list;

			public Center(Reward[] rewards, int w, int h) {
				list = new TemporaryList(rewards, w, h);
				for (int i = 0; i < rewards.length; i++) {
					list.add(rewards[i]);
				}
				this.initialization(x, y, w, h, anchor);
			}

			public void resetToday() {
				list.resetToday();
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);

				// On first paint, scroll the list so today's reward is in view
				if (!once) {
					once = true;
					if (list.today != null) {
						JObject_2 first = list.firstElement();
						// Example: if the first element's top is 100 and today's is 400, the list
						// is reset with its top at -200, shifting it up 300 so today's block sits
						// where the first one was.
						list.reset(first.getLeft(), first.getTop()-(list.today.getTop()-first.getTop()), 20);
					}
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Presses are taken only inside the list, but release and drag are always
				// forwarded so a gesture can end outside it.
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
		}
	}
}
