/*
 * Runs a daily lottery board: sixteen prize blocks laid out as a ring on a 3×7 grid, with a start
 * button and a ticket counter, drawn inside an info plate. Every request goes to the server under
 * ACOM_LUCKYDRAW with a leading subcommand byte (1 prize list, 2 free-draw count, 3 claim free
 * draw, 8 draw). All answers arrive in GoldRunRunHappyReply, which rebuilds the board, swaps the
 * free and buy buttons, and starts draws. A single draw runs RunModule, a per-frame state machine
 * that spins the highlight to the server-chosen block and shows a report; a lucky block chains
 * another draw. Multi-draws pass through AmountScreen, MoreRunScreen and PrizeScreen in that
 * order.
 */
package HD.screen.figure;

import A.others.Tools;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.BlockFlashEffect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.AmountSlip;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.newtype.RunRunHappyScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelD;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberJ;
import HD.ui.object.number.NumberK;
import HD.ui.object.number.NumberM;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 天天抽奖
 */
public class RunRunHappy extends JObject_2
{
	/**
	 * Maps the 3×7 grid to ring positions 0–15, running clockwise from the second cell of the top
	 * row; -1 marks the five inner cells, which get no block. The top-left corner is 15, so the
	 * ring closes there. Example: position 6 is the right end of the middle row and 14 is its left
	 * end.
	 */
	private final byte[][] INDEX =
	{
		{ 15, 0, 1, 2, 3, 4, 5 },
		{ 14, -1, -1, -1, -1, -1, 6 },
		{ 13, 12, 11, 10, 9, 8, 7 },
	};
	/**
	 * Used as the grid's pixel pitch, not a time: cells are 70 px apart, so the board is 7×70 =
	 * 490 by 3×70 = 210 px.
	 */
	private final byte DELAY = 70;
	
	/**
	 * run is the ring index the highlight sits on (14 is the left cell of the middle row). start
	 * is -1 when no follow-up draw is pending; refresh(int) sets it so that create() draws again
	 * once the new prize list arrives.
	 */
	private int run = 14, start = -1;
	private InfoPlate plate;
	/**
	 * Prize objects from the latest list reply, in ring order; create() puts entry i on block[i].
	 */
	private Vector blockObjects;
	private Block[] block;
	/**
	 * Result components of a multi-draw. MoreRunScreen creates a fresh Vector before sending and
	 * the reply handler appends to it, so it must exist before a multi-draw reply is read.
	 */
	private Vector prize;
	private LuckyDrawBtn startBtn;
	private LotteryTicket lotteryTicket;
	private int dynameter;
	/**
	 * Ticket count read at the end of a prize-list reply and handed to lotteryTicket in create().
	 */
	private int amount;
	private BlockFlashEffect effect;
	/**
	 * Stays false until the first prize-list reply, so the start button and ticket strip stay
	 * hidden until the board has content.
	 */
	private boolean finish;
	/**
	 * Set by the reply handler once a multi-draw reply has been read; MoreRunScreen polls it.
	 */
	private boolean moreRunFinish;
	// 当前开启界面
	private RunRunHappyScreen backScreen;
	private FreeBtn freeBtn;
	private BuyBtn buyBtn;
	
	public RunRunHappy(InfoPlate ip)
	{
		plate = ip;
		blockObjects = new Vector();
		// The board sits on the plate's horizontal middle, 96 px below its top.
		initialization(plate.getMiddleX(), plate.getTop() + 96, INDEX[0].length * DELAY, INDEX.length * DELAY, 17);
		// Each cell point is 35 px (half the pitch) in from the board's left and top, plus 70 px
		// per column or row. Example: row 2, column 6 gives left+455, top+175.
		int[][][] postion = new int[INDEX.length][INDEX[0].length][];
		for (int i = 0;i < INDEX.length;i++)
		{
			for (int j = 0;j < INDEX[i].length;j++)
			{
				postion[i][j] = new int[]
				{ getLeft() + 35 + j * DELAY, getTop() + 35 + i * DELAY, 3 };
			}
		}
		// Counts only the ring cells: 3×7 − (3−2)×(7−2) = 21 − 5 = 16 blocks, one more than the
		// largest INDEX value.
		block = new Block[INDEX.length * INDEX[0].length - (INDEX.length - 2) * (INDEX[0].length - 2)];
		for (int i = 0;i < INDEX.length;i++)
		{
			for (int j = 0;j < INDEX[i].length;j++)
			{
				// Blocks are stored by ring index, not grid order, so block[i+1] is the next cell
				// clockwise and stepping run by one moves the highlight around the ring.
				if (INDEX[i][j] != -1) block[INDEX[i][j]] = new Block(postion[i][j][0], postion[i][j][1], postion[i][j][2]);
			}
		}
		startBtn = new LuckyDrawBtn(getMiddleX(), getMiddleY() + 12, 3);
		lotteryTicket = new LotteryTicket(getRight() - 68, getTop() + 70, 24);
		effect = new BlockFlashEffect();
		// The idle highlight starts on block 14. paint() draws it only while no RunModule exists.
		effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
		freeBtn = new FreeBtn();
		buyBtn = new BuyBtn();
		plate.addFunctionBtn(freeBtn);
		// The reply is registered before the two requests are sent, so both answers are handled;
		// checkFree locks the screen and the end of readData unlocks it.
		GameManage.net.addReply(new GoldRunRunHappyReply());
		checkFree();
		refresh();
	}
	
	public void setBackScreen(RunRunHappyScreen m)
	{
		backScreen = m;
	}
	
	/**
	 * Asks how many free draws remain (subcommand 2). Reply case 2 then puts freeBtn or buyBtn on
	 * the plate; the screen stays locked until a reply on this command arrives.
	 */
	public void checkFree()
	{
		Config.lockScreen();
		try
		{
			GameManage.net.sendData(GameConfig.ACOM_LUCKYDRAW, (byte) 2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the cached prize list and requests a new one (subcommand 1). The blocks keep their
	 * old contents until reply case 1 calls create(). Does not lock the screen.
	 */
	public void refresh()
	{
		blockObjects.removeAllElements();
		try
		{
			GameManage.net.sendData(GameConfig.ACOM_LUCKYDRAW, (byte) 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * start is set after the request is sent. When the list arrives, create() sees a value other
	 * than -1 and fires one more single draw; this is how a lucky block chains a second spin.
	 */
	public void refresh(int start)
	{
		refresh();
		this.start = start;
	}
	
	/**
	 * Reuses the loaded RunModule while its report has not been closed; otherwise builds and loads
	 * a new one. The spin goes from the current run to target, and event supplies the report text
	 * and the follow-up action.
	 */
	public void start(RequestEventConnect event, int target)
	{
		if (runModule == null)
		{
			runModule = new RunModule(event, run, target);
			GameManage.loadModule(runModule);
		}
		else
		{
			runModule.start(event, run, target);
		}
	}
	
	private void create()
	{
		// Expects no more entries than the 16 blocks, since entry i is written to block[i].
		int length = blockObjects.size();
		for (int i = 0;i < length;i++)
		{
			block[i].set((JObject_2) blockObjects.elementAt(i));
		}
		lotteryTicket.setAmount(amount);
		// The chained draw runs only while a RunModule is loaded. start is reset first so the same
		// list reply cannot trigger it twice.
		if (start != -1 && runModule != null)
		{
			start = -1;
			luckydrawOnce();
		}
	}
	
	public void setLotteryTicketAmount(int amount)
	{
		lotteryTicket.setAmount(amount);
	}
	
	public void paint(Graphics g)
	{
		for (int i = 0;i < block.length;i++)
			block[i].paint(g);
		if (finish())
		{
			startBtn.paint(g);
			lotteryTicket.paint(g);
			
			// A loaded RunModule paints its own moving highlight, so the static one is suppressed
			// to avoid showing two.
			if (runModule == null) effect.paint(g);
		}
	}
	
	public boolean finish()
	{
		return finish;
	}
	
	public void pointerPressed(int x, int y)
	{
		if (startBtn.collideWish(x, y)) startBtn.push(true);
	}
	
	public void pointerReleased(int x, int y)
	{
		// A draw fires only when the press began on the button and the release also lands on it.
		// push(false) runs every time, so dragging off the button cancels the press.
		if (startBtn.ispush() && startBtn.collideWish(x, y)) startBtn.action();
		startBtn.push(false);
	}
	
	/**
	 * Non-null from the first spin until the player closes the result report (Report.action sets
	 * it to null); start() reuses it while it is set.
	 */
	private RunModule runModule;
	
	/**
	 * 执行抽奖
	 */
	private void luckydrawOnce()
	{
		// A single draw goes ahead with one ticket or more. Zero tickets gives the shortage
		// message, and more than one is sent to AmountScreen by LuckyDrawBtn.
		if (lotteryTicket.getAmount() > 0)
		{
			runrun(1);
			// The shown count drops at once. The server's own count comes back with the next
			// prize-list reply through create().
			lotteryTicket.setAmount(lotteryTicket.getAmount() - 1);
		}
		else
		{
			Tools.addInformAuto("您的抽奖券不足哦！");
		}
	}
	
	/**
	 * 发送转动指令
	 * @param amount 转动所需要票数
	 */
	private void runrun(int amount)
	{
		// Sends subcommand 8 with the number of draws and locks the screen; reply case 8 unlocks
		// it. Called with 1 for a single draw and with the slider value for a multi-draw.
		try
		{
			Config.lockScreen();
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(8); // 写入操作指令
			gdos.writeInt(amount); // 写入转动票数
			ss.send(GameConfig.ACOM_LUCKYDRAW);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 天天抽奖接收类
	 */
	private class GoldRunRunHappyReply implements NetReply
	{
		public String getKey()
		{
			// Replies are matched on the command id as a string, so every ACOM_LUCKYDRAW answer
			// lands here and its first byte tells which request it answers.
			return String.valueOf(GameConfig.ACOM_LUCKYDRAW);
		}
		
		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				// Subcommands handled: 1 prize list, 2 free-draw count, 3 free-claim result, 5
				// ticket price, 6 reload, 7 purchase result, 8 draw result.
				switch (type)
				{
				case 1:
					// Each entry is a type byte followed by its payload: type 6 has none, type 8
					// carries a full Prop record, and the others one int. Entries come in ring
					// order because create() places entry i on block i.
					int length = gdis.readByte();
					for (int i = 0;i < length;i++)
					{
						byte r = gdis.readByte();
						switch (r)
						{
						case 1:
							blockObjects.addElement(new RunePrize(gdis.readInt()));
							break;
						case 2:
							blockObjects.addElement(new GoldPrize(gdis.readInt()));
							break;
						case 3:
							blockObjects.addElement(new GemPrize(gdis.readInt()));
							break;
						case 4:
							blockObjects.addElement(new RedPotionPrize(gdis.readInt()));
							break;
						case 5:
							blockObjects.addElement(new BluePotionPrize(gdis.readInt()));
							break;
						case 6:
							blockObjects.addElement(new LuckPrize());
							break;
						case 7:
							blockObjects.addElement(new BagPrize(gdis.readInt()));
							break;
						case 8:
							Prop p = new Prop();
							p.setType(gdis.readByte());
							p.setId(gdis.readByte());
							// Masking with 0xff reads amount and level as unsigned 0–255, so the
							// byte 0xC8 becomes 200 rather than -56.
							p.setAmounts(gdis.readByte() & 0xff);
							p.setIconCode(gdis.readInt());
							p.setName(gdis.readUTF());
							p.setLevel(gdis.readByte() & 0xff);
							p.setGrade(gdis.readByte());
							p.create();
							blockObjects.addElement(new PropPrize(p));
							break;
						}
					}
					dynameter = gdis.readInt();
					amount = gdis.readInt();
					gdis.close();
					create();
					// Set only after create() has filled the blocks, which lets paint() show the
					// start button.
					finish = true;
					break;
				case 2:
					// Free draws left; zero or less replaces freeBtn with buyBtn. This local
					// shadows the amount field.
					int amount = gdis.readByte();
					if (amount <= 0)
					{
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(buyBtn);
					}
					else
					{
						// freeBtn is removed before being added, so a repeated reply does not
						// leave a second copy on top of the one already there, provided
						// addFunctionBtn appends.
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(freeBtn);
						freeBtn.setFreeAmount(amount);
					}
					break;
				case 3:
					switch (gdis.readByte())
					{
					// Status 0 means the claim worked and carries the new ticket total and the
					// free draws still left. Any other status is shown as "already claimed today".
					case 0:
						setLotteryTicketAmount(gdis.readInt());
						int n = gdis.readByte();
						if (n <= 0)
						{
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(buyBtn);
						}
						else
						{
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(freeBtn);
							freeBtn.setFreeAmount(n);
						}
						break;
					default:
						MessageBox.getInstance().sendMessage("您今天已经领过了哦！");
						break;
					}
					break;
				// Reloads the prize list, which also refreshes the ticket count, and the player's
				// assets.
				case 6:
					Config.UnlockScreen();
					refresh();
					ASSETS.REFRESH();
					break;
				case 5:
					Config.UnlockScreen();
					// Gem price of one ticket; opens the purchase prompt.
					int price = gdis.readInt();
					GameManage.loadModule(new BuyLotteryRequest(price));
					break;
				case 7:
					Config.UnlockScreen();
					// Status 0 is a successful purchase and carries the new ticket total; anything
					// else shows a failure message.
					switch (gdis.readByte())
					{
					case 0:
						MessageBox.getInstance().sendMessage("购买成功");
						setLotteryTicketAmount(gdis.readInt());
						ASSETS.REFRESH();
						break;
					default:
						MessageBox.getInstance().sendMessage("购买失败");
						break;
					}
					break;
				case 8:
				{
					// Fallback text for prize types with no text of their own (1, 6 and unknown
					// types).
					String report = "啥都没";
					byte result = gdis.readByte();
					switch (result)
					{
					// Only status 0 carries prizes, followed by the number of draws answered. More
					// than one fills the multi-draw list; one or fewer animates the wheel.
					case 0:
						int size = gdis.readInt();
						if (size > 1) // 抽奖奖品为多个
						{
							for (int i = 0;i < size;i++)
							{
								// Each draw carries its own status. Statuses 1 and 2 end the whole
								// batch with a message.
								byte reply = gdis.readByte();
								switch (reply)
								{
								case 0:
									Component pr = null;
									// This byte is skipped; in the single-draw branch the same
									// place holds the target block index.
									gdis.readByte();
									byte prizeType = gdis.readByte();
									// Here type 1 reads and discards its payload and shows an
									// empty cell, type 6 adds nothing, and types 7 and 8 are both
									// read as a full Prop record. In the single-draw branch type 7
									// is only a name.
									switch (prizeType)
									{
									case 1:
										gdis.readShort();
										gdis.readShort();
										gdis.readByte();
										gdis.readInt();
										gdis.readUTF();
										pr = new PrizeBlock(null, null);
										break;
									case 6:
										break;
									case 2:
										int gold = gdis.readInt();
										ImageObject icon = new ImageObject(getImage("icon_money.png", 6));
										NumberJ n = new NumberJ(String.valueOf(gold));
										pr = new PrizeBlock(icon, n);
										break;
									case 3:
										int point = gdis.readInt();
										icon = new ImageObject(getImage("icon_gem.png", 6));
										NumberJ num = new NumberJ(String.valueOf(point));
										pr = new PrizeBlock(icon, num);
										break;
									case 4:
										int hp = gdis.readInt();
										icon = new ImageObject(getImage("red_potion.png", 6));
										num = new NumberJ(String.valueOf(hp));
										pr = new PrizeBlock(icon, num);
										break;
									case 5:
										int mp = gdis.readInt();
										icon = new ImageObject(getImage("blue_potion.png", 6));
										num = new NumberJ(String.valueOf(mp));
										pr = new PrizeBlock(icon, num);
										break;
									case 7:
									case 8:
										Prop p = new Prop();
										p.setType(gdis.readByte());
										p.setId(gdis.readByte());
										p.setAmounts(gdis.readByte() & 0xff);
										p.setIconCode(gdis.readInt());
										p.setName(gdis.readUTF());
										p.setLevel(gdis.readByte() & 0xff);
										p.setGrade(gdis.readByte());
										p.create();
										ItemBlock ib = new ItemBlock();
										CompItem ci = new CompItem(p);
										ci.showName(true);
										ib.add(ci);
										pr = ib;
										break;
									default:
										pr = new PrizeBlock(null, null);
										break;
									}
									// Lucky draws (type 6) add no row, so the result list can be
									// shorter than the number of draws.
									if (prizeType != 6) prize.addElement(pr);
									break;
								case 1:
									MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
									Config.UnlockScreen();
									moreRunFinish = true;
									// Returning skips the unlock after the try block, which is why
									// each early exit unlocks the screen itself.
									return;
								case 2:
									MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
									Config.UnlockScreen();
									moreRunFinish = true;
									return;
								}
							}
							// MoreRunScreen polls this flag in paint. On an error status it is set
							// before returning, so the screen closes with the prizes read so far.
							moreRunFinish = true;
						}
						else
						{
							byte reply = gdis.readByte();
							switch (reply)
							{
							case 0:
								RequestEventConnect event = null;
								// Ring index 0–15 the wheel must stop on. It is passed to start()
								// and used in RunModule's distance check.
								int target = gdis.readByte();
								switch (gdis.readByte())
								{
								case 1:
									// These fields are read only to keep the stream aligned; type
									// 1 produces no report text, only the plain report event.
									gdis.readShort();
									gdis.readShort();
									gdis.readByte();
									gdis.readInt();
									gdis.readUTF();
									event = new OnlyReportEvent(report);
									break;
								case 2:
									int gold = gdis.readInt();
									report = "获得 ¤ffd700金币 x" + gold;
									event = new AssetsReportEvent(report);
									break;
								case 3:
									int point = gdis.readInt();
									report = "获得 ¤6666cc宝石 x" + point;
									event = new AssetsReportEvent(report);
									break;
								case 4:
									int hp = gdis.readInt();
									report = "获得 ¤ff4500生命精华 x" + hp;
									event = new OnlyReportEvent(report);
									break;
								case 5:
									int mp = gdis.readInt();
									report = "获得 ¤1e90ff魔力精华 x" + mp;
									event = new OnlyReportEvent(report);
									break;
								case 6:
									event = new OnlyReportEvent(report);
									break;
								case 7:
									String name = gdis.readUTF();
									report = "获得 ¤ffffff" + name + " x1";
									event = new OnlyReportEvent(report);
									break;
								case 8:
									Prop p = new Prop();
									p.setType(gdis.readByte());
									p.setId(gdis.readByte());
									p.setAmounts(gdis.readByte() & 0xff);
									p.setIconCode(gdis.readInt());
									p.setName(gdis.readUTF());
									p.setLevel(gdis.readByte() & 0xff);
									p.setGrade(gdis.readByte());
									report = "获得 ¤" + ItemData.getLevelColor(p.getType(), p.getGrade()) + p.getName() + "¤ffffff x" + p.getAmounts();
									event = new OnlyReportEvent(report);
									break;
								default:
									event = new OnlyReportEvent(report);
									break;
								}
								// The spin starts from the current run, so each draw begins where
								// the previous one stopped.
								start(event, target);
								break;
							case 1:
								MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
								Config.UnlockScreen();
								return;
							case 2:
								MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
								Config.UnlockScreen();
								return;
							}
						}
						break;
					default:
						MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
						break;
					}
					gdis.close();
					break;
				}
				}
				gdis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs after every reply type, including ones that never locked the screen, unless a
			// draw-error branch returned early after unlocking.
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Used for gold and gem wins: when the wheel stops its text is shown, and event() then reloads
	 * the player's assets.
	 */
	private class AssetsReportEvent implements RequestEventConnect
	{
		private String report;
		
		public AssetsReportEvent(String report)
		{
			this.report = report;
		}
		
		public String getReport()
		{
			return report;
		}
		
		public void event()
		{
			ASSETS.REFRESH();
		}
	}
	
	/**
	 * For prizes that need no asset reload; event() does nothing.
	 */
	private class OnlyReportEvent implements RequestEventConnect
	{
		private String report;
		
		public OnlyReportEvent(String report)
		{
			this.report = report;
		}
		
		public String getReport()
		{
			return report;
		}
		
		public void event()
		{
		}
	}
	
	/**
	 * What RunModule needs when the wheel stops: getReport() gives the popup text, and event()
	 * runs right after the popup is created.
	 */
	private interface RequestEventConnect
	{
		void event();
		
		String getReport();
	}
	
	/***************************************************************************
	 * 道具奖励
	 ***************************************************************************/
	private class PropPrize extends JObject_2
	{
		private PropIcon icon;
		private CString name;
		private ImageObject amountRect;
		private NumberC amounts;
		
		public PropPrize(Prop p)
		{
			super();
			icon = new PropIcon(p);
			// Names shorter than 10 by Tool.getLength use the 14 font; longer ones drop to 12 so
			// they fit the 64 px cell.
			if (Tool.getLength(p.getName()) < 10) name = new CString(Config.FONT_14, p.getName());
			else name = new CString(Config.FONT_12, p.getName());
			name.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));
			// The count badge is built only for stacks of more than one; paint() checks amounts
			// for null.
			if (p.getAmounts() > 1)
			{
				amountRect = new ImageObject(getImage("rect10.png", 5));
				amounts = new NumberC(String.valueOf(p.getAmounts()));
			}
			// Fixed at 64×64. The position given here is replaced each frame when Block.paint
			// re-centres its content.
			initialization(x, y, 64, 64, anchor);
		}
		
		public void paint(Graphics g)
		{
			icon.position(getMiddleX(), getMiddleY(), 3);
			icon.paint(g);
			// The name is placed on the cell's horizontal middle, 4 px above its bottom.
			name.position(getMiddleX(), getBottom() - 4, 33);
			name.paint(g);
			if (amounts != null)
			{
				// The badge goes at the cell's right edge, 20 px above its bottom, and the number
				// is centred on it.
				amountRect.position(getRight(), getBottom() - 20, 40);
				amountRect.paint(g);
				amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), 3);
				amounts.paint(g);
			}
		}
	}
	/***************************************************************************
	 * 材料袋
	 ***************************************************************************/
	private class BagPrize extends JObject_2
	{
		private Image icon = getImage("bag.png", 6);
		private LevelD lv = new LevelD();
		private CString explain;
		
		public BagPrize(int level)
		{
			super();
			lv.set(String.valueOf(level));
			explain = new CString(Config.FONT_14,  "材料袋");
			explain.setInsideColor(0xffffff);
			initialization(x, y, 64, 64, anchor);
		}
		
		public void paint(Graphics g)
		{
			// Anchor 3 is HCENTER|VCENTER, so the bag icon is centred on the cell, with the label
			// placed 4 px above the bottom.
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			explain.position(getMiddleX(), getBottom() - 4, 33);
			explain.paint(g);
		}
	}
	/***************************************************************************
	 * 幸运草
	 ***************************************************************************/
	private class LuckPrize extends JObject_2
	{
		private Image icon = getImage("grass.png", 6);
		private Image word = getImage("luck.png", 6);
		
		public LuckPrize()
		{
			super();
			int width = icon.getWidth();
			// Height stacks the grass image and the word image, so the box covers both.
			int height = icon.getHeight() + word.getHeight();
			initialization(x, y, width, height, anchor);
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			// Anchor 33 is HCENTER|BOTTOM: the word's bottom sits 4 px below the box and 4 px
			// right of centre, so it hangs slightly past the box.
			g.drawImage(word, getMiddleX() + 4, getBottom() + 4, 33);
		}
	}
	
	/***************************************************************************
	 * 蓝色药水
	 ***************************************************************************/
	private class BluePotionPrize extends JObject_2
	{
		private Image icon = getImage("blue_potion.png", 6);
		private NumberM number;
		
		public BluePotionPrize(int n)
		{
			super();
			number = new NumberM("x" + n);
			// The box is 8 px larger than the icon each way, which leaves room for the count
			// placed at its bottom-right.
			initialization(x, y, icon.getWidth() + 8, icon.getHeight() + 8, anchor);
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}
	}
	/***************************************************************************
	 * 红色药水
	 ***************************************************************************/
	private class RedPotionPrize extends JObject_2
	{
		private Image icon = getImage("red_potion.png", 6);
		private NumberM number;
		
		public RedPotionPrize(int n)
		{
			super();
			number = new NumberM("x" + n);
			// Same layout as the blue potion: a box 8 px larger than the icon, with the count at
			// the bottom-right.
			initialization(x, y, icon.getWidth() + 8, icon.getHeight() + 8, anchor);
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}
	}
	/***************************************************************************
	 * 宝石
	 ***************************************************************************/
	private class GemPrize extends JObject_2
	{
		private Image icon = getImage("icon_gem.png", 6);
		private NumberK n;
		
		public GemPrize(int gem)
		{
			super();
			n = new NumberK("x" + gem);
			// Height is icon + number + 4 px gap. The icon is drawn from the top (anchor 17,
			// HCENTER|TOP) and the number is placed at the bottom.
			initialization(x, y, icon.getWidth(), icon.getHeight() + n.getHeight() + 4, anchor);
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			n.position(getMiddleX(), getBottom(), 33);
			n.paint(g);
		}
	}
	/***************************************************************************
	 * 金钱
	 ***************************************************************************/
	private class GoldPrize extends JObject_2
	{
		private Image icon = getImage("icon_money.png", 6);
		private NumberJ n;
		
		public GoldPrize(int gold)
		{
			super();
			n = new NumberJ(String.valueOf(gold));
			// Same stacking as GemPrize: icon at the top and the gold amount at the bottom, 4 px
			// gap between.
			initialization(x, y, icon.getWidth(), icon.getHeight() + n.getHeight() + 4, anchor);
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			n.position(getMiddleX(), getBottom(), 33);
			n.paint(g);
		}
	}
	/***************************************************************************
	 * 符文
	 ***************************************************************************/
	private class RunePrize extends JObject_2
	{
		private Image icon;
		
		public RunePrize(int type)
		{
			super();
			// Only types 1–4 set an icon, and the size is taken from that image, so type must be
			// in that range.
			switch (type)
			{
			case 1:
				icon = getImage("box_wood.png", 6);
				break;
			case 2:
				icon = getImage("box_copper.png", 6);
				break;
			case 3:
				icon = getImage("box_silver.png", 6);
				break;
			case 4:
				icon = getImage("box_gold.png", 6);
				break;
			}
			initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		}
	}
	
	private class Block extends JObject_2
	{
		/**
		 * The prize shown in this ring cell; it stays null until the first prize list arrives, and
		 * paint() then draws only the background.
		 */
		private JObject_2 o;
		private Image bg = getImage("block.png", 5);
		
		public Block(int x, int y, int anchor)
		{
			super();
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void set(JObject_2 o)
		{
			this.o = o;
		}
		
		public JObject_2 getContext()
		{
			return o;
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			if (o != null)
			{
				// Content is re-centred on the cell every frame, so prize objects never need their
				// own placement.
				o.position(getMiddleX(), getMiddleY(), 3);
				o.paint(g);
			}
		}
		
		public void released()
		{
			// Releases the held prize's resources; the cell keeps its reference.
			if (o != null) o.clear();
		}
	}
	
	private class Dynameter extends JObject_2
	{
		/**
		 * A strip showing a luck multiplier. The text starts at "x0" and setAmount rewrites only
		 * the number.
		 */
		private Image bg = getImage("strip6.png", 5);
		private ImageObject icon = new ImageObject(getImage("grass.png", 6));
		private CString context = new CString(Config.FONT_18, "幸运倍率  x0");
		
		public Dynameter(int x, int y, int anchor)
		{
			super();
			context.setInsideColor(0xffffff);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void setAmount(int n)
		{
			context.setString("幸运倍率  x" + n);
		}
		
		public void paint(Graphics g)
		{
			// The grass icon sits 16 px in from the strip's left edge, with the text 8 px right of
			// the icon on the same line.
			GameCanvas.flipConnect.drawImage(g, bg, getLeft(), getTop(), 1);
			icon.position(getLeft() + 16, getMiddleY(), 6);
			icon.paint(g);
			context.position(icon.getRight() + 8, icon.getMiddleY(), 6);
			context.paint(g);
		}
		
		public void released()
		{
			if (icon != null) icon.clear();
		}
	}
	
	private class LotteryTicket extends JObject_2
	{
		/**
		 * Ticket count checked by luckydrawOnce and LuckyDrawBtn; setAmount updates the number and
		 * its text together.
		 */
		private int amount;
		private Image bg = getImage("strip6.png", 5);
		private Image icon = getImage("chance.png", 6);
		private CString context = new CString(Config.FONT_18, "抽奖券  x0");
		
		public LotteryTicket(int x, int y, int anchor)
		{
			super();
			context.setInsideColor(0xffffff);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void setAmount(int n)
		{
			amount = n;
			context.setString("抽奖券  x" + n);
		}
		
		public int getAmount()
		{
			return amount;
		}
		
		public void paint(Graphics g)
		{
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			context.position(getRight() - 10, getMiddleY(), 10);
			context.paint(g);
			// Anchor 10 is RIGHT|VCENTER: the icon ends 8 px left of the text, which is placed 10
			// px inside the strip's right edge, so the pair grows leftward as the number
			// lengthens.
			g.drawImage(icon, context.getLeft() - 8, context.getMiddleY(), 10);
		}
		
		public void released()
		{
		}
	}
	/***************************************************************************
	 * 抽奖条
	 ***************************************************************************/
	private class RunModule extends engineModule.Module
	{
		/**
		 * Each paint() draws the highlight and then advances logic() by one step, so all speeds
		 * are counted in frames. States go START → RUN → ADD → STOP, then either NONE with a
		 * report, or DOUBLELUCK on a lucky block.
		 */
		private final byte STATE_NONE = -1;
		private final byte STATE_STOP = 0;
		private final byte STATE_START = 1;
		private final byte STATE_RUN = 2;
		private final byte STATE_ADD = 3;
		private final byte STATE_DOUBLELUCK = 4;
		/**
		 * In STATE_NONE the highlight stays frozen where it stopped.
		 */
		private byte state = STATE_NONE;
		/**
		 * count is frames since the last step. limit is the frames to wait (in START and ADD),
		 * extra laps of steps left (in RUN) or frames elapsed (in DOUBLELUCK). distance is how
		 * many blocks before target the slowdown begins.
		 */
		private int count, limit, distance;
		private int target;
		private RequestEventConnect event;
		private Report report;
		private boolean flash;
		
		public RunModule(RequestEventConnect event, int start, int target)
		{
			super();
			start(event, start, target);
		}
		
		/**
		 * Resets speed (limit 8), frame count and state, and picks a new slowdown distance with
		 * Tool.getRandom(5, 3). run jumps to the given start, which callers pass as the current
		 * run.
		 */
		private void start(RequestEventConnect event, int start, int target)
		{
			this.event = event;
			state = STATE_START;
			limit = 8;
			count = 0;
			distance = Tool.getRandom(5, 3);
			this.target = target;
			run = start;
		}
		
		public void paint(Graphics g)
		{
			if (state == STATE_DOUBLELUCK)
			{
				if (flash)
				{
					// The highlight alternates between even- and odd-indexed blocks as flash
					// toggles, so neighbouring cells blink in turn.
					for (int i = 0;i < block.length;i += 2)
					{
						effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
						effect.paint(g);
					}
				}
				else
				{
					for (int i = 1;i < block.length;i += 2)
					{
						effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);
						effect.paint(g);
					}
				}
			}
			else
			{
				effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
				effect.paint(g);
			}
			if (report != null) report.paint(g);
			// Logic runs after drawing, so a state change shows on the next frame.
			logic();
		}
		
		private void logic()
		{
			switch (state)
			{
			case STATE_STOP:
				// STOP holds the highlight for four frames (count 0 → 4) and decides on the fifth.
				if (count < 4)
				{
					count++;
				}
				else
				{
					// The prize under the highlight decides: a LuckPrize starts the blinking bonus
					// instead of a report.
					if (block[run].getContext() instanceof LuckPrize)
					{
						limit = 0;
						count = 0;
						state = STATE_DOUBLELUCK;
						OutMedia.playVoice((byte) 8, 1);
					}
					else
					{
						// The report is centred on the screen. refresh() reloads the board and
						// event() runs its follow-up; the state then stays NONE until the player
						// closes the report.
						report = new Report(event.getReport(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
						refresh();
						event.event();
						state = STATE_NONE;
					}
				}
				break;
			case STATE_START:
				// START speeds up: it steps only when count reaches limit, then halves limit.
				// Steps come roughly 8, 4, 2 and 1 frames apart; once limit hits 0, the next step
				// switches to RUN with a step budget from Tool.getRandom(32, 16).
				if (count >= limit)
				{
					OutMedia.playVoice((byte) 11, 1);
					count = 0;
					if (run < block.length - 1) run++;
					else run = 0;
					if (limit == 0)
					{
						count = 0;
						limit = Tool.getRandom(32, 16);
						state = STATE_RUN;
					}
					else
					{
						limit >>= 1;
					}
				}
				count++;
				break;
			case STATE_RUN:
				// RUN steps every frame. limit counts down the extra steps, and once it is 0 each
				// step checks the distance to target.
				OutMedia.playVoice((byte) 11, 1);
				if (run < block.length - 1) run++;
				else run = 0;
				if (limit == 0)
				{
					int s;
					// Forward distance around the 16-block ring. Example: run 14, target 3 gives
					// 16 − 14 + 3 = 5; run 2, target 9 gives 7; run equal to target gives 0.
					if (run > target) s = block.length - run + target;
					else s = target - run;
					// The slowdown starts exactly distance blocks before target, so ADD's steps
					// end on target.
					if (s == distance) state = STATE_ADD;
				}
				else
				{
					limit--;
				}
				break;
			case STATE_ADD:
				// ADD slows down: its first step is immediate because limit is still 0, then the
				// waits grow as max(2, limit×3/2): 2, 3, 4, 6, 9 frames. Reaching target hands
				// over to STOP with count reset.
				if (count >= limit)
				{
					OutMedia.playVoice((byte) 11, 1);
					count = 0;
					if (run < block.length - 1) run++;
					else run = 0;
					if (run == target)
					{
						count = 0;
						state = STATE_STOP;
					}
					limit = Math.max(2, limit * 3 / 2);
				}
				count++;
				break;
			case STATE_DOUBLELUCK:
				// DOUBLELUCK lasts 40 frames, with limit counting them. flash flips whenever count
				// passes 2, about every three frames.
				if (limit < 40)
				{
					limit++;
					if (count > 2)
					{
						count = 0;
						flash = flash ? false : true;
					}
					count++;
				}
				else
				{
					state = STATE_NONE;
					// refresh(run) makes create() start another single draw when the new list
					// arrives. runModule is still set, so start() reuses this module from the same
					// block.
					refresh(run);
				}
				break;
			}
		}
		
		public void pointerPressed(int x, int y)
		{
			// Only the report takes touches; during the spin they are ignored.
			if (report != null && report.collideWish(x, y))
			{
				report.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			if (report != null) report.pointerReleased(x, y);
		}
		
		public void end()
		{
			if (report != null) report.clear();
		}
		
		private class Report extends SingleRequestFrame
		{
			public Report(String report, int x, int y, int anchor)
			{
				super(report, x, y, anchor);
			}
			
			public void action()
			{
				// Closing the report unloads the module and clears runModule. RunRunHappy.paint
				// then shows the idle highlight again, and the next draw builds a new RunModule.
				GameManage.loadModule(null);
				runModule = null;
			}
		}
	}
	/***************************************************************************
	 * 按钮
	 ***************************************************************************/
	private class LuckyDrawBtn extends JButton
	{
		private Image icon = getImage("lucky_draw.png", 6);
		private Image bg_on = getImage("black_button_on.png", 5);
		private Image bg_off = getImage("black_button_off.png", 5);
		
		public LuckyDrawBtn(int x, int y, int anchor)
		{
			super();
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		
		public void paint(Graphics g)
		{
			if (ispush()) g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);
			else g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(icon, getMiddleX(), getMiddleY() - 2, 3);
		}
		
		public void action()
		{
			OutMedia.playVoice((byte) 4, 1);
			// With more than one ticket it hides the back screen and opens the count picker.
			// Otherwise it tries a single draw, which reports a shortage at zero tickets.
			if (lotteryTicket.getAmount() > 1)
			{
				if (backScreen != null) backScreen.show(false);
				GameManage.loadModule(new AmountScreen());
			}
			else
			{
				luckydrawOnce();
			}
		}
	}
	/***************************************************************************
	 * 数量选择界面
	 ***************************************************************************/
	private class AmountScreen extends engineModule.Module
	{
		private Background bg = new Background(184);
		private CString title = new CString(Config.FONT_24, "选择需要抽奖的次数");
		private WordJumpEffect jumpEffect;
		private NumberF number;
		private AmountSlip amountSlip;
		private JButton confirmBtn;
		private JButton cancelBtn;
		private PackReply reply;
		private int limit;
		
		/**
		 * Picker for a multi-draw count: shows a loading text until the bag-info reply arrives,
		 * then a slider. The reply is registered before ACOM_PACKINFO is sent so the answer is
		 * caught.
		 */
		public AmountScreen()
		{
			super();
			title.setInsideColor(0xffffff);
			jumpEffect = new WordJumpEffect(Config.FONT_24, "加载中，请稍后...", 0xffffff);
			number = new NumberF();
			confirmBtn = new ConfirmBtn();
			cancelBtn = new CancelBtn();
			reply = new PackReply();
			try
			{
				GameManage.net.addReply(reply);
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		public void paint(Graphics g)
		{
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			bg.paint(g);
			// A non-null jumpEffect means loading is still going on, so the slider and buttons are
			// not drawn.
			if (jumpEffect != null)
			{
				jumpEffect.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				jumpEffect.paint(g);
			}
			else if (amountSlip != null)
			{
				title.position(bg.getLeft() + 48, bg.getTop() + 24, 20);
				title.paint(g);
				amountSlip.position(bg.getMiddleX(), bg.getMiddleY() + 8, 17);
				amountSlip.paint(g);
				// Shows chosen/limit beside the slider, for example "3/5".
				number.setNumber(amountSlip.getAmounts() + "/" + limit, amountSlip.getMiddleX() + 96, amountSlip.getTop() + 8, 40);
				number.paint(g);
				cancelBtn.position(bg.getRight() - 24, title.getMiddleY(), 10);
				cancelBtn.paint(g);
				confirmBtn.position(cancelBtn.getLeft(), cancelBtn.getMiddleY(), 10);
				confirmBtn.paint(g);
			}
			logic();
		}
		
		private void logic()
		{
			// Runs once: reply is set to null after it has been used.
			if (reply != null && reply.finish())
			{
				jumpEffect = null;
				// The draw count is capped by free bag slots and by tickets. Example: a bag limit
				// of 40 with 36 used leaves 4 slots; with 7 tickets limit is 4, with 3 tickets it
				// is 3.
				limit = Math.min(reply.getLimit() - reply.getAmounts(), lotteryTicket.getAmount());
				// The slider appears only when at least two draws fit. Otherwise the picker closes
				// with the bag-full message and the back screen shows again.
				if (limit > 1) amountSlip = new AmountSlip(2, limit);
				else
				{
					GameManage.remove(this);
					MessageBox.getInstance().sendMessage("您的背包满了，请先清理背包");
					if (backScreen != null) backScreen.show(true);
				}
				reply = null;
			}
		}
		
		public void pointerPressed(int x, int y)
		{
			// Touches are ignored until the slider exists. A press on the slider returns early, so
			// it never also presses a button.
			if (amountSlip == null) return;
			if (amountSlip.collideWish(x, y))
			{
				amountSlip.pointerPressed(x, y);
				return;
			}
			else if (confirmBtn.collideWish(x, y)) confirmBtn.push(true);
			else if (cancelBtn.collideWish(x, y)) cancelBtn.push(true);
		}
		
		public void pointerReleased(int x, int y)
		{
			if (amountSlip != null) amountSlip.pointerReleased(x, y);
			if (confirmBtn.ispush() && confirmBtn.collideWish(x, y)) confirmBtn.action();
			else if (cancelBtn.ispush() && cancelBtn.collideWish(x, y)) cancelBtn.action();
			confirmBtn.push(false);
			cancelBtn.push(false);
		}
		
		public void pointerDragged(int x, int y)
		{
			if (amountSlip != null) amountSlip.pointerDragged(x, y);
		}
		
		private class PackReply extends ORDER_PACK
		{
			/**
			 * Empty: only finish(), getLimit() and getAmounts() inherited from ORDER_PACK are
			 * used.
			 */
			protected void event()
			{
			}
		}
		
		private class ConfirmBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return ImageReader.getImage("word_confirm.png", 7);
			}
			
			public void action()
			{
				OutMedia.playVoice((byte) 4, 1);
				// Replaces the picker with MoreRunScreen for the slider's count. The back screen
				// stays hidden until PrizeScreen closes.
				GameManage.remove(AmountScreen.this);
				GameManage.loadModule(new MoreRunScreen(amountSlip.getAmounts()));
			}
		}
		
		private class CancelBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return ImageReader.getImage("word_cancel.png", 7);
			}
			
			public void action()
			{
				OutMedia.playVoice((byte) 4, 1);
				// Cancel shows the board again and drops the picker without sending anything.
				if (backScreen != null) backScreen.show(true);
				GameManage.remove(AmountScreen.this);
			}
		}
	}
	/***************************************************************************
	 * 多次抽奖界面
	 ***************************************************************************/
	private class MoreRunScreen extends engineModule.Module
	{
		private Background bg = new Background(120);
		private WordJumpEffect effect = new WordJumpEffect(Config.FONT_30, "抽奖中...", 0xffffff);
		
		public MoreRunScreen(int amount)
		{
			super();
			effect.start();
			// The fresh Vector and the cleared flag must be in place before runrun sends, since
			// the reply handler appends to prize and sets moreRunFinish.
			prize = new Vector();
			moreRunFinish = false;
			runrun(amount);
		}
		
		public void paint(Graphics g)
		{
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
			// Polled every frame; once set, the wait screen is swapped for the result list.
			if (moreRunFinish)
			{
				GameManage.remove(this);
				GameManage.loadModule(new PrizeScreen(prize));
			}
		}
	}
	/***************************************************************************
	 * 奖励界面
	 ***************************************************************************/
	private class PrizeScreen extends engineModule.Module
	{
		/**
		 * Prizes per row, used only for the plate-height calculation.
		 */
		private final int SIZE = 9;
		private InfoPlate infoPlate;
		
		public PrizeScreen(Vector prize)
		{
			super();
			// Rows of 9 at 80 px each plus 96 px for title and margins, capped at 320. Example: 12
			// prizes give 2 rows and 256 px; 40 give 5 rows, 496, capped to 320; none gives 96.
			int height = Math.min((prize.size() % SIZE == 0 ? prize.size() / SIZE : prize.size() / SIZE + 1) * 80 + 96, 320);
			infoPlate = new InfoPlate(height);
			CString c = new CString(Config.FONT_BLOD_ITALIC_28, " ● 抽奖结果");
			c.setInsideColor(0xffffff);
			infoPlate.setTitle(c);
			// The list is at least 80 px tall; for example a 256 px plate gives a 144 px list.
			PropComponentList list = new PropComponentList(infoPlate.getWidth() - 64, Math.max(80, height - 112))
			{
				// Empty action: tapping a prize does nothing.
				protected void action(PropShellConnect p)
				{
				}
			};
			for (int i = 0;i < prize.size();i++)
			{
				list.addOption((Component) prize.elementAt(i));
			}
			infoPlate.setContext(list);
			infoPlate.setOnCloseListener(new EventConnect()
			{
				public void action()
				{
					// Closing shows the board again and reloads the prize list (which also updates
					// the ticket count) and the player's assets.
					OutMedia.playVoice((byte) 4, 1);
					if (backScreen != null) backScreen.show(true);
					GameManage.remove(PrizeScreen.this);
					refresh();
					ASSETS.REFRESH();
				}
			});
		}
		
		public void paint(Graphics g)
		{
			infoPlate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			infoPlate.paint(g);
		}
		
		public void pointerPressed(int x, int y)
		{
			if (infoPlate.collideWish(x, y))
			{
				infoPlate.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			infoPlate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y)
		{
			infoPlate.pointerDragged(x, y);
		}
	}
	/***************************************************************************
	 * 奖励块
	 ***************************************************************************/
	private class PrizeBlock extends Component implements PropShellConnect
	{
		private JObject_2 o;
		private ImageObject block;
		private JObject_2 context;
		
		/**
		 * Either part may be null and paint() skips it, so PrizeBlock(null, null) draws an empty
		 * cell.
		 */
		public PrizeBlock(JObject_2 o, JObject_2 context)
		{
			this.o = o;
			block = new ImageObject(getImage("block.png", 5));
			this.context = context;
			initialization(x, y, block.getWidth(), block.getHeight(), anchor);
		}
		
		public void paint(Graphics g)
		{
			// A pressed cell is drawn 1 px right and down.
			if (ispush()) block.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			else block.position(getMiddleX(), getMiddleY(), 3);
			block.paint(g);
			if (o != null)
			{
				o.position(block.getMiddleX(), block.getMiddleY(), 3);
				o.paint(g);
			}
			if (context != null)
			{
				// The label is placed on the cell's middle, 4 px above its bottom.
				context.position(block.getMiddleX(), block.getBottom() - 4, 33);
				context.paint(g);
			}
		}
		
		/**
		 * These PropShellConnect methods do nothing: the cell can't be selected and getProp
		 * returns null, so the list gets no item from it.
		 */
		public void choiceInit()
		{
		}
		
		public void choiceClear()
		{
		}
		
		public void select(boolean b)
		{
		}
		
		public boolean hasSelected()
		{
			return false;
		}
		
		public Prop getProp()
		{
			return null;
		}
	}
	/***************************************************************************
	 * 免费抽奖
	 ***************************************************************************/
	private class FreeBtn extends GlassButton
	{
		/**
		 * Stays null until a reply reports free draws left; while null, pressing the button opens
		 * the shop.
		 */
		private CString freeAmount;
		private ImageObject roundTip = new ImageObject(getImage("roundtip.png", 5));
		
		public FreeBtn()
		{
			super();
		}
		
		public Image getWordImage()
		{
			return getImage("word_free.png", 7);
		}
		
		public void setFreeAmount(int n)
		{
			// Called only with a count above zero from the reply handler.
			freeAmount = new CString(Config.FONT_14, String.valueOf(n));
			freeAmount.setInsideColor(0xffffff);
		}
		
		public void paint(Graphics g)
		{
			super.paint(g);
			if (freeAmount != null)
			{
				// The count badge sits at the button's top edge, 8 px in from its right.
				roundTip.position(getRight() - 8, getTop(), 10);
				roundTip.paint(g);
				freeAmount.position(roundTip.getMiddleX(), roundTip.getMiddleY() + 1, 3);
				freeAmount.paint(g);
			}
		}
		
		public void action()
		{
			OutMedia.playVoice((byte) 4, 1);
			// With a free count known it claims a free draw (subcommand 3, screen locked); reply
			// case 3 then updates tickets and the remaining count.
			if (freeAmount != null)
			{
				try
				{
					Config.lockScreen();
					GameManage.net.sendData(GameConfig.ACOM_LUCKYDRAW, (byte) 3);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				SpecialShopScreen screen = new SpecialShopScreen(1);
				screen.setEvent(new TicketEvent());
				GameManage.loadModule(screen);
			}
		}
		
		private class TicketEvent implements EventConnect
		{
			public void action()
			{
				// Once the shop event fires, the prize list is reloaded, which also brings the new
				// ticket count.
				refresh();
			}
		}
	}
	/***************************************************************************
	 * 购买抽奖券
	 ***************************************************************************/
	private class BuyBtn extends GlassButton
	{
		public Image getWordImage()
		{
			return getImage("word_buy.png", 7);
		}
		
		public void action()
		{
			OutMedia.playVoice((byte) 4, 1);
			// Opens the same shop as FreeBtn; its event reloads the board.
			SpecialShopScreen screen = new SpecialShopScreen(1);
			screen.setEvent(new TicketEvent());
			GameManage.loadModule(screen);
		}
		
		private class TicketEvent implements EventConnect
		{
			public void action()
			{
				refresh();
			}
		}
	}
	/***************************************************************************
	 * 弹出购买界面
	 ***************************************************************************/
	private class BuyLotteryRequest extends engineModule.Module
	{
		private AskScreen ask;
		
		public BuyLotteryRequest(int price)
		{
			// Confirmation for buying one ticket at the gem price from reply case 5.
			super();
			StringBuffer sb = new StringBuffer();
			sb.append("购买一张抽奖券需");
			sb.append("¤6666cc宝石 x" + price + "¤ffffff");
			sb.append("，确定这样做吗？");
			ask = new AskScreen(sb.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3)
			{
				public void confirm()
				{
					// The popup is removed first, then ACOM_RUNEFUNCTION subcommand 4 is sent with
					// the screen locked. Cancel only removes the popup.
					GameManage.remove(BuyLotteryRequest.this);
					try // 向服务端发送请求
					{
						Config.lockScreen();
						GameManage.net.sendData(GameConfig.ACOM_RUNEFUNCTION, (byte) 4);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
				public void cancel()
				{
					GameManage.remove(BuyLotteryRequest.this);
				}
			};
		}
		
		public void paint(Graphics g)
		{
			ask.paint(g);
		}
		
		public void pointerPressed(int x, int y)
		{
			// Presses reach the popup only when inside it. Releases are always passed on, so a
			// press can end outside.
			if (ask.collideWish(x, y)) ask.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y)
		{
			ask.pointerReleased(x, y);
		}
	}
}
