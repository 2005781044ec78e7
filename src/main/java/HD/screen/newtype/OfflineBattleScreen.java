/*
 * Shows the offline auto-battle panel, where the player can buy a day or month permission item or
 * start offline battle. All three actions use one server command, told apart by a leading
 * sub-command byte: 0 queries, 1 buys, 2 starts. The constructor wraps an InfoPlate around a
 * Context holding two Card items, registers OfflineBattleReply under key 205 and sends the query.
 * The reply fills the cards and the remaining time, and it unlocks the screen after every
 * sub-command. end() unregisters key 205.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LongGlassButton;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**
 * 离线挂机
 */
public class OfflineBattleScreen extends engineModule.Module {

	private InfoPlate plate;
	/**
	 * Shared between the constructor, the reply handler (which fills its cards and remaining time)
	 * and painting.
	 */
	private Context context;
	
	public OfflineBattleScreen() {
		plate = new InfoPlate(320);
		context = new Context();
		plate.setContext(context);
		// Closing the plate removes this module from GameManage.
		plate.setOnCloseListener(new EventConnect() {
			
			@Override
			public void action() {
				GameManage.remove(OfflineBattleScreen.this);
			}
		});
		plate.addFunctionBtn(new OfflineBattleBtn());
		// Registered before sendCheck so the query's answer under key 205 already has a handler.
		GameManage.net.addReply(new OfflineBattleReply());
		sendCheck();
	}
	
	@Override
	public void end() {
		GameManage.net.removeReply(String.valueOf(205));
	}

	@Override
	public void paint(Graphics g) {
		// Re-centred on every frame rather than once, so the plate always sits in the middle of
		// the current canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Sub-command 0 asks for the two permission items and the remaining time. The screen stays
	 * locked until OfflineBattleReply unlocks it; if sending throws, no reply will come, so it is
	 * unlocked here instead.
	 */
	private void sendCheck() {
		Config.lockScreen();
		try {
			GameManage.net.sendData(GameConfig.ACOM_OFFLINE_BATTLE, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Sub-command 1 is followed by the item type, 0 for the day card or 1 for the month card, as
	 * passed by the Context card events.
	 */
	private void sendBuy(int type) {
		Config.lockScreen();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(1);
			gdos.writeByte(type);
			ss.send(GameConfig.ACOM_OFFLINE_BATTLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sub-command 2 asks to start offline battle; the answer is handled as reply case 2.
	 */
	private void sendOfflineBattle() {
		try {
			GameManage.net.sendData(GameConfig.ACOM_OFFLINE_BATTLE, (byte) 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 离线挂机返回
	 */
	private class OfflineBattleReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(205);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte t = gdis.readByte();
				switch (t) {
				case 0: {
					// Case 0 carries exactly two items, day first and then month, each given as
					// name, type, id, icon code, level and price. Id and level are masked with
					// 0xff, so a byte of -1 becomes 255.
					Prop[] prop = new Prop[2];
					for (int i = 0; i < prop.length; i++) {
						prop[i] = new Prop();
						prop[i].setName(gdis.readUTF());
						prop[i].setType(gdis.readByte());
						prop[i].setId(gdis.readByte() & 0xff);
						prop[i].setIconCode(gdis.readInt());
						prop[i].setLevel(gdis.readByte() & 0xff);
						prop[i].setBuyPrice(gdis.readInt());
						prop[i].create();
					}
					// Remaining permission time, which Context counts down from the moment it is
					// stored.
					long lasttime = gdis.readLong();
					context.day.addProp(prop[0]);
					context.month.addProp(prop[1]);
					context.setLasttime(lasttime);
				}
					break;
				case 1: {
					byte state = gdis.readByte();
					switch (state) {
					// Purchase accepted; the new remaining time restarts the countdown.
					case 0: {
						long lasttime = gdis.readLong();
						context.setLasttime(lasttime);
						MessageBox.getInstance().sendMessage("购买成功");
					}
						break;
					default:
						// Any non-zero purchase state opens NotEnoughGemScreen instead of showing
						// a message.
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					}
				}
					break;
				case 2: {
					byte state = gdis.readByte();
					switch (state) {
					// State 0 means offline battle started and nothing is shown; any other state
					// reports missing permission.
					case 0:
						break;
					default:
						MessageBox.getInstance().sendMessage("您没有权限进行离线挂机");
						break;
					}
				}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}
	
	/**
	 * 开始离线挂机提示
	 */
	private class OfflineRequestScreen extends RequestScreen {
		
		public OfflineRequestScreen() {
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否进行");
			sb.append("¤ffff00");
			sb.append("离线挂机");
			sb.append("¤ffffff");
			sb.append("，点击“");
			sb.append("¤ffff00");
			sb.append("确认");
			sb.append("¤ffffff");
			sb.append("”你将与");
			sb.append("¤ff0000");
			sb.append("服务器断开连接");
			sb.append("¤ffffff");
			sb.append("进入");
			sb.append("¤ffff00");
			sb.append("离线挂机战斗模式");
			sb.append("¤ffffff");
			sb.append("。");
			sb.append('$');
			sb.append("¤00ff00");
			sb.append("（请确认角色所在区域可遇敌，否则离线挂机将无收益）");
			return sb.toString();
		}
		
		@Override
		protected void confirm() {
			sendOfflineBattle();
		}
		
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * 离线挂机按钮
	 */
	private class OfflineBattleBtn extends LongGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_offline_battle.png", 7);
		}

		@Override
		public void action() {
			GameManage.loadModule(new OfflineRequestScreen());
		}
		
	}
	
	/**
	 * Confirmation dialog for buying one permission item. type is the value sendBuy forwards to
	 * the server, and p supplies the name and gem price shown.
	 */
	private class BuyRequestScreen extends RequestScreen {
		
		private int type;
		private Prop p;
		
		public BuyRequestScreen(int type, Prop p) {
			this.type = type;
			this.p = p;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("购买");
			sb.append("¤ffff00");
			sb.append(p.getName());
			sb.append("¤ffffff");
			sb.append("需花费");
			sb.append("¤6666cc");
			sb.append(p.getBuyPrice() + "宝石");
			sb.append("¤ffffff");
			sb.append("，是否继续进行此操作？");
			return sb.toString();
		}
		
		@Override
		protected void confirm() {
			GameManage.remove(this);
			sendBuy(type);
		}
		
		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * 描述主内容
	 */
	private class Context extends JObject_2 {
		
		private Card day, month;
		private CString tlasttime, lasttime, nothing, title, explain;
		/**
		 * t is the remaining permission time last received, and time is the clock reading when t
		 * was set. Before any reply t starts at 100000, so a countdown is drawn rather than the
		 * no-permission text.
		 */
		private long t, time;
		
		public Context() {
			t = 100000;
			// Sized from the plate, which works because plate is assigned before this Context is
			// constructed.
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 96, anchor);
			day = new Card();
			day.addEvent(new EventConnect() {
				
				@Override
				public void action() {
					GameManage.loadModule(new BuyRequestScreen(0, day.getProp()));
				}
			});
			month = new Card();
			month.addEvent(new EventConnect() {
				
				@Override
				public void action() {
					GameManage.loadModule(new BuyRequestScreen(1, month.getProp()));
				}
			});
			tlasttime = new CString(Config.FONT_20, "离线挂机权限剩余时间：");
			tlasttime.setInsideColor(0xffff00);
			lasttime = new CString(Config.FONT_20, "");
			lasttime.setInsideColor(0xffffff);
			nothing = new CString(Config.FONT_20, "无权限");
			nothing.setInsideColor(0xff0000);
			title = new CString(Config.FONT_20, "离线挂机说明：");
			title.setInsideColor(0xffffff);
			StringBuffer sb = new StringBuffer();
			sb.append("　　使自身角色在退出游戏的情况下仍可进行");
			sb.append("¤ffff00");
			sb.append("自动战斗");
			sb.append("¤ffffff");
			sb.append("，获取相应的");
			sb.append("¤ffff00");
			sb.append("经验值");
			sb.append("¤ffffff");
			sb.append("。");
			sb.append('$');
			sb.append("¤c0c0c0");
			sb.append("（经验值相较于角色在线手动操作略低）");
			// Wrapped at width 344, the same offset used to right-align the remaining time, so
			// both end at one edge.
			explain = new CString(Config.FONT_18, sb.toString(), 344, 4);
			explain.setInsideColor(0xffffff);
			time = System.currentTimeMillis();
		}
		
		/**
		 * Stores a new server value and restarts the local clock, so the elapsed time in paint is
		 * measured from this reply.
		 */
		public void setLasttime(long t) {
			this.t = t;
			this.time = System.currentTimeMillis();
		}

		@Override
		public void paint(Graphics g) {
			tlasttime.position(getLeft(), getTop() + 16, Graphics.LEFT | Graphics.TOP);
			tlasttime.paint(g);
			// Shown time is t minus the milliseconds since setLasttime, clamped at zero. For
			// example, t = 60000 with 15000 ms elapsed formats 45000. The no-permission text
			// appears only when the received t itself is zero or less; an expired countdown shows
			// zero.
			if (t > 0) {
				lasttime.setString(Tool.getLastTimeDHMinCnMeticulous(Math.max(0, t - (System.currentTimeMillis() - time))));
				lasttime.position(getLeft() + 344, tlasttime.getBottom() + 8, Graphics.RIGHT | Graphics.TOP);
				lasttime.paint(g);
			} else {
				nothing.position(getLeft() + 344, tlasttime.getBottom() + 8, Graphics.RIGHT | Graphics.TOP);
				nothing.paint(g);
			}
			title.position(getLeft(), getTop() + 96, Graphics.LEFT | Graphics.TOP);
			title.paint(g);
			explain.position(getLeft(), title.getBottom() + 8, Graphics.LEFT | Graphics.TOP);
			explain.paint(g);
			// Right edges at 144 and 32 pixels from the content's right edge put the day card 112
			// pixels left of the month card, both centred vertically.
			day.position(getRight() - 144, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			day.paint(g);
			month.position(getRight() - 32, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			month.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			day.pointerPressed(x, y);
			month.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			day.pointerReleased(x, y);
			month.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			day.pointerDragged(x, y);
			month.pointerDragged(x, y);
		}
		
	}
	
	/**
	 * 可操作的道具
	 */
	private class Card extends JObject_2 {
		
		private EventConnect event;
		private PropBlock pb;
		private GemPrice price;
		private JButton btn;
		
		public Card() {
			pb = new PropBlock();
			price = new GemPrice(0);
			btn = new Btn();
			// The extra 96 pixels below the prop block hold the price line and the buy button,
			// which is anchored to the card's bottom.
			initialization(x, y, pb.getWidth(), pb.getHeight() + 96, anchor);
		}
		
		public Prop getProp() {
			return pb.getProp();
		}
		
		/**
		 * Only one event is kept, so a later call replaces the earlier one; the buy button does
		 * nothing while none is set.
		 */
		public void addEvent(EventConnect e) {
			event = e;
		}
		
		public void addProp(Prop p) {
			pb.add(p);
			price.setPrice(p.getBuyPrice());
		}
		
		@Override
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
			price.paint(g);
			btn.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			btn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The buy button takes priority; the prop block is marked pressed only when the press
			// misses the button.
			if (btn.collideWish(x, y)) {
				btn.push(true);
			} else {
				if (pb.collideWish(x, y)) {
					pb.push(true);
				} 
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only if the same element was pressed and the pointer is still over
			// it on release. The button runs the card's event; the prop block opens item info for
			// its type and id. Both pressed states are cleared afterwards either way.
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			} else {
				if (pb.ispush() && pb.collideWish(x, y)) {
					GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(pb.getProp().getType(), pb.getProp().getId())));
				} 
			}
			btn.push(false);
			pb.push(false);
		}
		
		private class Btn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_buy.png", 7);
			}

			@Override
			public void action() {
				if (Card.this.event != null) {
					Card.this.event.action();
				}
			}
		}
	}
}
