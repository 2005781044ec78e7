/*
 * Shows a mercenary the server offers for hire and handles hiring or giving it up. The constructor
 * parses the server packet into a Data instance and hands its Mercenary to a centred MercenaryInfo
 * panel with four buttons. Data is shared by every inner class: Cancel asks for confirmation and
 * sends an exit command, and Confirm checks queue room before sending the add request. Expand
 * raises the local limit after a shop purchase. IncorporationReply turns the server's answer into
 * messages, chat lines and party changes.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.mercenary_componemt.MercenaryInfo;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.object.ChoiceBlock;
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

import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import other.GameConfig;

public class MercenaryEnjoyScreen extends engineModule.Module {

	/**
	 * Filled once in the constructor and then read by the buttons, dialogs and reply; ExpandBtn's
	 * callback changes its limit field in place.
	 */
	private Data data;

	private MercenaryInfo info;

	public MercenaryEnjoyScreen(ByteArrayInputStream bais) {
		data = new Data(bais);

		// The panel is centred: half the canvas size via a right shift, e.g. 240 >> 1 = 120.
		info = new MercenaryInfo(data.mercenary, GameCanvas.width >> 1,
				GameCanvas.height >> 1, 3);
		info.setTitle(new ImageObject(ImageReader.getImage(
				"title_mercenary_enjoy.png", 5)));

		info.addFunctionBtn(new CancelBtn());
		info.addFunctionBtn(new ConfirmBtn());
		info.addFunctionBtn(new ExpandBtn());
		info.addFunctionBtn(new RechargeBtn());

		// The price box is shown only for a positive price; a price of zero also makes Confirm
		// skip the price dialog.
		if (data.price > 0) {
			info.setLeftBottomContext(new LeftBottom(data.price));
		}

	}

	@Override
	public void paint(Graphics g) {
		info.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses count only inside the panel's bounds, while releases and drags are forwarded
		// unconditionally.
		if (info.collideWish(x, y)) {
			info.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		info.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		info.pointerDragged(x, y);
	}

	@Override
	public void end() {
		info.clear();
	}

	/**
	 * Removes this module from GameManage; called after a confirmed cancel, on the zero-price
	 * confirm path, and when the server reports success.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	private class Data {
		public Mercenary mercenary;
		public int price;
		public byte battleAmount;
		public byte battleLimit;
		public byte amount;
		public byte limit;
		public byte bossType;
		public boolean haveItem;

		/**
		 * Reads must follow the packet's field order exactly, since a skipped or extra read shifts
		 * every later value. If a read throws, the trace is printed and the remaining fields keep
		 * their defaults (0, false or the partly filled mercenary).
		 */
		public Data(ByteArrayInputStream bais) {
			mercenary = new Mercenary();
			try {
				GameDataInputStream stream = new GameDataInputStream(bais);
				mercenary.boss(stream.readByte() == 1);
				price = stream.readInt();
				mercenary.setCode(stream.readInt());
				mercenary.setName(stream.readUTF());
				// The action-data count is a single signed byte, so at most 127 ints follow.
				int[] array = new int[stream.readByte()];
				for (int i = 0; i < array.length; i++) {
					array[i] = stream.readInt();
				}
				mercenary.setActionData(array);
				mercenary.setStr(stream.readShort());
				mercenary.setCon(stream.readShort());
				mercenary.setSpi(stream.readShort());
				mercenary.setWis(stream.readShort());
				mercenary.setAgi(stream.readShort());
				mercenary.setLuk(stream.readShort());
				mercenary.setConstellation(stream.readUTF());
				mercenary.setJob(JobData.getJobType(stream.readUTF()));
				mercenary.setType(stream.readByte());
				mercenary.setLevel(stream.readByte());
				mercenary.setExp(stream.readInt());
				mercenary.setNextexp(stream.readInt());
				mercenary.setHp(stream.readShort());
				mercenary.setMaxhp(stream.readShort());
				mercenary.setMp(stream.readShort());
				mercenary.setMaxmp(stream.readShort());
				mercenary.setAtk(stream.readShort());
				mercenary.setDef(stream.readShort());
				mercenary.setMag(stream.readShort());
				mercenary.setInv(stream.readShort());
				mercenary.setHit(stream.readShort());
				mercenary.setAvo(stream.readShort());
				mercenary.setRat(stream.readShort());
				// These nine values arrive as ints and are narrowed to short, keeping the low 16
				// bits; e.g. 70000 becomes 70000 - 65536 = 4464.
				mercenary.setLoa((short) stream.readInt());
				mercenary.setPar((short) stream.readInt());
				mercenary.setCtk((short) stream.readInt());
				mercenary.setSwi((short) stream.readInt());
				mercenary.setFoc((short) stream.readInt());
				mercenary.setMed((short) stream.readInt());
				mercenary.setSna((short) stream.readInt());
				mercenary.setCom((short) stream.readInt());
				mercenary.setEve((short) stream.readInt());
				// Each skill record is id, name, level, icon and type; the study level is not in
				// the packet and is set to 1.
				int length = stream.readByte();
				for (int i = 0; i < length; i++) {
					Skill skill = new Skill();
					skill.setId(stream.readShort());
					skill.setName(stream.readUTF());
					skill.setLevel(stream.readByte());
					skill.setIcon(stream.readShort());
					skill.setType(stream.readByte());
					skill.setStudyLevel((short) 1);
					mercenary.addSkill(skill);
				}
				mercenary.setGrowthStr(stream.readShort());
				mercenary.setGrowthCon(stream.readShort());
				mercenary.setGrowthSpi(stream.readShort());
				mercenary.setGrowthWis(stream.readShort());
				mercenary.setGrowthAgi(stream.readShort());
				mercenary.setGrowthLuk(stream.readShort());
				mercenary.setLoyalty(stream.readByte());
				mercenary.setWater(stream.readInt());
				mercenary.setFire(stream.readInt());
				mercenary.setWind(stream.readInt());
				mercenary.setSoil(stream.readInt());
				// battleAmount and battleLimit decide in IncorporationReply whether the new
				// mercenary joins the battle party; amount and limit gate ConfirmBtn.
				battleAmount = stream.readByte();
				battleLimit = stream.readByte();
				amount = stream.readByte();
				limit = stream.readByte();
				// This id, read near the end, is what Config.isBoss and MercenaryTitleData look
				// up; MapManage calls use the code read earlier instead.
				mercenary.setId(stream.readInt());
				bossType = stream.readByte();
				haveItem = stream.readBoolean();
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class CancelBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_cancel.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Cancel does not close the screen directly; it stacks a yes/no dialog on top.
			GameManage.loadModule(new ConfrimReuqest());
		}

		private class ConfrimReuqest extends RequestScreen {

			public ConfrimReuqest() {
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				return "是否放弃该佣兵？";
			}

			@Override
			protected void confirm() {
				// The dialog is removed first. The hire screen exits only if sending the exit
				// command does not throw, so on a send failure it stays open.
				GameManage.remove(this);
				try {
					GameManage.net.sendData(GameConfig.ACOM_EXITADDMER);
					MercenaryEnjoyScreen.this.exit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);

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
			// Hiring needs a free slot: with amount 5 and limit 5 the "full" message shows, and
			// after one Expand purchase raises limit to 6 the check passes.
			if (data.amount < data.limit) {
				if (data.price > 0) {
					GameManage.loadModule(new PriceRequest(data));
				} else {
					// On the free path the screen closes before the request is sent. Input stays
					// locked until IncorporationReply unlocks it, and a send exception unlocks at
					// once.
					MercenaryEnjoyScreen.this.exit();
					try {
						Config.lockScreen();
						GameManage.net.addReply(new IncorporationReply());
						// The trailing byte 0 means no recruit token is used.
						GameManage.net.sendData(GameConfig.ACOM_ADD_MER,
								(byte) 0);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}

			} else {
				MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
			}

		}

		private class PriceRequest extends RequestScreen {

			private Data data;
			private ChoiceBlock cb;
			private CString c;

			public PriceRequest(Data data) {
				this.data = data;
				// The token checkbox and its label exist only when Config.isBoss accepts the
				// mercenary id; otherwise cb and c stay null, and paint and the pointer handlers
				// check cb first.
				if (Config.isBoss(data.mercenary.getId())) {
					cb = new ChoiceBlock(32, 32);
					c = new CString(Config.FONT_16, "使用招募令");
					c.setInsideColor(0xffff00);
				}
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("\u00a4ffffff");
				sb.append("消耗<");
				if (data.mercenary.isBoss()) {
					sb.append("\u00a46666cc");
					sb.append(data.price);
					sb.append("宝石");
				} else {
					sb.append("\u00a4ffd700");
					sb.append(data.price);
					sb.append("金币");
				}
				sb.append("\u00a4ffffff");
				sb.append(">雇佣");
				if (data.mercenary.isBoss()) {
					String title = "";
					// bossType 1 to 3 picks a code for the title; any other value leaves that code
					// out but still appends the bracketed title.
					switch (data.bossType) {
					case 1:
						title = "\u00a466FF66";
						break;
					case 2:
						title = "\u00a41E90FF";
						break;
					case 3:
						title = "\u00a4A020F0";
						break;
					default:
						break;
					}
					title = title + "『"
							+ MercenaryTitleData.getInstance().getTitle(data.mercenary.getId())
							+ "』";
					sb.append(title);
				} else {
					sb.append("\u00a4FAFFF0");
				}
				sb.append(data.mercenary.getName());
				sb.append("\u00a4ffffff");
				sb.append("，确定这样做吗？");
				// For bosses a '$' and a tip about using recruit tokens follow the question.
				if (data.mercenary.isBoss()) {
					sb.append('$');
					sb.append("\u00a400C957");
					sb.append("提示：首领级以上佣兵可使用招募令招募哦！");
				}
				return sb.toString();
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				try {
					Config.lockScreen();
					GameManage.net.addReply(new IncorporationReply());
					// Sends 1 only when the checkbox exists and is ticked, otherwise 0.
					GameManage.net.sendData(GameConfig.ACOM_ADD_MER,
							(byte) (cb != null && cb.hasSelected() ? 1 : 0));
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
					// On failure the reply registered just above is removed again, so no handler
					// waits for an answer that will not come.
					GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_ADD_MER));
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (cb != null) {
					// The checkbox sits 168 px left of the dialog's right edge and 36 px above its
					// bottom; anchor 6 is LEFT | VCENTER in MIDP Graphics.
					cb.position(ask.getRight() - 168, ask.getBottom() - 32 - 4,
							6);
					cb.paint(g);
					c.position(cb.getRight() + 16, cb.getMiddleY(), 6);
					c.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				// A press inside marks the box pushed. A release toggles it only if it was pushed
				// and is still inside, then always clears pushed, so sliding off before release
				// cancels the toggle.
				if (cb != null && cb.collideWish(x, y)) {
					cb.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				if (cb != null) {
					if (cb.ispush() && cb.collideWish(x, y)) {
						cb.select(!cb.hasSelected());
					}
					cb.push(false);
				}
			}

		}

		private class IncorporationReply implements NetReply {
			private Mercenary mercenary;

			public IncorporationReply() {
				// Takes the mercenary when the request is sent, and the reply uses that object.
				mercenary = data.mercenary;
			}

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_ADD_MER);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Input is unlocked before the state byte is read, whatever the outcome.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// 0 is success. 1 to 5 each show a message (creation failed, not enough gems,
					// not enough money, queue full, not enough items). Other values do nothing.
					int state = gdis.readByte();
					switch (state) {
					case 0:
						MercenaryEnjoyScreen.this.exit();

						ChatString c = new ChatString(
								64,
								"",
								"\u00a4ffffff" + "佣兵" + "\u00a4ffcc33"
										+ mercenary.getName() + "\u00a4ffffff"
										+ "受到你强大气场的影响，决定追随你。");

						MapScreenUI.chatWindow.addSystemChat(c);
						RoleManage.itemprompt.add("mer.png",
								mercenary.getName(), 6, 0, 0);

						// With a free battle slot the mercenary is added to the role's party with
						// its HP, MP and level. The server is then sent ACOM_BATTLEMER with a
						// payload of just the 4-byte code. Otherwise it is added as a temporary
						// mercenary.
						if (data.battleAmount < data.battleLimit) {
							MapManage.role.addMer(mercenary.getCode(),
									mercenary.getName(),
									mercenary.getActionData());
							MapManage.role.setMerHp(mercenary.getCode(),
									mercenary.getHp());
							MapManage.role.setMerHpMax(mercenary.getCode(),
									mercenary.getMaxhp());
							MapManage.role.setMerMp(mercenary.getCode(),
									mercenary.getMp());
							MapManage.role.setMerMpMax(mercenary.getCode(),
									mercenary.getMaxmp());
							MapManage.role.setMerLevel(mercenary.getCode(),
									mercenary.getLevel());
							try {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(
										baos);
								gdos.writeInt(mercenary.getCode());
								byte[] array = baos.toByteArray();
								baos.close();
								gdos.close();
								GameManage.net.sendData(
										GameConfig.ACOM_BATTLEMER, array);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							MapManage.role
									.addTempMer(mercenary.getCode(),
											mercenary.getName(),
											mercenary.getActionData());
						}
						break;

					case 1:
						MessageBox.getInstance().sendMessage(
								"佣兵创建失败");
						break;
					case 2:
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage(
								"您的宝石不足，充值就能获得宝石哟！");
						break;
					case 3:
						OutMedia.playVoice((byte) 0, 1);
						MessageBox.getInstance().sendMessage("您的金钱不足！");
						break;
					case 4:
						MessageBox.getInstance().sendMessage(
								"佣兵队列已满，不能再收编佣兵了！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("道具不足");
						break;
					default:
						break;
					}
					gdis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The reply unregisters itself after every answer, including after an IOException.
				GameManage.net.removeReply(getKey());
			}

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
			// The shop is opened with 3 and given a callback that runs on purchase, so later
			// Confirm checks use the raised limit without reloading.
			SpecialShopScreen screen = new SpecialShopScreen(3);
			screen.setEvent(new Event());
			GameManage.loadModule(screen);
		}

		private class Event implements EventConnect {

			@Override
			public void action() {
				// Only the local count changes; nothing is sent from here.
				data.limit++;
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

	private class LeftBottom extends JObject_2 {

		private Image word;
		private Image icon;
		private NumberC price;

		public LeftBottom(int money) {
			// Width is word + 16 + icon + 4 + price, e.g. 80 + 16 + 24 + 4 + 40 = 164, and height
			// is fixed at 24; x, y and anchor are the inherited fields.
			word = getImage("word_hireprice.png", 7);
			if (data.mercenary.isBoss()) {
				icon = getImage("icon_gem.png", 6);
			} else {
				icon = getImage("icon_money.png", 6);
			}
			price = new NumberC(String.valueOf(money));
			initialization(x, y, word.getWidth() + 16 + icon.getWidth() + 4
					+ price.getWidth(), 24, anchor);
		}

		@Override
		public void paint(Graphics g) {
			// The label is drawn left-aligned (anchor 6). The price is right-aligned at the right
			// edge (anchor 10, RIGHT | VCENTER), and the icon is right-aligned 4 px left of the
			// price.
			g.drawImage(word, getLeft(), getMiddleY(), 6);
			price.position(getRight(), getMiddleY(), 10);
			price.paint(g);
			g.drawImage(icon, price.getLeft() - 4, getMiddleY(), 10);
		}

		@Override
		protected void released() {
			// Frees the NumberC when this object is released.
			if (price != null) {
				price.clear();
			}
		}

	}

}
