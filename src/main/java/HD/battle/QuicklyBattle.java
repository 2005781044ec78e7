/*
 * Module that plays a quick battle from server-sent initial data and then shows a victory report.
 * The constructor lists every unit not on the player's side as a defeated monster and passes all
 * units to QuickControl. createRes registers the network handlers and then tells the server it is
 * ready. The handlers fill the report, and the battle-result reply calls toEnd. run loops the
 * animation until then, waits two seconds after the animation finishes, requests the result and
 * player info, and counts the report down before exit unloads the module.
 */
package HD.battle;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.battle.quick.QuickControl;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Role;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import other.GameConfig;

public class QuicklyBattle extends engineModule.Module {
	private boolean battleEnd;
	private boolean battleEndcheck;
	private long effecttime;
	/**
	 * Set when a key-111 reply arrives; paint sends a follow-up message two seconds later and
	 * resets this to 0.
	 */
	long skipTime;
	private long waitTimeCount;
	private BattleReport report;
	private BattleRoleData player;
	private QuickControl quick;
	private Role role;

	public QuicklyBattle(Role role, GameDataInputStream gdis) {
		this.report = new BattleReport(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, 350, 3);
		BattleInitData bid = new BattleInitData(gdis);
		BattleRoleData[] brd = bid.getBattleRoleDataArray();
		this.player = bid.getPlayer();
		for (int i = 0; i < brd.length; i++) {
			// getDirect identifies a unit's side; only units whose side differs from the player's
			// go into the report.
			if (brd[i].getDirect() != this.player.getDirect()) {
				this.report.addMonster(brd[i].getName(), brd[i].getLevel());
			}
		}
		this.quick = new QuickControl();
		this.quick.adddata(brd, this.player.getDirect());
		this.role = role;
	}

	public void createRes() {
		// The handlers are registered before the ready message is sent, so replies that follow it
		// already have a handler.
		GameManage.net.addReply(new CallOperateReply());
		GameManage.net.addReply(new ScriptRunReply());
		GameManage.net.addReply(new GainExp());
		GameManage.net.addReply(new GainItem());
		GameManage.net.addReply(new OffLineReply());
		GameManage.net.addReply(new LevelUpReply());
		GameManage.net.addReply(new ReadyReply());
		GameManage.net.addReply(new GainPresitge());
		GameManage.net.addReply(new BattleResultReply());
		try {
			GameManage.net.sendData(GameConfig.ACOM_READY);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void end() {
	}

	public void toEnd() {
		this.battleEndcheck = true;
	}

	/**
	 * Only reached after battleEnd is set, so paint no longer uses quick once it is nulled here.
	 */
	private void exit() {
		GameManage.loadModule(null);
		if (this.quick != null) {
			this.quick.clear();
		}
		this.quick = null;
		MapManage.quicklyBattle = null;
	}

	public void paint(Graphics g) {
		if (this.battleEnd)
			this.report.paint(g);
		else {
			this.quick.paint(g);
		}
		// Sends the same two-byte body (-11, 1) under key 111 that ScriptRunReply sends. Clearing
		// skipTime first makes this fire once per reply.
		if ((this.skipTime != 0L)
				&& (System.currentTimeMillis() - this.skipTime > 2000L)) {
			this.skipTime = 0L;
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(-11);
				gdos.writeByte(1);
				ss.send((byte) 111);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Three phases: before toEnd, the animation restarts each time it finishes. After toEnd, it
	 * waits for the current pass to finish plus two seconds. Once battleEnd is set, it runs the
	 * report countdown.
	 */
	public void run() {
		if (this.battleEnd) {
			if (System.currentTimeMillis() - this.waitTimeCount > 1000L) {
				this.waitTimeCount = System.currentTimeMillis();
				// Counts waitTime down to 1 and exits on the following second, so the default of
				// 30 keeps the report up about 30 seconds unless it is tapped.
				if (this.report.waitTime > 1)
					this.report.waitTime -= 1;
				else
					exit();
			}
		} else {
			if (this.battleEndcheck) {
				if ((this.quick != null) && (this.quick.isfinish())) {
					// effecttime is taken on the first tick that sees the finished animation, so
					// the 2000 ms delay runs from that moment.
					if (this.effecttime == 0L) {
						this.effecttime = System.currentTimeMillis();
					}
					if (System.currentTimeMillis() - this.effecttime >= 2000L) {
						this.battleEnd = true;
						this.role.walkset.removeAllElements();
						try {
							GameManage.net.sendData(GameConfig.ACOM_BATTLERESULT);
							GameManage.net.sendData(GameConfig.ACOM_PLAYERINFO);
						} catch (IOException e) {
							e.printStackTrace();
						}
						this.battleEndcheck = true;
						this.waitTimeCount = System.currentTimeMillis();
					}
				}
			} else if ((this.quick != null) && (this.quick.isfinish())) {
				// Until the result arrives, a finished animation is reset so it plays again.
				this.quick.reset();
			}
			if (this.quick != null)
				this.quick.run();
		}
	}

	/**
	 * A tap on the report skips the countdown; taps during the battle do nothing.
	 */
	public void pointerPressed(int x, int y) {
		if (this.battleEnd)
			exit();
	}

	public void pointerReleased(int x, int y) {
	}

	/**
	 * Key 111: unlocks the screen, reads one byte and starts the two-second timer that paint
	 * checks.
	 */
	private class CallOperateReply implements NetReply {
		private CallOperateReply() {
		}

		public String getKey() {
			return String.valueOf(111);
		}

		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try {
				Config.UnlockScreen();
				gdis.readByte();
				QuicklyBattle.this.skipTime = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class OffLineReply implements NetReply {
		public String getKey() {
			return String.valueOf(113);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readInt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class ReadyReply implements NetReply {
		private ReadyReply() {
		}

		public String getKey() {
			return String.valueOf(115);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int key = gdis.readInt();
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					break;
				case 1:
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Key 142: the report always gets the value, but a chat line is posted only when it is
	 * positive.
	 */
	private class GainExp implements NetReply {
		public String getKey() {
			return String.valueOf(142);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int exp = gdis.readInt();
				QuicklyBattle.this.report.addExp(exp);
				if (exp > 0) {
					MapScreenUI.chatWindow.addSystemExpChat(exp);
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class GainItem implements NetReply {
		public String getKey() {
			return String.valueOf(140);
		}

		/**
		 * Fields are read in wire order: model id, a byte, name, id, grade, amount. Only name,
		 * grade and amount are used, but every field must be read to stay aligned.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int modelID = gdis.readInt();
				gdis.readByte();
				String name = gdis.readUTF();
				int id = gdis.readInt();
				byte grade = gdis.readByte();
				byte amounts = gdis.readByte();
				QuicklyBattle.this.report.addSpoils(grade, name, amounts);
				MapScreenUI.chatWindow.addSystemItemChat(name, amounts, grade);
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Key 139: stores prestige for the report and posts a chat line only when it is positive.
	 */
	private class GainPresitge implements NetReply {
		public String getKey() {
			return String.valueOf(139);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int prestige = gdis.readInt();
				QuicklyBattle.this.report.addPresitge(prestige);
				if (prestige > 0) {
					MapScreenUI.chatWindow.addSystemPrestigeChat(prestige);
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class ScriptRunReply implements NetReply {
		public String getKey() {
			return String.valueOf(112);
		}

		/**
		 * Key 112: after a 20 ms pause on the calling thread, sends the body (-11, 1), built in
		 * memory, under key 111.
		 */
		public void readData(ByteArrayInputStream bis) {
			try {
				Thread.sleep(20L);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(-11);
				gdos.writeByte(1);
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData((byte) 111, array);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private class LevelUpReply implements NetReply {
		public String getKey() {
			return String.valueOf(149);
		}

		/**
		 * Key 149: calls the SDK level-up hook only when the key matches the local role and the
		 * channel id is 70.
		 */
		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				int key = gdis.readInt();
				if ((MapManage.role.key == key)
						&& (GameActivity.getSDK().getChannelID() == 70))
					GameActivity.getSDK().OnLevelUp();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class BattleResultReply implements NetReply {
		private BattleResultReply() {
		}

		public String getKey() {
			return String.valueOf(208);
		}

		/**
		 * Key 208: reads one status byte and then calls toEnd whatever the status is and whether
		 * or not player is set.
		 */
		public void readData(ByteArrayInputStream bais) {
			int state = bais.read();
			if (QuicklyBattle.this.player != null) {
				switch (state) {
				case 0:
					break;
				case 1:
					if (QuicklyBattle.this.player.getDirect() == 1)
						;
					break;
				case 2:
					if (QuicklyBattle.this.player.getDirect() == 0)
						;
				}
			}
			QuicklyBattle.this.toEnd();
		}
	}
}
