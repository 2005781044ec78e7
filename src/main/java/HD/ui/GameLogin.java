/*
 * Runs the login screen: a plate holding account and password fields, a start button, a return
 * button, a column of quick-start, register and change-password buttons, a save-password toggle, a
 * function bar and a preset-account filler. The constructor lays each widget out from the one
 * before, restores saved credentials from the record store and registers four reply handlers with
 * GameManage.net. A press only marks a control as pushed, and a release fires its action when the
 * same control is still under the pointer. login() sends account, password and channel ID with the
 * screen locked. LoginReply unlocks it and branches on the status byte, reaching PreviewScreen on
 * success, requesting activation (whose reply re-runs login) or joining the queue.
 */
package HD.ui;

import A.begin.Begin;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.PreviewScreen;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BigButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.BigPlate;
import HD.ui.object.frame.Plate;

import JObject.JObject_2;

import SMG.ConnectInfo;

import android.widget.EditText;

import cover2.CoverManage;
import cover2.QuickData;
import cover2.Register;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 登录功能
 */
public class GameLogin extends JObject_2{
	//登陆指令状态
	private final byte	LOGIN=0;			//正常登陆
	private final byte	QUEUE=1;			//进入排队
	private final byte	RELOAD=2;			//重复登陆
	private final byte	MISSACCOUNT=3;		//不存在账号
	private final byte	INVALIDPASSWORD=4;	//无效密码
	/**
	 * Status 6 has no constant; LoginReply matches it as a literal and reports a frozen account.
	 */
	private final byte	INACTIVE=5;			//未激活
	
//控件模块======================================================
	private CoverManage cm;
	/**登陆窗体*/
	private LoginPlate plate;
	/**登陆按钮*/
	private LoginBtn loginBtn;
	/**返回按钮*/
	private ReturnBtn returnBtn;
	/**账户输入框*/
	private InputPlate account;
	/**密码输入框*/
	private InputPlate password;
	
	/**按钮列表*/
	private ButtonList btnList;
	/**保存密码按钮*/
	private SaveBtn sb;
	/**功能按钮列表*/
	private MainMenuFunctionBar fb;
	
	/**帐号**/
	private LoginAccount loginAccount=new LoginAccount();
	
	/**
	 * Layout is chained: the account field hangs off the plate, the password field off the account
	 * field, the login button off the password field, so moving the plate moves them all. Record()
	 * must run after account, password and sb exist because it writes into them.
	 */
	public GameLogin(CoverManage cm){
		this.cm=cm;
		initialization(x, y, 480, 304, anchor);
		
		// Centred horizontally and 24 px below the vertical centre; on an 800x480 canvas the plate
		// sits at (400, 264).
		plate=new LoginPlate(GameCanvas.width>>1, (GameCanvas.height>>1)+24,3);
		account=new InputPlate(getImage("word_account.png", 0x13),"<点触输入账号>", "输入账号", false,
				plate.getLeft()+104, plate.getTop()+104, 376, 48, 0x14);
		password=new InputPlate(getImage("word_password.png", 0x13),"<点触输入密码>", "输入密码", true,
				account.getMiddleX(), account.getBottom()+16, 376, 48, 0x11);
		loginBtn=new LoginBtn(password.getMiddleX(), password.getBottom()+24,0x11);
		returnBtn=new ReturnBtn(plate.getRight()-24, plate.getTop(), 3);
		btnList=new ButtonList(plate.getRight()-82, plate.getTop()+112, 24);
		// Only the 240x64 size matters here, since paint() moves this toggle below the login
		// button every frame.
		sb=new SaveBtn(240,64);
		
		fb=new MainMenuFunctionBar(plate.getRight()-128,plate.getBottom()-16,720,110,0xA);
		Record();
		initNetReply();
	}
	/**
	 * Reached from the return button; it closes the game configuration and replaces this desk with
	 * Begin.
	 */
	private void end(){
		GameConfig.GameClose();
		GameManage.changeDesk(new Begin());
	}
	/**设置容器内容*/
	public void set(String account, String password){
		// The password goes through InputPlate.setContext, so it is stored in full but shown
		// masked.
		this.account.setContext(account);
		this.password.setContext(password);
	}
	/**
	 * These handlers must be registered before any login(), quick-start or activation request is
	 * sent, or the replies find no handler.
	 */
	private void initNetReply(){
		GameManage.net.addReply(new LoginReply());
		GameManage.net.addReply(new ActivityReply());
		GameManage.net.addReply(new QueueReply());
		GameManage.net.addReply(new QuickConnectReply());
		
	}
	/**
	 * Current field content is the fallback value for each load. Whether a PASSWORD store exists
	 * is what switches the save toggle on, which mirrors gamestart() deleting that store when the
	 * toggle is off.
	 */
	private void Record(){
		if(Record.getRmsState("ACCOUNT")){
			account.setContext(Record.loadDate("ACCOUNT", account.getContext(), 1));
		}
		if(Record.getRmsState("PASSWORD")){
			sb.btn.push(true);
			password.setContext(Record.loadDate("PASSWORD", password.getContext(), 1));
		}
	}
	public void paint(Graphics g){
		plate.paint(g);
		account.paint(g);
		password.paint(g);
		loginBtn.paint(g);
		returnBtn.paint(g);
		btnList.paint(g);
		// Repositioned every frame relative to the login button, so sb follows it if the layout
		// changes.
		sb.position(loginBtn.getMiddleX(), loginBtn.getBottom()+16, 0x11);
		sb.paint(g);
		fb.paint(g);
		loginAccount.paint(g);
	}
	/**
	 * The else-if chain gives a press to only the first control hit, so the order decides which of
	 * two overlapping controls reacts.
	 */
	public void pointerPressed(int x,int y){
		if(account.collideWish(x, y)){
			account.pointerPressed(x, y);
		}else if(password.collideWish(x, y)){
			password.pointerPressed(x, y);
		}else if(loginBtn.collideWish(x, y)){
			loginBtn.push(true);
			
		}else if(returnBtn.collideWish(x, y)){
			returnBtn.push(true);
		}else if(btnList.collideWish(x, y)){
			btnList.pointerPressed(x, y);
		}else if(sb.collideWish(x, y)){
			sb.push(true);
		}else if(fb.collideWish(x, y)){
			fb.pointerPressed(x, y);
		}else if(loginAccount.collideWish(x, y)){
			loginAccount.action();
		}
	}
	
	/**
	 * A button acts only if it was pressed and is released over itself. Push flags are then
	 * cleared regardless, so dragging off a button cancels it. The fields, list and bar test their
	 * own release.
	 */
	public void pointerReleased(int x,int y){
		if(loginBtn.ispush() && loginBtn.collideWish(x, y)){
			loginBtn.action();
		}else if(returnBtn.ispush() && returnBtn.collideWish(x, y)){
			returnBtn.action();
		}else if(sb.ispush() && sb.collideWish(x, y)){
			sb.action();
		}
		account.pointerReleased(x, y);
		password.pointerReleased(x, y);
		sb.push(false);
		loginBtn.push(false);
		returnBtn.push(false);
		btnList.pointerReleased(x, y);
		fb.pointerReleased(x, y);
	}
	
	/**登陆*/
	private void login(String account, String password){
	/** 	
	 * 帐号登陆指令
		消息ID：1
		消息发送（String:账户，string:密码，int:渠道ID）
		消息返回（login msg）
		状态码0：登陆成功
		状态码1：进入排队
		状态码2：重复登陆
		状态码3：账户不存在
		状态码4：错误密码
	 */
		
		//content:1.账户 2.密码 3.渠道号
		try {
			// Unlocked by LoginReply.readData; if sending throws, the exception is only printed.
			Config.lockScreen("登录中");
			
			
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			GameDataOutputStream gdos=new GameDataOutputStream(baos);
			gdos.writeUTF(account);
			gdos.writeUTF(password);
			// Without an SDK object the channel ID falls back to 0.
			if(GameActivity.getSDK() != null){
				gdos.writeInt(GameActivity.getSDK().getChannelID());
			}else{
				gdos.writeInt(0);
			}
			byte[] array=baos.toByteArray();
			baos.close();
			gdos.close();
			// Payload order is UTF account, UTF password, int channel, and the receiver must read
			// it in that order.
			GameManage.net.sendData(GameConfig.ACOM_LOGIN,array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void gamestart(QuickData data){
		//记录帐号
		if(!account.getContext().equals("")){
			// The account is remembered only when non-empty.
			Record.saveDate("ACCOUNT", account.getContext(), 1);
		}
		// With the toggle on, the password is persisted. With it off, an existing PASSWORD store
		// is deleted, so the next Record() leaves the toggle off and the field empty.
		if(sb.btn.ispush()){
			Record.saveDate("PASSWORD", password.getContext(), 1);
		}else if(Record.getRmsState("PASSWORD")){
			try {
				RecordStore.deleteRecordStore("PASSWORD");
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		
		// Both this screen and the network object are cleared before the desk switches to the
		// preview screen.
		clear();
		GameManage.net.clear();
		
		ConnectInfo.setXY(GameCanvas.width-15,1);
		GameManage.changeDesk(new PreviewScreen(cm.scenario));
	}
	/**
	 * Handles key 235. State 0 carries server-issued credentials: they are stored under Q_ACCOUNT
	 * and Q_PASSWORD for the next quick start, copied into the fields and used to log in at once.
	 * State 1 shows a failure message, and other states are ignored.
	 */
	public class QuickConnectReply implements NetReply{
		public String getKey() {
			return String.valueOf(235);
		}
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				
				byte state=gdis.readByte();
				switch(state){
				case 0:
					String account=gdis.readUTF();
					String password=gdis.readUTF();
					Record.saveDate("Q_ACCOUNT", account, 1);
					Record.saveDate("Q_PASSWORD", password, 1);
					
					GameLogin.this.account.setContext(account);
					GameLogin.this.password.setContext(password);
					// Turning the toggle on means gamestart() will also persist this quick-start
					// password under PASSWORD.
					GameLogin.this.sb.btn.push(true);
					GameLogin.this.login(GameLogin.this.account.getContext(), GameLogin.this.password.getContext());
					
					break;
				case 1:
					MessageBox.getInstance().sendMessage("快速体验连接失败");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The server sends a zero-based queue index; the message shows index+1, so 0 is displayed as
	 * position 1.
	 */
	public class QueueReply implements NetReply {
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_QUEUE);
		}
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				short index=gdis.readShort();
				MessageBox.getInstance().sendMessage("当前位置第"+(index+1)+"位");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	//激活回复
	public class ActivityReply implements NetReply{
		/**
		 * Key 4 matches the byte 4 sent by LoginReply's INACTIVE branch.
		 */
		public String getKey() {
			return String.valueOf(4);
		}
		public void readData(ByteArrayInputStream bais) {
			// Releases the "账号激活中" lock placed before the activation request.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				byte state=gdis.readByte();
				switch(state){
				case 0:
					// On success the login is retried with whatever the fields hold now, which
					// locks the screen again.
					GameLogin.this.login(GameLogin.this.account.getContext(), GameLogin.this.password.getContext());
					MessageBox.getInstance().sendMessage("游戏激活成功");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("游戏激活失败");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**登陆回复*/
	public class LoginReply implements NetReply{
		/**
		 * Shares its key with the request sent by login(), so each login attempt ends here.
		 */
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_LOGIN);
		}
		public void readData(ByteArrayInputStream bais) {
			// Releases the "登录中" lock set by login() before the status is read.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				byte state=gdis.readByte();
				switch(state){
				case LOGIN:
					QuickData data=null;
					// b_quick is set to 1 by QuickBtn, so only quick-start logins build a
					// QuickData carrying the account name.
					if(GameConfig.b_quick==1){
						data=new QuickData();
						data.setName(account.getContext());
					}
					gamestart(data);
					break;
				case QUEUE:
					try {
						MessageBox.getInstance().sendMessage("进入等待队列");
						// Requests a queue position, which QueueReply displays.
						GameManage.net.sendData(GameConfig.ACOM_QUEUE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RELOAD:
					MessageBox.getInstance().sendMessage("用户名重复");
					break;
				case MISSACCOUNT:
					MessageBox.getInstance().sendMessage("账户不存在");
					break;
				case INVALIDPASSWORD:
					MessageBox.getInstance().sendMessage("密码错误");
					break;
				case INACTIVE:
					try {
						Config.lockScreen("账号激活中");
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						GameDataOutputStream gdos=new GameDataOutputStream(baos);
						
						// The activation request carries only an empty UTF string.
						gdos.writeUTF("");
						byte[] array=baos.toByteArray();
						GameManage.net.sendData((byte)4,array);
						baos.close();
						gdos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
//类定义==========================================================================
	private class LoginPlate extends Plate{
		/**
		 * LoginPlate delegates drawing to a BigPlate and takes its width and height as its own
		 * bounds.
		 */
		private BigPlate bigPlate;
		public LoginPlate(int x, int y, int anchor){
			bigPlate=new BigPlate(x, y, anchor);
			initialization(x, y, bigPlate.getWidth(), bigPlate.getHeight(), anchor);
		}
		public void paint(Graphics g){
			bigPlate.paint(g);
		}
		/**
		 * The null check makes a second call harmless.
		 */
		public void released(){
			if(bigPlate!=null){
				bigPlate.clear();
				bigPlate=null;
			}
		}	
	}
	/**容器*/
	private class InputPlate extends JObject_2{
		/**
		 * For a secret field explain keeps the real text while the inner InputLinear shows
		 * asterisks; for a plain field the InputLinear holds the real text.
		 */
		private String explain;
		private boolean secret;
		
		private Image word;
		public InputPlate(Image word,String frontExplain,String explain,boolean secret,int x,int y,int w,int h,int anchor){
			initialization(x, y, w, h, anchor);
			// Starts empty so getContext() on a secret field returns "" before any input.
			this.explain="";
			this.secret=secret;
			this.word=word;
			// Anchored at the plate's right edge and 96 px narrower, which leaves room on the left
			// for the label image drawn in paint().
			inputLinear=new InputLinear(frontExplain, explain, getRight(),getMiddleY(), getWidth()-96, getHeight(), 0xA);
		}
		/**
		 * For a secret field, "abc" is stored in explain and displayed as "***".
		 */
		public void setContext(String context){
			if(secret){
				explain=context;
				String c="";
				for(int i=0;i<explain.length();i++){
					c+="*";
				}
				inputLinear.setContext(c);
			}else{
				inputLinear.setContext(context);
			}
		}
		public String getContext(){
			return secret?explain:inputLinear.getContext();
		}
		private InputLinear inputLinear;
		public void paint(Graphics g) {
			inputLinear.paint(g);
			g.drawImage(word, getLeft(),inputLinear.getMiddleY(), 0x06);
		}
		public void pointerPressed(int x, int y) {
			if(inputLinear.collideWish(x, y)){
				inputLinear.push(true);
			}
		}
		public void pointerReleased(int x, int y) {
			if(inputLinear.ispush() && inputLinear.collideWish(x, y)){
				inputLinear.action();
			}
			inputLinear.push(false);
		}
		/**
		 * Draws the hint text until content is set, opens an Android input view on release and
		 * copies the typed text back to its InputPlate.
		 */
		private class InputLinear extends TransButton{
			private String context;
			private String frontExplain;
			private String explain;
			public InputLinear(String frontExplain,String explain, int x, int y, int w, int h, int anchor){
				super(x, y, w, h, anchor);
				initialization(x, y, w, h, anchor);
				this.frontExplain=frontExplain;
				this.explain=explain;
			}
			public Image getImage() {
				return getImage("linear.png", 5);
			}
			public void setContext(String context){
				this.context=context;
			}
			public String getContext(){
				// Never returns null, so callers can compare with "" directly.
				return context!=null?context:"";
			}
			public void paint(Graphics g){
				super.paint(g);
				// Only a null context shows the hint; setContext("") leaves a blank line instead.
				if(context!=null){
					// When pushed, the text is drawn one pixel lower and, for content, one pixel
					// to the right, giving a pressed look.
					if(ispush()){
						Tool.borderString2(g, Config.FONT_24, context, getLeft()+25, getMiddleY()-1-(Config.FONT_24.getHeight()>>1), 0x14,0x504624, 0xBD9206);
					}else{
						Tool.borderString2(g, Config.FONT_24, context, getLeft()+24, getMiddleY()-2-(Config.FONT_24.getHeight()>>1), 0x14,0x504624, 0xBD9206);
					}
					
				}else{
					g.setColor(0x907D45);
					g.setFont(Config.FONT_24);
					if(ispush()){
						g.drawString(frontExplain, getMiddleX(), getMiddleY()-1-(Config.FONT_24.getHeight()>>1), 0x11);
					}else{
						g.drawString(frontExplain, getMiddleX(), getMiddleY()-2-(Config.FONT_24.getHeight()>>1), 0x11);
					}
					g.setFont(GameCanvas.font);
				}
			}
			public void action() {
				OutMedia.playVoice((byte)4, 1);
				new AndroidInput_2(explain,R.layout.logininput,R.id.loginEditText,50,new InputAction(){
					public void action(EditText et) {
						String s=et.getText().toString().trim();
						// Empty or whitespace-only input leaves the current content unchanged.
						if(s!=null && !s.equals("")){
							InputPlate.this.setContext(s);
						}
						// Runs on every confirm, including empty input, removing the last child of
						// GameActivity.fl.
						GameActivity.removeView(GameActivity.fl.getChildCount()-1);
					}
				});
			}
		}
	}
	/**登陆按钮*/
	private class LoginBtn extends TransButton{
		private Image icon;
		private Image word;
		/**
		 * Uses a fixed 376x80 size, the same width as the two input fields it sits under.
		 */
		public LoginBtn(int x, int y, int anchor) {
			super(x, y, 376, 80, anchor);
			icon=getImage("icon0.png",0x13);
			word=getImage("word_startgame.png",0x13);
		}
		public void paint(Graphics g) {
			super.paint(g);
			if(ispush()){
				g.drawImage(icon, getLeft()+101, getMiddleY()+1, 3);
				g.drawImage(word, getRight()-59, getMiddleY()+1, 0xA);
			}else{
				g.drawImage(icon, getLeft()+100, getMiddleY(), 3);
				g.drawImage(word, getRight()-60, getMiddleY(), 0xA);
			}
			
		}
		/**
		 * The account is checked before the password, so with both empty only the account message
		 * is shown.
		 */
		public void action() {
			OutMedia.playVoice((byte)4, 1);
			if(GameLogin.this.account.getContext().equals("")){
				MessageBox.getInstance().sendMessage("账号不能为空");
			}else if(GameLogin.this.password.getContext().equals("")){
				MessageBox.getInstance().sendMessage("密码不能为空");
			}else{
				GameLogin.this.login(GameLogin.this.account.getContext(), GameLogin.this.password.getContext());
			}
		}
		public Image getImage() {
			return getImage("linear.png",0x5);
		}
		public Image getIcon(){
			return getImage("icon0.png",0x13);
		}
	}
	private class ButtonList extends JObject_2{
		private Vector buttons;
		/**
		 * The three buttons are created with position 0,0 because paint() places them on every
		 * frame.
		 */
		public ButtonList(int x, int y, int anchor){
			initialization(x, y, 280, 276, anchor);
			buttons=new Vector();
			buttons.addElement(new QuickBtn(268, 80));
			buttons.addElement(new RegisterBtn(268, 80));
			buttons.addElement(new ChangePasswordBtn(268, 80));
		}
		public void paint(Graphics g){
			JButton btn;
			for(int i=0;i<buttons.size();i++){
				btn=(JButton)buttons.elementAt(i);
				// Buttons are stacked 92 px apart from the list top, so the third sits at top+184;
				// at 80 px tall this leaves a 12 px gap.
				btn.position(getMiddleX(), getTop()+i*92, 0x11);
				btn.paint(g);
			}
		}
		/**
		 * Stops at the first button hit, so only one button is pushed per press.
		 */
		public void pointerPressed(int x,int y){
			for(int i=0;i<buttons.size();i++){
				JButton btn=(JButton)buttons.elementAt(i);
				if(btn.collideWish(x, y)){
					btn.push(true);
					break;
				}
			}
		}
		public void pointerReleased(int x,int y){
			for(int i=0;i<buttons.size();i++){
				JButton btn=(JButton)buttons.elementAt(i);
				if(btn.ispush() && btn.collideWish(x, y)){
					btn.action();
				}
				btn.push(false);
			}
		}
		/**快速按钮*/
		private class QuickBtn extends TransButton{
			private Image icon;
			private Image word;
			public QuickBtn(int w, int h){
				super(0, 0, w, h, 0x14);
				icon=getImage("icon2.png",0x13);
				word=getImage("word_quickstart.png",0x13);
			}
			public void paint(Graphics g) {
				super.paint(g);
				if(ispush()){
					g.drawImage(icon, getLeft()+49, getMiddleY()+1, 3);
					g.drawImage(word, getRight()-19, getMiddleY()+1, 0xA);
				}else{
					g.drawImage(icon, getLeft()+48, getMiddleY(), 3);
					g.drawImage(word, getRight()-20, getMiddleY(), 0xA);
				}
			}
			/**
			 * b_quick is set before either path so LoginReply treats the result as a quick-start
			 * login. Stored quick credentials, when both exist, log in directly; otherwise the
			 * server is asked for new ones.
			 */
			public void action() {
				OutMedia.playVoice((byte)4, 1);
				try {
					GameConfig.b_quick=1;//1为快速体验模式
					if(Record.getRmsState("Q_ACCOUNT") && Record.getRmsState("Q_PASSWORD")){
						GameLogin.this.login(Record.loadDate("Q_ACCOUNT", "", 1), Record.loadDate("Q_PASSWORD", "", 1));
						return;
					}
					GameManage.net.sendData(GameConfig.ACOM_QUICKLOG);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public Image getImage() {
				return getImage("linear.png",0x5);
			}
		}
		/**注册按钮*/
		private class RegisterBtn extends TransButton{
			private Image icon;
			private Image word;
			public RegisterBtn(int w, int h){
				super(0, 0, w, h, 0x14);
				icon=getImage("icon3.png",0x13);
				word=getImage("word_register.png",0x13);
			}
			public void paint(Graphics g) {
				super.paint(g);
				if(ispush()){
					g.drawImage(icon, getLeft()+49, getMiddleY()+1, 3);
					g.drawImage(word, getRight()-19, getMiddleY()+1, 0xA);
				}else{
					g.drawImage(icon, getLeft()+48, getMiddleY(), 3);
					g.drawImage(word, getRight()-20, getMiddleY(), 0xA);
				}
			}
			/**
			 * The ACOM_YAN request is sent first, then a Register in its false mode is opened only
			 * if none is open, so repeated taps do not stack dialogs.
			 */
			public void action() {
				OutMedia.playVoice((byte)4, 1);
				try {
					GameManage.net.sendData(GameConfig.ACOM_YAN);
					if(GameLogin.this.cm.rgs==null){
						GameLogin.this.cm.rgs=new Register(GameLogin.this.cm, false, GameCanvas.width>>1, GameCanvas.height>>1,3);
						GameLogin.this.cm.select=1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public Image getImage() {
				return getImage("linear.png",0x5);
			}
		}
		/**修改密码*/
		private class ChangePasswordBtn extends TransButton{
			private Image icon;
			private Image word;
			public ChangePasswordBtn(int w, int h){
				super(0, 0, w, h, 0x14);
				icon=getImage("icon1.png",0x13);
				word=getImage("word_changepassword.png",0x13);
			}
			public void paint(Graphics g) {
				super.paint(g);
				if(ispush()){
					g.drawImage(icon, getLeft()+49, getMiddleY()+1, 3);
					g.drawImage(word, getRight()-19, getMiddleY()+1, 0xA);
				}else{
					g.drawImage(icon, getLeft()+48, getMiddleY(), 3);
					g.drawImage(word, getRight()-20, getMiddleY(), 0xA);
				}
			}
			/**
			 * Opens Register in its true mode under the same only-if-none-open rule, without
			 * sending anything to the server.
			 */
			public void action() {
				OutMedia.playVoice((byte)4, 1);
				
				if(GameLogin.this.cm.rgs==null){
					GameLogin.this.cm.rgs=new Register(GameLogin.this.cm, true, GameCanvas.width>>1, GameCanvas.height>>1,3);
					GameLogin.this.cm.select=1;
				}
				
			}
			public Image getImage() {
				return getImage("linear.png",0x5);
			}
		}
		
	}
	/**返回按钮*/
	private class ReturnBtn extends ReturnButton{
		public ReturnBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		/**
		 * Plays a sound different from the other buttons, then leaves through end().
		 */
		public void action() {
			OutMedia.playVoice((byte)3, 1);
			GameLogin.this.end();
		}
	}
	/**保存密码按钮**/
	private class SaveBtn extends JButton {
		private Image word;
		public OpenBtn btn;

		public SaveBtn(int w, int h) {
			initialization(x, y, w, h, anchor);
			word = getImage("word_savepassword.png", 0x13);
			btn = new OpenBtn();
		}

		public void action() {
			btn.action();
		}

		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), 6);
			btn.position(getRight() - 8, getMiddleY(), 0xA);
			btn.paint(g);
		}

		/**
		 * Only the toggle area counts as a hit; the label image does not.
		 */
		public boolean collideWish(int x, int y) {
			return btn.collideWish(x, y);
		}

		private class OpenBtn extends BigButton {
			private Image on, off;

			public OpenBtn() {
				on = getImage("word_opened.png", 7);
				off = getImage("word_closed.png", 7);
			}

			public void paint(Graphics g) {
				super.paint(g);
				if (ispush())
					g.drawImage(on, getMiddleX(), getMiddleY(), 3);
				else
					g.drawImage(off, getMiddleX(), getMiddleY(), 3);
			}

			/**
			 * Each action flips the toggle. Because GameLogin.pointerReleased clears the outer
			 * SaveBtn and not this button, the state survives the release.
			 */
			public void action() {
				if (ispush()) {
					OutMedia.playVoice((byte) 3, 1);
					push(false);
				} else {
					OutMedia.playVoice((byte) 4, 1);
					push(true);
				}
			}
		}
	}
	/**帐号**/
	private class LoginAccount extends JButton{
		/**
		 * Index of the next preset pair to fill in.
		 */
		private int index;
		private final String[][] ACCOUNT={
			{"test_account","PASSWORD_PLACEHOLDER"},
			{"9990","1"},
			{"9993","1"},
			{"9994","1"},
		};
		public LoginAccount(){
			// A 64x64 square at the top of the canvas's right edge.
			initialization(GameCanvas.width, 0, 64, 64, 0x18);
		}
		public void paint(Graphics g){
			g.setColor(0xff3300);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xffFFFF);
			g.drawString("账号", getMiddleX(), getMiddleY()-(GameCanvas.fontHeight>>1), 0x11);
		}
		/** 依次填入预设的帐号和密码 */
		public void action() {
			// Fills both fields, then advances cyclically: with four pairs the index runs 0, 1, 2,
			// 3, then back to 0.
			GameLogin.this.account.setContext(ACCOUNT[index][0]);
			GameLogin.this.password.setContext(ACCOUNT[index][1]);
			if(index<ACCOUNT.length-1){
				index++;
			}else{
				index=0;
			}
		}
	}
	
}
