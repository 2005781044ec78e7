/*
 * Runs a lottery wheel of sixteen prize cells laid around the edge of a 7-by-3 grid, with a draw
 * button, a ticket counter and helper screens for choosing a draw count, waiting on a multi-draw,
 * showing results and confirming a ticket purchase. Every ACOM_LUCKYDRAW reply goes to
 * GoldRunRunHappyReply, registered in the constructor, which dispatches on the reply's first byte.
 * A prize-list reply fills prizeItems and the cells. A single-draw reply starts the RunModule
 * animation toward the landing cell, and a multi-draw reply fills prize for MoreRunScreen to hand
 * on to PrizeScreen. Requests that lock the screen depend on readData unlocking it when the answer
 * arrives, and the highlighted cell index run is shared by the outer object and RunModule.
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

public class GemRunRunHappy extends JObject_2{
	/**
	 * Row-major map of the grid: each value is the index of the Block drawn at that row and
	 * column, and -1 marks interior cells that get no block. Indices rise clockwise, from 0 at the
	 * second top cell, along the top to 5, down to 6, right to left along the bottom from 7 to 13,
	 * then 14 on the left and 15 in the top-left corner, so run++ moves the highlight clockwise.
	 */
	private final byte[][] INDEX={
			{15,0,1,2,3,4,5},
			{14,-1,-1,-1,-1,-1,6},
			{13,12,11,10,9,8,7}
	};
	/**
	 * Cell pitch in pixels on both axes; it also sizes the wheel as 7*70 by 3*70, which is 490 by
	 * 210.
	 */
	private final byte DELAY_COL=70;
	private final byte DELAY_ROW=70;

	
	private InfoPlate  plate;
	/**
	 * Ring cells indexed by the INDEX values; the index is the wheel position used by run and the
	 * draw target.
	 */
	private Block[] block;
	
	private LuckyDrawBtn  startBtn;
	private LotteryTicket  lotteryTicket;
	/**是否完成所有抽奖信息*/
	private boolean  finish;
	
	private FreeBtn  freeBtn;
	private BuyBtn  buyBtn;
	
	private BlockFlashEffect  effect;
	
	/**
	 * Hidden while AmountScreen is open and shown again on cancel, on a failed limit or when
	 * PrizeScreen closes; it may be null, so every use checks for that first.
	 */
	private RunRunHappyScreen  backScreen;

	public GemRunRunHappy(InfoPlate plate) {
		this.plate=plate;
		prizeItems=new Vector();
		
		initialization(plate.getMiddleX(), plate.getTop()+96, 
				  INDEX[0].length*DELAY_COL, INDEX.length*DELAY_ROW, 17);
		
		// Cell centres are offset by half the pitch, so each Block sits mid-cell: for example, row
		// 2, column 6 centres at left+455, top+175.
		int[][][] postion=new int[INDEX.length][INDEX[0].length][];
		for (int i = 0; i < INDEX.length; i++) {
			for (int j = 0; j < INDEX[i].length; j++) {
				postion[i][j]=new int[]{
						getLeft()+35+j*DELAY_COL, getTop()+35+i*DELAY_ROW, 3};
			}
		}
		// Ring cells are all cells minus the interior: 3*7 - (3-2)*(7-2) = 21 - 5 = 16, which
		// matches the indices 0 to 15 in INDEX.
		block=new Block[INDEX.length*INDEX[0].length-
		               (INDEX.length-2)*(INDEX[0].length-2)];
		for (int i = 0; i < INDEX.length; i++) 
			for (int j = 0; j < INDEX[i].length; j++) 
				if(INDEX[i][j]!=-1)
				block[INDEX[i][j]] = new Block(postion[i][j][0], postion[i][j][1], postion[i][j][2]);
		startBtn = new LuckyDrawBtn(getMiddleX(), getMiddleY()+12, 3);
		lotteryTicket = new LotteryTicket(getRight()-68, getTop()+70, 24);
		effect=new BlockFlashEffect();
		// run already holds 14 here because field initializers run before the constructor body, so
		// the idle highlight starts on the left middle cell.
		effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);
		
		freeBtn=new FreeBtn();
		buyBtn=new BuyBtn();
		
		// The handler is registered before the first requests are sent, so their replies are
		// handled.
		GameManage.net.addReply(new GoldRunRunHappyReply());
		// checkFree locks the screen and refresh does not; the lock is released at the end of
		// readData.
		checkFree();
		refresh();
	}
	public void setBackScreen(RunRunHappyScreen backScreen) {
		this.backScreen = backScreen;
	}
	/**查询免费次数*/
	public void checkFree(){
		Config.lockScreen();
		try {
			GameManage.net.sendData(GameConfig.ACOM_LUCKYDRAW,
					(byte)10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**刷新抽奖信息*/
	public void refresh(){
		// The prize-list reply appends to prizeItems, so clearing it first keeps a second refresh
		// from stacking new items after the old ones.
		prizeItems.removeAllElements();
		try {
			GameManage.net.sendData(GameConfig.ACOM_LUCKYDRAW,
					(byte)9);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Index of the highlighted cell, from 0 to 15. RunModule steps it, and it is the start
	 * position given to each new spin.
	 */
	private int run=14;
	/**
	 * Pending auto-draw flag: -1 means none. Any other value makes the next prize-list reply spend
	 * a ticket on a draw, as long as a RunModule still exists.
	 */
	private int start=-1;
	/**刷新抽奖信息并且启动转动程序*/
	public void refresh(int start){
		// The request goes out before start is set, but the flag is only read in create() once the
		// reply arrives.
		refresh();
		this.start=start;
	}
	private RunModule  runModule;
	/**
	 * 运行转盘
	 * @param event 运行结束后触发的事件附带播放奖励内容
	 * @param target 最终停留的位置
	 * */
	public void start(RequestEventConnect  event, int target){
		// The first spin builds and loads the module. Later spins restart the same one, until
		// Report.action sets runModule to null after the result is dismissed.
		if(runModule==null){
			runModule=new RunModule(event,run,target);
			GameManage.loadModule(runModule);
		}else
			runModule.start(event,run,target);
	}
	/**创建转盘内容*/
	private void create(){
		// Cell i takes the i-th item in reply order; cells past the end of the list keep their
		// earlier content.
		int size = prizeItems.size();
		for (int i = 0; i < size; i++) 
			block[i].set((JObject_2) prizeItems.elementAt(i));
		// amount is the ticket count read from the end of the same prize-list reply.
		lotteryTicket.setAmount(amount);
		// This is the path taken after a luck charm: DOUBLELUCK calls refresh(run) while runModule
		// is still set, so once the new list arrives one more ticket is spent on another draw.
		if(start!=-1&&runModule!=null){
			start=-1;
			luckydrawOnce();
		}
	}
	public void setLotteryTicketAmount(int amount){
		lotteryTicket.setAmount(amount);
	}
	
	@Override
	public void paint(Graphics g) {
		for (int i = 0; i < block.length; i++) 
			block[i].paint(g);
		// Until the first prize-list reply sets finish, only the cells are drawn.
		if(finish()){
		startBtn.paint(g);
		lotteryTicket.paint(g);
		// While a RunModule exists it draws the highlight itself, so it is not drawn twice.
		if(runModule==null)
		effect.paint(g);
		}
	}
	public boolean finish(){
		return finish;
	}
	@Override
	public void pointerPressed(int x, int y) {
		if(startBtn.collideWish(x, y))
			startBtn.push(true);
	}
	@Override
	public void pointerReleased(int x, int y) {
		// The action fires only when the press began on the button and the release also lands on
		// it.
		if(startBtn.ispush()&&startBtn.collideWish(x, y))
			startBtn.action();
		startBtn.push(false);
	}

	/**使用一张抽奖券进行一次抽奖*/
	private void luckydrawOnce(){
		// A single draw needs at least one ticket; with none, the shortage message shows. The
		// count drops locally before the server answers.
		if(lotteryTicket.getAmount()>=1){
			runrun(1);
			lotteryTicket.setAmount(lotteryTicket.getAmount()-1);
		}
		else
			Tools.addInformAuto("您的抽奖券不足哦！");
	}
	/**通过服务器抽奖*/
	private void runrun(int amount){
		// Writes sub-command 16 and the draw count as an int. Case 16 of readData answers it, and
		// the reply's size field chooses between the animated single-draw path and the multi-draw
		// list path.
		try {
			Config.lockScreen();
			SendStream ss=new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(16);
			gdos.writeInt(amount);
			ss.send(GameConfig.ACOM_LUCKYDRAW);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private class LuckyDrawBtn extends JButton{
		private Image icon=getImage("lucky_draw.png", 6);
		private Image  bg_on=getImage("black_button_on.png", 5);
		private Image  bg_off=getImage("black_button_off.png", 5);
		
		public LuckyDrawBtn(int x, int y, int anchor) {
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		@Override
		public void paint(Graphics g) {
			if(ispush()) 
				g.drawImage(bg_off, getMiddleX(), getMiddleY(), 3);
			else
				g.drawImage(bg_on, getMiddleX(), getMiddleY(), 3);
			g.drawImage(icon, getMiddleX(), getMiddleY()-2, 3);
		}
		@Override
		public void action() {
			OutMedia.playVoice((byte)4, 1);
			// With two or more tickets the player chooses a count. With one or none it goes
			// straight to a single draw, which reports the shortage at zero.
			if(lotteryTicket.getAmount()>1){
				if(backScreen!=null)
					backScreen.show(false);
				// The back screen is hidden first; CancelBtn, a failed limit or PrizeScreen's
				// close brings it back.
				GameManage.loadModule(new AmountScreen());
			}
			else
				luckydrawOnce();
		}
	}
	/**
	 * Holds the int read just after the prize entries of each prize-list reply.
	 */
	private int dynameter;
	/**抽奖券*/
	private class LotteryTicket extends JObject_2{
		private Image bg=getImage("strip6.png", 5);
		private Image icon=getImage("480.png", 2);
		private CString  context=new CString(Config.FONT_18,"抽奖券  x0");
		
		private int  amount;
		public LotteryTicket(int x, int y, int anchor) {
			context.setInsideColor(0xffffff);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		public void setAmount(int amount) {
			this.amount=amount;
			context.setString("抽奖券  x"+amount);
		}
		public int getAmount() {
			return amount;
		}
		@Override
		public void paint(Graphics g) {
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			// The text is right-aligned inside the strip, and the icon is placed after it, just
			// left of the text's measured left edge.
			context.position(getRight()-10, getMiddleY(), 10);
			context.paint(g);
			g.drawImage(icon, context.getLeft()-8, context.getMiddleY(), 10);
		}
		@Override
		public void released() {
		}
	}
	/**幸运倍数*/
	private class Dynameter  extends JObject_2{
		private Image bg=getImage("strip6.png", 5);
		private ImageObject  icon=new ImageObject(getImage("grass.png", 6));
		private CString  context =new CString(Config.FONT_18,"幸运倍率  x0");
		public Dynameter(int x, int y, int anchor) {
			context.setInsideColor(0xffffff);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		public void setAmount(int amount) {
			context.setString("幸运倍率  x"+amount);
		}
		
		@Override
		public void paint(Graphics g) {
			GameCanvas.flipConnect.drawImage(g, bg, getLeft(), getTop(), 1);
			icon.position(getLeft()+16, getMiddleY(), 6);
			icon.paint(g);
			context.position(icon.getRight()+8, icon.getMiddleY(), 6);
			context.paint(g);
		}
		
		@Override
		public void released() {
			if(icon!=null)
				icon.clear();
		}
	}
	/**块*/
	private class Block extends JObject_2{
		private JObject_2  content;
		private Image bg=getImage("block.png", 5);
		public Block(int x, int y, int anchor) {
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void set(JObject_2 content) {
			this.content = content;
		}
		
		public JObject_2 getContext(){
			return content;
		}
		
		@Override
		public void paint(Graphics g) {
			g.drawImage(bg, getMiddleX(), getMiddleY(), 3);
			if(content!=null){
			content.position(getMiddleX(), getMiddleY(), 3);
			content.paint(g);
			}
		}
		@Override
		public void released() {
			if(content!=null)
				content.clear();
		}
	}
	/**抽奖中用以抽奖奖励的宝箱*/
	private class RunePrize extends JObject_2{
		private Image icon;
		
		public RunePrize(int type) {
			// Prize types 1 to 4 each pick a chest image, and the bounds take that image's size.
			switch(type){
			case 1:
				icon=getImage("box_wood.png", 6);
				break;
			case 2:
				icon=getImage("box_copper.png", 6);
				break;
			case 3:
				icon=getImage("box_silver.png", 6);
				break;
			case 4:
				icon=getImage("box_gold.png", 6);
				break;
			}
			initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
		}
		@Override
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		}
	}
	/**抽奖后用以抽奖奖励的宝石*/
	private class GemPrize extends JObject_2{
		private Image icon=getImage("icon_gem.png", 6);
		private NumberK amountNumber;
		
		public GemPrize(int gem) {
			amountNumber=new NumberK("x" + gem);
			// The height leaves room for the count below the icon with 4 pixels between them:
			// paint anchors the icon to the top centre and the number to the bottom centre.
			initialization(x, y, icon.getWidth(), icon.getHeight()+amountNumber.getHeight()+4, anchor);
		}
		@Override
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			amountNumber.position(getMiddleX(), getBottom(), 33);
			amountNumber.paint(g);
		}
		
	}
	/**抽奖后用以抽奖奖励的金币*/
	private class GoldPrize extends JObject_2{
		private Image icon=getImage("icon_money.png", 6);
		private NumberJ amountNumber;
		
		public GoldPrize(int gold) {
			amountNumber=new NumberJ(String.valueOf(gold));
			initialization(x, y, icon.getWidth(), icon.getHeight()+amountNumber.getHeight()+4, anchor);
		}
		@Override
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			amountNumber.position(getMiddleX(), getBottom(), 33);
			amountNumber.paint(g);
		}
		
	}
	/**抽奖中用以抽奖奖励的红色药剂*/
	private class RedPotionPrize extends JObject_2{
		private Image icon=getImage("red_potion.png", 6);
		private NumberM number;
		
		public RedPotionPrize(int n) {
			number =new NumberM("x"+n);
			// The bounds are 8 pixels larger than the icon, so the count anchored bottom-right
			// sits in the corner beside the centred icon.
			initialization(x, y, icon.getWidth()+8, icon.getHeight()+8, anchor);
		}
		@Override
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}
	}/**抽奖中用以抽奖奖励的蓝色药剂*/
	private class BluePotionPrize extends JObject_2{
		private Image icon=getImage("blue_potion.png", 6);
		private NumberM number;
		
		public BluePotionPrize(int n) {
			number =new NumberM("x"+n);
			initialization(x, y, icon.getWidth()+8, icon.getHeight()+8, anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			number.position(getRight(), getBottom(), 40);
			number.paint(g);
		}
	}
	/**抽奖中用以抽奖奖励的幸运符*/
	private class LuckPrize extends JObject_2{
		private Image icon=getImage("grass.png", 6);
		private Image word =getImage("luck.png", 6);
		public LuckPrize() {
			initialization(x, y, icon.getWidth(), icon.getHeight()+word.getHeight(), anchor);
		}
		@Override
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getTop(), 17);
			g.drawImage(word, getMiddleX()+4, getBottom()+4, 33);
		}
	}
	/**抽奖中用以抽奖奖励的材料袋*/
	private class BagPrize   extends JObject_2{
		private Image  icon=getImage("bag.png", 6);
		private LevelD lv;
		private CString  explain;
		
		public BagPrize(int level) {
			lv = new LevelD();
			lv.set(String.valueOf(level));
			explain=new CString(Config.FONT_14, "材料袋");
			explain.setInsideColor(0xffffff);
			// Fixed 64-pixel square; the label is anchored 4 pixels above the bottom edge.
			initialization(x, y, 64, 64, anchor);
		}
		@Override
		public void paint(Graphics g) {
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
			explain.position(getMiddleX(), getBottom()-4, 33);
			explain.paint(g);
		}
	}
	/**抽奖中用以抽奖奖励的道具*/
	private class PropPrize extends JObject_2{
		private PropIcon  icon;
		private CString  name;
		private ImageObject  amountRect;
		private NumberC  amounts;
		
		public PropPrize(Prop p) {
			icon=new PropIcon(p);
			// Names shorter than 10 by Tool.getLength use the 14-size font, and longer ones drop
			// to 12. The colour comes from the prop's type and grade.
			if(Tool.getLength(p.getName())<10)
				name=new CString(Config.FONT_14, p.getName());
			else
				name=new CString(Config.FONT_12, p.getName());
			name.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));
			// The count badge is created only for stacks above one, and paint skips it while
			// amounts is null.
			if(p.getAmounts()>1){
				amountRect=new ImageObject(getImage("rect10.png", 5));
				amounts=new NumberC(String.valueOf(p.getAmounts()));
			}
			initialization(x, y, 64, 64, anchor);
		}
		@Override
		public void paint(Graphics g) {
			icon.position(getMiddleX(), getMiddleY(), 3);
			icon.paint(g);
			name.position(getMiddleX(), getBottom()-4, 33);
			name.paint(g);
			if(amounts!=null){
			amountRect.position(getRight(), getBottom()-20, 40);
			amountRect.paint(g);
			amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), 3);
			amounts.paint(g);
			}
		}
	}
	/**
	 * Draw-count picker. It asks for pack info first, shows a loading text until the answer
	 * arrives, then offers a slider capped by both free pack space and tickets.
	 */
	private class AmountScreen  extends engineModule.Module{
		private Background bg=new Background(184);
		private AmountSlip amountSlip ;
		private CString  title=new CString(Config.FONT_24,"选择需要抽奖的次数");
		private WordJumpEffect  jumpEffect;
		private NumberF  number;
		private int limit;
		//确认与取消按钮
		private JButton confirmBtn;
		private JButton cancelBtn;
		//请求调用
		private PackReply  reply;
		public AmountScreen() {
			title.setInsideColor(0xffffff);
			jumpEffect=new WordJumpEffect(Config.FONT_24,"加载中，请稍后...",0xffffff);
			number = new NumberF();
			confirmBtn=new ConfirmBtn();
			cancelBtn=new CancelBtn();

			reply=new PackReply();
			try {
				// PackReply is registered before the request so the answer reaches it; logic()
				// polls it every frame.
				GameManage.net.addReply(reply);
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			bg.paint(g);
			if(jumpEffect!=null)
			{
				jumpEffect.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
				jumpEffect.paint(g);
			}else if(amountSlip!=null)
			{
				title.position(bg.getLeft()+48, bg.getTop()+24, 20);
				title.paint(g);
				amountSlip.position(bg.getMiddleX(), bg.getMiddleY()+8, 17);
				amountSlip.paint(g);
				number.setNumber(new StringBuilder().append(amountSlip.getAmounts()).append("/").append(limit).toString(),
						amountSlip.getMiddleX()+96, amountSlip.getTop()+8, 40);
				number.paint(g);
				cancelBtn.position(bg.getRight()-24, title.getMiddleY(), 10);
				cancelBtn.paint(g);
				confirmBtn.position(cancelBtn.getLeft(), cancelBtn.getMiddleY(), 10);
				confirmBtn.paint(g);
			}
			// logic() runs after drawing on every frame; it acts once, because it sets reply to
			// null when done.
			logic();
		}
		private void logic(){
			if(reply!=null &&reply.finish()){
				jumpEffect=null;
				// Example: pack limit 40 with 35 used and 10 tickets gives min(5, 10) = 5, shown
				// as amount/5. This screen opens only with at least two tickets, so a limit of 1
				// or less means free pack space is the short side, which matches the message.
				limit = Math.min(reply.getLimit()-reply.getAmounts(), 
						lotteryTicket.getAmount());
				if(limit>1)
					amountSlip=new AmountSlip(2, limit);
				else{
					GameManage.remove(this);
					if(backScreen!=null)
						backScreen.show(true);
					MessageBox.getInstance().sendMessage("您的背包满了，请先清理背包");
				}
				reply=null;
			}
		}
		@Override
		public void pointerPressed(int x, int y) {
			// Input is ignored until the slider exists. The slider takes priority over the two
			// buttons.
			if(amountSlip==null)
				return;
			if(amountSlip.collideWish(x, y))
				amountSlip.pointerPressed(x, y);
			else if(confirmBtn.collideWish(x, y))
				confirmBtn.push(true);
			else if(cancelBtn.collideWish(x, y))
				cancelBtn.push(true);
		}
		@Override
		public void pointerReleased(int x, int y) {
			if(amountSlip!=null)
				amountSlip.pointerReleased(x, y);
			
			if(confirmBtn.ispush()&&confirmBtn.collideWish(x, y))
				confirmBtn.action();
			else if(cancelBtn.ispush()&&cancelBtn.collideWish(x, y))
				cancelBtn.action();
			// Both buttons are released on every pointer-up, so a press dragged off a button does
			// not stay latched.
			confirmBtn.push(false);
			cancelBtn.push(false);
		}
		@Override
		public void pointerDragged(int x, int y) {
			if(amountSlip!=null)
				amountSlip.pointerDragged(x, y);
		}
		private class ConfirmBtn  extends GlassButton{
			@Override
			public Image getWordImage() {
				return ImageReader.getImage("word_confirm.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice((byte)4, 1);
				GameManage.remove(AmountScreen.this);
				// The picker removes itself before MoreRunScreen sends the multi-draw request.
				GameManage.loadModule(new MoreRunScreen(amountSlip.getAmounts()));

			}
		}
		private class CancelBtn  extends GlassButton{
			@Override
			public Image getWordImage() {
				return ImageReader.getImage("word_cancel.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice((byte)4, 1);
				if(backScreen!=null)
					backScreen.show(true);
				GameManage.remove(AmountScreen.this);
			}
		}
		private class PackReply extends ORDER_PACK{
			/**
			 * Does nothing; AmountScreen.logic polls finish() and reads the limit and amount
			 * instead.
			 */
			@Override
			protected void event() {
			}
		}
	}
	/**
	 * Waiting screen for a multi-draw. It shows an animated text until the reply handler sets
	 * moreRunFinish, then swaps itself for PrizeScreen.
	 */
	private class MoreRunScreen extends engineModule.Module{
		private Background bg=new Background(120);
		
		private WordJumpEffect effect=new WordJumpEffect(Config.FONT_30,"抽奖中...",0xffffff);
		public MoreRunScreen(int amount) {
			effect.start();
			// prize and moreRunFinish are reset before the request is sent, so the reply fills a
			// fresh list and the flag cannot still be true from the last run.
			prize=new Vector();
			moreRunFinish=false;
			runrun(amount);
		}
		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
			// Polled once per frame; the same prize vector the reply filled is passed to the
			// results screen.
			if(moreRunFinish){
				GameManage.remove(this);
				GameManage.loadModule(new PrizeScreen(prize));
			}
		}
		
	}
	private class PrizeScreen extends engineModule.Module{
		private final int  SIZE=9;
		private InfoPlate  infoPlate;
		public PrizeScreen(Vector prize) {
			// Rows of 9 are rounded up, each row is 80 pixels plus 96 for the frame, and the total
			// is capped at 320. For example, 10 prizes make 2 rows and 256 pixels, while 30 prizes
			// make 4 rows, 416, which is capped to 320.
			int height =Math.min((prize.size()%SIZE==0? prize.size()/SIZE:prize.size()/SIZE+1)*80+96, 320);
			infoPlate=new InfoPlate(height);
			CString  c=new CString(Config.FONT_BLOD_ITALIC_28," ● 抽奖结果");
			c.setInsideColor(0xffffff);
			infoPlate.setTitle(c);
			// The list is 64 pixels narrower than the plate and at least 80 tall. Its action is
			// empty, so tapping a prize does nothing.
			PropComponentList list=new PropComponentList(infoPlate.getWidth()-64, Math.max(80, height-112)) {
				
				@Override
				protected void action(PropShellConnect p) {
					
				}
			};
			for (int i = 0; i < prize.size(); i++) 
				list.addOption((Component) prize.elementAt(i));
			
			infoPlate.setContext(list);
			infoPlate.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					OutMedia.playVoice((byte)4, 1);
					if(backScreen!=null)
						backScreen.show(true);
					GameManage.remove(PrizeScreen.this);
					refresh();
					ASSETS.REFRESH();
				}
			});
		}
		@Override
		public void paint(Graphics g) {
			infoPlate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			infoPlate.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(infoPlate.collideWish(x, y))
				infoPlate.pointerPressed(x, y);
		}
		@Override
		public void pointerReleased(int x, int y) {
			infoPlate.pointerReleased(x, y);
		}
		@Override
		public void pointerDragged(int x, int y) {
			infoPlate.pointerDragged(x, y);
		}
	}
	/**
	 * Result-list entry: an icon centred on a block image with a caption near the bottom. The
	 * PropShellConnect methods hold no prop and report no selection.
	 */
	private class PrizeBlock  extends Component implements PropShellConnect{
		private JObject_2 prizeObject;
		private ImageObject block;
		private JObject_2 context;

		public PrizeBlock(JObject_2 prize,JObject_2 context) {
			prizeObject=prize;
			this.block = new ImageObject(getImage("block.png", 5));
			this.context = context;
			initialization(x, y, block.getWidth(), block.getHeight(), anchor);
		
		}
		@Override
		public void paint(Graphics g) {
			// A pressed entry shifts one pixel right and down.
			if(ispush())
				block.position(getMiddleX()+1, getMiddleY()+1, 3);
			else
				block.position(getMiddleX(), getMiddleY(), 3);
			block.paint(g);
			if(prizeObject!=null)
			{
				prizeObject.position(block.getMiddleX(), block.getMiddleY(), 3);
				prizeObject.paint(g);
			}
			if(context!=null)
			{
				context.position(block.getMiddleX(), block.getBottom()-4, 33);
				context.paint(g);
			}
			
		}
		@Override
		public void choiceInit() {
		}
		@Override
		public void choiceClear() {
		}
		@Override
		public void select(boolean flag) {
		}
		@Override
		public boolean hasSelected() {
			return false;
		}
		@Override
		public Prop getProp() {
			return null;
		}
		
	}
	/**最终奖励*/
	private Vector  prize;
	/**
	 * Set by the multi-draw reply, including when an entry fails, and read by MoreRunScreen.
	 */
	private boolean moreRunFinish;
	/**
	 * Spin animation driven by logic() once per paint frame. START speeds up, RUN moves one cell
	 * per frame, ADD slows down onto the target, and STOP pauses, then reports or enters
	 * DOUBLELUCK. NONE does nothing further.
	 */
	private class RunModule  extends engineModule.Module{
		private final byte STATE_NONE=-1;
		private final byte STATE_STOP=0;
		private final byte STATE_START=1;
		private final byte STATE_RUN=2;
		private final byte STATE_ADD=3;
		private final byte STATE_DOUBLELUCK=4;
		
		private Report report;
		/**
		 * Frame counter within the current state.
		 */
		private int  count;
		/**
		 * Frames between steps in START and ADD, remaining full-speed steps in RUN, and the frame
		 * count in DOUBLELUCK.
		 */
		private int  limit;
		
		/**
		 * How many cells before the target the slowdown begins, so ADD takes exactly this many
		 * steps.
		 */
		private int  distance;
		private int  target;
		
		private byte  state=STATE_NONE;
		private RequestEventConnect  event;
		public RunModule(RequestEventConnect event,int  start,int  target) {
			start(event, start,target);
		}
		
		/**
		 * 开始运行转盘
		 * @param event 运行结束后触发的事件附带播放奖励内容
		 * @param target 最终停留的位置
		 * */
		private void start(RequestEventConnect event,int  start,int  target) {
			this.event=event;
			state=STATE_START;
			limit=8;
			count=0;
			// The slowdown distance is drawn at random for each spin.
			distance=Tool.getRandom(5, 3);
			this.target=target;
			// Updates the outer run field, so painting and the next spin see the same position.
			run=start;
		}
		
		@Override
		public void paint(Graphics g) {
			// In DOUBLELUCK the highlight lights the even-indexed cells or the odd-indexed cells
			// in turn as flash toggles; in every other state it sits on the current cell.
			if(state==STATE_DOUBLELUCK){
				if(flash){
				for (int i = 0; i < block.length; i+=2) {
					effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);				
					effect.paint(g);
				}}else{
					for (int i = 1; i < block.length; i+=2) {
						effect.position(block[i].getMiddleX(), block[i].getMiddleY(), 3);				
						effect.paint(g);
					}
				}
			}else{
			effect.position(block[run].getMiddleX(), block[run].getMiddleY(), 3);				
			effect.paint(g);
			}
			if(report!=null)
				report.paint(g);
			logic();
		}
		private boolean flash;
		private void logic(){
			switch(state){
			case STATE_STOP:
				// STOP acts on the fifth frame: count goes 0 to 4, one step per frame, before the
				// landing is examined.
				if(count<4)
					count++;
				else{
					if(block[run].getContext () instanceof LuckPrize){
						limit=0;
						count=0;
						state=STATE_DOUBLELUCK;
						OutMedia.playVoice((byte)8,1);
					}else{
					// The report frame is built from the event's text, then a new prize list is
					// requested and the event's side effect runs. state NONE stops logic() while
					// the frame waits to be dismissed.
					report=new Report(event.getReport(), GameCanvas.width>>1, GameCanvas.height>>1, 3);
					refresh();
					event.event();
					state=STATE_NONE;
					}
				}
				break;
			case STATE_START:
				// A step happens once count reaches limit, and limit halves after each step: 8, 4,
				// 2, 1, 0. The gaps shrink, and the step taken when limit is already 0 switches to
				// RUN with a random number of one-frame steps.
				if(count>=limit){
					OutMedia.playVoice((byte)11, 1);
					count=0;
					if(run<block.length-1)
						run++;
					else
						run=0;
					
					if(limit==0){
						count=0;
						limit=Tool.getRandom(32, 16);
						state=STATE_RUN;
					}else
						limit=limit>>1;
				}
				count++;
				break;
			case STATE_RUN:
				OutMedia.playVoice((byte)11, 1);
				if(run<block.length-1)
					run++;
				else
					run=0;
				// Once the full-speed steps run out, s is the clockwise distance to the target.
				// For example, with 16 cells, run 14 and target 3 give 16-14+3 = 5; run equal to
				// target gives 0. RUN continues until s equals distance.
				if(limit==0){
					int s;
					if(run>target)
						s=block.length-run+target;
					else 
						s=target-run;
					if(s==distance)
						state=STATE_ADD;
				}else
					--limit;
				break;
			case STATE_ADD:
				// ADD is entered with limit 0, so its first step comes at once. After that the gap
				// grows by half each step: 2, 3, 4, 6, 9, 13 frames, ending in STOP when run
				// reaches target.
				if(count>=limit){
					OutMedia.playVoice((byte)11, 1);
					count=0;
					if(run<block.length-1)
						run++;
					else
						run=0;
					if(run==target){
						count=0;
						state=STATE_STOP;
					}
					limit=Math.max(2, limit*3/2);
					
				}
				count++;
				break;
				
			case STATE_DOUBLELUCK:
				// Runs for 40 frames. count toggles flash every third frame, making even and odd
				// cells blink in turn.
				if(limit<40){
					limit++;
					if(count>2){
						count=0;
						flash=flash?false:true;
					}
					count++;
				}else{
					state=STATE_NONE;
					// refresh(run) passes a non-negative value, so create() starts another draw
					// once the new prize list arrives.
					refresh(run);
				}
				break;
			}
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(report!=null&&report.collideWish(x, y))
				report.pointerPressed(x, y);
		}
		@Override
		public void pointerReleased(int x, int y) {
			if(report!=null)
				report.pointerReleased(x, y);
		}
		@Override
		public void end() {
			if(report!=null)
				report.clear();

		}
		private class Report extends SingleRequestFrame{
			public Report(String context, int x, int y, int anchor) {
				super(context, x, y, anchor);
			}

			@Override
			public void action() {
				// runModule is set to null so the next spin builds a fresh module instead of
				// restarting this one.
				GameManage.loadModule(null);
				runModule=null;
			}
		}
	}
	/**
	 * Outcome of a single draw: getReport gives the text for the result frame, and event runs
	 * after the wheel stops.
	 */
	private interface RequestEventConnect  {
		String getReport();
		void event();
	}
	private class OnlyReportEvent implements RequestEventConnect{
		private String  report;
		public OnlyReportEvent(String report) {
			this.report=report;
		}
		@Override
		public String getReport() {
			return report;
		}
		@Override
		public void event() {
		}
		
	}
	/**
	 * Used for gold and gem wins, which also need the shared assets refreshed.
	 */
	private class AssetsReportEvent implements RequestEventConnect{
		private String  report;
		public AssetsReportEvent(String report) {
			this.report=report;
		}
		@Override
		public String getReport() {
			return report;
		}
		@Override
		public void event() {
			ASSETS.REFRESH();
		}
		
	}
	/**转盘上的奖品*/
	private Vector  prizeItems;
	/**抽奖券数量*/
	private int  amount;
	
	/**免费*/
	private class FreeBtn  extends GlassButton{
		private CString  freeAmount;
		private ImageObject roundTip=new ImageObject(getImage("roundtip.png", 5));

		@Override
		public Image getWordImage() {
			return getImage("word_free.png", 7);
		}
		public void setFreeAmount(int n){
			// Setting a count also switches action() to the claim branch, because that branch
			// checks freeAmount for null.
			freeAmount=new CString(Config.FONT_14,String.valueOf(n));
			freeAmount.setInsideColor(0xffffff);
		}
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(freeAmount !=null)
			{
				roundTip.position(getRight()-8, getTop(), 10);
				roundTip.paint(g);
				freeAmount.position(roundTip.getMiddleX(), roundTip.getMiddleY()+1, 3);
				freeAmount.paint(g);
			}
		}
		@Override
		public void action()
		{
			OutMedia.playVoice((byte)4, 1);
			if(freeAmount!=null){
				try {
					Config.lockScreen();
					GameManage.net.sendData(GameConfig.ACOM_LUCKYDRAW,(byte)11);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				SpecialShopScreen screen=new SpecialShopScreen(1);
				screen.setEvent(new TicketEvent());
				GameManage.loadModule(screen);
			}
		}
		/**
		 * After the shop closes, the prize list and ticket count are requested again.
		 */
		private class TicketEvent  implements EventConnect{

			@Override
			public void action() {
				refresh();
			}
			
		}
	}
	/**购买抽奖券*/
	private class BuyBtn  extends GlassButton{
		@Override
		public Image getWordImage() {
			return getImage("word_buy.png", 7);
		}
		@Override
		public void action() {
			OutMedia.playVoice((byte)4, 1);
			// Opens the shop for tickets; the refresh hook reloads the count afterwards.
			SpecialShopScreen screen=new SpecialShopScreen(9);
			screen.setEvent(new TicketEvent());
			GameManage.loadModule(screen);
		}
		private class TicketEvent  implements EventConnect{

			@Override
			public void action() {
				refresh();
			}
			
		}
	}
	
	private class GoldRunRunHappyReply  implements NetReply{
		@Override
		public String getKey() {
			// The key is the ACOM_LUCKYDRAW command as text, so this handler gets only those
			// replies.
			return String.valueOf(GameConfig.ACOM_LUCKYDRAW);
		}
		
		@Override
		public void readData(ByteArrayInputStream inbt) {
			try {
				GameDataInputStream gdis=new GameDataInputStream(inbt);
				// The first byte selects the reply kind: 9 prize list, 10 free-draw count, 11
				// free-draw claim, 13 purchase price, 14 refresh request, 15 purchase result, 16
				// draw result.
				byte type = gdis.readByte();
				switch(type){
				case 9:{//抽奖项目更新
					// The entry count is one byte, and each entry is a tag byte followed by its
					// payload. Tags 1 to 5 and 7 carry one int, tag 6 carries nothing, and tag 8
					// carries a prop.
					int length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						switch(gdis.readByte()){
						case 1://木箱（卷轴）
							prizeItems.addElement(new RunePrize(gdis.readInt()));
							break;
						case 2://金币
							prizeItems.addElement(new GoldPrize(gdis.readInt()));
							break;
						case 3://宝石
							prizeItems.addElement(new GemPrize(gdis.readInt()));
							break;
						case 4://红色药剂
							prizeItems.addElement(new RedPotionPrize(gdis.readInt()));
							
							break;
						case 5://蓝色药剂
							prizeItems.addElement(new BluePotionPrize(gdis.readInt()));
							break;
						case 6://幸运符
							prizeItems.addElement(new LuckPrize());
							break;
						case 7://材料袋
							prizeItems.addElement(new BagPrize(gdis.readInt()));
							break;
						case 8:{//道具
							// Prop layout, reused by the draw results: type byte, id byte, count
							// as an unsigned byte (0 to 255), icon code int, UTF name, level as an
							// unsigned byte, grade byte.
							Prop p=new Prop();
							p.setType(gdis.readByte());
				        	p.setId(gdis.readByte());
				        	
				        	p.setAmounts(gdis.readByte()&0xff);
				        	p.setIconCode(gdis.readInt());
				        	p.setName(gdis.readUTF());
				        	p.setLevel(gdis.readByte()&0xff);
				        	p.setGrade(gdis.readByte());
				        	p.create();
				        	
				        	prizeItems.addElement(new PropPrize(p));
							break;
						}
						}
					}
					// Two ints follow the entries: the value kept in dynameter, then the ticket
					// count that create() shows.
					dynameter = gdis.readInt();
					amount = gdis.readInt();
					gdis.close();
					create();
					// finish is set only after the cells are filled, so the button and counter
					// first appear with content behind them.
					finish=true;
					break;
				}
				case 10:{//查询免费次数
					int amount = gdis.readByte();
					if(amount<=0)
					{
						// With no free draws left, the buy button takes the free button's place.
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(buyBtn);
					}else{
						// The free button is removed before it is added back, so repeated replies
						// do not add it twice.
						plate.removeFunctionBtn(freeBtn);
						plate.addFunctionBtn(freeBtn);
						freeBtn.setFreeAmount(amount);
					}

					break;
				}
				case 11://领取免费次数
					// Status 0 carries the new ticket count and the remaining free draws, and the
					// button swap matches case 10. Any other status means the claim was refused.
					switch(gdis.readByte()){
					case 0:{
						setLotteryTicketAmount(gdis.readInt());
						int n = gdis.readByte();
						if(n<=0)
						{
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(buyBtn);
						}else{
							plate.removeFunctionBtn(freeBtn);
							plate.addFunctionBtn(freeBtn);
							freeBtn.setFreeAmount(n);
						}
						break;
					}
					default:
						MessageBox.getInstance().sendMessage("您今天已经领过了哦！");
					}
					
					break;
				case 13:{//购买抽奖券
					Config.UnlockScreen();
					int price = gdis.readInt();
					// The price arrives first, and the player then confirms the purchase in
					// BuyLotteryRequest.
					GameManage.loadModule(new BuyLotteryRequest(price));
					break;
				}
				case 14:
					Config.UnlockScreen();
					refresh();
					ASSETS.REFRESH();
					break;
				case 15://购买抽奖券信息
					Config.UnlockScreen();
					switch(gdis.readByte()){
					case 0:
						MessageBox.getInstance().sendMessage("购买成功");
						// On success the reply carries the new ticket count directly, so no list
						// refresh is needed.
						setLotteryTicketAmount(gdis.readInt());
						ASSETS.REFRESH();
						break;
					default:
						MessageBox.getInstance().sendMessage("购买失败");
					}
					break;
				case 16:{//抽奖信息
					
					// Default report text, kept for prize types 1 and 6 and for unknown types.
					String report="啥都没";
					switch(gdis.readByte()){
					case 0://抽奖成功
						// The reply's entry count picks the path: above 1 fills the multi-draw
						// list, and 0 or 1 reads one result and animates it.
						int size = gdis.readInt();
						if(size>1){
							for (int i = 0; i < size; i++) {
								switch(gdis.readByte()){
								case 0:{
									Component pr=null;
									// Each list entry skips one byte before its prize type.
									gdis.readByte();
									int prizeType = gdis.readByte();
									switch(prizeType){
									case 1:
										// Type 1 payload (two shorts, a byte, an int and a UTF
										// string) is read and discarded so later fields stay
										// aligned; the entry shows an empty block.
										gdis.readShort();
										gdis.readShort();
										gdis.readByte();
										gdis.readInt();
										gdis.readUTF();
										pr = new PrizeBlock(null, null);
										
										break;
									case 2:{
										int gold = gdis.readInt();
										ImageObject icon =new ImageObject(getImage("icon_money.png", 6));
										NumberJ  n=new NumberJ(String.valueOf(gold));
										pr=new PrizeBlock(icon,n );
										break;
									}
									case 3:{
										int point = gdis.readInt();
										ImageObject icon =new ImageObject(getImage("icon_gem.png", 6));
										NumberJ  n=new NumberJ(String.valueOf(point));
										pr=new PrizeBlock(icon,n );
										break;
									}
									case 4:{
										int hp = gdis.readInt();
										ImageObject icon=new ImageObject(getImage("red_potion.png", 6));
										NumberJ  n=new NumberJ(String.valueOf(hp));
										pr =new PrizeBlock(icon, n);
										break;
									}
									case 5:{
										int mp = gdis.readInt();
										ImageObject icon=new ImageObject(getImage("blue_potion.png", 6));
										NumberJ  n =new NumberJ(String.valueOf(mp));
										pr = new PrizeBlock(icon, n);
										break;
									}
									case 6:
										break;
									case 7:{
										Prop p=new Prop();
										p.setType(gdis.readByte());
										p.setId(gdis.readByte());
										p.setAmounts(gdis.readByte()&0xff);
										p.setIconCode(gdis.readInt());
										p.setName(gdis.readUTF());
										p.setLevel(gdis.readByte()&0xff);
										p.setGrade(gdis.readByte());
										p.create();
										ItemBlock  block=new ItemBlock();
										CompItem compItem=new CompItem(p);
										compItem.showName(true);
										block.add(compItem);
										pr =block;
										break;
									}
									case 8:{
										Prop p=new Prop();
										p.setType(gdis.readByte());
										p.setId(gdis.readByte());
										p.setAmounts(gdis.readByte()&0xff);
										p.setIconCode(gdis.readInt());
										p.setName(gdis.readUTF());
										p.setLevel(gdis.readByte()&0xff);
										p.setGrade(gdis.readByte());
										p.create();
										ItemBlock  block=new ItemBlock();
										CompItem compItem=new CompItem(p);
										compItem.showName(true);
										block.add(compItem);
										pr =block;
										break;
									}
										default:
										pr = new PrizeBlock(null, null);
									}
									// 幸运符不计入奖励列表
									if(prizeType!=6)
									prize.addElement(pr);
									
									break;
								}
								// A failed entry stops reading and sets moreRunFinish, so
								// MoreRunScreen moves on to PrizeScreen with the prizes gathered
								// so far.
								case 1:
									MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
									Config.UnlockScreen();
									moreRunFinish=true;
									return;
								case 2:
									MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
									Config.UnlockScreen();
									moreRunFinish=true;
									return;
								}
							}
							moreRunFinish=true;
							break;
						}else{
						// The single path reads its own status byte, then the target cell and the
						// prize type.
						switch(gdis.readByte()){
						case 0:{
							RequestEventConnect  event=null;
							int target=gdis.readByte();
							switch(gdis.readByte()){
							case 1:
								gdis.readShort();
								gdis.readShort();
								gdis.readByte();
								gdis.readInt();
								gdis.readUTF();
								event=new OnlyReportEvent(report);
								break;
							case 2:{
								int gold = gdis.readInt();
								report="获得 \u00a4ffd700金币 x"+gold;
								event=new AssetsReportEvent(report);
								break;
							}
							case 3:{
								int point = gdis.readInt();
								report="获得 \u00a46666cc宝石 x"+point;
								event=new AssetsReportEvent(report);
								break;
							}
							case 4:{
								int hp = gdis.readInt();
								report="获得 \u00a4ff4500生命精华 x"+hp;
								event=new OnlyReportEvent(report);
								break;
							}
							case 5:{
								int mp = gdis.readInt();
								report="获得 \u00a41e90ff魔力精华 x"+mp;
								event=new OnlyReportEvent(report);
								break;
							}
							case 6:
								event=new OnlyReportEvent(report);
								break;
							case 7:{
								// In this path type 7 carries only a name, and the count shown is
								// always 1.
								String name = gdis.readUTF();
								report="获得 \u00a4ffffff"+name+" x1";
								event=new OnlyReportEvent(report);
								break;
							}
							case 8:{
								Prop p=new Prop();
								p.setType(gdis.readByte());
								p.setId(gdis.readByte());
								
								p.setAmounts(gdis.readByte()&0xff);
								p.setIconCode(gdis.readInt());
								p.setName(gdis.readUTF());
								p.setLevel(gdis.readByte()&0xff);
								p.setGrade(gdis.readByte());
								report="获得 \u00a4"+ItemData.getLevelColor(p.getType(), p.getGrade())+
										p.getName()+"\u00a4ffffff x"+p.getAmounts();
								event=new OnlyReportEvent(report);
							
								break;
							}
								default:
								event=new OnlyReportEvent(report);
							}
							// The wheel spins from the current run to the server's target; the
							// report and side effect wait until it stops.
							start(event,target);
							break;
						}
						case 1:
							MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
							Config.UnlockScreen();
							return;
						case 2:
							MessageBox.getInstance().sendMessage("您的抽奖券不足哦！");
							Config.UnlockScreen();
							return;
						}
						break;
						}
					default:
						MessageBox.getInstance().sendMessage("抽奖出现未知错误，请联系GM");
					}
					gdis.close();
					break;
				}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on every path except the early returns, which unlock before returning, and
			// also after an exception, so each locked request is released.
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * Confirmation dialog showing the gem price of one ticket.
	 */
	private class BuyLotteryRequest  extends engineModule.Module{
		private AskScreen ask;
		public BuyLotteryRequest(int price) {
			StringBuffer sb=new StringBuffer();
			sb.append("购买一张抽奖券需");
			sb.append("\u00a46666cc宝石 x"+price+"\u00a4ffffff");
			sb.append("，确定这样做吗？");
			ask=new AskScreen(sb.toString(), GameCanvas.width>>1, GameCanvas.height>>1, 3) {
				
				@Override
				public void confirm() {
					// The dialog removes itself before locking the screen and sending the purchase
					// request.
					GameManage.remove(BuyLotteryRequest.this);
					try {
						Config.lockScreen();
						GameManage.net.sendData(GameConfig.ACOM_RUNEFUNCTION,(byte)4);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void cancel() {
					GameManage.loadModule(null);
				}
			};
		}
		@Override
		public void paint(Graphics g) {
			ask.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(ask.collideWish(x, y))
				ask.pointerPressed(x, y);
		}
		@Override
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}
	}
}
