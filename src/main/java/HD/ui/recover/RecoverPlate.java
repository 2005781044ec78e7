/*
 * Runs the restore dialog opened at an NPC. The server fills it through addHp, addMp and
 * setbagmoney. Cancel sends the close command. Confirm locks the screen, registers RestoreReply
 * and sends the NPC key. RestoreReply unlocks the screen, shows floating and chat feedback for the
 * HP and MP restored, marks the role full, and sends the close command. Drawing and touches are
 * forwarded to the InfoPlate that holds the title, the buttons, the HP/MP context and the bottom
 * RecoverEnd.
 */
package HD.ui.recover;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject_2;

import effect.Collect_Up;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class RecoverPlate extends JObject_2 {

	private InfoPlate infoplate = new InfoPlate(getImage("rect13.png", 5), 360);
	private ImageObject imgtitle = new ImageObject(
			getImage("word_askrestore.png", 7));
	private RecoverContext context;
	private RecoverEnd end;

	private Npc npc;
	private RoleManage rolemg;

	/**
	 * Money the player carries, read by setbagmoney. It stays 0 if that method was never called,
	 * so any positive cost then triggers the shortage message.
	 */
	private int bagmoney;

	public RecoverPlate(RoleManage rolemg, Npc npc) {
		super();
		infoplate.setTitle(imgtitle);
		infoplate.addFunctionBtn(new Function_Cancel());
		infoplate.addFunctionBtn(new Function_Confirm());
		context = new RecoverContext();
		infoplate.setContext(context);
		end = new RecoverEnd();
		infoplate.setBottomContext(end);

		this.npc = npc;
		this.rolemg = rolemg;
	}

	public void paint(Graphics g) {
		infoplate.position((GameCanvas.width >> 1), (GameCanvas.height >> 1),
				Graphics.HCENTER | Graphics.VCENTER);
		infoplate.paint(g);
	}

	public void addHp(GameDataInputStream gdis) {
		context.addHp(gdis);
	}

	public void addMp(GameDataInputStream gdis) {
		context.addMp(gdis);
	}

	public int getHpMpMoney() {
		return context.getMoney();
	}

	public void setEndMoney(int s) {
		end.setMoney(s);
	}

	public void setbagmoney(GameDataInputStream gdis) {
		try {
			bagmoney = gdis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void released() {
		infoplate.clear();
	}

	public void pointerPressed(int x, int y) {
		infoplate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		infoplate.pointerReleased(x, y);
	}

	public class Function_Cancel extends GlassButton {

		public Image getWordImage() {
			return getImage("word_cancel.png", 7);
		}

		public void action() {
			try {
				OutMedia.playVoice((byte) 3, 1);
				GameManage.net.sendData(GameConfig.ACOM_CLOSERECOVER);
				GameManage.loadModule(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class Function_Confirm extends GlassButton {

		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// The module is unloaded before the request is built. The request is sent whether or
			// not the money check below passes; that check only adds the shortage dialog and chat
			// line.
			GameManage.loadModule(null);
			try {
				Config.lockScreen();
				// The handler is registered before sending, so the answer keyed 165 has a
				// receiver. The handler removes itself after reading.
				GameManage.net.addReply(new RestoreReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The payload is only the NPC key, written as a four-byte int.
				gdos.writeInt(npc.key);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_RECOVER, array);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Compares the summed HP and MP costs with the carried money; equal amounts pass.
			if (context.getMoney() > bagmoney) {
				// 你没那么多钱恢复
				NpcDialogPlate nd = new NpcDialogPlate("您身上带的金钱有点不够！", npc);
				rolemg.addDialogFun(nd);
				npc.setDialogCon(nd);
				ChatString c = new ChatString(128, npc.name, "¤ffffff您的金钱不足！");
				c.addnpckey(npc.key);
				MapScreenUI.chatWindow.addChat(c);
			}
		}
	}

	public class RestoreReply implements NetReply {

		public String getKey() {
			return String.valueOf(165);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				Config.UnlockScreen();
				GameDataInputStream gdis = new GameDataInputStream(bais);
				String name = gdis.readUTF();
				int _hp = gdis.readShort();
				int _mp = gdis.readShort();
				StringBuffer sb = new StringBuffer();
				sb.append(name + " ");
				Collect_Up chp = null;
				// A negative amount skips the HP section entirely. Zero still writes the chat line
				// and fills HP, but adds no floating effect.
				if (_hp >= 0) {
					if (_hp > 0) {
						chp = new Collect_Up(MapManage.role, "4.png", 2, "生命恢复"
								+ _hp, MapManage.role.row, MapManage.role.col,
								0);
						chp.setOffh(-55);
						rolemg.addCaiManage(chp);
					}
					ChatString c = new ChatString(64,"","¤ffffff生命恢复 ¤009900"+MapManage.role.name+" ¤ffffff生命¤FF4500+"+_hp);
					MapScreenUI.chatWindow.addSystemChat(c);
					MapManage.role.MerFullHp();
				}
				if (_mp >= 0) {
					if (_mp > 0) {
						Collect_Up cmp = new Collect_Up(MapManage.role, "8.png",
								2, "魔力恢复" + _mp, MapManage.role.row,
								MapManage.role.col, 0);
						cmp.setOffh(-55);
						// Links the MP effect to the HP effect, which is null when no HP effect
						// was made.
						cmp.setCollectUP(chp);
						rolemg.addCaiManage(cmp);
					}
					ChatString c = new ChatString(64,"","¤ffffff魔力恢复 ¤009900"+MapManage.role.name+" ¤ffffff魔力¤3399FF+"+_mp);
					MapScreenUI.chatWindow.addSystemChat(c);
					MapManage.role.MerFullMp();
				}
				// A trailing string ends the message and is read only to consume it.
				gdis.readUTF();
				GameManage.net.sendData(GameConfig.ACOM_CLOSERECOVER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after the catch, so the handler is removed even when parsing fails.
			GameManage.net.removeReply(getKey());
		}
	}
}
