/*
 * Shows the expedition ability slots in a framed panel and lets the player unlock slots, activate
 * abilities or delete them through confirmation dialogs. Construction and refresh create an
 * AbilityListData that registers for reply key 219 and sends request 13. paint polls its finish
 * flag through logic; once the flag is set, Center is filled and the Later indicator dropped.
 * Input reaches the plate only after that. Each dialog sends its own sub-command and registers a
 * reply under the same key, removed on arrival. A successful unlock or delete reloads everything,
 * while activation replaces one slot in place.
 */
package HD.screen.newtype.expedition;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class AbilityListScreen extends engineModule.Module {
	private InfoPlate plate;
	/**
	 * Created once; every completed load calls init on it, which clears and rebuilds its slots.
	 */
	private Center center;
	// 信息字体
	private CString tips;
	// 加载等待
	private Later later;
	// 特技列表
	private AbilityListData abilityListData;

	public AbilityListScreen() {
		plate = new InfoPlate(808, 420);
		center = new Center();
		plate.setContext(center);
		// Closing the panel removes this module and loads a new ExpeditionScreen.
		plate.setOnCloseListener(new EventConnect() {
			public void action() {
				GameManage.remove(AbilityListScreen.this);
				GameManage.loadModule(new ExpeditionScreen());
			}
		});
		CString title = new CString(Config.FONT_BLOD_ITALIC_28, "● 特技一览表");
		title.setInsideColor(0xffffff);
		plate.setTitle(title);
		
		tips = new CString(Config.FONT_14, "小贴士：长按图标可删除特技");
		tips.setInsideColor(0x00ffff00);
		
		// Creating these here starts the first load at once, because the AbilityListData
		// constructor sends the request.
		later = new Later();
		abilityListData = new AbilityListData();
	}

	/**
	 * Restarts loading: the new Later blocks input and shows the waiting indicator, and the new
	 * AbilityListData sends a fresh request. The old grid stays drawn until logic sees the new
	 * data finish.
	 */
	private void refresh() {
		later = new Later();
		abilityListData = new AbilityListData();
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		// Depends on plate.position having run, since the tip is placed 240 pixels left of the
		// title bar's right edge.
		tips.position(plate.titleBg.getRight() - 240, plate.titleBg.getMiddleY() + 8, 10);
		tips.paint(g);

		// The data handoff runs inside paint, so it happens on the first frame after the reply
		// sets finish.
		logic();
		if (later != null)
			later.paint(g);
	}

	private void logic() {
		// Testing later as well as finish makes the handoff happen once per load; later stays null
		// until the next refresh.
		if (later != null && abilityListData.finish) {
			center.init(abilityListData);
			later = null;
		}
	}

	/**
	 * Presses are dropped while a load is pending.
	 */
	public void pointerPressed(int x, int y) {
		if (later == null)
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (later == null)
			plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later == null)
			plate.pointerDragged(x, y);
	}

	/**
	 * Slot grid: one AbilityObject per slot in render, laid out ten to a row, turning presses and
	 * releases into unlock, activate, info or long-press delete actions.
	 */
	private class Center extends JObject_2 {
		// 长按
		private OnLongClick onLongClick;
		/**
		 * Slot widgets in display order; the index is the slot number sent when unlocking.
		 */
		private Vector render;
		private CString info;
		public Center() {
			initialization(x, y, plate.getWidth() - 72, plate.getHeight() - 144, anchor);
			render = new Vector();
			
			// Shown only while render is empty, as before the first load completes.
			info = new CString(Config.FONT_20, "加载中…");
			info.setInsideColor(0xc0c0c0);
		}

		/**
		 * Builds data.limit slots, the first data.acitve unlocked and the rest locked, then fills
		 * slots from the start of data.list. For limit 5, acitve 3 and two abilities: slots 0–1
		 * filled, slot 2 empty and unlocked, slots 3–4 locked. Filling a slot replaces its lock
		 * flag with the ability's own isLock.
		 */
		public void init(AbilityListData data) {
			render.removeAllElements();
			
			AbilityObject[] rects = new AbilityObject[data.limit];
			int i;
			for (i = 0; i < rects.length; i++) {
				rects[i] = new AbilityObject();
				if (i < data.acitve) {
					rects[i].lock(false);
				} else {
					rects[i].lock(true);
				}
				render.add(rects[i]);
			}

			for (i = 0; i < data.list.size(); i++) {
				rects[i].add((ExAbility) data.list.elementAt(i));
			}
		}

		/**
		 * Swaps the slot holding an ability with the same code for a new AbilityObject at the same
		 * index, so the grid position is kept; only the first match is replaced, and the new
		 * widget takes its lock flag from the ability.
		 */
		public void updateAbility(ExAbility ability) {
			AbilityObject ea, esr;
			for (int i = 0; i < render.size(); i++) {
				ea = (AbilityObject) render.elementAt(i);
				if (ea.getData().getCode() == ability.getCode()) {
					esr = new AbilityObject();
					esr.add(ability);
					render.insertElementAt(esr, i);
					render.remove(ea);
					break;
				}
			}
		}
		
		public void paint(Graphics g) {
			AbilityObject tc;
			for (int i = 0; i < render.size(); i++) {
				tc = (AbilityObject) render.elementAt(i);
				// Ten slots per row on a 72-pixel pitch: slot 13 is column 3, row 1, at left + 36
				// + 216 and top + 72.
				tc.position(getLeft() + 36 + i % 10 * 72, getTop() + i / 10 * 72, 17);
				tc.paint(g);
			}
			
			if(render.isEmpty()) {
				info.position(getMiddleX(), getMiddleY(), 3);
				info.paint(g);
			}
			
			// The long-press timer is driven from paint, so it fires on the first frame after 700
			// ms.
			if (onLongClick != null)
				onLongClick.logic();
		}

		/**
		 * Pushes the first slot under the pointer; only an occupied, unlocked slot starts the
		 * long-press timer.
		 */
		public void pointerPressed(int x, int y) {
			AbilityObject o;
			for (int i = 0; i < render.size(); i++) {
				o = (AbilityObject) render.elementAt(i);
				if (o.collideWish(x, y)) {
					o.push(true);
					if (o.getData() != null && !o.islocked()) {
						onLongClick = new OnLongClick(o);
					}
					break;
				}
			}
		}

		/**
		 * Acts only on a slot still pushed and under the pointer: an empty locked slot starts the
		 * unlock price query, an occupied unlocked slot opens the activation dialog when its state
		 * is non-zero or the info screen when it is 0. All slots are then unpushed and the timer
		 * dropped, so a press released elsewhere is cancelled.
		 */
		public void pointerReleased(int x, int y) {
			AbilityObject o;
			for (int i = 0; i < render.size(); i++) {
				o = (AbilityObject) render.elementAt(i);
				if (o.ispush() && o.collideWish(x, y)) {
					if (o.getData() == null) {
						if (o.islocked()) {
							Config.lockScreen();
							// The constructor only sends the price query; the reply shows the
							// dialog.
							new UnlockRequestScreen(i);
						}
					} else if (!o.islocked()) {
						if (o.getData().getState() != 0) {
							GameManage.loadModule(new ActiveAbilityScreen(o.getData()));
						} else {
							Image icon = o.getData().getIcon();
							String name = o.getData().getName();
							String explain = o.getData().getExplain();
							GameManage.loadModule(new ExItemInfoScreen(icon, name, explain));
						}
					}
				}
				o.push(false);
			}
			onLongClick = null;
		}
	}

	// 解锁特技位置
	private class UnlockRequestScreen extends RequestScreen {
		/**
		 * Zero-based slot index, sent in both requests and shown as side + 1.
		 */
		private int side;

		public UnlockRequestScreen(int side) {
			this.side = side;
			// Sub-command 14 asks for the price; the type-14 reply fills gold and gem, then loads
			// this dialog.
			try {
				GameManage.net.addReply(new Reply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(14);
				gdos.writeInt(side);
				ss.send(GameConfig.ACOM_EXPEDITION);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		private int gold, gem;

		/**
		 * Adds each price part only when non-zero, with colour markers. Side 2, gold 0, gem 20
		 * gives 解锁位置：3, then 价格： and only the gem part.
		 */
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("解锁位置：" + (side + 1));
			sb.append('$');

			sb.append("价格：");
			if (gold > 0) {
				sb.append("¤FFD700");
				sb.append("金币x" + gold);
				sb.append("¤ffffff");
				sb.append("、");
			}
			if (gem > 0) {
				sb.append("¤6666cc");
				sb.append("宝石x" + gem);
			}

			return sb.toString();
		}

		/**
		 * Sub-command 15 performs the unlock for the same slot; the screen stays locked until the
		 * reply.
		 */
		protected void confirm() {
			GameManage.remove(this);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new Reply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(15);
				gdos.writeInt(side);
				ss.send(GameConfig.ACOM_EXPEDITION);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}

		/**
		 * Handles both the price reply and the unlock result, told apart by the first byte.
		 */
		private class Reply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					switch (type) {
					case 14: {
						int state = gdis.readByte();
						switch (state) {
						case 0:
							gold = gdis.readInt();
							gem = gdis.readInt();
							
							UnlockRequestScreen.this.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
							GameManage.loadModule(UnlockRequestScreen.this);
							break;
						case 16:
							MessageBox.getInstance().sendMessage("解锁异常");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					}
					case 15: {
						int state = gdis.readByte();
						switch (state) {
						// Reloads the whole list so the slot shows as unlocked.
						case 0:
							OutMedia.playVoice((byte) 6, 1);
							AbilityListScreen.this.refresh();
							break;
						case 2:
							GameManage.loadModule(new NotEnoughGemScreen(1));
							break;
						case 3:
							GameManage.loadModule(new NotEnoughGemScreen(0));
							break;
						case 16:
							MessageBox.getInstance().sendMessage("解锁异常");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not parsing threw, balancing the lockScreen made before the
				// request.
				Config.UnlockScreen();
			}

		}
	}

	// 激活特技
	private class ActiveAbilityScreen extends RequestScreen {
		private ExAbility ea;

		public ActiveAbilityScreen(ExAbility ea) {
			this.ea = ea;
			// Positioned at construction because, unlike the unlock dialog, it needs no server
			// data before showing.
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("¤ffffff");
			sb.append("解锁该项需消耗『");
			sb.append("¤FFE384");
			sb.append("圣光之石");
			sb.append("¤ffffff");
			sb.append("』");
			sb.append("¤00ff00");
			sb.append("1");
			sb.append("¤ffffff");
			sb.append("个，确定这么做吗？");
			return sb.toString();
		}

		/**
		 * Sub-command 12 with the ability code requests activation.
		 */
		protected void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new ActiveAbilityReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(12);
				gdos.writeLong(ea.getCode());
				ss.send(GameConfig.ACOM_EXPEDITION);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}

		/**
		 * Discards the echoed type byte, then reads the state; on 0 it parses the ability in the
		 * same field order as AbilityListData and swaps it into its slot without a reload. States
		 * other than 0, 12 and 13 show nothing.
		 */
		private class ActiveAbilityReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte state = gdis.readByte();
					switch (state) {
					case 0: {
						OutMedia.playVoice((byte) 6, 1);
						
						ExAbility ab = new ExAbility();
						ab.setCode(gdis.readLong());
						ab.setName(gdis.readUTF());
						ab.setTeamCode(gdis.readLong());
						ab.setSerical(gdis.readShort());
						ab.setState(gdis.readByte());
						ab.lock(gdis.readBoolean());
						// create reloads the images for the new state.
						ab.create();
						
						AbilityListScreen.this.center.updateAbility(ab);
						break;
					}
					case 12:
						MessageBox.getInstance().sendMessage("该特技不存在");
						break;
					case 13:
						MessageBox.getInstance().sendMessage("您的¤FFE384『圣光之石¤ffffff』不足");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
	}

	// 长按间隔：700毫秒
	private class OnLongClick {
		/**
		 * Keeps the delete dialog to one opening per press.
		 */
		private boolean isok;
		public long time = System.currentTimeMillis();
		private AbilityObject rect;

		public OnLongClick(AbilityObject rect) {
			this.rect = rect;
		}

		/**
		 * Called each frame from Center.paint; after 700 ms it opens the delete dialog and
		 * unpushes the slot, so the following release opens neither the info nor the activation
		 * screen.
		 */
		public void logic() {
			if (!isok && System.currentTimeMillis() - time > 700L) {
				isok = true;
				GameManage.loadModule(new DeleteRequestScreen(rect.getData()));
				rect.push(false);
			}
		}
	}

	// 删除确认提示
	private class DeleteRequestScreen extends RequestScreen {
		private ExAbility ea;

		public DeleteRequestScreen(ExAbility ea) {
			this.ea = ea;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * Names the ability only when its state is 0.
		 */
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			if (ea.getState() == 0) {
				sb.append("删除『");
				sb.append("¤ffff00");
				sb.append(ea.getName());
				sb.append("¤ffffff");
				sb.append("』，确定吗？");
			} else {
				sb.append("删除该特技，确定吗？");
			}
			return sb.toString();
		}

		/**
		 * Sub-command 16 with the ability code requests deletion.
		 */
		protected void confirm() {
			GameManage.remove(this);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new DeleteReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(16);
				gdos.writeLong(ea.getCode());
				ss.send(GameConfig.ACOM_EXPEDITION);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}

		private class DeleteReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(219);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					int state = gdis.readByte();
					// State 0 reloads the list, state 1 shows a failure message, other states show
					// nothing.
					switch (state) {
					case 0:
						AbilityListScreen.this.refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("删除失败");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
	}

	// 特技数据
	private class AbilityListData implements NetReply {
		/**
		 * Set when a reply was handled, even unsuccessfully, or when sending failed; logic polls
		 * it.
		 */
		public boolean finish;
		// 最大容量
		public int limit;
		// 激活数量
		public int acitve;
		// 特技列表
		public Vector list = new Vector();

		/**
		 * Registers before sending request 13. If sending throws, finish is set at once, so
		 * loading ends with limit 0 and no slots.
		 */
		public AbilityListData() {
			GameManage.net.addReply(this);
			try {
				GameManage.net.sendData(GameConfig.ACOM_EXPEDITION, (byte) 13);
			} catch (IOException e) {
				e.printStackTrace();
				finish = true;
			}
		}

		public String getKey() {
			return String.valueOf(219);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				// Only state 0 carries data; otherwise limit stays 0 and the list empty.
				byte state = gdis.readByte();
				switch (state) {
				case 0: {
					limit = gdis.readInt();
					acitve = gdis.readInt();

					ExAbility ab;
					int abilityLength = gdis.readShort();
					for (int i = 0; i < abilityLength; i++) {
						ab = new ExAbility();
						ab.setCode(gdis.readLong());
						ab.setName(gdis.readUTF());
						ab.setTeamCode(gdis.readLong());
						ab.setSerical(gdis.readShort());
						ab.setState(gdis.readByte());
						ab.lock(gdis.readBoolean());
						ab.create();
						// Non-zero-state abilities go to the front in reverse arrival order,
						// state-0 ones follow in order: arrivals A(0), B(1), C(2) give C, B, A.
						if (ab.getState() == 0) {
							list.addElement(ab);
						} else {
							list.insertElementAt(ab, 0);
						}
					}
					break;
				}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try so loading ends even when parsing fails.
			finish = true;
		}
	}
}
