/*
 * Shows the guild's allied guilds in a fixed grid of twelve slots and lets the player add or
 * remove allies through the server. The constructor fills the slots from GuildData. The add button
 * takes a name from a text input, checks it locally against the alliance and hostile lists, and
 * sends a request. Each filled slot's delete button opens a confirmation dialog that sends a
 * removal request. Before sending, both requests lock the screen and register an
 * AllianceEventReply; that reply unlocks the screen, unregisters itself, and on success updates
 * both the on-screen slots and GuildData so the two stay in step.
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

/**
 * 同盟公会
 * 1.显示同盟公会的列表
 * 2.同盟公会的删除或添加
 */
public class GuildAllianceScreen extends engineModule.Module{
	private GuildData data;
	private Plate plate;
	/**
	 * Number of slots Center creates, and also the cap the add button checks against the count of
	 * filled slots.
	 */
	private final byte LIMIT = 12;
	/**
	 * Handles the server answer to an add or remove request. It keeps the guild name that was sent
	 * so it knows which entry to change, because only status bytes are read from the response.
	 */
	private class AllianceEventReply implements NetReply{
		private String name;
		public AllianceEventReply(String name){
			this.name = name;
		}
		@Override
		public String getKey() {
			return String.valueOf(181);
		}

		/**
		 * Unlocks the screen and unregisters this reply before parsing, so a later request can
		 * register a fresh one. Only type 11 is acted on. Within it, state 0 is success and a
		 * third byte picks the outcome: 0 removes the name from the slots and GuildData, 1 adds it
		 * to both, and 2 only shows a message. States 3 and 4 both report a failed add. Errors are
		 * printed and dropped.
		 */
		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int type = gdis.readByte();
				int state = gdis.readByte();
				switch(type){
				case 11:{
					switch(state){
					case 0:{
						int t = gdis.readByte();
						switch(t){
						case 0:
							plate.center.remove(name);
							data.removeAlliance(name);
							MessageBox.getInstance().sendMessage("操作成功");
							break;
						case 1:
							plate.center.add(name);
							data.addAlliance(name);
							MessageBox.getInstance().sendMessage("添加同盟公会成功");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("添加敌对公会成功");
							break;
						}
						break;
					}
					case 1:{//没有公会
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					}
					case 2:{//权限不足
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					}
					case 3:
					case 4:{
						MessageBox.getInstance().sendMessage("添加同盟公会失败");
						break;
					}
					}
					break;
				}
				}
				gdis.close();
			} catch (Exception e){
				e.printStackTrace() ;
			}
		}
	}
	/**
	 * Copies the alliance names into the slots in order; any name past the twelfth is dropped
	 * because Center.add finds no empty slot.
	 */
	public GuildAllianceScreen(GuildData data){
		this.data = data;
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		Vector alliance = data.getAlliance();
		for(int i = 0;i < alliance.size();i ++){
			String name = (String)alliance.elementAt(i);
			plate.center.add(name);
		}
	}
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Presses go to the plate only when they land inside it, but releases and drags are passed
		// on unconditionally so a press started inside can finish anywhere.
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
		if(plate != null){
			plate.clear();
		}
		
	}
	private class Plate extends InfoPlate{
		private Center center;
		public Plate(int x, int y, int anchor) {
			super(x, y, 360, anchor);
			center = new Center();
			super.addFunctionBtn(new ReturnBtn());
			super.addFunctionBtn(new AddBtn());
			super.setTitle(new Title());
			super.setContext(center);
		
		}
		private class ReturnBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GuildAllianceScreen.this.exit();
				GameManage.loadModule(new GuildScreen());
			}			
		}
		private class Title extends JObject_2{
			private CString word;
			public Title(){
				word = new CString(Config.FONT_28, " ● 同盟公会列表");
				word.setInsideColor(0xffffff);
				super.initialization(x, y, 240, 32, anchor);
			}
			@Override
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
		}
		/**
		 * Holds a vector that always has LIMIT slot components; a slot is empty while its name is
		 * null. Filled slots always come before empty ones, because add fills the first empty slot
		 * and remove appends the replacement empty slot at the end.
		 */
		private class Center extends JObject_2{
			private Vector v;
			public Center(){
				super.initialization(x, y, 560, 280, anchor);
				v = new Vector();
				for(int i = 0;i < LIMIT;i ++){
					v.addElement(new AllianceComponent());
				}
			}
			/**
			 * Fills the first empty slot; when all twelve are taken the name is silently ignored.
			 * Duplicate names are not checked here.
			 */
			public void add(String name){
				for(int i = 0;i < v.size();i ++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.isEmpty()){
						ac.create(name);
						break;
					}
				}
			}
			/**
			 * Only the first filled slot with an exactly matching name is removed, and the slots
			 * after it shift up one place.
			 */
			public void remove(String name){
				for(int i = 0;i < v.size();i ++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(!ac.isEmpty() && ac.name.getString().equals(name)){
						v.remove(ac);
						//补回空位，保持列表容量
						v.addElement(new AllianceComponent());
						break;
					}
				}
			}
			/**
			 * Counts only filled slots; v.size() itself is always LIMIT.
			 */
			public int size(){
				int size = 0;
				for(int i = 0;i < v.size();i ++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(!ac.isEmpty()){
						size = size + 1;
					}
				}
				return size;
			}
			/**
			 * Lays the slots out in two columns: even indices align left, odd indices align right,
			 * and each pair shares a row 40 pixels high, so index 5 goes in the right column at
			 * top + 80.
			 */
			public void paint(Graphics g){
				for(int i = 0;i < v.size();i ++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(i % 2 == 0){
						ac.position(getLeft(), getTop() + (i / 2) * 40, Graphics.LEFT | Graphics.TOP);
					} else {
						ac.position(getRight(), getTop() + (i / 2) * 40, Graphics.RIGHT | Graphics.TOP);
					}
					ac.paint(g);
				}
			}
			public void pointerPressed(int x, int y){
				for(int i = 0;i < v.size();i ++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.collideWish(x, y)){
						ac.pointerPressed(x, y);
					}
				}
			}
			/**
			 * Every slot gets the release, so a pushed delete button is reset even if the finger
			 * moved off it.
			 */
			public void pointerReleased(int x, int y){
				for(int i = 0;i < v.size();i ++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					ac.pointerReleased(x, y);
				}
			}
			@Override
			public void pointerDragged(int x, int y) {
			}
			/**
			 * One slot: the divider line is always drawn, while the name and delete button appear
			 * only after create has set a name.
			 */
			private class AllianceComponent extends JObject_2{
				private CString name;
				private Btn btn;
				private ImageObject line;
				public AllianceComponent(){
					super.initialization(x, y, 248, 40, anchor);
					btn = new Btn();
					line = new ImageObject(getImage("line6.png", 5));
				}
				public void create(String name){
					this.name = new CString(Config.FONT_22, name);
					this.name.setInsideColor(0xffffff);
				}
				public boolean isEmpty(){
					return name == null;
				}
				@Override
				public void paint(Graphics g) {
					line.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
					line.paint(g);
					if(name != null){
						name.position(line.getMiddleX(), line.getTop() - 4, Graphics.HCENTER | Graphics.BOTTOM);
						name.paint(g);
						btn.position(getRight(), getMiddleY(), 10);
						btn.paint(g);
					}
				}
				public void pointerPressed(int x, int y) {
					if(name != null){
						if(btn.collideWish(x, y)){
							btn.push(true);
						}
					}
				}
				/**
				 * The action runs only if this button was pushed and the release is still over it;
				 * push is cleared in either case.
				 */
				public void pointerReleased(int x, int y) {
					if(name != null){
						if(btn.ispush() && btn.collideWish(x, y)){
							btn.action();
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
						GameManage.loadModule(new Request(AllianceComponent.this.name.getString()));
					}
					
				}
				private class Request extends RequestScreen{
					private String name;
					public Request(String name){
						this.name = name;
						init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}
					@Override
					protected String getContext() {
						StringBuffer sb = new StringBuffer();
						sb.append("是否解除与");
						sb.append("\u00a4f2737f");
						sb.append("[" + name + "]");
						sb.append("\u00a4ffffff");
						sb.append("的同盟关系？");
						return sb.toString();
					}

					@Override
					protected void confirm() {
						GameManage.remove(this);
						Config.lockScreen();//锁定屏幕
						try{
							GameManage.net.addReply(new AllianceEventReply(name));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeByte(11);
							gdos.writeByte(0);
							gdos.writeUTF(name);
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
						} catch (Exception e){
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
		private class AddBtn extends GlassButton{
			@Override
			public Image getWordImage() {
				return getImage("word_add.png", 7);
			}
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// The cap is checked against the filled slots shown on screen, not against the
				// GuildData list.
				if(plate.center.size() < LIMIT){
					new AndroidInput_2("输入公会名称", 10, new InputAction(){
						public void action(EditText et){
							// The trimmed name is rejected if Shield flags a banned word;
							// otherwise the local check below sends a request only when the name
							// is in neither the alliance list nor the hostile list.
							String s = et.getText().toString().trim();
							if(Shield.hasWord(s)){
								MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
							} else {
								byte b = 0;//0可以添加，1已是同盟公会，2敌对公会不可同盟
								if(data.getAlliance().indexOf(s) != -1){
									b = 1;
								} else if(data.getHostile().indexOf(s) != -1){
									b = 2;
								}
								if(b == 0){
									send(s);
								} else if(b == 1){
									MessageBox.getInstance().sendMessage("该公会已是你的同盟公会！");
								} else if(b == 2){
									MessageBox.getInstance().sendMessage("不可与敌对公会同盟！");
								}
							}
						}
					});
				} else {
					MessageBox.getInstance().sendMessage("同盟公会已达上限");
				}
			}
			/**
			 * Uses the same packet layout as removal but with 1 as the second byte; the slot and
			 * GuildData change only when the reply reports success.
			 */
			private void send(String s){
				Config.lockScreen();//锁定屏幕
				try{
					GameManage.net.addReply(new AllianceEventReply(s));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(11);
					gdos.writeByte(1);
					gdos.writeUTF(s);
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
