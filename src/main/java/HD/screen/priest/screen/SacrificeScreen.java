/*
 * Runs a sacrifice screen on which the player offers a mercenary against an equipment item, using
 * server requests. MercenaryData asks for the mercenary list and then sends one info request per
 * mercenary. When every info reply has arrived, it fills the left list, and logic() then raises
 * the screen's finish flag. Picking in the left list puts that mercenary in the centre InfoPlate
 * and refills the right list with the others; picking in the right list also goes to the panel.
 * Once the panel holds both a prop and a mercenary, a price query is sent. The sacrifice button
 * opens a confirm dialog, and ImmolateReply shows either the result or an error message.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.Config;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.PlayerInfo;
import HD.ui.fitting.PropModelRect;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * Top-level screen that owns the two list plates, the centre panel and the button area, and routes
 * pointer input to them.
 */
public class SacrificeScreen extends JObject_2 implements Screen {
	
	/**
	 * Set once the mercenary list has fully loaded; refresh() resets it to false.
	 */
	private boolean finish;
	// 屏幕事件
	private ScreenEventConnect sec;
	// 标题
	private Image title;
	// 可供祭品列表
	private OblationListPlate oblationListPlate;
	// 佣兵列表
	private MercenaryListPlate mercenaryListPlate;
	// 祭品信息面板
	private InfoPlate infoPlate;
	// 按钮面板
	private ButtonArea btnArea;
	// 佣兵数据
	private MercenaryData mercenaryData;

	/**
	 * Both list plates get the same 296x328 size; InfoPlate sets its own size to the same values.
	 */
	public SacrificeScreen(ScreenEventConnect sec, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_immolate_larger.png", 5);
		// 可供祭品列表
		oblationListPlate = new OblationListPlate(296,328);
		// 佣兵列表
		mercenaryListPlate = new MercenaryListPlate(296,328);
		// 额外信息面板,包括成功率等
		infoPlate = new InfoPlate();
		btnArea = new ButtonArea();
		// 佣兵数据
		mercenaryData = new MercenaryData();
	}

	/**
	 * Clears every panel and builds a new MercenaryData, whose constructor re-sends the mercenary
	 * list request, so the lists are refilled from the server rather than kept.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		oblationListPlate.clean();
		mercenaryListPlate.clean();
		infoPlate.clean();
		mercenaryData = new MercenaryData();
	}

	/**
	 * Anchors follow the Graphics constants: 3 is centre/centre, 17 is top/centre, 20 is top-left,
	 * 24 is top-right and 40 is bottom-right. Plates are re-positioned every frame before
	 * painting, so they track any move of this screen.
	 */
	public void paint(Graphics g) {
		//  标题
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		// 可供祭品列表,右上角锚点
		oblationListPlate.position(getRight() - 16, getTop() + 112, 24);
		oblationListPlate.paint(g);
		// 佣兵列表,左上角锚点
		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, 20);
		mercenaryListPlate.paint(g);
		infoPlate.position(getMiddleX(), getTop() + 112, 17);
		infoPlate.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		// logic() runs once per paint, so the finish flag is polled every frame.
		logic();
	}

	/**
	 * A press goes only to the first element hit, checked in this order, so overlapping areas
	 * never both see it.
	 */
	public void pointerPressed(int x, int y) {
		if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (oblationListPlate.collideWish(x, y)) {
			oblationListPlate.pointerPressed(x, y);
		} else if (mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		}else if(infoPlate.collideWish(x, y)){
			infoPlate.pointerPressed(x, y);
		}
	}

	/**
	 * Releases are sent to every element so each can clear its own pressed state, even if the
	 * press began elsewhere.
	 */
	public void pointerReleased(int x, int y) {
		btnArea.pointerReleased(x, y);
		oblationListPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}

	/**
	 * Only the two lists scroll, so only they receive drags.
	 */
	public void pointerDragged(int x, int y) {
		oblationListPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}

	/**
	 * 逻辑
	 */
	private void logic() {
		// Latches finish: after it becomes true, mercenaryData is no longer checked until
		// refresh() clears it.
		if (!finish) {
			if (mercenaryData != null && mercenaryData.finish) {
				finish = true;
			}
		}
	}

	@Override
	public void released() {

	}

	public boolean finish() {
		return finish;
	}

	/**
	 * 询问祭品价格
	 * @param propCode
	 */
	private void askImmolatePrice(int propCode){
		// Asks the server for the cost of sacrificing onto the given prop; the answer reaches
		// infoPlate through AskImmolatePriceReply.
		try{
			// The reply handler is registered before the request is sent, so a response that
			// arrives early still finds it.
			GameManage.net.addReply(new AskImmolatePriceReply());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// Leading byte 3 selects the price query on the ACOM_IMMOLATE channel; ImmolateEvent
			// writes 0 on the same channel for the actual sacrifice.
			gdos.writeByte(3);
			gdos.writeInt(propCode);
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_IMMOLATE,array);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 询问祭品价格
	 *
	 */
	private class AskImmolatePriceReply implements NetReply{

		/**
		 * Uses the same key, 252, as ImmolateReply, since both commands share one channel.
		 */
		public String getKey() {
			return String.valueOf(252);
		}

		public void readData(ByteArrayInputStream bais) {
			// The handler deregisters itself and unlocks the screen before parsing, so a malformed
			// reply still leaves both cleaned up.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The first byte is skipped; the second byte is the status.
				gdis.readByte();
				byte state = gdis.readByte();
				switch(state){
				// Status 0 carries the gold price as an int. Status 1 is only printed to the
				// console, and any other status is ignored.
				case 0:
					infoPlate.setPrice(gdis.readInt());
					break;
				case 1:
					System.out.println("献祭时，物品键值错误");
					break;
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		
		
	}
	/**
	 * 献祭协议返回
	 * 
	 */
	private class ImmolateReply implements NetReply{
		/**
		 * The mercenary that was sent as the offering, kept so a successful reply can remove it
		 * from the role.
		 */
		private Player player;
		public ImmolateReply(Player player){
			this.player = player;
		}

		public String getKey() {
			return String.valueOf(252);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte state = gdis.readByte();
				switch(state){
				case 0:
					
					// On success the offered mercenary is removed locally and the screen is reset,
					// which re-requests the mercenary list.
					MapManage.role.removeMer(player.getCode());
					refresh();
					ASSETS.REFRESH();
					OutMedia.playVoice((byte) 10,1);
					
					// The payload holds an equipment record, then a prop record, then an int reset
					// price. Each record is code, UTF name, icon code and grade byte, and reads
					// must keep this order.
					Equipment e = new Equipment();
					e.setCode(gdis.readInt());
					e.setName(gdis.readUTF());
					e.setIconCode(gdis.readInt());
					e.setGrade(gdis.readByte());
					e.create();
					Prop p = new Prop();
					p.setCode(gdis.readInt());
					p.setName(gdis.readUTF());
					p.setIconCode(gdis.readInt());
					p.setGrade(gdis.readByte());
					p.create();
					int resetPrice = gdis.readInt();
					Vector props = new Vector();
					props.addElement(e);
					props.addElement(p);
					// Both returned items and the reset price go to a result screen tied to the
					// same code as this screen's event connection.
					GameManage.loadModule(new ImmolateSuccessScreen(sec.getCode(),props,resetPrice));
					break;
				case 1:
					MessageBox.getInstance().sendMessage("NPC不存在");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("你离的太远了");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("没有献祭功能");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("道具键值错误");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("道具类型不是装备");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("佣兵键值错误");
					break;
				case 7:
					MessageBox.getInstance().sendMessage("您的背包满了，快去扩充背包吧！");
					break;
				case 8:
					MessageBox.getInstance().sendMessage("祭品佣兵等级不能小于装备等级");
					break;
				case 9:
					MessageBox.getInstance().sendMessage("您的金币不足");
					break;
				case 10:
					MessageBox.getInstance().sendMessage("您的等级不足");
					break;
				case 11:
					MessageBox.getInstance().sendMessage("该佣兵无法献祭");
					break;
				case 12:
					MessageBox.getInstance().sendMessage("请先卸载佣兵装备");
					break;
				// Statuses 1 to 12 each show a specific message; any other value shows a generic
				// failure.
				default:
					MessageBox.getInstance().sendMessage("献祭失败");
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		
		
	}
	/**
	 * 献祭事件调用
	 *
	 */
	private class ImmolateEvent implements EventConnect{
		private Player player;
		private Prop prop;
		public ImmolateEvent(Player player,Prop prop){
			this.player = player;
			this.prop = prop;
		}
		public void action() {
			// Locks the screen until ImmolateReply unlocks it.
			Config.lockScreen();
			try{
				GameManage.net.addReply(new ImmolateReply(player));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Request layout: command byte 0, then the code from sec, the prop code and the
				// mercenary code, each as an int.
				gdos.write(0);
				gdos.writeInt(sec.getCode());
				gdos.writeInt(prop.getCode());
				gdos.writeInt(player.getCode());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_IMMOLATE,array);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 询问是否献祭
	 *
	 */
	private class ImmolateRequestModule extends RequestScreen{
		private Player player;
		private Prop prop;
		public ImmolateRequestModule(Player player,Prop prop){
			this.player = player;
			this.prop = prop;
			init(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
		}
		protected String getContext() {
			// The mercenary name is wrapped in its job colour and the prop name in its level
			// colour; ¤ffffff switches back after each name.
			StringBuffer sb = new StringBuffer();
			sb.append("是否将");
			sb.append("¤" + JobData.getJobColor(player.getJob()));
			sb.append(player.getName());
			sb.append("¤ffffff");
			sb.append("作为祭品，献祭给");
			sb.append("¤" + ItemData.getLevelColor(prop.getType(), prop.getGrade()));
			sb.append(prop.getName());
			sb.append("¤ffffff");
			sb.append("？");
			return sb.toString();
		}

		/**
		 * Closes the dialog first, then hands ImmolateEvent to a ProgressScreen, so the request is
		 * sent only after the player confirms.
		 */
		protected void confirm() {
			GameManage.remove(this);
			ProgressScreen m = new ProgressScreen("献祭仪式进行中...",GameCanvas.width >> 1,GameCanvas.height >> 1,3);
			m.setEvent(new ImmolateEvent(player,prop));
			GameManage.loadModule(m);
		}

		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	/**
	 * 佣兵信息页面
	 * 
	 */
	private class PlayerInfoScreen extends engineModule.Module{
		private HD.screen.component.InfoPlate info = new HD.screen.component.InfoPlate(480);
		public PlayerInfoScreen(Player p){
			info.setTitle(new ImageObject(SacrificeScreen.this.getImage("title_mercenary_enjoy.png", 5)));
			info.setContext(new PlayerInfo(p,info.getWidth(),345));
			info.addFunctionBtn(new ReturnBtn());
		}
		
		public void paint(Graphics g) {
			// Re-centred every frame on the canvas midpoint.
			info.position(GameCanvas.width >> 1,GameCanvas.height >> 1, 3);
			info.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if(info.collideWish(x, y)){
				info.pointerPressed(x, y);
			}
		}


		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		
		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}
		/**
		 * Releases the info panel's resources when the module ends.
		 */
		public void end() {
			info.clear();
		}
		private void exit(){
			GameManage.remove(this);
		}
		private class ReturnBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3,1);
				exit();
			}
			
		}
	}
	/**
	 * 面板
	 * 
	 */
	private class InfoPlate extends JObject_2{
		private ScienceLightEffect effect;
		// 附加道具
		private PropModelRect propRect;
		// 祭品佣兵
		private RoleModelRect roleRect;
		private Need need;
		private Probability probability;
		private ImmolateButton immolateButton;
		public InfoPlate(){
			// Uses the inherited x, y and anchor at construction; the real position is set by
			// position() on each paint.
			initialization(x, y,296,328, anchor);
			// One framed 89x112 image is shared as the background of both slots.
			Image rect = new ViewFrame(getImage("r.png", 5), 89, 112).getImage();
			effect = new ScienceLightEffect();
			propRect = new PropModelRect(rect);
			roleRect = new RoleModelRect(rect);
			need = new Need();
			probability = new Probability();
			immolateButton = new ImmolateButton();
		}
		/**
		 * 是否可以献祭
		 */
		public boolean canImmolate(){
			// True only when both slots are filled, which is the condition for sending a price
			// query.
			return propRect.getData() != null && roleRect.getData() != null;
		}
		public void clean(){
			propRect.clean();
			roleRect.clean();
			need.setPrice(0);
			// Resets the shown cost to 0 and the success rate to 100.
			probability.setProbability(100);
		}
		public void setPrice(int price){
			need.setPrice(price);
		}

		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop() + 64, 3);
			effect.paint(g);
			propRect.position(getRight() - 32, getTop(), 24);
			propRect.paint(g);
			roleRect.position(getLeft() + 32, getTop(), 20);
			roleRect.paint(g);
			need.position(getMiddleX(), roleRect.getBottom() + 24, 17);
			need.paint(g);
			probability.position(getMiddleX(), need.getBottom() + 8, 17);
			probability.paint(g);
			immolateButton.position(getMiddleX(),getBottom() - 16,33);
			immolateButton.paint(g);
		}
		/**
		 * 添加角色
		 * @param p
		 */
		public void addRole(Player p){
			roleRect.add(p);
		}
		/**
		 * 添加道具
		 * @param p
		 */
		public void addProp(Prop p){
			propRect.add(p);
		}


		/**
		 * Press marks only the first hit element, checked button first, then the mercenary slot,
		 * then the prop slot.
		 */
		public void pointerPressed(int x, int y) {
			if(immolateButton.collideWish(x, y)){
				immolateButton.push(true);
			}else if(roleRect.collideWish(x, y)){
				roleRect.push(true);
			}else if(propRect.collideWish(x, y)){
				propRect.push(true);
			}
		}

		/**
		 * An action fires only if the element was pressed and the release lands inside it, so
		 * sliding off cancels. An empty slot plays the sound but opens nothing.
		 */
		public void pointerReleased(int x, int y) {
			if(immolateButton.ispush() && immolateButton.collideWish(x, y)){
				immolateButton.action();
			}else if(roleRect.ispush() && roleRect.collideWish(x, y)){
				OutMedia.playVoice((byte) 4,1);
				if(roleRect.getData() != null){
					GameManage.loadModule(new PlayerInfoScreen(roleRect.getData()));
				}
			}else if(propRect.ispush() && propRect.collideWish(x, y)){
				OutMedia.playVoice((byte) 4,1);
				if(propRect.getData() != null){
					GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(propRect.getData().getCode())));
				}
			}
			// All pressed flags are cleared after every release, whatever branch ran.
			immolateButton.push(false);
			roleRect.push(false);
			propRect.push(false);
		}

		public void pointerDragged(int x, int y) {
			
		}
		/**
		 * 成功率面板
		 * 
		 */
		private class Probability extends JObject_2{
			private LineTitle line = new LineTitle(getImage("line7.png", 5), 56);
			private NumberC probability = new NumberC();
			public Probability(){
				probability.setNumber(String.valueOf("100%"));
				line.setTitle(new ImageObject(getImage("word_title_success_probability.png", 7)));
				line.setContext(probability);
				initialization(x, y,line.getWidth(), line.getHeight(), anchor);
			}
			/**
			 * Writes the plain number string, so 100 shows as "100".
			 */
			public void setProbability(int p){
				probability.setNumber(String.valueOf(p));
			}
			public void paint(Graphics g){
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}
		}
		/**
		 * 需要面板
		 * 
		 */
		private class Need extends JObject_2{
			private LineTitle line = new LineTitle(getImage("line7.png", 5), 56);
			private GoldPrice gold = new GoldPrice(0);
			public Need(){
				line.setTitle(new ImageObject(getImage("word_title_immolate_need.png", 7)));
				line.setContext(gold);
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			public void setPrice(int price){
				gold.setPrice(price);
			}
			public void paint(Graphics g){
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}
		}
		/**
		 * 献祭按钮
		 * 
		 */
		private class ImmolateButton extends JButton{
			private ImageObject bg_on;
			private ImageObject bg_off;
			private ImageObject word;
			public ImmolateButton(){
				bg_on = new ImageObject(getImage("black_button_on.png", 5));
				bg_off = new ImageObject(getImage("black_button_off.png", 5));
				word = new ImageObject(getImage("word_immolate.png", 7));
				initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
			}
			public void paint(Graphics g){
				// While pressed it draws the off image shifted one pixel right and down, moving
				// the label with it, to look pushed in.
				if(ispush()){
					bg_off.position(getMiddleX() + 1, getMiddleY() + 1, 3);
					bg_off.paint(g);
					word.position(bg_off.getMiddleX() + 8,bg_off.getMiddleY() + 3,3);
				}else{
					bg_on.position(getMiddleX(), getMiddleY(), 3);
					bg_on.paint(g);
					word.position(bg_on.getMiddleX() + 8,bg_on.getMiddleY() + 3,3);
				}
				word.paint(g);
			}
			/**
			 * Hit-testing uses the normal image's bounds, so the one-pixel shift when pressed does
			 * not change the target.
			 */
			public boolean collideWish(int x, int y) {
				return bg_on.collideWish(x, y);
			}
			/**
			 * Checks the mercenary slot first, then the prop slot; the confirm dialog opens only
			 * when both hold data.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				Player player = infoPlate.roleRect.getData();
				Prop prop = infoPlate.propRect.getData();
				if(player == null){
					MessageBox.getInstance().sendMessage("请先选择用于祭品的佣兵");
				}else if(prop == null){
					MessageBox.getInstance().sendMessage("请先选择需强化的装备");
				}else{
					GameManage.loadModule(new ImmolateRequestModule(player,prop));
				}
			}
			/**
			 * Releases the three images when the button is freed.
			 */
			protected void released() {
				bg_on.clear();
				bg_off.clear();
				word.clear();
			}
			
		}
	}
	/**
	 * 可供祭品的佣兵列表
	 * 
	 */
	private class OblationListPlate extends JObject_2 {

		private SacrificeMercenaryRect selected;
		private PreciseList list;
		private ImageObject line;
		private ImageObject word;
		private JSlipC slip;
		private Image bg;

		public OblationListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			// The list is 28 pixels shorter than the plate, leaving room for the title word and
			// line at the bottom; for example, 328 - 28 = 300.
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			// The scroll indicator is 24 pixels shorter than the list, so 276 for a 300-pixel
			// list.
			slip = new JSlipC(list.getHeight() - 24);
			// One framed row background, 4 pixels narrower than the list and 72 high, shared by
			// every row.
			bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 4, 72)
					.getImage();
		}

		public void clean() {
			list.removeAllElements();
		}

		/**
		 * Each element must be a Mercenary; each becomes a row that shares the bg image.
		 */
		public void init(Vector players) {
			for (int i = 0; i < players.size(); i++) {
				Mercenary m = (Mercenary) players.elementAt(i);
				SacrificeMercenaryRect rect = new SacrificeMercenaryRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			word.position(getRight() - 24, getBottom(), 40);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, 33);
			line.paint(g);
			// The scroll indicator is drawn only when the list has rows, because it reads the
			// first row's top.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// Remembers which row was pressed so that the release can be matched against it.
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				SacrificeMercenaryRect smr = (SacrificeMercenaryRect) list
						.getObject(x, y);
				if (smr != null) {
					selected = smr;
					smr.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			SacrificeMercenaryRect c = (SacrificeMercenaryRect) list.getObject(
					x, y);
			// A row acts only when the release lands on the same row that was pressed.
			if (c != null && c == selected) {
				c.push(false);
				action(c);
			}
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			// Starts the scroll indicator's timer while the list is being dragged.
			if (list.isDragged()) {
				slip.startTime();
			}
			// Once the drag passes the list's threshold, the pressed highlight is cleared.
			if (list.overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}

		private void action(SacrificeMercenaryRect smr) {
			OutMedia.playVoice((byte) 4, 1);
			// Only the panel's mercenary slot changes here; if a prop is already set, a new price
			// is requested.
			if (smr.getData() != null) {
				// 添加到信息面板中
				infoPlate.addRole(smr.getData());
				if(infoPlate.canImmolate()){
					askImmolatePrice(infoPlate.propRect.getData().getCode());
				}
			}
		}

	}

	/**
	 * 佣兵列表
	 * 
	 */
	private class MercenaryListPlate extends JObject_2 {

		private SacrificeMercenaryRect selected;
		private PreciseList list;
		private ImageObject line;
		private ImageObject word;
		private JSlipC slip;
		private Image bg;

		/**
		 * Sizes work as in OblationListPlate: a list 28 pixels shorter than the plate and a shared
		 * 72-pixel row frame.
		 */
		public MercenaryListPlate(int w, int h) {
			initialization(x, y, w, h, anchor);
			list = new PreciseList(getWidth(), getHeight() - 28);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			slip = new JSlipC(list.getHeight() - 24);
			bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 4, 72)
					.getImage();
		}

		public void clean() {
			list.removeAllElements();
		}

		/**
		 * Called by MercenaryInfoReply once every mercenary's info has arrived.
		 */
		public void init(Vector players) {
			for (int i = 0; i < players.size(); i++) {
				Mercenary m = (Mercenary) players.elementAt(i);
				SacrificeMercenaryRect rect = new SacrificeMercenaryRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			// The title word is anchored bottom-left here (36), mirroring the right-aligned word
			// (40) in the other list.
			word.position(getLeft() + 24, getBottom(), 36);
			word.paint(g);
			line.position(getMiddleX(), word.getTop() - 4, 33);
			line.paint(g);
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				SacrificeMercenaryRect smr = (SacrificeMercenaryRect) list
						.getObject(x, y);
				if (smr != null) {
					selected = smr;
					smr.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			SacrificeMercenaryRect c = (SacrificeMercenaryRect) list.getObject(
					x, y);
			if (c != null && c == selected) {
				c.push(false);
				action(c);
			}
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
			if (list.overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
		}

		private void action(SacrificeMercenaryRect smr) {
			OutMedia.playVoice((byte) 4, 1);
			if (smr.getData() != null) {
				// 添加到信息面板中,其余佣兵放入可供祭品列表
				infoPlate.addRole(smr.getData());
				// The right list is cleared before it is refilled, so repeated picks do not stack
				// rows. For example, with rows A, B and C, picking B leaves A and C there.
				oblationListPlate.clean();
				Vector tmp = new Vector();
				for (int i = 0; i < list.size(); i++) {
					SacrificeMercenaryRect obj = (SacrificeMercenaryRect) list
							.elementAt(i);
					// Rows are compared by reference, so only the picked row is left out, even
					// when two mercenaries carry equal data.
					if (obj != smr) {
						tmp.addElement(obj.getData());
					}
				}
				oblationListPlate.init(tmp);
				if(infoPlate.canImmolate()){
					askImmolatePrice(infoPlate.propRect.getData().getCode());
				}
			}
		}
	}

	/**
	 * 佣兵数据
	 * 
	 */
	private class MercenaryData {
		/**
		 * Set from the list reply, then counted down by each info reply until it reaches zero.
		 */
		private int amountMax;
		public boolean finish;
		private Vector mercenary = new Vector();
		private SKILL lib = new SKILL();

		public MercenaryData() {
			// The info handler is registered before the list request is sent, so it is already in
			// place when the per-mercenary requests go out.
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Asks for one mercenary's details; the answer arrives in MercenaryInfoReply.event.
		 */
		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		/**
		 * 信息返回
		 * 
		 */
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {

			/**
			 * Mercenaries are stored in the order their info replies arrive.
			 */
			public void event(Mercenary player) {
				mercenary.addElement(player);
				amountMax--;
				// For example, with 3 mercenaries the third reply brings the count to 0. That
				// fills the left list, sets finish and removes this handler.
				if (amountMax <= 0) {
					mercenaryListPlate.init(mercenary);
					finish = true;
					GameManage.net.removeReply(this.getKey());
				}
			}

		}

		/**
		 * 佣兵列表的协议
		 * 
		 */
		private class MercenaryListReply implements NetReply {

			public String getKey() {
				return String.valueOf(151);
			}

			/**
			 * Parses the list reply, then requests details for each entry.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector mer = new Vector();
					gdis.readByte();
					// The count is a signed byte, so zero or a negative value skips the loop and
					// the per-mercenary requests.
					amountMax = gdis.readByte();

					for (int i = 0; i < amountMax; i++) {
						Mercenary m = new Mercenary();
						// Per-entry order is: battle flag byte, code int, UTF name, level byte,
						// UTF job, a byte count of action ints, then four shorts for HP, max HP,
						// MP and max MP.
						m.battle(gdis.readByte() == 1);
						m.setCode(gdis.readInt());
						m.setName(gdis.readUTF());
						m.setLevel(gdis.readByte());
						m.setJob(JobData.getJobType(gdis.readUTF()));
						int[] actionData = new int[gdis.readByte()];
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						m.setActionData(actionData);
						m.setHp(gdis.readShort());
						m.setMaxhp(gdis.readShort());
						m.setMp(gdis.readShort());
						m.setMaxmp(gdis.readShort());
						mer.addElement(m);
					}
					gdis.close();
					// Mercenaries built here only supply codes for the info requests; the list is
					// filled with the objects that come back in the info replies.
					if (amountMax > 0) {
						for (int i = 0; i < mer.size(); i++) {
							Mercenary m = (Mercenary) mer.elementAt(i);
							sendMercenaryInfo(m.getCode());
						}
					} else {
						// With no mercenaries, finish is set at once and the info handler is
						// removed by the key taken from a fresh instance.
						finish = true;
						GameManage.net.removeReply(new MercenaryInfoReply().getKey());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Deregistration sits outside the try, so this handler is removed even when
				// parsing throws.
				GameManage.net.removeReply(this.getKey());
			}

		}

	}

}
