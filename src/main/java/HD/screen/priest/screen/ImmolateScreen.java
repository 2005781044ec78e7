/*
 * Lets the player sacrifice one mercenary onto one piece of equipment from the pack, through
 * server requests. Creating EquipmentData and MercenaryData sends the pack and mercenary-list
 * requests, and their replies fill EquipmentPlate and MercenaryListPlate. Picking an entry in
 * either list puts it into InfoPlate. Once both a mercenary and an equipment item are chosen,
 * askImmolatePrice asks the server for the gold cost. The immolate button opens a confirmation,
 * then a ProgressScreen whose ImmolateEvent sends the sacrifice. ImmolateReply either reloads
 * everything and opens ImmolateSuccessScreen, or shows a message for the returned state.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.Config;
import HD.ui.ExplainScreen;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.PlayerInfo;
import HD.ui.fitting.PropModelRect;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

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

public class ImmolateScreen extends JObject_2 implements Screen{
	/**
	 * Set only by logic() once both data loads have completed, and cleared again by refresh().
	 */
	private boolean finish;
	private ScreenEventConnect sec;
	private Image title;
	private EquipmentPlate equipmentPlate;
	private MercenaryListPlate mercenaryListPlate;
	private InfoPlate infoPlate;
	private ButtonArea btnArea;
	private EquipmentData equipmentData;
	private MercenaryData mercenaryData;
	
	/**
	 * Building the two data objects here sends the pack and mercenary-list requests, so loading
	 * starts as soon as the screen is constructed, before it is ever painted.
	 */
	public ImmolateScreen(ScreenEventConnect sec,int x,int y,int w,int h,int anchor) {
		initialization(x,y,w,h,anchor);
		this.sec = sec;
		
		title = getImage("screen_title_immolate_larger.png",5);
		equipmentPlate = new EquipmentPlate();
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();
		btnArea = new ButtonArea();
		btnArea.addButton(new ExplainBtn());
		
		equipmentData = new EquipmentData();
		mercenaryData = new MercenaryData();
	}
	
	/**
	 * Empties all three plates, then builds new data objects, which send the pack and mercenary
	 * requests again. ImmolateReply calls this after a successful sacrifice so both lists are
	 * rebuilt from server data.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		equipmentPlate.clean();
		mercenaryListPlate.clean();
		infoPlate.clean();
		
		equipmentData = new EquipmentData();
		mercenaryData = new MercenaryData();
	}
	
	@Override
	public void paint(Graphics g) {
		// Plates are placed again on every frame relative to the screen's current bounds, so
		// moving the screen moves all children with it.
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.VCENTER | Graphics.HCENTER);
		equipmentPlate.position(getRight()-16, getTop()+112, Graphics.TOP | Graphics.RIGHT);
		equipmentPlate.paint(g);
		mercenaryListPlate.position(getLeft()+16, getTop()+112, Graphics.TOP | Graphics.LEFT);
		mercenaryListPlate.paint(g);
		infoPlate.position(getMiddleX(), getTop()+112, Graphics.TOP | Graphics.HCENTER);
		infoPlate.paint(g);
		
		btnArea.position(getRight()-16, getTop()+96, Graphics.BOTTOM | Graphics.RIGHT);
		btnArea.paint(g);
		
		// Runs after drawing, so finish turns true on the first paint after both loads have
		// completed.
		logic();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first child hit, in this order, receives the press. Release and drag go to
		// every child, and each child checks its own pushed state.
		if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}else if(equipmentPlate.collideWish(x, y)){
			equipmentPlate.pointerPressed(x, y);
		}else if(mercenaryListPlate.collideWish(x, y)){
			mercenaryListPlate.pointerPressed(x, y);
		}else if(infoPlate.collideWish(x, y)){
			infoPlate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		btnArea.pointerReleased(x, y);
		equipmentPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		equipmentPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}
	
	private void logic(){
		// MercenaryData exposes finish as a field and EquipmentData as a method; both must be true
		// together.
		if(mercenaryData != null && mercenaryData.finish && equipmentData != null && equipmentData.finish()){
			finish = true;
		}
	}
	
	@Override
	public void released() {
		
	}
	
	@Override
	public boolean finish() {
		return finish;
	}
	
	/**
	 * Asks for the cost of sacrificing onto the given equipment. The reply writes the price into
	 * InfoPlate's Need line.
	 */
	private void askImmolatePrice(int propCode){
		try {
			// The screen stays locked until AskImmolatePriceReply arrives, so no sacrifice can be
			// confirmed while this reply, which shares its key, is outstanding.
			Config.lockScreen();
			GameManage.net.addReply(new AskImmolatePriceReply());
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			
			// The leading byte separates this price query (3) from the sacrifice request (0),
			// which is sent with the same ACOM_IMMOLATE command.
			gdos.writeByte(3);
			gdos.writeInt(propCode);
			
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			
			GameManage.net.sendData(GameConfig.ACOM_IMMOLATE, array);
		} catch (Exception e) {
			e.printStackTrace();
			// The literal matches the key of the reply registered above, so a failed send drops
			// that reply and unlocks the screen instead of leaving it waiting.
			GameManage.net.removeReply(String.valueOf(252));
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Parses the price answer: it skips the first byte, then reads a state byte. State 0 carries
	 * an int price. State 1 only prints to the console and leaves the shown price unchanged, and
	 * any other state is ignored.
	 */
	private class AskImmolatePriceReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(252);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The reply is removed and the screen unlocked before parsing, so a read error cannot
			// leave the screen locked.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte state = gdis.readByte();
				
				switch(state){
				case 0:
					infoPlate.setPrice(gdis.readInt());
					break;
				case 1:
					System.out.println("献祭时，物品键值错误");
					break;
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Keeps the mercenary that was sent, so a successful reply can remove it from the role's
	 * mercenaries by code.
	 */
	private class ImmolateReply implements NetReply{
		private Player player;
		
		public ImmolateReply(Player player) {
			this.player = player;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(252);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				byte state = gdis.readByte();
				
				switch(state){
				case 0:
					// On success the mercenary is removed first, then refresh() re-requests both
					// lists and the assets are refreshed. The rest of this same stream is still
					// read afterwards.
					MapManage.role.removeMer(player.getCode());
					refresh();
					ASSETS.REFRESH();
					OutMedia.playVoice((byte) 10, 1);
					
					// The read order must match the server's layout: equipment code int, name UTF,
					// icon int, grade byte; then the same four for a prop; then the reset price
					// int.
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
					
					// Both records are passed in a Vector, equipment first, with the code taken
					// from the screen's event connection.
					GameManage.loadModule(new ImmolateSuccessScreen(sec.getCode(), props, resetPrice));
					break;
				case 1:
					// States 1 to 12 each map to a fixed message. Any other non-zero state falls
					// to the generic failure message below.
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
				default:
					MessageBox.getInstance().sendMessage("献祭失败");
					break;
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Run by the ProgressScreen. It registers ImmolateReply and sends byte 0, the event
	 * connection's code, the prop code and the mercenary code, in that order.
	 */
	private class ImmolateEvent implements EventConnect{
		private Player player;
		private Prop prop;
		
		public ImmolateEvent(Player player,Prop prop) {
			this.player = player;
			this.prop = prop;
		}
		
		@Override
		public void action() {
			// The lock is released either by ImmolateReply.readData or by the catch below when
			// sending fails.
			Config.lockScreen();
			try {
				GameManage.net.addReply(new ImmolateReply(player));
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				
				// write(0) emits a single byte, the same width as the writeByte(3) used by the
				// price query.
				gdos.write(0);
				gdos.writeInt(sec.getCode());
				gdos.writeInt(prop.getCode());
				gdos.writeInt(player.getCode());
				
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				
				GameManage.net.sendData(GameConfig.ACOM_IMMOLATE, array);
			} catch (Exception e) {
				e.printStackTrace();
				GameManage.net.removeReply(String.valueOf(252));
				Config.UnlockScreen();
			}
		}
		
	}
	
	/**
	 * Confirmation dialog centred on the canvas. Confirm swaps it for the progress screen that
	 * performs the sacrifice; cancel only closes it.
	 */
	private class ImmolateRequestModule extends RequestScreen{
		private Player player;
		private Prop prop;
		
		public ImmolateRequestModule(Player player,Prop prop) {
			this.player = player;
			this.prop = prop;
			init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否将");
			// Each name is wrapped in a ¤ colour marker (job colour for the mercenary, grade
			// colour for the equipment) and followed by ¤ffffff, so the surrounding text returns
			// to white.
			sb.append("¤"+JobData.getJobColor(player.getJob()));
			sb.append(player.getName());
			sb.append("¤ffffff");
			sb.append("作为祭品，献祭给");
			sb.append("¤"+ItemData.getLevelColor(prop.getType(), prop.getGrade()));
			sb.append(prop.getName());
			sb.append("¤ffffff");
			sb.append("？");
			
			return sb.toString();
		}

		@Override
		protected void confirm() {
			// The dialog removes itself before the progress screen loads, so the two are never
			// shown together.
			GameManage.remove(this);
			
			ProgressScreen m = new ProgressScreen("献祭仪式进行中...", GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
			m.setEvent(new ImmolateEvent(player,prop));
			GameManage.loadModule(m);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * While pushed, it draws the off background shifted 1 px right and down. The label is always
	 * drawn 8 px right and 3 px down from the background's centre.
	 */
	private class ImmolateButton extends JButton{
		private ImageObject bg_on,bg_off,word;
		
		public ImmolateButton() {
			bg_on = new ImageObject(getImage("black_button_on.png",5));
			bg_off = new ImageObject(getImage("black_button_off.png",5));
			word = new ImageObject(getImage("word_immolate.png",7));
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			if(ispush()){
				bg_off.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER | Graphics.VCENTER);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX()+8, bg_off.getMiddleY()+3, Graphics.HCENTER | Graphics.VCENTER);
			}else{
				bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX()+8, bg_on.getMiddleY()+3, Graphics.HCENTER | Graphics.VCENTER);
			}
			word.paint(g);
		}

		@Override
		public boolean collideWish(int x, int y) {
			// Hits are always tested against the on-state image, so the pressed offset does not
			// change the touch area.
			return bg_on.collideWish(x, y);
		}

		/**
		 * The mercenary is checked before the equipment, so only one missing-selection message is
		 * shown. The confirmation opens only when both are set.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			Player player = infoPlate.roleRect.getData();
			Prop prop = infoPlate.propRect.getData();
			
			if(player == null){
				MessageBox.getInstance().sendMessage("请先选择用于祭品的佣兵");
			}else if(prop == null){
				MessageBox.getInstance().sendMessage("请先选择需强化的装备");
			}else{
				GameManage.loadModule(new ImmolateRequestModule(player, prop));
			}
		}

		@Override
		protected void released() {
			bg_on.clear();
			bg_off.clear();
			word.clear();
		}
	}
	
	/**
	 * Modal panel, 480 wide with a 345-high PlayerInfo body, showing the selected mercenary. Its
	 * close button removes only this panel.
	 */
	private class PlayerInfoScreen extends engineModule.Module{
		private HD.screen.component.InfoPlate info;
		
		public PlayerInfoScreen(Player p) {
			info = new HD.screen.component.InfoPlate(480);
			// getImage is called on the outer screen explicitly, because the inner Module has its
			// own members.
			info.setTitle(new ImageObject(ImmolateScreen.this.getImage("word_role_state.png", 7)));
			info.setContext(new PlayerInfo(p, info.getWidth(), 345));
			info.addFunctionBtn(new ReturnBtn());
		}
		
		@Override
		public void paint(Graphics g) {
			info.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
			info.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(info.collideWish(x, y)){
				info.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}
		
		@Override
		public void end() {
			info.clear();
		}
		
		private void exit(){
			GameManage.remove(this);
		}
		
		private class ReturnBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				PlayerInfoScreen.this.exit();
			}
			
		}
	}
	
	/**
	 * Holds the current pair: propRect for the equipment and roleRect for the mercenary, both
	 * framed by the same 89x112 image. Below them sit the gold price, the success probability and
	 * the immolate button.
	 */
	private class InfoPlate extends JObject_2{
		private ScienceLightEffect effect;
		private PropModelRect propRect;
		private RoleModelRect roleRect;
		private Need need;
		private Probability probability;
		private ImmolateButton immolateButton;
		
		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);
			
			Image rect = new ViewFrame(getImage("r.png",5), 89,112).getImage();
			
			effect = new ScienceLightEffect();
			propRect = new PropModelRect(rect);
			roleRect = new RoleModelRect(rect);
			need = new Need();
			probability = new Probability();
			immolateButton = new ImmolateButton();
		}
		
		/**
		 * Both list plates call this right after a selection, so the price is requested only once
		 * both slots hold data.
		 */
		public boolean canImmolate(){
			return propRect.getData() != null && roleRect.getData() != null;
		}
		
		/**
		 * Restores the defaults shown by a fresh plate: price 0 and probability 100.
		 */
		public void clean(){
			propRect.clean();
			roleRect.clean();
			need.setPrice(0);
			probability.setProbability(100);
		}
		
		public void setPrice(int price){
			need.setPrice(price);
		}
		
		@Override
		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop()+64, Graphics.VCENTER | Graphics.HCENTER);
			effect.paint(g);
			
			propRect.position(getRight()-32, getTop(), Graphics.TOP | Graphics.RIGHT);
			propRect.paint(g);
			roleRect.position(getLeft()+32, getTop(), Graphics.TOP | Graphics.LEFT);
			roleRect.paint(g);
			
			need.position(getMiddleX(), roleRect.getBottom()+24, Graphics.TOP | Graphics.HCENTER);
			need.paint(g);
			probability.position(getMiddleX(), need.getBottom()+8, Graphics.TOP | Graphics.HCENTER);
			probability.paint(g);
			
			immolateButton.position(getMiddleX(), getBottom()-16, Graphics.BOTTOM | Graphics.HCENTER);
			immolateButton.paint(g);
		}
		
		public void addRole(Player p){
			roleRect.add(p);
		}
		
		public void addProp(Prop p){
			propRect.add(p);
		}
		
		/**
		 * Press marks only the first hit among button, mercenary slot and equipment slot. Release
		 * then acts only if that same element is still under the pointer, and afterwards all three
		 * are unpushed.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if(immolateButton.collideWish(x, y)){
				immolateButton.push(true);
			}else if(roleRect.collideWish(x, y)){
				roleRect.push(true);
			}else if(propRect.collideWish(x, y)){
				propRect.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			
			if(immolateButton.ispush() && immolateButton.collideWish(x, y)){
				immolateButton.action();
			}else if(roleRect.ispush() && roleRect.collideWish(x, y)){
				OutMedia.playVoice((byte) 4, 1);
				if(roleRect.getData() != null){
					// An empty mercenary slot only plays the sound; details open only when a
					// mercenary is set.
					GameManage.loadModule(new PlayerInfoScreen(roleRect.getData()));
				}
			}else if(propRect.ispush() && propRect.collideWish(x, y)){
				OutMedia.playVoice((byte) 4, 1);
				if(propRect.getData() != null){
					// The item detail screen is built from the prop's code, not from the Prop
					// object.
					GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(propRect.getData().getCode())));
				}
			}
			
			immolateButton.push(false);
			roleRect.push(false);
			propRect.push(false);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			
		}
		
		/**
		 * Line with a title and a NumberC value that starts at "100%". setProbability appends the
		 * sign, so 75 becomes "75%".
		 */
		private class Probability extends JObject_2{
			private LineTitle line;
			private NumberC probability;
			
			public Probability() {
				line = new LineTitle(getImage("line7.png",5), 56);
				probability = new NumberC();
				
				probability.setNumber(String.valueOf("100%"));
				line.setTitle(new ImageObject(getImage("word_title_success_probability.png",7)));
				line.setContext(probability);
				
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			
			public void setProbability(int p){
				probability.setNumber(String.valueOf(p)+"%");
			}
			
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				line.paint(g);
			}
		}
		
		/**
		 * Title line with a GoldPrice that starts at 0 and is replaced by setPrice from the price
		 * reply.
		 */
		private class Need extends JObject_2{
			private LineTitle line;
			private GoldPrice gold;
			
			public Need() {
				line = new LineTitle(getImage("line7.png",5), 56);
				gold = new GoldPrice(0);
				
				line.setTitle(new ImageObject(getImage("word_title_immolate_need.png",7)));
				line.setContext(gold);
				
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			
			public void setPrice(int p){
				gold.setPrice(p);
			}
			
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				line.paint(g);
			}
		}
		
	}
	
	/**
	 * Scrollable mercenary list with a scroll bar. The list is 28 px shorter than the plate to
	 * leave room for the bottom label and line, and every row shares one 72-high frame image 4 px
	 * narrower than the list.
	 */
	private class MercenaryListPlate extends JObject_2{
		private SacrificeMercenaryRect selected;
		private PreciseList list;
		private ImageObject line,word;
		private JSlipC slip;
		private Image bg;
		
		public MercenaryListPlate(int w,int h) {
			initialization(x, y, w, h, anchor);
			
			list = new PreciseList(getWidth(), getHeight()-28);
			line = new ImageObject(getImage("line7.png",5));
			word = new ImageObject(getImage("word_mercenary_list.png",7));
			
			// The scroll bar track is 24 px shorter than the list.
			slip = new JSlipC(list.getHeight()-24);
			
			bg = new ViewFrame(getImage("r.png",5), list.getWidth()-4, 72).getImage();
		}
		
		public void clean(){
			list.removeAllElements();
		}
		
		/**
		 * Appends rows without clearing, and each element must be a Mercenary. refresh() calls
		 * clean() first so rows are not duplicated.
		 */
		public void init(Vector players){
			for(int i=0;i<players.size();i++){
				Mercenary m = (Mercenary) players.elementAt(i);
				SacrificeMercenaryRect rect = new SacrificeMercenaryRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}
		
		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			list.paint(g);
			
			word.position(getLeft()+24, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
			word.paint(g);
			
			line.position(getMiddleX(), word.getTop()-4, Graphics.BOTTOM | Graphics.HCENTER);
			line.paint(g);
			
			// The scroll bar is drawn only when rows exist, because its update reads the list's
			// first element.
			if(!list.isEmpty()){
				slip.position(list.getRight()+16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		/**
		 * Remembers the row under the pointer. A later release on that same row counts as a tap.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				
				SacrificeMercenaryRect smr = (SacrificeMercenaryRect) list.getObject(x, y);
				if(smr != null){
					selected = smr;
					smr.push(true);
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			
			SacrificeMercenaryRect c = (SacrificeMercenaryRect) list.getObject(x, y);
			if(c != null && c==selected){
				c.push(false);
				action(c);
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
			
			// Once a drag passes the list's threshold, the pressed row is drawn unpushed again.
			if(list.overDraggedHeight(y) && selected!=null){
				selected.push(false);
			}
		}
		
		/**
		 * Puts the mercenary into the role slot. If an equipment item is already chosen, the price
		 * is requested with that item's code.
		 */
		private void action(SacrificeMercenaryRect smr){
			OutMedia.playVoice((byte) 4, 1);
			if(smr.getData() != null){
				infoPlate.addRole(smr.getData());
				if(infoPlate.canImmolate()){
					askImmolatePrice(infoPlate.propRect.getData().getCode());
				}
			}
		}
		
	}
	
	/**
	 * Equipment grid mirroring the mercenary plate, 28 px kept for the label, which is aligned
	 * right here instead of left.
	 */
	private class EquipmentPlate extends JObject_2{
		private PropList list;
		private ImageObject line,word;
		
		public EquipmentPlate() {
			initialization(x, y, 296, 328, anchor);
			
			list = new PropList(getMiddleX(), getTop(), getWidth(), getHeight()-28, Graphics.TOP | Graphics.HCENTER);
			line = new ImageObject(getImage("line7.png",5));
			word = new ImageObject(getImage("word_equipment_list.png",7));
		}
		
		public void clean(){
			list.removeAllElements();
		}
		
		/**
		 * Each element must be an Equipment. It is shown by name through a CompItem inside its own
		 * ItemBlock, and rows are appended without clearing.
		 */
		public void init(Vector equipments){
			for(int i=0;i<equipments.size();i++){
				Equipment e = (Equipment) equipments.elementAt(i);
				
				ItemBlock ib = new ItemBlock();
				CompItem ci = new CompItem(e);
				ci.showName(true);
				ib.add(ci);
				
				list.addOption(ib);
			}
		}
		
		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			list.paint(g);
			
			word.position(getRight()-24, getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			word.paint(g);
			
			line.position(getMiddleX(), word.getTop()-4, Graphics.BOTTOM | Graphics.HCENTER);
			line.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
		
		private class PropList extends PropComponentList{

			public PropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				super.setRowDes(8);
				super.setColDes(12);
			}

			/**
			 * Mirrors MercenaryListPlate.action: it fills the equipment slot, then requests the
			 * price only if a mercenary is already chosen.
			 */
			@Override
			protected void action(PropShellConnect p) {
				OutMedia.playVoice((byte) 4, 1);
				if(p.getProp() != null){
					infoPlate.addProp(p.getProp());
					if(infoPlate.canImmolate()){
						askImmolatePrice(p.getProp().getCode());
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Loads mercenaries in two steps: a list reply with basic records, then one info order per
	 * mercenary. amountMax holds the list count and then counts down the info replies still
	 * expected.
	 */
	private class MercenaryData{
		private int amountMax;
		public boolean finish;
		private Vector mercenary;
		private SKILL lib;
		
		public MercenaryData(){
			mercenary = new Vector();
			lib = new SKILL();
			
			// The info reply is registered before the list request goes out, so it is already
			// waiting when the per-mercenary orders are sent.
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private void sendMercenaryInfo(int code){
			ORDER_MERCENARY_INFO.send(code);
		}
		
		private class MercenaryListReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(151);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector mer = new Vector();

					gdis.readByte();
					// The count byte is followed, for each mercenary, by a battle flag, code,
					// name, level, job name, a counted int array, then hp, max hp, mp and max mp
					// as shorts.
					amountMax = gdis.readByte();

					for(int i=0;i<amountMax;i++){
						Mercenary m = new Mercenary();
						m.battle(gdis.readByte() == 1);
						m.setCode(gdis.readInt());
						m.setName(gdis.readUTF());
						m.setLevel(gdis.readByte());
						m.setJob(JobData.getJobType(gdis.readUTF()));
						int[] actionData = new int[gdis.readByte()];
						for(int j=0;j<actionData.length;j++){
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

					// With 0 mercenaries no info orders are sent, so loading finishes here and the
					// waiting info reply is removed by its key.
					if(amountMax>0){
						for(int i=0;i<mer.size();i++){
							Mercenary m = (Mercenary) mer.elementAt(i);
							// Example: 3 mercenaries give amountMax 3 and three orders. Each info
							// reply lowers the count, and the third fills the plate at 0.
							sendMercenaryInfo(m.getCode());
						}
					}else{
						MercenaryData.this.finish = true;
						GameManage.net.removeReply(new MercenaryInfoReply().getKey());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Removed after the try, so the list reply is dropped even when reading fails.
				GameManage.net.removeReply(getKey());
			}
			
		}
		
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO{

			@Override
			public void event(Mercenary m) {
				// Mercenaries are added in the order their info replies are handled, and the plate
				// is filled only once the last one arrives.
				MercenaryData.this.mercenary.addElement(m);
				MercenaryData.this.amountMax -- ;
				
				if(MercenaryData.this.amountMax <= 0){
					mercenaryListPlate.init(MercenaryData.this.mercenary);
					MercenaryData.this.finish = true;
					GameManage.net.removeReply(getKey());
				}
			}
			
		}
		
	}
	
	/**
	 * Registers the pack reply and requests the pack. finish() reports that reply's own completion
	 * state.
	 */
	private class EquipmentData{
		private PackReply packReply;
		
		public EquipmentData() {
			packReply = new PackReply();
			GameManage.net.addReply(packReply);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public boolean finish(){
			return packReply.finish();
		}
		
		private class PackReply extends ORDER_PACK{

			@Override
			protected void event() {
				Vector equipments = new Vector();
				Vector weapon = getPropOfSide(WEAPON);
				Vector armar = getPropOfSide(ARMAR);
				 
				for(int i=0;i<weapon.size();i++){
					equipments.addElement(weapon.elementAt(i));
				}
				for(int i=0;i<armar.size();i++){
					equipments.addElement(armar.elementAt(i));
				}
				equipmentPlate.init(equipments);
			}
			
		}
	}
	
	/**
	 * Opens a 400x240 explanation of how many skills each equipment level band can take and how
	 * far each may be raised; entries are separated by $ in the text.
	 */
	private class ExplainBtn extends BlackButton{

		public ExplainBtn() {
			setContext("说明");
		}
		
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			String s = "每件装备最高可献祭3个技能至装备上。$每个技能最高能+3技能等级。$装备等级的献祭技能规则如下："+
					"$01-19级：只可献祭1个技能，最高+1技能等级。"+
					"$20-29级：只可献祭2个技能，每个技能最高+1技能等级。"+
					"$31-39级：可以献祭3个技能，每个技能最高+1技能等级。"+
					"$41-49级：只可献祭1个技能至最高+2技能等级，另外2个技能最高+1技能等级。"+
					"$51-59级：只可献祭2个技能至最高+2技能等级，另外1个技能最高+1技能等级。"+
					"$61-69级：可以献祭3个技能，每个技能最高+2技能等级。"+
					"$71-79级：只可献祭1个技能至最高+3技能等级，另外2个技能最高+2技能等级。"+
					"$81-89级：只可献祭2个技能至最高+3技能等级，另外1个技能最高+2技能等级。"+
					"$90+级：可以献祭3个技能，每个技能最高+3技能等级。";
			
			GameManage.loadModule(new ExplainScreen(s,400,240));
		}
		
	}
	
}
