/*
 * Shows a 224 by 56 strip for the selected mercenary portrait with two buttons. One button toggles
 * the mercenary between fighting and staying, and the other dismisses it after a confirmation
 * dialog. Each request registers a NetReply under a numeric key before sending. That reply
 * unregisters itself, updates the map role's mercenary list and the portrait, and releases the
 * screen lock taken for the request. The "count/limit" on the toggle button is requested after
 * loadData and again after every successful toggle.
 */
package HD.screen.figure.area;

import HD.data.instance.Mercenary;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.figure.Portrait;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class JoinTheBattleArea extends JObject_2 {
	private BattleBtn battle;
	private JButton fire;
	private Portrait p;

	private PortraitArea portraitArea;

	public JoinTheBattleArea() {
		initialization(x, y, 224, 56, anchor);
	}

	/**
	 * The order here matters: BattleBtn reads p in its constructor, and the amount reply writes
	 * into battle, so both must exist before the request. Until this runs both buttons are null,
	 * and paint and the pointer handlers do nothing.
	 */
	public void loadData(PortraitArea pa) {
		portraitArea = pa;
		p = pa.getSelected();

		battle = new BattleBtn();
		fire = new FireBtn();

		updataMercenaryBattleAmount();
	}

	public void updataMercenaryBattleAmount() {
		try {
			// The reply handler is registered before the request is sent.
			GameManage.net.addReply(new BattleMercenaryAmountReply());
			GameManage.net.sendData(GameConfig.ACOM_BATTLE_MERCENARY_AMOUNT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		if (fire != null) {
			fire.position(getRight(), getBottom(), 0x28);
			fire.paint(g);
		}
		if (battle != null) {
			battle.position(getLeft(), getMiddleY(), 0x06);
			battle.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		// fire is checked first, so a single press arms at most one button.
		if (fire != null && fire.collideWish(x, y)) {
			fire.push(true);
			return;
		} else if (battle != null && battle.collideWish(x, y)) {
			battle.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if (fire != null) {
			// An action runs only when the release lands on the same button that was pressed.
			if (fire.ispush() && fire.collideWish(x, y)) fire.action();
			fire.push(false);
		}
		if (battle != null) {
			if (battle.ispush() && battle.collideWish(x, y)) battle.action();
			battle.push(false);
		}
	}

	private class FireMercenaryReply implements NetReply {
		public String getKey() {
			// The confirm dialog's error path unregisters this same key, 154.
			return String
					.valueOf(154);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				// On state 0 the server's mercenary key is removed from the role, and the portrait
				// is removed and the selection reset. Any other state changes nothing apart from
				// the unregister and unlock below.
				case 0x00:
					int mercenaryKey = gdis.readInt();
					MapManage.role.removeMer(mercenaryKey);

					portraitArea.remove(p);
					portraitArea.resetSelect();
					MessageBox.getInstance().sendMessage("解雇成功");

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the try so that the lock taken in confirm is released even when reading
			// fails.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
		}
	}

	private class BattleMercenaryAmountReply implements NetReply {
		public String getKey() {
			return String
					.valueOf(129);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Read in this order: the current battle count first, then the limit.
				byte amount = gdis.readByte();
				byte limit = gdis.readByte();
				battle.setBattleAmount(amount, limit);
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class FireBtn extends JButton {
		private CString word;

		public FireBtn() {
			word = new CString(Config.FONT_16BLODIT, "解雇");
			word.setInsideColor(0xe3170d);
			initialization(x, y, 40, 32, anchor);
		}

		public void paint(Graphics g) {
			// The text shifts 1 px right and down while pressed, giving a pressed look.
			if (ispush()) {
				word.position(getMiddleX() + 1, getMiddleY() + 1, 0x03);
			} else {
				word.position(getMiddleX(), getMiddleY(), 0x03);
			}
			word.paint(g);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Sends nothing itself; the request goes out only if the dialog is confirmed.
			GameManage.loadModule(new AskRequestModule());
		}

		private class AskRequestModule extends RequestScreen {
			public AskRequestModule() {
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, 0x03);
			}

			protected String getContext() {
				// Looks up the mercenary's NPC by the portrait data's code to put its name in the
				// question.
				Npc n = MapManage.role.getMerNpc(p.getData().getCode());
				StringBuffer sb = new StringBuffer();
				sb.append("解雇¤fff000");
				sb.append(n.getName());
				sb.append("¤ffffff，确定这样做吗？");
				return sb.toString();
			}

			public void confirm() {
				// The dialog is closed and the screen locked before sending. If sending throws,
				// the catch unregisters key 154 and unlocks again.
				GameManage.remove(this);
				Config.lockScreen();

				try {
					GameManage.net
							.addReply(new FireMercenaryReply());

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					// The payload is a single int, the mercenary code.
					gdos.writeInt(p.getData().getCode());

					// The bytes are taken before the streams are closed.
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();

					GameManage.net.sendData(
							GameConfig.ACOM_DELMER, array);

				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(154));
					Config.UnlockScreen();
				}
			}

			public void cancel() {
				GameManage.remove(this);
			}
		}
	}

	private class BattleBtn extends JButton {
		private ImageObject frame;
		private Image imgLight;
		private Context context;

		public BattleBtn() {
			frame = new ImageObject(getImage("frame_button2.png", 5));
			imgLight = getImage("frame_button2_light.png", 5);
			context = new Context();

			// A battle flag of 1 shows the "stay" word, and any other value shows the "battle"
			// word.
			context.battle(p.getData().getBattle() == 1);

			// The button's hit area is 8 px narrower than the frame image.
			initialization(x, y, frame.getWidth() - 8, frame.getHeight(), anchor);
		}

		public void setBattleAmount(int now, int limit) {
			context.setBattleAmount(now, limit);
		}

		public void paint(Graphics g) {
			if (ispush())
				g.drawImage(imgLight, getMiddleX(), getMiddleY(), 0x03);
			frame.position(getMiddleX(), getMiddleY(), 0x03);
			frame.paint(g);
			context.position(getMiddleX(), getMiddleY(), 0x03);
			context.paint(g);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (p.getPlayerData() != null && p.getPlayerData() instanceof Mercenary
					&& ((Mercenary) p.getPlayerData()).getId() == 16600) {
				MessageBox.getInstance().sendMessage("新手教官之魂必须出战");
			} else {
				try {
					Config.lockScreen();

					GameManage.net.addReply(new ToBattleReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeInt(p.getData().getCode());
					// The request carries only the code. The direction comes from the local battle
					// flag, which the reply handler flips.
					ss.send(GameConfig.ACOM_BATTLEMER);

				} catch (Exception e) {
					e.printStackTrace();
					GameManage.net.removeReply(String.valueOf(153));
					Config.UnlockScreen();
				}
			}
		}

		private class ToBattleReply implements NetReply {
			public String getKey() {
				return String
						.valueOf(153);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					case 0x00:
						// On state 0 the flag flips. 0 to 1 adds the mercenary to the role with
						// its hp, mp and level, and 1 to 0 removes it. A nonzero state shows the
						// limit message and changes nothing.
						if (p.getData().getBattle() == 0) {
							p.getData().setBattle((byte) 1);
							addMer();
						} else {
							p.getData().setBattle((byte) 0);
							removeMer();
						}
						context.battle(p.getData().getBattle() == 1);
						p.updata();

						// Refreshes "count/limit" through a new request using key 129.
						updataMercenaryBattleAmount();
						break;
					default:
						MessageBox.getInstance().sendMessage("佣兵出战人数已达上限");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlocks after every reply, including failed or refused ones.
				Config.UnlockScreen();
			}

			private void addMer() {
				// The setters below look the mercenary up by the same code, so addMer must
				// register it first.
				MapManage.role.addMer(p.getData().getCode(), p
						.getPlayerData().getName(),
						p.getPlayerData().getActionData());
				MapManage.role.setMerHp(p.getData().getCode(),
						p.getPlayerData().getHp());
				MapManage.role.setMerHpMax(p.getData().getCode(),
						p.getPlayerData().getMaxhp());
				MapManage.role.setMerMp(p.getData().getCode(),
						p.getPlayerData().getMp());
				MapManage.role.setMerMpMax(p.getData().getCode(),
						p.getPlayerData().getMaxmp());
				MapManage.role.setMerLevel(p.getData().getCode(),
						p.getPlayerData().getLevel());
			}

			private void removeMer() {
				MapManage.role.removeMer(p.getData().getCode());
			}
		}

		/**
		 * A 112 by 36 label: the word image is drawn at the left edge and "now/limit" at the right
		 * edge.
		 */
		private class Context extends JObject_2 {
			public int now;
			public int limit;

			private Image word;
			private NumberO number;

			public Context() {
				initialization(x, y, 112, 36, anchor);
				// Shows "0/0" until the first amount reply arrives.
				number = new NumberO("0/0");
			}

			public void setBattleAmount(int now, int limit) {
				this.now = now;
				this.limit = limit;
				// Rebuilt on each update; for example, now 2 and limit 5 give "2/5".
				number = new NumberO(now + "/" + limit);
			}

			public void battle(boolean b) {
				word = b ? getImage("word_mer_stay.png", 7)
						: getImage("word_mer_battle.png", 7);
			}

			public void paint(Graphics g) {
				// The number is drawn only together with the word, and the word is set as soon as
				// BattleBtn is built.
				if (word != null) {
					// Anchor 0x06 is VCENTER | LEFT in Graphics.
					g.drawImage(word, getLeft(), getMiddleY(), 0x06);
					number.position(getRight(), getMiddleY(), 0x0a);
					number.paint(g);
				}
			}
		}
	}
}
