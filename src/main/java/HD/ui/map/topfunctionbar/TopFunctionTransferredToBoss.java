/*
 * Top-bar button that asks the server, in two rounds over the ACOM_DUNGEONTRANSFER command, to
 * move the player to the dungeon boss. Pressing it registers a reply handler and sends type 2, but
 * only when the role has no team or isTeamC() is true. A type 2 reply with state 0 carries a price
 * and opens a confirmation dialog; confirming sends type 3 through a new handler. Any other state
 * in either reply shows a message or the gem shortage screen. Each handler unregisters itself by
 * its key after reading.
 */
package HD.ui.map.topfunctionbar;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomMenuButton;
import HD.ui.map.uiinterface.UIConnect;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import other.GameConfig;

/**
 * 头顶传送至BOSS
 */
public class TopFunctionTransferredToBoss extends BottomMenuButton implements UIConnect {

	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_boss.png", 49);
	}

	public void action() {
		if (MapManage.role.team == null || MapManage.role.isTeamC()) {
			Config.UnlockScreen();
			// The handler is registered before sending, so it is already in place when the reply
			// arrives.
			GameManage.net.addReply(new TransferredToBossReply());
			try {
				GameManage.net.sendData(GameConfig.ACOM_DUNGEONTRANSFER, (byte) 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			MessageBox.getInstance().sendMessage("你不是队长");
		}
	}
	
	
	private class TransferredToBossReply implements NetReply {
		
		public TransferredToBossReply() {}
		
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_DUNGEONTRANSFER);
		}

		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The first byte repeats the request type and the second is a state code; only a
				// type 2 reply has a state 0, which is followed by an int price.
				int type = gdis.readByte();
				if (type == 2) {
					byte state = gdis.readByte();
					switch (state) {
						case 0 : {
							GameManage.loadModule(new RequestFrame(gdis.readInt()));
							break;
						}
						case 1 : MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作"); break;
						case 2 : MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！"); break;
						case 3 : GameManage.loadModule(new NotEnoughGemScreen(1)); break;
						case 4 : MessageBox.getInstance().sendMessage("该副本已经不存在");break;
						case 5 : MessageBox.getInstance().sendMessage("该区域不可传送");break;
					}
				} else if (type == 3) {
					byte state = gdis.readByte();
					switch (state) {
						case 1 : MessageBox.getInstance().sendMessage("您不在副本中，不可进行此操作"); break;
						case 2 : MessageBox.getInstance().sendMessage("此次活动已经结束，敬请期待下次活动！"); break;
						case 3 : GameManage.loadModule(new NotEnoughGemScreen(1)); break;
						case 4 : MessageBox.getInstance().sendMessage("该副本已经不存在");break;
						case 5 : MessageBox.getInstance().sendMessage("该区域不可传送");break;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs even when reading throws, because the catch does not return, so a failed read
			// still unregisters the handler.
			GameManage.net.removeReply(this.getKey());
		}
	
	}
	
	private class RequestFrame extends RequestScreen {
		
		private int price;
		
		public RequestFrame(int price) {
			this.price = price;
			// The dialog is centred on the screen by halving the canvas width and height.
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否传送至该副本首领所在地？");
			sb.append('$');
			sb.append('\u00a4');
			sb.append("ffff00");
			sb.append("小提示：队伍人数越多价格越优惠哦");
			if (price > 0) {
				sb.append('$');
				sb.append("价格：");
				sb.append('\u00a4');
				sb.append("6666cc");
				sb.append(price + "宝石");
			}
			return sb.toString();
		}

		protected void confirm() {
			// The dialog is removed before the type 3 request goes out, so it cannot be confirmed
			// twice while waiting.
			GameManage.remove(this);
			Config.UnlockScreen();
			GameManage.net.addReply(new TransferredToBossReply());
			try {
				GameManage.net.sendData(GameConfig.ACOM_DUNGEONTRANSFER, (byte) 3);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
}
