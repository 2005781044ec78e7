/*
 * Character-selection screen: on construction it registers network replies and requests the saved
 * character list, then parses each record into a Role plus a side record of prestige, PK, title
 * and activity, and fills the left and right panels. Until that list is parsed, a transition
 * overlay covers the screen and pointer input is ignored. Each panel shows a rotatable model and
 * either a create button or, once filled, a login button that stores the chosen role in tmpRole
 * and asks the server to load it. A delete button opens a confirmation overlay. StartGameReply
 * later reads tmpRole, sets its map position and layout, and switches to the map module.
 */
package HD.screen;

import A.begin.Begin;

import HD.AskScreen;
import HD.Scenario;
import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import action.Action;
import action.ActionRoleConnect;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import torveRo.NetReply;

import npc.Role;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/** 预览/选择人物 */
public class PreviewScreen extends engineModule.Module{
	/**开始进入游戏走的角色*/
	private Role tmpRole;
	/**外观*/
	private Scenario scenario;
	/**过场动画*/
	private Later later;
	/**板子对象*/
	private JPalte plate;
	/**返回按钮*/
	private ReturnBtn backBtn;
	/**左边人模*/
	private RoleInfomation infoLeft;
	/**右边人模*/
	private RoleInfomation infoRight;
	public PreviewScreen(Scenario scenario){
		this.scenario=scenario;
		//过场动画开启中
		later = new Later();
		//板子
		plate = new JPalte(GameCanvas.width>>1, (GameCanvas.height>>1)+24, Graphics.VCENTER|Graphics.HCENTER);
		//返回按钮
		backBtn = new ReturnBtn(plate.getRight()-24, plate.getTop(), Graphics.VCENTER|Graphics.HCENTER);
		//人物信息
		infoLeft = new RoleInfomation(plate.getLeft()+252, plate.getTop()+88, Graphics.TOP|Graphics.LEFT|Graphics.VCENTER&0);
		// Each "&0" term evaluates to 0, so both panels are anchored TOP|LEFT. The left panel sits
		// 252 px right of the plate's left edge and the right one 252 px left of its right edge,
		// both 88 px below the plate's top.
		infoRight = new RoleInfomation(plate.getRight()-252, plate.getTop()+88, Graphics.TOP|Graphics.HCENTER&0|Graphics.LEFT);
		// Runs last so that the panels already exist before any reply can call create().
		upDataByServer();
	}
	/**
	 * Registers two replies: the list reply, inside Data, and StartGameReply, which waits for the
	 * enter-game message.
	 */
	private void upDataByServer(){
		//向服务器得到保存得人物列表跟数据
		new Data();
		//监听进游戏
		GameManage.net.addReply(new StartGameReply());
	}
	/**
	 * Holds the parallel arrays role and rd, where index i of each describes the same character;
	 * only PreviewReply fills them.
	 */
	private class Data{
		/**服务器上人物列表信息跟数据*/
		private Role[] role;
		/**服务器上人物*/
		private RData[] rd;

		public Data() {
			// The reply is added before the request is sent, so it is already listening when the
			// answer comes back.
			GameManage.net.addReply(new PreviewReply());
			try {
				GameManage.net.sendData(GameConfig.ACOM_PREVIEW);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class PreviewReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_PREVIEW);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				System.out.println("preview");
				//后台创建
				Begin.realIntoGame = true;
				// Record layout, read in order: name UTF, reincarnation byte, job byte, level
				// byte, map type byte, map number int, area int, prestige int, PK int, title UTF,
				// activity int, a byte array of appearance data, then an action count byte and
				// that many ints. The map fields are read only to move past them in the stream.
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					//人物数量
					int len = gdis.readByte();
					//构造人物数组
					role = new Role[len];
					// A count of 0 gives empty arrays, so create() fills neither panel and both
					// keep their create buttons.
					rd = new RData[role.length];
					//按列表内容赋值
					for (int i = 0; i <len; i++) {
						//名称
						String name = gdis.readUTF(); 
						//转生等级
						byte reincarnationLevel = gdis.readByte(); 	
						//职业
						byte job = gdis.readByte();
						//等级
						byte level = gdis.readByte(); 			
						//人物地图类型
						gdis.readByte();
						//地图编号
						gdis.readInt();
						//区域编号
						gdis.readInt();
						//声望
						int prestige=gdis.readInt();
						//PK
						int pk=gdis.readInt();
						//称号
						String rank=gdis.readUTF();
						//活跃度
						int active=gdis.readInt();
						//人物数据
						byte[] e = gdis.readByteArray();
						// The appearance blob is parsed with its own stream: a constellation byte,
						// a color count and that many color bytes, then gender and hair bytes.
						// Only the constellation is kept.
						ByteArrayInputStream ebis = new ByteArrayInputStream(e);
						GameDataInputStream dis = new GameDataInputStream(ebis);
						//星座
						byte star =dis.readByte();
						// 花色数量
						int len1 = dis.readByte(); 
						for (int k = 0; k < len1; k++) {
							//颜色
							dis.readByte(); 
						}
						//性别
						dis.readByte();
						//头发
						dis.readByte();
						//动作信息
						int[] actionData = new int[gdis.readByte()];
						// The action count and values come from the outer stream gdis, after the
						// blob.
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						//人物创建
						role[i] = new Role(actionData, (byte)5);
						role[i].name = name;
						role[i].reincarnationLevel =reincarnationLevel;
						role[i].level=level;
						//星座
						role[i].star=star;
						//职业
						role[i].job=job;
						
						rd[i] = new RData();
						//声望
						rd[i].prestige=prestige;
						//PK值
						rd[i].pk=pk;
						//称号
						rd[i].rank=rank;
						//活跃度
						rd[i].active=active;

					}
					//传送取出好得数据进行人物创建跟显示  
					create(Data.this);
					// Cleared only after create() returns; if parsing throws, later stays set and
					// the screen keeps ignoring pointer input.
					later = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sits after the try block, so the reply is unregistered whether or not parsing
				// succeeded.
				GameManage.net.removeReply(getKey());
			}
		}

	}
	/**
	 * Per-character values that the panel shows but that are not stored on Role.
	 */
	private class RData{
		/**声望*/
		public int prestige;
		/**PK值*/
		public int pk;
		/**称号*/
		public String rank;
		/**活跃度*/
		public int active;
	}
	/**
	 * Index 0 fills the left panel, and every later index overwrites the right one, so with three
	 * roles the right panel ends up showing the third. Null entries are skipped.
	 */
	private void create(Data data){
		for (int i = 0; i < data.role.length; i++) {
			if(data.role[i]!=null){
				if(i==0){
					//左边人物
					infoLeft.setData(data.role[i], data.rd[i]);
				}else{
					//右边人物
					infoRight.setData(data.role[i], data.rd[i]);
				}
			}
		}
	}

	/**
	 * Drawn back to front; the transition overlay goes last so it covers everything while the list
	 * loads.
	 */
	public void paint(Graphics g) {
		scenario.paint(g);
		plate.paint(g);
		backBtn.paint(g);
		infoLeft.paint(g);
		infoRight.paint(g);
		if(later!=null){
			later.paint(g);
		}
	}

	/**
	 * Only the first control hit, checked in the order back, left, right, receives the press.
	 */
	public void pointerPressed(int x, int y) {
		//过场动画不为空进行阻挡动画闪过
		if(later==null){
			//相应按钮按下
			if(backBtn.collideWish(x, y)){
				backBtn.push(true);
			}else if(infoLeft.collideWish(x, y)){
				infoLeft.pointerPressed(x, y);
			}else if(infoRight.collideWish(x, y)){
				infoRight.pointerPressed(x, y);
			}
		}
	}

	/**
	 * The back action fires only when both the press and the release land on it. Its push state is
	 * cleared, and both panels get the release wherever it lands.
	 */
	public void pointerReleased(int x, int y) {
		if(later==null){
			if(backBtn.ispush()&&backBtn.collideWish(x, y)){
				backBtn.action();
			}
			backBtn.push(false);
			infoLeft.pointerReleased(x, y);			
			infoRight.pointerReleased(x, y);
		}

	}

	private class JPalte extends PackPlate{
		public JPalte(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		public void paint(Graphics g) {
			super.paint(g);
		}
	}
	private class ReturnBtn extends ReturnButton{

		public ReturnBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		/**
		 * Calls GameConfig.GameClose() and then replaces this screen with a new Begin module.
		 */
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			GameConfig.GameClose();
			//返回上一层帐号登录
			GameManage.changeDesk(new Begin());
		}
	}
	//进行人物显示
	private class RoleInfomation extends JObject_2{
		/**人物*/
		private Role role;
		/**人物模型*/
		private Model model;
		/**创建按钮*/
		private JButton confirm;
		/**删除按钮*/
		private JButton delete;
		/**星座*/
		private Info constellation;
		/**职业*/
		private Info job;
		/**名字*/
		private Name name;
		/**头衔*/
		private Info rank;
		/**声望*/
		private Info prestige;
		/**pk*/
		private Info kill;
		/**活跃度*/
		private Info active;
		/**
		 * Lays out a 300x312 panel with the 104x128 model at its top-left. Constellation, job and
		 * name are stacked upward from the model's bottom-right, and title, prestige, PK and
		 * activity form a two-by-two grid below the model. Each info row is placed from the edges
		 * of an earlier one, so moving one shifts the rows chained to it.
		 */
		public RoleInfomation(int x, int y, int anchor){
			initialization(x, y, 300, 312, anchor);		
			model = new Model(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			confirm = new CreateButton();
			delete = new DeleteButton();
			constellation = new Info(getImage("word_strip_constellation.png",7), model.getRight()+16, model.getBottom()-2, 168, 40,Graphics.LEFT|Graphics.BOTTOM );
			job = new Info(getImage("word_strip_job.png",7), constellation.getMiddleX(), constellation.getTop(), 168, 40,Graphics.HCENTER|Graphics.BOTTOM);
	        name = new Name(job.getMiddleX(), job.getTop(), 168, 40,Graphics.HCENTER|Graphics.BOTTOM);
			rank = new Info(getImage("word_strip_title.png",7), model.getLeft(), model.getBottom(), 145, 56,Graphics.TOP|Graphics.LEFT);
			prestige = new Info(getImage("word_strip_prestige.png",7), rank.getRight(), rank.getBottom(), 145, 56,Graphics.LEFT|Graphics.BOTTOM );
			kill = new Info(getImage("word_strip_pk.png",7), rank.getLeft(), rank.getBottom(), 145, 56,Graphics.TOP|Graphics.LEFT );
			active = new Info(getImage("word_strip_active.png",7), kill.getRight(), kill.getBottom(), 145, 56,Graphics.LEFT|Graphics.BOTTOM );
		}
		public void paint(Graphics g) {
			model.paint(g);
			// Buttons are positioned on every paint because setData swaps confirm for a new
			// StartButton that has no position of its own.
			confirm.position(getLeft()+16, getBottom(), Graphics.LEFT|Graphics.BOTTOM);
			confirm.paint(g);
			delete.position(getRight()-20, getBottom(), Graphics.RIGHT|Graphics.BOTTOM);
			delete.paint(g);
			name.paint(g);
			job.paint(g);
			constellation.paint(g);
			rank.paint(g);
			prestige.paint(g);
			kill.paint(g);
			active.paint(g);
		}
		public void pointerPressed(int x, int y) {
			if(model.collideWish(x,y)){
				model.push(true);
			}else if(confirm.collideWish(x, y)){
				confirm.push(true);
			}else if(delete.collideWish(x, y)){
				delete.push(true);
			}
		}
		/**
		 * An action runs only for the control that was both pressed and released over; all three
		 * push flags are then cleared.
		 */
		public void pointerReleased(int x, int y) {
			if(model.ispush()&&model.collideWish(x, y)){
				model.action();
			}else if(confirm.ispush()&&confirm.collideWish(x, y)){
				confirm.action();
			}else if(delete.ispush()&&delete.collideWish(x, y)){
				delete.action();
			}
			model.push(false);
			confirm.push(false);
			delete.push(false);
		}
		@Override
		public void pointerDragged(int x, int y) {}
		/**
		 * Precondition: role.star must be 0 to 11 to index the constellation names. Replacing
		 * confirm with a StartButton turns this panel's create button into a login button for the
		 * role.
		 */
		public void setData(Role role, RData rd){
			this.role = role;
			this.model.setData(role);
			confirm = new StartButton();
			name.set(role.name);
			job.set(JobData.getName(role.job));
			//星座0,1,2,3,4,5,6,7,8,9,a,b
			String[] con = {"牧羊座","金牛座","双子座","巨蟹座","狮子座","室女座","天秤座","天蝎座","射手座","摩羯座","宝瓶座","双鱼座"};
			constellation.set(con[role.star]);
			//称号
			rank.set(rd.rank);
			//声望
			prestige.set(String.valueOf(rd.prestige));
			//pk
			kill.set(String.valueOf(rd.pk));
			//活跃度
			active.set(String.valueOf(rd.active));
		}
		/**
		 * Clickable model area; each click moves the facing index act through DIRECTION and
		 * rebuilds the action so the figure turns.
		 */
		private class Model extends TransButton{
			/**人物数据*/
			private Role p;
			/**方向*/
			private final byte[] DIRECTION = {1,3,4,2};
			/**阴影*/
			private Image shadow;
			public Model(int x, int y, int anchor) {
				super(x, y, 104, 128, anchor);
				shadow = getImage("shadow.png", 5);
			}
			/**人物属性赋值*/
			public void setData(Role p){
				this.p = p;
				//加载action
				this.p.ac = new Action(p.getActionData(), DIRECTION[act]);
				// Centers the figure horizontally and puts its feet 24 px above the frame bottom;
				// the shadow is drawn 28 px above that bottom.
				this.p.ac.setX(getMiddleX()-(p.ac.getWidth()>>1));
				this.p.ac.setY(getBottom()-24-p.ac.getHeight());
			}
			/**方向*/
			private byte act;
			public void paint(Graphics g) {
				super.paint(g);
				if(p!=null){
					g.drawImage(shadow, getMiddleX(), getBottom()-28, Graphics.HCENTER|Graphics.VCENTER);
					// run() advances the animation once per frame, just before it is painted.
					p.ac.run();
					p.ac.paint(g);
					Tool.borderString2(g, Config.FONT_20, "Lv."+p.getLevel(), getLeft()+8, getBottom()-6, Graphics.LEFT|Graphics.BOTTOM, 6831911, 16777215);
				}
			}
			public Image getImage(){
				return getImage("linear.png", 5);
			}
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				// Cycles act 0, 1, 2, 3, then back to 0, which gives DIRECTION value 1 again.
				if(act<(DIRECTION.length-1)){
					act++;
				}else{
					act =0;
				}
				if(p!=null){
					setData(p);
				}
			}
			/**
			 * Adapts a Role to ActionRoleConnect, passing body, clothing and hair through and
			 * reporting the weapon as 0.
			 */
			private class RoleConnect implements ActionRoleConnect{
				private Role p;
				public RoleConnect(Role p) {
					this.p = p;
				}
				public int getBody() {
					return p.getBody();
				}
				public int getClothing() {
					return p.getCloth();
				}
				public int getHair() {
					return p.getHair();
				}
				public int getWeapon() {
					return 0;
				}
			}
		}
		private class CreateButton extends TransButton{
			private Image word;
			public CreateButton() {
				super(190, 40);
				word = getImage("word_button_create.png", 7);
			}
			public void paint(Graphics g) {
				super.paint(g);
				// While pressed, the label is drawn 1 px right of and 1 px lower than its resting
				// spot, so the button looks pushed in.
				if(ispush()){
					g.drawImage(word, getMiddleX()+1, getMiddleY()-1,  Graphics.HCENTER|Graphics.VCENTER);
				}else{
					g.drawImage(word, getMiddleX(), getMiddleY()-2, Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			/**
			 * Leaves this screen for character creation and passes on the same scenario
			 * background.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				GameManage.changeDesk(new CreatePlayerScreen(scenario));
			}
			public Image getImage(){
				return getImage("linear.png", 5);
			}
		}
		private class StartButton extends TransButton{
			private Image word;
			public StartButton() {
				super(190, 40);
				word = getImage("word_button_login.png", 7);
			}
			public void paint(Graphics g) {
				super.paint(g);
				if(ispush()){
					g.drawImage(word, getMiddleX()+1, getMiddleY()-1, Graphics.HCENTER|Graphics.VCENTER);
				}else{
					g.drawImage(word, getMiddleX(), getMiddleY()-2, Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			public Image getImage(){
				return getImage("linear.png", 5);
			}
			/**
			 * tmpRole is set here because StartGameReply reads it when the enter-game message
			 * arrives. The screen stays locked until LoadDataReply answers; the request carries
			 * only the role name.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				//记录进入游戏的角色
				tmpRole = RoleInfomation.this.role;
				Config.lockScreen();
				try {
					GameManage.net.addReply(new LoadDataReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeUTF(RoleInfomation.this.role.getName());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_ADDROLE, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			/**载入角色数据*/
			private class LoadDataReply implements NetReply{
				public String getKey() {
					return String.valueOf(GameConfig.ACOM_ADDROLE);
				}
				public void readData(ByteArrayInputStream bais) {
					//解锁
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						// Stores the server's key on the chosen role, the same object as tmpRole,
						// then reports the canvas width and height as two shorts under command 70.
						RoleInfomation.this.role.key = gdis.readInt();
						gdis.close();
						//发送屏幕宽高
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						gdos.writeShort(GameCanvas.width);
						gdos.writeShort(GameCanvas.height);
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData((byte) 70, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}
		}
		private class DeleteButton extends JButton{

			private Image on;
			private Image off;
			public DeleteButton() {
				on = getImage("x_on.png", 5);
				off = getImage("x_off.png", 5);
				// The button takes its size from the off image.
				initialization(x, y, off.getWidth(), off.getHeight(), anchor);
			}
			public void paint(Graphics g) {
				if(ispush()){
					g.drawImage(on, getMiddleX(), getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
				}else{
					g.drawImage(off, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				}
			}
			public void action() {
				// With no role set the panel is empty, and the click does nothing.
				if(role!=null){
					OutMedia.playVoice((byte) 4, 1);
					// Opens a confirmation module; both of its outcomes call loadModule(null) to
					// close it.
					GameManage.loadModule(new AskModule(role));
				}
			}
			private class AskModule extends engineModule.Module{
				/**删除角色*/
				private Role role;
				/**对话框*/
				private Ask ask;
				public AskModule(Role role) {
					this.role = role;
					//是否删除人物
					String s="¤000000是否删除人物¤1e90ff"+role.getName();
					ask = new Ask(s, plate.getMiddleX(), plate.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				}

				public void paint(Graphics g) {
					ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if(ask.collideWish(x, y)){
						ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}
				private class Ask extends AskScreen{
					public Ask(String s, int x, int y, int anchor) {
						super(s, x, y, anchor);
					}

					/**
					 * Closes the dialog first, then locks the screen until DeletePlayerReply
					 * arrives. The request holds the role name and an empty password string.
					 */
					public void confirm() {
						GameManage.loadModule(null);
						Config.lockScreen();
						OutMedia.playVoice((byte) 4, 1);
						try {
							GameManage.net.addReply(new DeletePlayerReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeUTF(role.getName());
							gdos.writeUTF(""); //删除密码
							byte[] array = baos.toByteArray();
							gdos.close();
							baos.close();
							GameManage.net.sendData(GameConfig.ACOM_DELDATA, array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					public void cancel() {
						OutMedia.playVoice((byte) 3, 1);
						GameManage.loadModule(null);
					}
				}
				/**删除角色*/
				private class DeletePlayerReply implements NetReply{
					public String getKey() {
						return String.valueOf(GameConfig.ACOM_DELDATA);
					}
					public void readData(ByteArrayInputStream bais) {
						//解锁
						Config.UnlockScreen();
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							byte state = gdis.readByte();
							// State 0 rebuilds the whole selection screen, which requests the list
							// again. State 1 shows a wrong-password message. Any other state does
							// nothing beyond unlocking.
							switch (state) {
							case 0: //删除成功，返回选人界面
								GameManage.changeDesk(new PreviewScreen(scenario));
								break;
							case 1: //密码错误
								MessageBox.getInstance().sendMessage("密码错误");
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						GameManage.net.removeReply(getKey());
					}
				}
			}
		}
		private class Name extends JObject_2{
			private String s;
			private LinearFrame line;
			public Name(int x,int y,int w,int h,int anchor){
				initialization(x, y, w, h, anchor);
				line = new LinearFrame(getImage("line.png", 5), w);
			}
			public void set(String s){
				this.s=s;
			}
			/**
			 * Draws the underline first and then the name over it, centered 4 px above the bottom;
			 * a null name draws only the line.
			 */
			public void paint(Graphics g) {
				line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				line.paint(g);
				if(s!=null){
					Tool.borderString2(g, Config.FONT_24, s, getMiddleX(), getBottom()-4, Graphics.BOTTOM|Graphics.HCENTER, 6831911, 16777215);
				}
			}
		}
		private class Info extends JObject_2{
			private String context;
			private ImageObject icon;
			private LinearFrame line;
			public Info(Image icon, int x, int y,int w,int h,int anchor) {
				initialization(x, y, w, h, anchor);
				this.icon = new ImageObject(icon);
				line = new LinearFrame(getImage("line.png", 5), w);
			}
			public void set(String context){
				this.context = context;
			}
			/**
			 * The icon sits 8 px in from the left, and the text starts 16 px right of the icon,
			 * bottom-aligned with it. Null text is skipped.
			 */
			public void paint(Graphics g) {
				//线
				line.position(getMiddleX(),getBottom(), Graphics.HCENTER | Graphics.BOTTOM );
				line.paint(g);
				//图标
				icon.position(getLeft()+8, getBottom()-4, Graphics.BOTTOM |Graphics.LEFT );
				icon.paint(g);
				if(context!=null){
					Tool.borderString2(g, Config.FONT_24, context, icon.getRight()+16, icon.getBottom(), Graphics.BOTTOM | Graphics.LEFT, 6831911, 16777215);
				}
			}
		}
	}

	/**
	 * Listens on key 27 for the enter-game message and turns tmpRole into the player placed on the
	 * map.
	 */
	private class StartGameReply implements NetReply{
		/**地图屏幕宽列数*/
		private byte screenCol;
		/**地图屏幕高行数*/
		private byte screenRow;
		public String getKey() {
			return String.valueOf(27);
		}
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Precondition: tmpRole was set by a StartButton press. Otherwise role is null,
				// the first assignment throws, and the catch only prints the stack trace.
				Role role = tmpRole;
				//地图类型
				role.mapType = gdis.readByte();
				//地图编号
				role.mapNO = gdis.readInt();
				System.out.println("地图类型preview："+role.mapType+" 地图编号："+role.mapNO);
				//当前所在地图位置
				role.mapCol = gdis.readByte()&0xff;
				role.mapRow = gdis.readByte()&0xff;
				//当前所在格子类型
				role.cellType = gdis.readByte();
				//副本地图（列，行）数
				role.fubencol  = (short)((int)gdis.readByte()&0xff);
				role.fubenrow  = (short)((int)gdis.readByte()&0xff);

				//角色名字宽度
				role.adjustNameW();
				//确定地图屏幕宽高
				createLayout(role);
				//设置开放系统状态
				role.setOpenKey(0);
				//放入野外地图
				role.setoutBattle(true);
				
				//速度恢复
				role.speed = role.speedDef;
				//离开登录界面, 释放图片资源
				ImageReader.release();

				role.dir = 1;
				// Sends command -42 with the payload from getarray, then switches to the map
				// module.
				GameManage.net.sendData((byte) -42,getarray());
				GameManage.changeDesk(new MapManage(role, new ChangeMap()));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The payload is byte 7 followed by int 1; the method returns null if writing fails.
		 */
		public byte[] getarray() {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			byte[] array = null;
			try {
				gdos.writeByte(7);
				gdos.writeInt(1);

				array = baos.toByteArray();
				gdos.close();
				baos.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
			return array;
		}

		/**地图屏幕相关初始*/
		private void ScreenInit(){
			// Counts the 48 px tiles needed to cover the screen, rounding up, then keeps half plus
			// 6. For 800x480: 800/48 is 16 with a remainder, so 17 columns, then 8+6 = 14; 480/48
			// is exactly 10 rows, then 5+6 = 11.
			screenCol = (byte) (GameCanvas.width / 48);
			if (GameCanvas.width % 48 != 0) {
				screenCol++;
			}
			screenRow = (byte) (GameCanvas.height / 48);
			if (GameCanvas.height % 48 != 0) {
				screenRow++;
			}
			screenRow = (byte) ((screenRow >> 1) + 3 + 2 + 1);
			screenCol = (byte) ((screenCol >> 1) + 3 + 2 + 1);
		}
		/**根据当前屏幕宽高, 确定地图屏幕宽高*/
		private void createLayout(Role role){
			// Must run first, because every value below is derived from screenCol and screenRow.
			ScreenInit();
			// Each derived count steps down from the one before. For 14 columns: FanweiCol 13,
			// NoneCol 12, AddCol 10, screencol 7. For 11 rows: FanweiRow 10, NoneRow 9, AddRow 7,
			// screenrow 4.
			role.FanweiCol = (byte) (screenCol - 1);
			role.FanweiRow = (byte) (screenRow - 1);
			role.NoneRow = (byte) (role.FanweiRow - 1);
			role.NoneCol = (byte) (role.FanweiCol - 1);
			role.AddRow = (byte) (role.NoneRow - 2);
			role.AddCol = (byte) (role.NoneCol - 2);
			role.screenrow = (byte) (screenRow - 7);
			role.screencol = (byte) (screenCol - 7);
		}
	}
}
