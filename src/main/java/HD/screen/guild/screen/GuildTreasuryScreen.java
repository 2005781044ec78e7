/*
 * Shows a guild treasury panel with the balance and a transaction log on the left and an amount
 * calculator with a deposit/withdraw toggle on the right. Construction sends sub-command 16 with
 * the building code taken from bbs. The reply fills Data, and logic() on a later paint copies it
 * into DepositInfoArea once and sets allfinish, which finish() reports. Confirming an amount opens
 * a Request dialog whose confirm sends sub-command 13 with a signed amount, positive for deposit
 * and negative for withdrawal. A success reply resets the calculator and calls refresh(), which
 * reloads bbs and issues a new Data request.
 */
package HD.screen.guild.screen;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Calculator;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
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

public class GuildTreasuryScreen extends JObject_2 implements Screen {
	private boolean allfinish;
	private ScreenEventConnect bbs;

	private Image title;
	private DepositInfoArea depositInfoArea;
	private InputArea inputArea;
	private JButton depositBtn;
	private JButton extractBtn;

	private Data data;

	public GuildTreasuryScreen(ScreenEventConnect bbs, int x, int y, int w,
			int h, int anchor) {
		initialization(x, y, w, h, anchor);

		this.bbs = bbs;

		title = getImage("screen_title_depot_larger.png", 5);
		depositInfoArea = new DepositInfoArea(400, 320);
		inputArea = new InputArea(400, 320);
		depositBtn = new DepositBtn();
		// Deposit is the default mode; the two buttons behave as a pair, each pushing itself and
		// releasing the other.
		depositBtn.push(true);
		extractBtn = new ExtractBtn();

		data = new Data();
	}

	private void create(Data data) {
		// Reset is required first because setMoney adds to the running total; without it the
		// balance would grow on every refresh.
		depositInfoArea.reset();

		depositInfoArea.setMoney(data.deposit);
		// Each entry is inserted at index 0, so the last record received appears at the top of the
		// list.
		for (int i = 0; i < data.infos.size(); i++) {
			Info info = (Info) data.infos.elementAt(i);
			depositInfoArea.addInfo(info.getContext());
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER
				| Graphics.VCENTER);

		depositInfoArea.position(getLeft() + 16, getMiddleY(), Graphics.LEFT
				| Graphics.VCENTER);
		depositInfoArea.paint(g);
		inputArea.position(getRight() - 16, getMiddleY(), Graphics.RIGHT
				| Graphics.VCENTER);
		inputArea.paint(g);
		depositBtn.position(getMiddleX(), getMiddleY() - 48, Graphics.HCENTER
				| Graphics.BOTTOM);
		depositBtn.paint(g);
		extractBtn.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
				| Graphics.TOP);
		extractBtn.paint(g);

		logic();
	}

	private void logic() {
		// The allfinish guard makes create run once per Data; refresh clears it so the next reply
		// is applied.
		if (!allfinish) {
			if (data != null) {
				if (data.finish) {
					allfinish = true;
					create(data);
				}
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first region it hits, and the mode buttons act on press rather
		// than release.
		if (depositInfoArea.collideWish(x, y)) {
			depositInfoArea.pointerPressed(x, y);
		} else if (inputArea.collideWish(x, y)) {
			inputArea.pointerPressed(x, y);
		} else if (depositBtn.collideWish(x, y)) {
			depositBtn.action();
		} else if (extractBtn.collideWish(x, y)) {
			extractBtn.action();
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		depositInfoArea.pointerReleased(x, y);
		inputArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		depositInfoArea.pointerDragged(x, y);
		inputArea.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	protected void released() {

	}

	private void refresh() {
		// The owner reloads first, then a new Data request replaces the old one, whose finished
		// state is discarded.
		bbs.reload();

		allfinish = false;
		data = new Data();
	}

	private class InputArea extends JObject_2 {
		private JCalculator calculator;

		public InputArea(int w, int h) {
			initialization(x, y, w, h, anchor);

			calculator = new JCalculator();
		}

		public void reset() {
			calculator.reset();
		}

		@Override
		public void paint(Graphics g) {
			calculator.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			calculator.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (calculator.collideWish(x, y)) {
				calculator.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			calculator.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			calculator.pointerDragged(x, y);
		}

		private class JCalculator extends Calculator {

			@Override
			protected Image getIcon() {
				return getImage("icon_money.png", 6);
			}

			@Override
			protected void confirm() {
				int money = getAmount();
				// Zero or negative amounts are ignored, and nothing is sent if neither mode button
				// is pushed.
				if (money > 0) {
					if (depositBtn.ispush()) {
						GameManage.loadModule(new Request(money));
					} else if (extractBtn.ispush()) {
						// Direction is carried by the sign, so withdrawing 500 sends -500.
						GameManage.loadModule(new Request(-money));
					}
				}
			}
		}

		private class Request extends RequestScreen {
			private int money;

			public Request(int money) {
				this.money = money;

				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.VCENTER | Graphics.HCENTER);
			}

			@Override
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				// The verb is chosen from the sign and the amount is shown as its absolute value,
				// so -500 reads as 取出 500 金币.
				if (money > 0) {
					sb.append("存入");
				} else {
					sb.append("取出");
				}
				sb.append("¤FFD700");
				sb.append(Math.abs(money));
				sb.append("金币");
				sb.append("¤FFFFFF");
				sb.append("，确定吗？");
				return sb.toString();
			}

			@Override
			protected void confirm() {
				// The dialog is removed before sending, so it closes whether or not the send
				// succeeds.
				GameManage.remove(this);
				try {
					GameManage.net.addReply(new MoneyEventReply(money));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Request layout: byte 13, int building code from bbs, int signed amount.
					gdos.writeByte((byte) 13);
					gdos.writeInt(bbs.getCode());
					gdos.writeInt(money);
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

		}

		private class MoneyEventReply implements NetReply {
			private int money;

			public MoneyEventReply(int money) {
				this.money = money;
			}

			@Override
			public String getKey() {
				return String.valueOf(181);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The first byte is read and ignored; the second is the result state.
					gdis.readByte();
					int state = gdis.readByte();
					switch (state) {
					case 0:
						inputArea.reset();
						// On success the calculator is cleared and the treasury data re-requested,
						// so the balance shown comes from the server rather than local arithmetic.
						refresh();

						ASSETS.REFRESH();

						MessageBox.getInstance().sendMessage("操作成功");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5: {
						// State 5 depends on direction: a short deposit opens NotEnoughGemScreen,
						// a short withdrawal shows the insufficient-savings message.
						if (money > 0) {
							GameManage.loadModule(new NotEnoughGemScreen(0));
						} else {
							MessageBox.getInstance().sendMessage("储蓄金不足");
						}
					}
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的权限不足");
						break;
					default:
						MessageBox.getInstance().sendMessage("发生未知错误");
						break;
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private class DepositInfoArea extends JObject_2 {
		private int iMoney;

		private ImageObject goldIcon;
		private NumberF money;
		private ImageObject line;
		private JList info;
		private ImageObject word;
		private JSlipC slip;

		public DepositInfoArea(int w, int h) {
			initialization(x, y, w, h, anchor);

			goldIcon = new ImageObject(getImage("icon_money.png", 6));
			money = new NumberF("0");
			line = new ImageObject(getImage("line7.png", 5));
			info = new JList(getWidth() - 40, getHeight() - 56);
			info.setDelay(4);
			word = new ImageObject(getImage("word_deposit.png", 7));
			slip = new JSlipC(info.getHeight() * 6 / 7);
		}

		public void reset() {
			iMoney = 0;
			money.setNumber("0");
			info.removeAllElements();
		}

		public int getMoney() {
			return iMoney;
		}

		public void setMoney(int m) {
			// Adds to the current total instead of replacing it; e.g. after reset, setMoney(300)
			// shows 300, and a second setMoney(300) would show 600.
			iMoney += m;
			money.setNumber(String.valueOf(iMoney));
		}

		public void addInfo(String in) {
			// Each log line is wrapped to the list width before insertion.
			CString c = new CString(Config.FONT_20, in, info.getWidth(), 4);
			c.setInsideColor(0xffffff);
			info.insterOption(c, 0);
		}

		@Override
		public void paint(Graphics g) {
			line.position(getMiddleX(), getTop() + 32, Graphics.HCENTER
					| Graphics.BOTTOM);
			line.paint(g);
			goldIcon.position(line.getLeft() + 8, line.getTop() - 4,
					Graphics.BOTTOM | Graphics.LEFT);
			goldIcon.paint(g);
			money.position(line.getRight() - 9, line.getTop() - 4,
					Graphics.BOTTOM | Graphics.RIGHT);
			money.paint(g);
			word.position(goldIcon.getLeft() - 8, goldIcon.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			word.paint(g);
			info.position(getMiddleX(), line.getBottom() + 16, Graphics.HCENTER
					| Graphics.TOP);
			info.paint(g);

			if (!info.isEmpty()) {
				slip.updataradio(info.getTop(), info.firstElement().getTop(),
						info.getTotalHeight(), info.getHeight(),
						info.getMoveHeight());
				slip.position(info.getRight() + 8, info.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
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

			// The scrollbar timer is restarted only while there are entries and the list reports a
			// drag.
			if (!info.isEmpty()) {
				if (info.isDragged()) {
					slip.startTime();
				}
			}
		}

	}

	private class DepositBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_w_deposit.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);

			push(true);
			extractBtn.push(false);
		}
	}

	private class ExtractBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_extract.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);

			push(true);
			depositBtn.push(false);
		}
	}

	private class Data {
		public int deposit;
		public Vector infos;
		public boolean finish;

		public Data() {
			infos = new Vector();
			try {
				GameManage.net.addReply(new GuildDepotMoneyReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Request layout: byte 16 followed by the int building code.
				gdos.writeByte((byte) 16);
				gdos.writeInt(bbs.getCode());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class GuildDepotMoneyReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(181);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					int state = gdis.readByte();
					switch (state) {
					case 0:
						// Success payload: int balance, byte entry count, then per entry a byte
						// type, UTF player name, int amount and long millisecond timestamp.
						deposit = gdis.readInt();

						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							byte type = gdis.readByte();
							String player = gdis.readUTF();
							int money = gdis.readInt();
							long time = gdis.readLong();
							infos.addElement(new Info(time, player, type, money));
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看公会仓库发生未知错误");
						break;
					}

					gdis.close();
					// finish is set for every state, including error states, but not when reading
					// throws, in which case the panel keeps reporting unfinished.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class Info {
		private long time;
		private String player;
		private byte type;
		private int money;

		public Info(long time, String player, byte type, int money) {
			this.time = time;
			this.player = player;
			this.type = type;
			this.money = money;
		}

		public String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("[" + getTime(time) + "]" + "  ");
			// Types 0 and 1 show the player name followed by 存入 or 取出; type 2 shows the fixed 治疗伤员
			// label with 花费; any other type shows only the time and amount.
			switch (type) {
			case 0: {
				sb.append("¤40E0D0");
				sb.append(player);
				sb.append("¤FFFFFF");
				sb.append(" 存入 ");
			}
				break;
			case 1: {
				sb.append("¤40E0D0");
				sb.append(player);
				sb.append("¤FFFFFF");
				sb.append(" 取出 ");
			}
				break;
			case 2: {
				sb.append("¤BDFCC9");
				sb.append("治疗伤员");
				sb.append("¤FFFFFF");
				sb.append(" 花费 ");
			}
				break;
			default:
				break;
			}
			sb.append("¤FFD700");
			sb.append(money + "金币");
			return sb.toString();
		}

		/**
		 * Only hour, minute and second in the default time zone are kept, each padded to two
		 * digits, so 9:05:30 becomes "09:05:30" and the date is dropped.
		 */
		private String getTime(long seed) {
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(seed));
			int[] date = new int[3];
			String[] sDate = new String[date.length];
			date[0] = c.get(Calendar.HOUR_OF_DAY);
			date[1] = c.get(Calendar.MINUTE);
			date[2] = c.get(Calendar.SECOND);

			for (int i = 0; i < date.length; i++) {
				if (date[i] < 10) {
					sDate[i] = "0" + date[i];
				} else {
					sDate[i] = String.valueOf(date[i]);
				}
			}

			StringBuffer sb = new StringBuffer();
			sb.append(sDate[0]);
			sb.append(":");
			sb.append(sDate[1]);
			sb.append(":");
			sb.append(sDate[2]);

			return sb.toString();
		}
	}

}
