/*
 * Shows the guild's hostile-guild list in a panel of twelve fixed slots, lets the player add a
 * hostile guild by name, and lets them remove one after a confirmation dialog. The constructor
 * copies names from GuildData into the slots. An add or a remove locks the screen, registers an
 * AllianceEventReply that holds the target name, and then sends a guild-function packet. That
 * reply unlocks the screen and, on success, updates both the on-screen slots and GuildData, so the
 * view and the data change together only there.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class GuildHostileScreen extends engineModule.Module{
	
	/**
	 * Both the number of slots Center builds and the add check in AddBtn use this value.
	 */
	private final byte LIMIT = 12;
	private GuildData data;
	private Plate plate;
	
	public GuildHostileScreen(GuildData data){
		this.data = data;
		plate = new Plate(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		Vector hostile = data.getHostile();
		// Center.add does nothing once every slot is filled, so names past the twelfth are not
		// shown.
		for(int i=0;i<hostile.size();i++){
			String name = (String)hostile.elementAt(i);
			plate.center.add(name);
		}
	}
	
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only presses are limited to the plate; releases and drags are always forwarded, so a
		// slot button pushed inside is still reset when the finger lifts outside.
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit(){
		GameManage.remove(this);
	}

	@Override
	public void end() {
		if(plate!=null){
			plate.clear();
		}
	}
	
	private class Plate extends InfoPlate{
		
		private Center center = new Center();

		public Plate(int x, int y, int anchor) {
			super(x, y, 360, anchor);
			addFunctionBtn(new ReturnBtn());
			addFunctionBtn(new AddBtn());
			setTitle(new Title());
			setContext(center);
		}
		
		
		private class Title extends JObject_2{
			private CString word;
			public Title(){
				word = new CString(Config.FONT_28, " ● 敌对公会列表");
				word.setInsideColor(0xffffff);
				initialization(this.x, this.y, 240, 32, this.anchor);
			}
			@Override
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}
		
		private class ReturnBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}
			/**
			 * Closes this screen, then opens a GuildScreen built without the current GuildData.
			 */
			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				exit();
				GameManage.loadModule(new GuildScreen());
			}
		}
		
		private class AddBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_add.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Counts filled slots, not GuildData, so the limit follows what is displayed.
				if(plate.center.size()<LIMIT){
					new AndroidInput_2(
							"输入公会名称", 10,
							new InputAction() {
								@Override
								public void action(EditText et) {
									String s = et.getText().toString().trim();
									if(Shield.hasWord(s)){
										MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
									}else{
										// b is 0 to send, 1 if already hostile, 2 if allied; the
										// hostile list is checked first, so a name in both lists
										// gets the "already hostile" message.
										byte b = 0;	//没条件就执行
										if(data.getHostile().indexOf(s)!=-1){
											b = 1;		//已是敌对
										}else
											if(data.getAlliance().indexOf(s)!=-1){
											b = 2;		//是同盟
										}
										if(b==0){
											send(s);
										}else{
											if(b==1){
												MessageBox.getInstance().sendMessage("该公会已是你的敌对公会！");
											}else
												if(b==2){
												MessageBox.getInstance().sendMessage("不可与同盟公会宣战！");
											}
										}
									}
								}
							});
				}else{
					MessageBox.getInstance().sendMessage("敌对公会已达上限");
				}
			}
			/**
			 * Locks the screen until AllianceEventReply.readData unlocks it.
			 */
			private void send(String s){
				Config.lockScreen();
				try {
					// The reply is registered before sending and keeps s, because the response it
					// reads carries only status bytes, not the name.
					GameManage.net.addReply(new AllianceEventReply(s));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// 0x0B is the type byte the reply switches on, 0x02 marks an add (the remove
					// request sends 0x00), and the name follows as UTF.
					gdos.writeByte(0x0B);
					gdos.writeByte(0x02);
					gdos.writeUTF(s);	//添加
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Holds exactly LIMIT slot components; a slot with a null name counts as empty and draws
		 * only its divider line.
		 */
		private class Center extends JObject_2{
			private Vector v;
			public Center(){
				initialization(this.x, this.y, 560, 280, this.anchor);
				v = new Vector();
				for(int i=0; i<LIMIT; i++){
					AllianceComponent ac = new AllianceComponent();
					v.addElement(ac);
				}
			}
			/**
			 * Fills the first empty slot; if none is empty the name is dropped.
			 */
			public void add(String name){
				for(int i=0; i<v.size();i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.isEmpty()){
						ac.create(name);
						break;
					}
				}
			}
			/**
			 * Removes the first slot with this name and appends a fresh empty slot, so later names
			 * move up one place and the slot count stays LIMIT.
			 */
			public void remove(String name){
				for(int i=0; i<v.size();i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(!ac.isEmpty()&&ac.name.getString().equals(name)){
						v.remove(ac);
						v.addElement(new AllianceComponent());	//保持空位数量
						break;
					}
				}
			}
			public int size(){
				int size = 0;
				for(int i=0;i<v.size();i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(!ac.isEmpty()){
						size++;
					}
				}
				return size;
			}
			/**
			 * Even slots are anchored at the left edge and odd ones at the right, two per 40-pixel
			 * row; for example slot 5 goes on the right at getTop()+80, and twelve slots use six
			 * rows (240 of the 280 pixels).
			 */
			public void paint(Graphics g){
				for(int i=0; i<v.size();i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(i%2==0){
						ac.position(getLeft(), getTop()+(i/2)*40, 20);
					}else{
						ac.position(getRight(), getTop()+(i/2)*40, 24);
					}
					ac.paint(g);
				}
			}
			public void pointerPressed(int x, int y){
				for(int i=0; i<v.size();i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.collideWish(x, y)){
						ac.pointerPressed(x, y);
					}
				}
			}
			/**
			 * Every slot gets the release so that each one can reset its delete button's pushed
			 * state.
			 */
			public void pointerReleased(int x, int y){
				for(int i=0; i<v.size();i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					ac.pointerReleased(x, y);
				}
			}
			public void pointerDragged(int x, int y){
			}
			
			
			/**
			 * One slot row: a name with a delete button above a divider line.
			 */
			private class AllianceComponent extends JObject_2{
				private CString name;
				private Btn btn;
				private ImageObject line;
				
				public AllianceComponent(){
					initialization(this.x, this.y, 248, 40, this.anchor);
					btn = new Btn();
					line = new ImageObject(getImage("line6.png", 5));
				}
				public void create(String name){
					this.name = new CString(Config.FONT_22, name);
					this.name.setInsideColor(0xffffff);
				}
				public boolean isEmpty(){
					return name==null;
				}
				@Override
				public void paint(Graphics g) {
					line.position(getLeft(), getBottom(), 36);
					line.paint(g);
					if(name!=null){
						name.position(line.getMiddleX(), line.getTop()-4, 33);
						name.paint(g);
						btn.position(getRight(), getMiddleY(), 10);
						btn.paint(g);
					}
				}
				@Override
				public void pointerPressed(int x, int y) {
					// Empty slots ignore presses, so their hidden button cannot be pushed.
					if(name!=null){
						if(btn.collideWish(x, y)){
							btn.push(true);
						}
					}
				}
				@Override
				public void pointerReleased(int x, int y) {
					// The delete action runs only if the press started on the button and the
					// release is also on it; the pushed flag is cleared in either case.
					if(name!=null){
						if(btn.ispush()){
							if(btn.collideWish(x, y)){
								btn.action();
							}
						}
						btn.push(false);
					}
				}
				private class Btn extends SmallGlassButton{
					@Override
					public Image getWordImage() {
						return getImage("word_little_delete.png", 7);
					}
					@Override
					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						// Opens a confirmation dialog carrying this slot's name; nothing is sent
						// until confirm runs.
						GameManage.loadModule(new Request(AllianceComponent.this.name.getString()));
					}
				}
				
				private class Request extends RequestScreen{
					private String name;
					public Request(String name){
						this.name = name;
						init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					}
					@Override
					protected String getContext() {
						StringBuffer sb = new StringBuffer();
						sb.append("是否解除与");
						sb.append("\u00a4f2737f");
						sb.append("["+name+"]");
						sb.append("\u00a4ffffff");
						sb.append("的敌对关系？");
						return sb.toString();
					}
					@Override
					protected void confirm() {
						// Closes the dialog before locking the screen and sending.
						GameManage.remove(this);
						Config.lockScreen();
						try {
							GameManage.net.addReply(new AllianceEventReply(name));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeByte(0x0B);
							// 0x00 marks a remove, which the reply echoes back to choose its
							// branch.
							gdos.writeByte(0x00);
							gdos.writeUTF(name);	//删除
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void cancel() {
						GameManage.remove(this);
					}
				}
			}
		}
	}
	
	/**
	 * Applies the server's answer to an add or a remove, using the name captured when the request
	 * was sent.
	 */
	private class AllianceEventReply implements NetReply{
		private String name;
		public AllianceEventReply(String name){this.name = name;}
		@Override
		public String getKey() {
			// GuildIntroductionScreen's reply uses the same key.
			return String.valueOf(181);
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unlocking and deregistering happen before parsing, so both still occur if reading
			// throws.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				byte state = gdis.readByte();
				switch (type){
				case 0x0B:
					switch (state){
					case 0x00:
						// On success a third byte names the operation: 0x00 removes the name from
						// the slots and from GuildData, 0x02 adds it to both, and 0x01 only shows
						// a message.
						byte t = gdis.readByte();
						switch (t){
						case 0x00:		//删除
							plate.center.remove(name);
							data.removeHostile(name);
							MessageBox.getInstance().sendMessage("操作成功");
							break;
						case 0x01:
							MessageBox.getInstance().sendMessage("添加同盟公会成功");
							break;
						case 0x02:
							plate.center.add(name);
							data.addHostile(name);
							MessageBox.getInstance().sendMessage("添加敌对公会成功");
							break;
						}
						break;
					case 0x01:
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 0x02:
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					// States 0x03 and 0x04 show the same failure message.
					case 0x03:
					case 0x04:
						MessageBox.getInstance().sendMessage("添加敌对公会失败");
						break;
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
