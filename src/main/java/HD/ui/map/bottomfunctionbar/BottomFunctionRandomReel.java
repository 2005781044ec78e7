/*
 * Shortcut for the random-teleport scroll. A tap either uses the cached item code directly or
 * first shows a confirm dialog with a "don't ask again" checkbox. When no code is cached, it
 * requests the pack contents, scans them for the scroll, and then uses it. The use request locks
 * the screen until its reply unlocks it. Each reply is handled by a nested handler registered with
 * the network layer before the send, and state 3 in the use reply triggers a fresh pack query and
 * a retry, so a stale cached code recovers itself.
 */
package HD.ui.map.bottomfunctionbar;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.ChoiceBlock;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/** 随机传送卷轴快捷使用按钮 */
public class BottomFunctionRandomReel extends BottomMenuButton {
	/** 随机传送卷轴道具的代号 */
	private int code;
	/** 查询背包后是否继续使用随机传送卷轴 */
	private boolean again;

	/** 使用前不再弹出确认框 */
	private static boolean noagain;

	@Override
	protected Image getIcon() {
		return Image.createImage(ImageReader.getImage("421.png", 2),
				34, 32);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		// noagain is static, so once it is ticked the confirm dialog is skipped for every
		// instance.
		if (noagain)
			fly(code);
		else
			GameManage.loadModule(new Request(code));

	}

	/** 请求背包中的随机传送卷轴数据 */
	private void getPackInfo() {
		try {
			// The handler is registered before sending so the reply cannot arrive without one.
			GameManage.net.addReply(new PackInfo());
			GameManage.net.sendData(GameConfig.ACOM_PACKINFO);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 使用随机传送卷轴 */
	private void use(int code) {
		// Locked here and unlocked either by UseReply or by the catch below when the send throws.
		Config.lockScreen();
		try {
			GameManage.net.addReply(new UseReply());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// Payload: the item code, then the user's role code, as two ints in that order.
			gdos.writeInt(code);
			// 使用者代号
			gdos.writeInt(MapManage.role.getCode());
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_USEITEM, array);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}

	/** 随机传送 */
	private void fly(int code) {
		// Zero means no scroll code is known yet; again tells the pack reply to go on and use the
		// scroll once it is found.
		if (code == 0) {
			again = true;
			getPackInfo();
		} else {
			use(code);
		}
	}

	/** 查询背包中的随机传送卷轴的回应 */
	private class PackInfo extends ORDER_PACK {

		@Override
		protected void event() {
			// Reset first so that a scroll which has disappeared leaves the code at zero.
			code = 0;
			Vector v = getPropOfSide(5);
			for (int i = 0; i < v.size(); i++) {
				Prop p = (Prop) v.elementAt(i);
				// The scroll is the side-5 prop with type 25 and id 74; the first match wins.
				if (p.getType() == 25 && p.getId() == 74) {
					code = p.getCode();
					break;
				}
			}
			if (code == 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("您的").append("\u00a433A1C9").append("随机传送卷").append(
						"\u00a4FFFFFF").append("已经耗尽");
				MessageBox.getInstance().sendMessage(sb.toString());
			} else {
				// again is set only by fly and by use-reply state 3, so other pack replies just
				// refresh the code without using it.
				if (again) {
					again = false;
					use(code);
				}
			}
		}
	}

	private class UseReply implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_USEITEM);
		}

		public void readData(ByteArrayInputStream bais) {
			// Unlocked before parsing so that a malformed reply cannot leave the screen locked.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					OutMedia.playVoice((byte) 10, 1);
					// Success carries an item type byte; for type 25 one more byte follows and is
					// skipped.
					byte type = gdis.readByte();
					switch (type) {
					case 25:
						gdis.readByte();
						break;
					}
					break;
				// 重新查询背包中的卷轴后再次使用
				case 3:
					again = true;
					getPackInfo();
					break;
				// 当前无法操作道具
				case 1:
					MessageBox.getInstance().sendMessage("您现在正忙，不能执行此项操作！");
					break;
				// 使用失败
				case 4:
					MessageBox.getInstance().sendMessage("使用失败");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("背包空间不足");
					break;
				default:
					MessageBox.getInstance().sendMessage("不能使用");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removed after every reply, whether it succeeded or failed, so each use registers a
			// fresh handler.
			GameManage.net.removeReply(getKey());
		}

	}

	/** 传送请求 */
	private class Request extends RequestScreen {
		/**
		 * Item code captured when the dialog opened; confirm uses this copy, not the outer field.
		 */
		private int code;
		private ChoiceBlock cb;
		private CString s;

		public Request(int code) {
			this.code = code;
			cb = new ChoiceBlock();
			cb.select(noagain);
			s = new CString(Config.FONT_20, "不再提示");
			s.setInsideColor(0xffffff);
			// init runs after the checkbox and label have been built.
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					3);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The checkbox sits 144 pixels left of the ask box's right edge and 32 above its
			// bottom, with anchor 6 (VCENTER|LEFT); the label sits 8 pixels to its right on the
			// same centre line.
			cb.position(getAskObject().getRight() - 144, getAskObject()
					.getBottom()
					- 32, 6);
			cb.paint(g);
			s.position(cb.getRight() + 8, cb.getMiddleY(), 6);
			s.paint(g);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否使用").append("\u00a433A1C9")
					.append("随机传送卷").append("\u00a4FFFFFF").append("？");
			// 帮助信息
			sb.append('$').append("\u00a433A1C9").append(
					"随机传送卷").append("\u00a4FFFFFF").append("：使用后随机传送到")
					.append("当前地图的任意位置。");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			fly(code);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (cb.collideWish(x, y)) {
				cb.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (cb.ispush()) {
				// Toggles only when both press and release land on the checkbox, and writes the
				// choice straight to the static flag.
				if (cb.collideWish(x, y)) {
					cb.select(!cb.hasSelected());
					noagain = cb.hasSelected();
				}
			}
			cb.push(false);
		}

	}

}
