/*
 * Shortcut that asks the player to confirm switching battle mode and, on confirmation, sends the
 * server a single toggle command. The nested dialog words its question from the role's robber
 * flag: it offers to switch the mode off when the flag is set, and to switch it on, with an
 * explanatory paragraph, when it is not.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.RequestScreen;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import other.GameConfig;

/** 快捷功能对战模式按钮 */
public class BottomFunctionPK extends BottomMenuButton {
	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_pk.png", 49);
	}

	@Override
	public void action() {
		GameManage.loadModule(new Request());
	}

	/** 对战模式切换请求 */
	private class Request extends RequestScreen {
		public Request() {
			// Centred on screen: half the width, half the height, anchor 3 (HCENTER|VCENTER).
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);

		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			if (MapManage.role.getisRobber()) {
				sb.append("是否关闭").append("\u00a4e3170d").append("对战模式").append(
						"\u00a4ffffff").append("？");
			} else {
				sb.append("是否开启").append("\u00a4e3170d").append("对战模式").append(
						"\u00a4ffffff").append("？").append('$');
				sb.append("对战模式：此模式下")
						.append("\u00a4ffff00").append("在交战区域")
						.append("\u00a4ffffff").append("与")
						.append("\u00a4ffff00").append("玩家间的交互").append(
								"会直接进入战斗").append("\u00a4ffffff").append("！");
			}
			return sb.toString();
		}

		protected void confirm() {
			// The dialog is removed before sending, so a send failure only prints a trace and
			// leaves no dialog open.
			GameManage.remove(this);
			try {
				// The same command goes out whether the mode is being turned on or off; no payload
				// states the wanted mode.
				GameManage.net.sendData(GameConfig.ACOM_ROBSTATUS);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}

}
