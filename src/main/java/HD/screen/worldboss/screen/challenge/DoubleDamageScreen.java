/*
 * Lets the player buy one damage multiplier before a world boss fight and then confirm entry. A
 * leader instance starts behind a Later overlay, asks the server for the option list, and builds
 * its layout once the reply handler marks Data finished. A member instance is given the list up
 * front and shows it at once. Option rows toggle a single selection, the confirm button sends a
 * purchase or leaves, and the handler reacts to each reply type.
 */
package HD.screen.worldboss.screen.challenge;

import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**百分比加成页面*/
public class DoubleDamageScreen extends Module{

	private CString tip;
	private CString old;
	
	private Option[] options;
	private Option selected;
	private JButton confirm;
	
	private CString title;
	private RgbObject bg;
	private Background background;
	
	private Later later;
	private Data data;
	private boolean leader;
	
	private int bossIndex;
	private WorldBossBaseScreen sbs;
	
	/**
	 * Leader path: Data registers the reply handler and sends the list request, and the layout
	 * waits for logic.
	 */
	public DoubleDamageScreen(WorldBossBaseScreen sbs, int bossIndex){
		this.sbs = sbs;
		this.bossIndex = bossIndex;
		later = new Later();
		data = new Data();
		leader = true;
	}
	
	/**
	 * Member path: the list is given, so the layout is built now and no overlay is shown; sbs
	 * stays null, so exit only removes this module.
	 */
	public DoubleDamageScreen(DoubleDamageInfo[] info, int oldDamange){
		data = new Data(info);
		data.oldDamange = oldDamange;
		init(data);
		leader = false;
	}
	
	private void init(Data data){
		// Panel height is 172 plus 44 per option, so three options give 304.
		background = new Background(data.info.length * 44 + 172);
		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		confirm = new ConfirmButton(background.getMiddleX(), background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
		
		// The dark inner panel is 96 pixels shorter than the panel, which leaves room for the
		// confirm row.
		bg = new RgbObject(background.getWidth(), background.getHeight() - 96, 0xe5000000);
		title = new CString(Config.FONT_20, "温馨提示：即将进入BOSS战，赶快强化自身，让挑战更加轻松！");
		title.setInsideColor(0xffff00);
		
		options = new Option[data.info.length];
		for(int i = 0; i < options.length; i++){
			options[i] = new Option(data.info[i]);
		}
		
		tip = new CString(Config.FONT_14, "小提示：如果您是小队队长，您可以稍后再点击确定，让您的队友拥有足够的时间强化自身。", 224);
		tip.setInsideColor(0xc0c0c0);
		
		// oldDamange is held in hundredths, so 150 shows as 1.5.
		old = new CString(Config.FONT_20, "当前伤害倍率：¤00ff00" + data.oldDamange / 100f);
		old.setInsideColor(0x1e90ff);
	}
	
	@Override
	public void paint(Graphics g) {
		if(later == null){
			background.paint(g);
			confirm.paint(g);
			
			bg.position(background.getMiddleX(), getOrigin(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			
			for(int i = 0; i < options.length; i++){
				options[i].position(bg.getMiddleX(), bg.getTop() + 48 + i * 44, Graphics.HCENTER | Graphics.TOP);
				options[i].paint(g);
			}
			
			title.position(bg.getLeft() + 48, bg.getTop() + 20, Graphics.VCENTER | Graphics.LEFT);
			title.paint(g);
			
			tip.position(confirm.getRight() + 24, confirm.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			tip.paint(g);
			
			old.position(confirm.getLeft() - 24, confirm.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			old.paint(g);
		}else{
			later.paint(g);
		}
		
		// logic runs from paint, once per frame.
		logic();
	}
	
	private void logic(){
		if(later != null){
			// When the handler finished without a list (failed send, or a reply other than type
			// 4), the screen removes itself instead of building the layout.
			if(data != null && data.finish){
				if(data.info == null){
					GameManage.remove(this);
					return;
				}
				init(data);
				later = null;
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later == null){
			// A press on confirm only marks it pushed; otherwise the first option whose box is hit
			// is marked pushed.
			if(!confirm.collideWish(x, y)){
				for(int i = 0; i < options.length; i++){
					if(options[i].cb.collideWish(x, y)){
						options[i].cb.push(true);
						return;
					}
				}
			}else{
				confirm.push(true);
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(later == null){
			if(confirm.ispush() && confirm.collideWish(x, y)){
				confirm.action();
			}else{
				for(int i = 0; i < options.length; i++){
					// Releasing on a pushed option toggles the single selection: the old box is
					// cleared first, then this option is selected, unless it was already the
					// selected one, in which case nothing stays selected.
					if(options[i].cb.ispush() && options[i].cb.collideWish(x, y)){
						if(selected != null){
							selected.cb.select(false);
						}
						
						if(selected != options[i]){
							selected = options[i];
							selected.cb.select(true);
						}else{
							selected = null;
						}
					}
					
					// Every option's pushed mark is reset on each release, whether it was hit or
					// not.
					options[i].cb.push(false);
				}
			}
			 
			confirm.push(false);
		}
	}
	
	@Override
	public void end() {
		// Drops the reply handler that Data registered under this same key.
		GameManage.net.removeReply(String.valueOf(158));
	}
	
	private void exit(){
		if(sbs != null){
			sbs.exit();
		}
		GameManage.remove(this);
	}
	
	public int getOrigin(){
		// Vertical centre of the area above the confirm button; the shift applies after the
		// subtraction, so a panel top of 100 and a confirm top of 300 give 100 + (200 >> 1) = 200.
		return background.getTop() + (confirm.getTop() - background.getTop() >> 1);
	}
	
	private class Option extends Component{
	
		public int index;
		private CString context;
		public ChoiceBlock cb;
		private JObject_2 price;
		
		public Option(DoubleDamageInfo info) {
			index = info.index;
			context = new CString(Config.FONT_24, "伤害提升¤00ff00" + info.damange + "¤ffffff倍");
			context.setInsideColor(0xffffff);

			cb = new ChoiceBlock(40, 40);
			
			// Type 0 is priced in gold, any other type in gems.
			if(info.type == 0){
				price = new GoldPrice(info.price);
			}else{
				price = new GemPrice(info.price);
			}
			
			// Rows are 480 wide and 44 high, which matches the 44-pixel row step in paint.
			initialization(x, y, 480, 44, anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			context.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			context.paint(g);
			
			cb.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			cb.paint(g);
			
			if(price != null){
				price.position(getMiddleX(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				price.paint(g);
			}
		}
	}
	
	private class ConfirmButton extends GlassButton{
		
		public ConfirmButton(int x, int y, int anchor){
			position(x, y, anchor);
		}
		
		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			
			// With an option selected, the purchase request (byte 5, then the option index) is
			// sent and the screen stays open for the reply; with none, the screen closes and a
			// leader sends the entry request (byte 1, then the boss index).
			if(selected != null){
				try{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(5);
					gdos.writeByte(selected.index);
					byte[] array = baos.toByteArray();
					gdos.close();
					baos.close();
					
					GameManage.net.sendData(GameConfig.ACOM_WORLD_BOSS_LIST, array);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				exit();
				if(leader){
					try{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						gdos.writeByte(1);
						gdos.writeByte(bossIndex);
						byte[] array = baos.toByteArray();
						gdos.close();
						baos.close();
						
						GameManage.net.sendData(GameConfig.ACOM_WORLD_BOSS_LIST, array);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private class WaitScreen extends Module{

		private Background bg;
		private WordJumpEffect effect;
		
		public WaitScreen() {
			bg = new Background(128);
			effect = new WordJumpEffect(Config.FONT_24, "等待队长确认进入战斗，请稍后...", 0xffffff);
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			effect.paint(g);
		}
		
	}
	
	private class Data {
		public boolean finish;
		public int oldDamange;
		public DoubleDamageInfo[] info;
		
		public Data(DoubleDamageInfo[] info){
			this.info = info;
			GameManage.net.addReply(new UpReply());
		}
		
		public Data(){
			// The handler is registered before the request is sent.
			GameManage.net.addReply(new UpReply());
			try{
				GameManage.net.sendData(GameConfig.ACOM_WORLD_BOSS_LIST, (byte) 4);
			}catch (IOException e) {
				e.printStackTrace();
				// Marking finish with no list makes logic close the screen.
				finish = true;
			}
		}
		
		private class UpReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(158);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					int type = gdis.readByte();
					
					// Type 1 answers the entry request: state 0 closes the screens, and states 1
					// to 5 show a message.
					if(type == 1){
						int state = gdis.readByte();
						
						switch (state) {
						case 0:
							exit();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你不是队长");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("您正处于繁忙状态");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("您或者队伍队员挑战次数已耗尽");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("该BOSS暂时无法挑战");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("未知的信息");
							break;
						default:
							break;
						}
					}else if(type == 4){
						// Type 4 holds a count byte, then for each option an index byte, a type
						// byte, a damage int in hundredths and a price int, then the current
						// multiplier int.
						DoubleDamageInfo[] list = new DoubleDamageInfo[gdis.readByte()];
						for(int i = 0; i < list.length; i++){
							list[i] = new DoubleDamageInfo();
							list[i].index = gdis.readByte();
							list[i].type = gdis.readByte();
							list[i].damange = gdis.readInt() / 100f;
							list[i].price = gdis.readInt();
						}
						info = list;
						
						oldDamange = gdis.readInt();
					}else if(type == 5){
						int state = gdis.readByte();
						
						switch (state) {
						case 0:
							// Type 5 answers a purchase: on state 0 a member just closes while a
							// leader goes on to send the entry request; state 1 opens the
							// not-enough-gem screen.
							if(!leader){
								exit();
							}else{
								try{
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									GameDataOutputStream gdos = new GameDataOutputStream(baos);
									gdos.writeByte(1);
									gdos.writeByte(bossIndex);
									byte[] array = baos.toByteArray();
									gdos.close();
									baos.close();
									
									GameManage.net.sendData(GameConfig.ACOM_WORLD_BOSS_LIST, array);
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						case 1:
							GameManage.loadModule(new NotEnoughGemScreen(-1));
							break;
						default:
							break;
						}
					}
	
					gdis.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				// Set after every reply, even one that failed to parse, so a waiting leader's
				// logic stops waiting.
				Data.this.finish = true;
			}
		}
	}
	
}
