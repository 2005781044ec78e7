/*
 * Top-bar button that asks the server to move the player's party to the dungeon boss, and shows
 * the remaining uses beneath its icon, where a negative count means unlimited. action checks
 * leadership and the count, then opens a confirm screen; confirm locks the screen, registers a
 * one-shot reply handler and sends the request. The handler reads a type byte and a state byte,
 * shows a message for each failure code, lowers the count on success, and unlocks the screen.
 */
package HD.ui.map.mapfunction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.topbutton.TopBtn;
import HD.ui.map.uiinterface.UIConnect;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import other.GameConfig;

// 副本传送
public class MapFunctionBossTransportBtn extends TopBtn implements UIConnect {
	private RgbObject textbg;
	private int times;
	private CString lasttimes;// 剩余次数

	public MapFunctionBossTransportBtn(int times) {
		this.times = times;
		// Background strip of 72 by 20 for the count label, placed under the button in paint.
		textbg = new RgbObject(72, 20, 1275068416);
		textbg.setRoundValue(2, 2);
		textbg.setStyle((byte) 1);
		// The label text is built the same way in setTimes and after a successful reply; negative
		// counts show ∞.
		lasttimes = new CString(Config.FONT_12, "剩余次数:" + (times < 0 ? "∞" : times));
		lasttimes.setInsideColor(0xffffff);
	}

	public void setTimes(int times) {
		this.times = times;
		lasttimes.setString("剩余次数:" + (times < 0 ? "∞" : times));
	}

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_bosstransfer.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_bosstransfer.png", 53);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		textbg.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.TOP);
		textbg.paint(g);
		lasttimes.position(textbg.getMiddleX(), textbg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		lasttimes.paint(g);
	}

	@Override
	public void action() {
		// Team members who are not the leader are refused, and a negative count passes the zero
		// check, so unlimited uses go straight to confirmation.
		if (MapManage.role.team != null && !MapManage.role.isTeamC()) {
			MessageBox.getInstance().sendMessage("你不是队长");
		} else if (times == 0) {
			MessageBox.getInstance().sendMessage("传送次数已耗尽");
		}else {
			GameManage.loadModule(new RequestFrame());
		}
	}

	private class RequestFrame extends RequestScreen {
		public RequestFrame() {
			// Confirmation dialog centred on the canvas.
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否传送至该副本首领所在地？");
			sb.append('$');
			sb.append('\u00a4');
			sb.append("ffff00");
			sb.append("小提示：队伍中所有玩家都将消耗一次传送次数");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			try {
				// The screen stays locked until TransferredToBossReply.readData calls
				// UnlockScreen or the send fails. The reply is registered before sending so it is in place when the
				// answer arrives.
				GameManage.remove(this);
				Config.lockScreen();
				GameManage.net.addReply(new TransferredToBossReply());
				GameManage.net.sendData(GameConfig.ACOM_DUNGEONTRANSFER, (byte) 4);
			} catch (IOException e) {
				e.printStackTrace();
				// Drops the handler registered just above, using the same key that getKey returns,
				// so a later reply cannot reach it.
				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_DUNGEONTRANSFER));
				Config.UnlockScreen();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}

	private class TransferredToBossReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_DUNGEONTRANSFER);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unregistering first makes the handler one-shot; each confirm registers a new one.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				// Type selects the reply layout, and state codes differ by type: state 3 means not
				// enough gems under types 2 and 3 but an untransferable area under type 4.
				int type = dis.readByte();
				if (type == 2) {
					byte state = dis.readByte();
					switch (state) {
					case 0: // 传送成功
						@SuppressWarnings("unused")
						int returncontinueTime = dis.readInt();
						break;
					case 1: // 不在副本中不可进行该操作
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 2: // 此次活动已结束
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 3: // 钻石不足
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 4: // 该副本已经不存在
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 5: // 该区域不可传送
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					}
				} else if (type == 3) {
					byte state = dis.readByte();
					switch (state) {
					case 1: // 不在副本中不可进行该操作
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 2: // 此次活动已结束
						MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！");
						break;
					case 3: // 钻石不足
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 4: // 该副本已经不存在
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 5: // 该区域不可传送
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					case 6: // 传送次数用光
						MessageBox.getInstance().sendMessage("传送次数已耗尽");
						break;
					}
				} else if (type == 4) {
					byte state = dis.readByte();
					switch (state) {
					case 0: // 传送成功
						// 次数为负表示无限次，不递减
						if (times > 0) {
							--times;
						}
						// Refreshes the label: a count of 3 drops to 2 and the label ends in 2.
						lasttimes.setString("剩余次数:" + (times < 0 ? "∞" : times));
						break;
					case 1: // 不在副本中不可进行该操作
						MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作");
						break;
					case 2: // 该副本已经不存在
						MessageBox.getInstance().sendMessage("该副本已经不存在");
						break;
					case 3: // 该区域不可传送
						MessageBox.getInstance().sendMessage("该区域不可传送");
						break;
					case 4: // 传送次数用光
						MessageBox.getInstance().sendMessage("传送次数已耗尽");
						break;
					case 5: // 队员传送次数不足
						MessageBox.getInstance().sendMessage("队员传送次数不足");
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This sits outside the try, so the lock from confirm is released even when reading
			// throws or the type or state is unknown.
			Config.UnlockScreen();
		}
	}
}
