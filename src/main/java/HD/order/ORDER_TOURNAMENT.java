/*
 * Holds the client's arena state and drives its confirmation dialogs. Player data lives in static
 * fields. readData fills them from a sub-type byte followed by fields specific to that sub-type,
 * and static getters read them back. The send methods post requests that carry one sub-type byte.
 * A type 2 message opens a ConfirmScreen with a countdown, and confirming swaps it for a
 * WaitScreen and sends the confirm request. A type 3 message removes whichever screen
 * confirmScreen holds, resets the queue state and may show a timeout or cancel notice.
 * buyBattleCountEvent is set by callers and fired when type 6 price data arrives.
 */
package HD.order;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import other.GameConfig;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/** 
 * 角斗场 
 */
public class ORDER_TOURNAMENT implements NetReply {
	/** 开战*/
	private static long localEnjoyStartTime;
	/** 角斗场排名 */
	private static int rank;
	/** 角斗场积分 */
	private static int point;
	/** 每天能赚的积分 */
	private static int pointInDay;
	/** 每天能赚的积分限制 */
	private static int pointInDayLimit;
	/** 进入战斗的时间 */
	private static long enjoyTime;
	/** 胜利总数 */ 
	private static int winSum;
	/** 失败总数 */
	private static int loseSum;
	/** 免费挑战次数 */
	private static byte freeBattleCount;
	/** 额外挑战次数*/
	private static int extraBattleCount;
	/** 是否在队列中 */
	private static boolean inList;
	/** 购买挑战次数的事件 */
	private static EventConnect buyBattleCountEvent;
	/** 挑战次数购买限制 */
	private static int buyBattleTimesLimit;
	/** 挑战次数单价 */
	private static int battleTimesPrice;
	
	/**
	 * Stores the callback that readData runs after a successful type 6 reply; clear() drops it
	 * again.
	 */
	public static void setAskBattleTimesEvent(EventConnect askBattleTimesEvent) {
		buyBattleCountEvent = askBattleTimesEvent;
	}
	
	/**
	 * 初始化
	 */
	public static void reset() {
		// Only the queue and timing fields are cleared; rank, points and win/loss counts keep
		// their last values until the next type 1 reply.
		enjoyTime = 0;
		localEnjoyStartTime = 0;
		inList = false;
	}
	
	/**
	 * 清除购买挑战次数的事件
	 */
	public static void clear() { 
		 buyBattleCountEvent = null;
	}
	
	public String getKey() {
		return String.valueOf(0xde);
	}

	public void readData(ByteArrayInputStream bais) {
		try {
			// Never changes, so in type 4 a byte of 1 gives true and any other value false.
			boolean flag = true;
			GameDataInputStream gdis = new GameDataInputStream(bais);
			int type = gdis.readByte();
			switch(type) {
			// 开战 
			case 0x0:
				int state = gdis.readByte();
				switch(state) {
				case 0: // 开战
					 // Taken from the local clock rather than the stream, so it is only comparable
					 // with System.currentTimeMillis() values.
					 localEnjoyStartTime = System.currentTimeMillis();
					break;
				case 1: // 参加失败
					MessageBox.getInstance().sendMessage("参加失败");
					break;
				case 2: // 已在队列中
					MessageBox.getInstance().sendMessage("您已经在角斗场队列之中");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("参加角斗场次数耗尽");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("您的等级不足，无法参加角斗场比赛");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("不可组队参加角斗场比赛");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("角斗场暂未开启，开启时间请查阅活动说明");
					break;
				}
				break;
			// 个人信息
			case 0x1:
				state = gdis.readByte();
				switch(state) {
				// Fields are read in exactly this order and width: four ints, a long, two ints, a
				// byte, then an int. Reordering would misalign every later value. A nonzero state
				// keeps the previous values.
				case 0:
					rank  = gdis.readInt();
					point  = gdis.readInt();
					pointInDay = gdis.readInt();
					pointInDayLimit = gdis.readInt();
					enjoyTime = gdis.readLong();
					winSum = gdis.readInt();
					loseSum = gdis.readInt();
					freeBattleCount = gdis.readByte();
					extraBattleCount  = gdis.readInt();
				break;
				}
			break;
			// 发动招邀战斗
			case 0x2:
				// Passed to ConfirmScreen, which treats it as milliseconds of preparation time.
				long lasttime = gdis.readLong();
				
				// An existing screen is reused with its original deadline and start time, so a
				// repeated type 2 message does not restart the countdown.
				if(confirmScreen == null)
				confirmScreen = new ConfirmScreen(lasttime);
				
				GameManage.loadModule(confirmScreen);
			break;
			// 取消比赛
			case 0x3:
				state = gdis.readByte();
				// Compared with the local role's key in state 1 to tell who cancelled.
				String key = gdis.readUTF();
				// Removes either the ConfirmScreen or the WaitScreen, whichever is current. It
				// then clears the reference and the queue state for both cancel reasons.
				GameManage.remove(confirmScreen);
				confirmScreen = null;
				enjoyTime = 0;
				localEnjoyStartTime = 0;
				inList = false;
				switch(state) {
				case 0: // 对方未应战，超时 
					GameManage.loadModule(new TimeOutScreen());
					break;
				case 1: // 对方取消
					String keyString = MapManage.role.getKey();
					// A matching key means the local player cancelled, so no notice is shown.
					if(!key.equals(keyString)) {
						GameManage.loadModule(new ExitConfirmScreen());
					}
					break;
				}
			break;
			// 是否在队列中
			case 0x4:
				inList = gdis.readByte() == 1 ?  flag : false;
				break;
			// 购买结果
			case 0x5:
				state = gdis.readByte();
				switch(state) {
				case 0: // 购买成功
					MessageBox.getInstance().sendMessage("购买成功");
					break;
				case 1: // 没有足够的钻石
					// A gem shortage opens a separate screen instead of a text message.
					GameManage.loadModule(new NotEnoughGemScreen((byte)1));
					break;
				case 2: // 购买数量错误
					MessageBox.getInstance().sendMessage("购买数量错误"); 
					break;
				}
				break;
			// 挑战次数
			case 0x6:
				state  = gdis.readByte();
				switch(state) {
				case 0: // 查询成功
					// Each value comes from a single byte and is stored before the callback runs,
					// so the callback can read it through the getters.
					buyBattleTimesLimit = gdis.readByte();
					battleTimesPrice = gdis.readByte();
					if(buyBattleCountEvent !=  null)
					buyBattleCountEvent.action();
					break;
				}
				break; 
			}
			gdis.close(); 
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回本地开始参赛的时间
	 * @return long
	 */
	public static long getLocalEnjoyStartTime() {
		return localEnjoyStartTime;
	}
	
	/**
	 * 返回角斗场排名
	 * @return int
	 */
	public static int getRank() {
		return rank;
	}
	
	/**
	 * 返回角斗场积分
	 * @return int
	 */
	public static int getPoint() {
		return point;
	}
	
	/**
	 * 返回角斗场今日积分
	 * @return int
	 */
	public static int getPointInDay() {
		return pointInDay;
	}
	
	/**
	 * 返回角斗场积分今日限制 
	 * @return int
	 */
	public static int getPointInDayLimit() {
		return pointInDayLimit;
	}
	
	/**
	 * 返回比赛时间
	 * @return long
	 */
	public static long getEnjoyTime() {
		return enjoyTime;
	}
	
	/**
	 * 返回胜利总数
	 * @return int
	 */
	public static int getWinSum() {
		return winSum;
	}
	
	/**
	 * 返回失败总数
	 * @return int
	 */
	public static int getLoseSum() {
		return loseSum;
	}
	
	/**
	 * 返回挑战总次数
	 * @return int
	 */
	public static int getBattleCount() {
		// Adds the free byte count to the paid int count, e.g. 3 free plus 5 bought gives 8.
		return freeBattleCount + extraBattleCount;
	}
	
	/**
	 * 返回免费挑战次数
	 * @return byte
	 */
	public static byte getFreeBattleCount() {
		return freeBattleCount;
	}
	
	/**
	 * 返回收费挑战次数
	 * @return int
	 */
	public static int getExtraBattleCount() {
		return extraBattleCount;
	}
	
	/**
	 * 返回是否在队列中 等待比赛中
	 * @return boolean true在，反之
	 */ 
	public static boolean inList() {
		return inList;
	}
	
	/**
	 * 返回挑战次数限制
	 * @return int
	 */
	public static int getBuyBattleTimesLimit() {
		return buyBattleTimesLimit;
	}
	
	/**
	 * 返回挑战票花费
	 * @return int
	 */
	public static int getBattleTimesPrice() {
		return battleTimesPrice;
	}
	
	
	
	/**
	 * 参加挑战
	 */
	public static void sendEnjoy() {
		// ACOM_TOURNAMENT is 0xde as a byte, matching getKey(); the second byte picks the sub-type,
		// 0x0 to 0x3 here.
		try { 
			GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT, (byte)0x0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查
	 */
	public static void sendCheck() {
		try {	
			GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT, (byte)0x1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 确认战斗
	 */
	public static void sendEnjoyConfirm() {
		try {
			GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT, (byte)0x2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取消战斗
	 */
	public static void sendEnjoyCancel() {
		try {
			GameManage.net.sendData(GameConfig.ACOM_TOURNAMENT, (byte)0x3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Holds the current dialog of the flow so a type 3 message can remove it; unlike the other
	 * state it belongs to the instance, not the class.
	 */
	private engineModule.Module confirmScreen;



	/** 确认面板 */
	private class ConfirmScreen extends RequestScreen { 
		private long time; 
		/**
		 * System time when the screen was built, the base of the countdown.
		 */
		private long count;
		
		public ConfirmScreen(long time) { 
			super(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
			this.time = time; 
			this.count = System.currentTimeMillis();
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			g.setFont(Config.FONT_18);
			g.setColor(0xffffff);
			g.drawString("(剩余准备时间：" + time() + "秒)", getAskObject().getRight()-16,
					getAskObject().getOrigin() - (Config.FONT_18.getHeight()>>1) + 4, 
					Graphics.TOP | Graphics.RIGHT);
			g.setFont(GameCanvas.font); 
		}
		
		private int time() { 
			// Gives the remaining whole seconds. With time 30000 and 12500 ms elapsed,
			// (30000-12500)/1000 truncates to 17. Once the elapsed time exceeds time, the value
			// turns negative and max clamps it to 0.
			return Math.max(0, (int)((time-(System.currentTimeMillis() - count))/1000));
		}
		
		protected String getContext() {
			return "是否进入比赛？";
		}
		protected void confirm() {
			GameManage.remove(this);
			// The reference is replaced before the confirm request goes out, so a later cancel or
			// timeout message removes the wait screen.
			confirmScreen = new WaitScreen();
			GameManage.loadModule(confirmScreen);
			ORDER_TOURNAMENT.sendEnjoyConfirm();
		}
		protected void cancel() {
			// confirmScreen is not cleared here; that happens when the type 3 reply arrives.
			GameManage.remove(this);
			ORDER_TOURNAMENT.sendEnjoyCancel();
		}
	}
	
	/** 等待面板 */
	private class WaitScreen extends engineModule.Module { 
		private Background background;
		private RgbObject bg; 
		private WordJumpEffect context;
		
		public WaitScreen() {
			background = new Background(128);
			// The dark panel is as wide as the background and half its height, and paint centres
			// it on the background.
			bg = new RgbObject(background.getWidth(), 
					background.getHeight()>>1, 
					0xe5000000);
			context = new WordJumpEffect(Config.FONT_22, 
					"等待其他玩家，请稍后...", 0xffffff);
			context.start();
		}

		/**
		 * Positions are recomputed each frame from the canvas size, and each layer is centred on
		 * the one beneath it.
		 */
		public void paint(Graphics g) {
			background.position(GameCanvas.width>>1, GameCanvas.height>>1, 
					Graphics.HCENTER | Graphics.VCENTER);
			background.paint(g);
			bg.position(background.getMiddleX(), background.getMiddleY(), 
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			context.position(bg.getMiddleX(), bg.getMiddleY(), 
					Graphics.HCENTER | Graphics.VCENTER);
			context.paint(g);
		}
		
	}
	
	/** 确认面板 */
	private class ExitConfirmScreen extends engineModule.Module {
		private Defined defined; 
		
		public ExitConfirmScreen() {
			defined = new Defined(GameCanvas.width>>1, GameCanvas.height>>1, 
					Graphics.HCENTER|Graphics.VCENTER); 
		}
		
		public void paint(Graphics g) {
			defined.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			// Presses count only inside the frame, while releases are forwarded regardless of
			// position.
			if(defined.collideWish(x, y))
				defined.pointerPressed(x, y);
			 
		}
		
		
		public void pointerReleased(int x, int y) {
			defined.pointerReleased(x, y);
		}
		
		private class Defined extends SingleRequestFrame {

			public Defined(int x, int y, int anchor) {
				super("对方取消了本次比赛，请重新参赛", x, y, anchor);
			}

			public void action() {
				// Closing the frame removes the enclosing ExitConfirmScreen module.
				GameManage.remove(ExitConfirmScreen.this);
			}

			
		}
	}
	
	/** 过时没应战 */
	private class TimeOutScreen extends engineModule.Module {
		private SingleRequestFrame frame = new SingleRequestFrame("等待超时，请重新参赛", GameCanvas.width>>1, 
				GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER) {
			public void action() {
				// Plays a sound before the timeout notice removes its own module.
				OutMedia.playVoice((byte) 4, 1);
				GameManage.remove(TimeOutScreen.this);
			}
		};
		
		public void paint(Graphics g) {
			frame.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if(frame.collideWish(x, y))
				frame.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			frame.pointerReleased(x, y);
		}
		
	}
	
}
