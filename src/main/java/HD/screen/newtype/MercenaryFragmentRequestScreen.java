/*
 * Asks the server to turn a fragment prop into a mercenary and lets the player take it on. The
 * constructor builds Data, which registers a reply and sends request byte 0 with the fragment
 * code. While it waits, a Later indicator is drawn and input is ignored. Once Data.finish is set,
 * logic() replaces the indicator with a MercenaryInfo panel that has four buttons, or removes the
 * screen if no mercenary came back. Confirming may first open a price dialog, then incorporation()
 * sends request byte 1, and IncorporationReply handles the outcome. Both requests use the same
 * command key, so each reply removes itself when handled.
 */
package HD.screen.newtype;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.mercenary_componemt.MercenaryInfo;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import other.GameConfig;

public class MercenaryFragmentRequestScreen extends engineModule.Module {

	private Data data;

	private MercenaryInfo info;

	/**
	 * Non-null means the first reply has not been handled yet, and every pointer handler returns
	 * early while it is set.
	 */
	private Later later;

	private Prop fragment;

	private EventConnect event;

	/**
	 * The request goes out during construction, because building Data sends it.
	 */
	public MercenaryFragmentRequestScreen(Prop fragment) {
		this.fragment = fragment;
		later = new Later();
		data = new Data();
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		if (info != null)
			info.paint(g);
		if (later != null)
			later.paint(g);
		// Runs after drawing, so the panel built on finish first appears on the next frame.
		logic();
	}

	private void logic() {
		// Once later is cleared this returns at once, so the panel is built a single time.
		if (later == null || data == null)
			return;
		if (data.finish) {
			later = null;
			// m is only filled in for reply state 0, so a failure reply leads to exit() after its
			// message has been shown.
			if (data.m != null) {
				info = new MercenaryInfo(data.m, GameCanvas.width >> 1,
						GameCanvas.height >> 1, 3);
				ImageObject title = new ImageObject(ImageReader.getImage(
						"title_mercenary_enjoy.png", 5));
				info.setTitle(title);
				info.addFunctionBtn(new CancelBtn());
				info.addFunctionBtn(new ConfirmBtn());
				info.addFunctionBtn(new ExpandBtn());
				info.addFunctionBtn(new RechargeBtn());
				// A price of zero shows no price panel, and ConfirmBtn then skips the price
				// dialog.
				if (data.price > 0) {
					info.setLeftBottomContext(new LeftBottom(data.price));
				}
			} else
				exit();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null)
			return;
		// Only presses are checked against the panel bounds, and release and drag are always
		// forwarded.
		if (info != null && info.collideWish(x, y))
			info.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		if (info != null)
			info.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		if (info != null)
			info.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if (info != null)
			info.clear();
	}

	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * The reply is registered before sending. Leading byte 1 marks the take-on request, unlike
	 * byte 0 for the preview. The caller has already locked the screen, so a failure here must
	 * unlock it.
	 */
	private void incorporation(Mercenary m) {
		try {
			GameManage.net.addReply(new IncorporationReply(data.m));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(1);
			gdos.writeInt(fragment.getCode());
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_MERCENARY_FRAGMENT, array);
		} catch (Exception e) {
			e.printStackTrace();
			GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_MERCENARY_FRAGMENT));
			Config.UnlockScreen();
		}
	}

	private class Data {
		/** 当前拥有的雇佣兵数量，部队上限 */
		public byte amount, limit;
		/** 出战的兵数量，出战上限 */
		public byte battleAmount, battleLimit;
		/** 成功的标志,生成的雇佣兵信息 */
		public Mercenary m;
		/** 出售的价格 */
		public int price;
		/**
		 * Set only after a reply has been read without an exception, for both success and failure
		 * states.
		 */
		public boolean finish;

		public Data() {
			try {
				GameManage.net.addReply(new Reply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Byte 0 requests the preview of the generated mercenary.
				gdos.writeByte(0);
				gdos.writeInt(fragment.getCode());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_MERCENARY_FRAGMENT, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class Reply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_MERCENARY_FRAGMENT);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The reply removes itself first, so the next reply under the same key reaches
				// IncorporationReply.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					// State 0 carries the full mercenary record. States 1 and 2 and any other
					// value only show a message.
					int state = gdis.readByte();
					switch (state) {
					case 0:
						m = new Mercenary();
						// Every mercenary built here is marked as a boss, so LeftBottom and
						// PriceRequest always take their gem branches.
						m.boss(true);
						price = gdis.readInt();
						m.setName(gdis.readUTF());
						int actionAmount = gdis.readByte();
						int[] actionData = new int[actionAmount];
						for (int i = 0; i < actionAmount; i++) {
							actionData[i] = gdis.readInt();
						}
						m.setActionData(actionData);
						m.setStr(gdis.readShort());
						m.setCon(gdis.readShort());
						m.setSpi(gdis.readShort());
						m.setWis(gdis.readShort());
						m.setAgi(gdis.readShort());
						m.setLuk(gdis.readShort());
						m.setConstellation(gdis.readUTF());
						String jobStr = gdis.readUTF();
						m.setJob(JobData.getJobType(jobStr));
						m.setType(gdis.readByte());
						m.setLevel(gdis.readByte());
						m.setExp(gdis.readInt());
						m.setNextexp(gdis.readInt());
						m.setHp(gdis.readShort());
						m.setMaxhp(gdis.readShort());
						m.setMp(gdis.readShort());
						m.setMaxmp(gdis.readShort());
						m.setAtk(gdis.readShort());
						m.setDef(gdis.readShort());
						m.setMag(gdis.readShort());
						m.setInv(gdis.readShort());
						m.setHit(gdis.readShort());
						m.setAvo(gdis.readShort());
						m.setRat(gdis.readShort());
						// These stats arrive as ints and are narrowed to short, so values outside
						// the short range wrap.
						m.setLoa((short) gdis.readInt());
						m.setPar((short) gdis.readInt());
						m.setCtk((short) gdis.readInt());
						m.setSwi((short) gdis.readInt());
						m.setFoc((short) gdis.readInt());
						m.setMed((short) gdis.readInt());
						m.setSna((short) gdis.readInt());
						m.setCom((short) gdis.readInt());
						m.setEve((short) gdis.readInt());
						int skillAmount = gdis.readByte();
						for (int i = 0; i < skillAmount; i++) {
							Skill skill = new Skill();
							skill.setId(gdis.readShort());
							skill.setName(gdis.readUTF());
							skill.setLevel(gdis.readByte());
							skill.setIcon(gdis.readShort());
							skill.setType(gdis.readByte());
							// The study level is not in the reply and is fixed at 1.
							skill.setStudyLevel((short) 1);
							m.addSkill(skill);
						}
						m.setGrowthStr(gdis.readShort());
						m.setGrowthCon(gdis.readShort());
						m.setGrowthSpi(gdis.readShort());
						m.setGrowthWis(gdis.readShort());
						m.setGrowthAgi(gdis.readShort());
						m.setGrowthLuk(gdis.readShort());

						m.setLoyalty(gdis.readByte());
						m.setWater(gdis.readByte());
						m.setFire(gdis.readByte());
						m.setWind(gdis.readByte());
						m.setSoil(gdis.readByte());

						// The field order must match the reply. ConfirmBtn reads only amount and
						// limit.
						battleAmount = gdis.readByte();
						battleLimit = gdis.readByte();
						amount = gdis.readByte();
						limit = gdis.readByte();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("魂石数量不足");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("魂石合成失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					}
					gdis.close();
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Bottom-left panel showing the hire price label, the currency icon and the amount.
	 */
	private class LeftBottom extends JObject_2 {
		private Image word;
		private Image icon;
		private NumberC price;

		public LeftBottom(int money) {
			word = getImage("word_hireprice.png", 7);
			// Reads data.m, so this must only be built after a successful reply, as logic()
			// ensures.
			if (data.m.isBoss()) {
				icon = getImage("icon_gem.png", 6);
			} else {
				icon = getImage("icon_money.png", 6);
			}
			price = new NumberC(String.valueOf(money));
			int x = this.x;
			int y = this.y;
			// width of the label, the icon and their gaps, without the number
			int labelWidth = word.getWidth() + 16 + icon.getWidth() + 4;
			initialization(x, y, price.getWidth() + labelWidth, 24, anchor);
		}

		@Override
		public void paint(Graphics g) {
			// Layout runs from the right: the number sits flush right, the icon goes 4 px left of
			// the number, and the label is flush left.
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			price.position(getRight(), getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
			price.paint(g);
			g.drawImage(icon, price.getLeft() - 4, getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
		}

		@Override
		protected void released() {
			if (price != null)
				price.clear();
		}

	}

	private class IncorporationReply implements NetReply {

		private Mercenary m;

		public IncorporationReply(Mercenary m) {
			this.m = m;
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_MERCENARY_FRAGMENT);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocks before anything else, matching the lockScreen made before every
			// incorporation call.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				int state = gdis.readByte();
				switch (state) {
				case 0:
					// On success the screen is removed, a chat line and an item prompt are added,
					// the caller's event fires, and assets are refreshed.
					exit();
					ChatString c = new ChatString(64, "",
							"¤ffffff佣兵¤ffcc33" + m.getName()
									+ "¤ffffff受到你强大气场的影响，决定追随你。");
					MapScreenUI.chatWindow.addSystemChat(c);
					RoleManage.itemprompt.add("mer.png", m.getName() , 6, 0, 0);
					if (event != null)
						event.action();
					ASSETS.REFRESH();
					break;
				// In failure states the screen stays open. A state with no case here shows
				// nothing.
				case 1:
					MessageBox.getInstance().sendMessage("魂石数量不足");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("操作失败");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("佣兵队列已满，不能再收编佣兵了！");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哟！");
					break;
				}
				gdis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Removed only after handling, and also when an IOException was caught.
			GameManage.net.removeReply(getKey());
		}

	}

	private class CancelBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_cancel.png", 7);
		}

		@Override
		public void action() {
			// Tells the server the take-on is abandoned and closes without waiting for a reply.
			OutMedia.playVoice((byte) 3, 1);
			try {
				GameManage.net
						.sendData(GameConfig.ACOM_EXITADDMER);
				exit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class ConfirmBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// The check uses the local counts, and limit may have been raised by ExpandBtn.
			if (data.amount < data.limit) {
				if (data.price > 0) {
					GameManage.loadModule(new PriceRequest(data.m));
				} else {
					// With no price the screen is removed before sending, so the reply's messages
					// appear without it.
					exit();
					Config.lockScreen();
					incorporation(data.m);
				}
			} else {
				MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
			}
		}

		/**
		 * Modal confirmation of the cost, centred on the info panel and loaded on top of this
		 * screen.
		 */
		private class PriceRequest extends engineModule.Module {

			private AskScreen ask;

			public PriceRequest(Mercenary m) {
				StringBuffer sb = new StringBuffer();
				sb.append("¤ffffff");
				sb.append("花费『");
				// Bosses are priced in gems with one colour, and others in gold with another.
				if (m.isBoss()) {
					sb.append("¤6666cc");
					sb.append(data.price);
					sb.append("宝石");
				} else {
					sb.append("¤ffd700");
					sb.append(data.price);
					sb.append("金币");
				}
				sb.append("¤ffffff");
				sb.append("』雇佣『");
				if (m.isBoss()) {
					sb.append("¤A020F0");
					sb.append("(首领)");
				} else {
					sb.append("¤FAFFF0");
				}
				sb.append(m.getName());
				sb.append("¤ffffff");
				sb.append("』，确定这样做吗？");
				this.ask = new AskScreen(sb.toString(), info.getMiddleX(),
						info.getMiddleY(), 3) {

					@Override
					public void confirm() {
						// The dialog removes itself, locks the screen, then sends.
						// IncorporationReply or the catch in incorporation() unlocks it.
						GameManage.remove(PriceRequest.this);
						Config.lockScreen();
						incorporation(data.m);
					}

					@Override
					public void cancel() {
						GameManage.remove(PriceRequest.this);
					}

				};
			}

			@Override
			public void paint(Graphics g) {
				ask.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (ask.collideWish(x, y))
					ask.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				ask.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				ask.pointerDragged(x, y);
			}

			@Override
			public void end() {
				if (ask != null)
					ask.clear();
			}

		}
	}

	private class RechargeBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_recharge.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new RechargeBaseScreen());
		}

	}

	private class ExpandBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_expand.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Opens the special shop with an Event callback that raises the local mercenary limit.
			SpecialShopScreen screen = new SpecialShopScreen(3);
			screen.setEvent(new Event());
			GameManage.loadModule(screen);
		}

		private class Event implements EventConnect {

			@Override
			public void action() {
				// Raises only the client-side limit, so ConfirmBtn's check allows one more
				// mercenary.
				data.limit++;
			}

		}
	}

}
