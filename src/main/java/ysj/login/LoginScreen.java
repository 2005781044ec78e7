/*
 * A login and registration screen module that connects to the game server, restores saved
 * credentials, and sends login, activation, name-check and register requests. The constructor
 * registers a connect handler and opens the connection, and paint shows the waiting view in later
 * until that reply arrives. Each paint then calls logic, which runs one time after the connect
 * flag is set, building the login plate from the stored account and possibly logging in at once.
 * Input goes to the registration plate when one is open, otherwise to the login plate. Each server
 * reply is handled by an inner NetReply class keyed by its command number, whose readData reads a
 * leading state byte and switches on it.
 */
package ysj.login;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.others.Tools;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import SMG.ConnectInfo;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

public class LoginScreen extends engineModule.Module {

	/**
	 * Gates drawing of the plates in paint; it is set true in the constructor and not changed in
	 * this class.
	 */
	private boolean render;
	private Begin begin;
	private String ip, port;
	/**
	 * Waiting view shown while the connection is pending; while it is non-null, paint draws only
	 * it and all pointer input is ignored.
	 */
	private Later later;
	private RgbObject bg;
	/**
	 * once makes logic's setup run a single time, connect is set by the connect reply on success,
	 * and push records a press that landed outside both plates.
	 */
	private boolean once, connect, push;
	/**
	 * When registPlate is non-null it takes priority over loginPlate for painting and input;
	 * setting it back to null returns to the login plate.
	 */
	private LoginPlate loginPlate;
	private RegistPlate registPlate;
	
	/**
	 * connect() runs last, after later is created, so paint shows the waiting view until the
	 * server answers.
	 */
	public LoginScreen(Begin begin, String ip, String port) {
		render = true;
		this.begin = begin;
		this.ip = ip;
		this.port = port;
		later = new Later();
		connect();
	}

	/**
	 * Removes the saved credentials and both checkbox flags, so the next start shows empty fields
	 * with both boxes unchecked.
	 */
	private void cleanAccount() {
		Record.deleteRecordStore("accountNormal");
		Record.deleteRecordStore(LOGIN_AUTO);
		Record.deleteRecordStore(SAVE_PASSWORD);
	}

	/**
	 * Builds a full-screen black backdrop with alpha 0x66 and a fresh login plate prefilled with
	 * the given values; paint draws no plate until bg exists.
	 */
	private void init(String account, String password) {
		bg = new RgbObject(GameCanvas.width, GameCanvas.height, 0x66000000);
		loginPlate = new LoginPlate();
		loginPlate.setAccount(account, password);
	}

	@Override
	public void paint(Graphics g) {
		// logic() is called at the end of every frame so that it notices the connect flag soon
		// after the reply handler sets it.
		if(later == null) {
			if(bg != null) {
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				if(render) {
					if(registPlate != null) {
						registPlate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						registPlate.paint(g);
					}else if(loginPlate != null) {
						loginPlate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						loginPlate.paint(g);
					}
				}
			}
		}else {
			later.paint(g);
		}
		logic();
	}

	/**
	 * Records 1 and 2 of the accountNormal store hold the last account and password. With both
	 * non-empty and auto-login on, the plate is built and login sent at once; with auto-login off
	 * and save-password off, the plate shows an empty password, though Begin still holds the
	 * stored one. Example: account "a", password "p", both flags off gives a plate showing "a" and
	 * an empty password field.
	 */
	private void logic() {
		if(connect && !once) {
			once = true;
			// Clearing later switches paint and input from the waiting view to the plates.
			later = null;
			String account = Record.loadDate("accountNormal", "", 1);
			String password = Record.loadDate("accountNormal", "", 2);
			boolean isLoginAuto = Record.getRmsState(LOGIN_AUTO), isSavePassword = Record.getRmsState(SAVE_PASSWORD);
			if(account != null && !account.equals("") && password != null && !password.equals("")) {
				Begin.setAccountName(account);
				Begin.setAccountPassword(password);
				if(isLoginAuto) {
					init(account, password);
					login();
				}else {
					if(!isSavePassword) {
						password = "";
					}
					init(account, password);
				}
			}else {
				init("", "");
			}
		}
	}

	/**
	 * A press that hits neither plate sets push; the following release then closes the module.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if(later == null) {
			if(registPlate != null && registPlate.collideWish(x, y)) {
				registPlate.pointerPressed(x, y);
			}else if(loginPlate != null && loginPlate.collideWish(x, y)) {
				loginPlate.pointerPressed(x, y);
			}else {
				push = true;
			}
		}
	}

	/**
	 * Releases go to the active plate first; if push was set by an earlier outside press, the
	 * module is removed and the network connection closed.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if(later == null) {
			if(registPlate != null) {
				registPlate.pointerReleased(x, y);
			}else if(loginPlate != null) {
				loginPlate.pointerReleased(x, y);
			}
			if(push) {
				GameManage.remove(this);
				GameManage.net.close();
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(later == null) {
			if(registPlate != null) {
				registPlate.pointerDragged(x, y);
			}else if(loginPlate != null) {
				loginPlate.pointerDragged(x, y);
			}
		}
	}

	// 发送连接指令
	private void connect() {
		// The handler is registered before the connection starts so the key 0 reply already has a
		// receiver when it arrives.
		GameManage.net.addReply(new COM_CONNECT_SERVER());
		GameManage.net.connection(ip, port);
	}

	//登陆
	private void login() {
		Config.lockScreen();
		COM_ENTER enter = new COM_ENTER();
		GameManage.net.addReply(enter);
		enter.sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
	}

	//0号指令返回，连接服务器   key == 0
	public class COM_CONNECT_SERVER implements NetReply {
		/**
		 * The handler removes itself on its first reply, so only one connect response is
		 * processed. State 0 sets connect, which makes the next paint build the login plate; state
		 * 1 clears later but leaves bg null, so nothing is drawn and any tap then closes the
		 * module through push.
		 */
		@Override
		public String getKey() {
			return String.valueOf(0);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			GameActivity.handlerMessage(0, "message", "收到0号指令");
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte index = gdis.readByte();
				switch (index) {
				case 0:
					GameActivity.handlerMessage(0, "message", "已连接！！！");
					ConnectInfo.bool_off = true;
					connect = true;
					break;
				case 1:
					later = null;
					MessageBox.getInstance().sendMessage("连接溢出");
					break;
				}
				gdis.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure replaces the flow with an error board carrying the same message
				// as state 1.
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
		}
	}

	// 1号指令  --  登陆
	public class COM_ENTER implements NetReply {
		/**
		 * State codes carried in the first byte of the login reply; state 6 is matched by its
		 * literal value below.
		 */
		private final byte 
				LOGIN = 0,
				QUEUE = 1,
				RELOAD = 2,
				MISSACCOUNT = 3,
				INVALIDPASSWORD = 4,
				INACTIVE = 5;

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_LOGIN);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case LOGIN:
					Record.saveDate("accountNormal", Begin.getAccountName(), 1);
					Record.saveDate("accountNormal", Begin.getAccountPassword(), 2);
					if(Record.getRmsState("accountMerger")) {
						boolean isRight = false;
						String accountTmp = null, passwordTmp = null;
						try {
							// Records 1 and 2 of accountMerger hold the account and password to
							// merge, record 3 the normal account they belong to; record 4 is read
							// and its value discarded.
							accountTmp = Record.loadDate("accountMerger", "", 1);
							passwordTmp = Record.loadDate("accountMerger", "", 2);
							String accountNormal = Record.loadDate("accountMerger", "", 3);
							Record.loadDate("accountMerger", "", 4);
							// The merge is sent only when the current login name matches record 3;
							// any failure while reading the records leaves isRight false, so
							// nothing is sent.
							if(Begin.getAccountName().equals(accountNormal)) {
								isRight = true;
							}
						} catch (Exception e) {
							isRight = false;
							e.printStackTrace();
						}
						if(isRight) {
							COM_MERGER_RECORD merger = new COM_MERGER_RECORD();
							merger.sendMerger(accountTmp, passwordTmp);
							// If this deletion throws, the outer catch ends handling, so the
							// module switch below does not run for that reply.
							RecordStore.deleteRecordStore("accountMerger");
						}
					}
					GameManage.remove(LoginScreen.this);
					ModuleEnter moduleEnter = new ModuleEnter(begin);
					// ModuleEnter receives begin and enters its previous state, moving on from the
					// login flow once this module is removed.
					moduleEnter.enter(begin.getPrevious());
					GameManage.net.removeReply(getKey());
					break;
				case QUEUE:
					GameManage.remove(LoginScreen.this);
					try {
						MessageBox.getInstance().sendMessage("进入等待队列！");
						GameManage.queueScreen = new GameQueue();
						GameManage.loadModule(GameManage.queueScreen);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RELOAD:
					Tools.addInformAuto("用户名重复！");
					GameManage.remove(LoginScreen.this);
					break;
				case MISSACCOUNT:
					Tools.addInformAuto("账户不存在！");
					// The stored account is wiped only when it is the name that failed, so logging
					// in with a different typed name keeps the saved one.
					if(Begin.getAccountName().equals(Record.loadDate("accountNormal", "", 1))) {
						cleanAccount();
					}
					break;
				case INVALIDPASSWORD:
					Tools.addInformAuto("密码错误！");
					break;
				case INACTIVE:
					// Activation sends command 4; its success reply resends this login with
					// Begin's credentials.
					COM_ACTIVITY activity = new COM_ACTIVITY();
					activity.sendActivity();
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}

		/**
		 * Payload is account and password as UTF strings followed by an int channel ID, or 0 when
		 * no SDK object exists. The screen is locked after sending and unlocked when readData
		 * finishes.
		 */
		public void sendEnter(String account, String password) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(account);
				gdos.writeUTF(password);
				if(GameActivity.getSDK() != null) {
					gdos.writeInt(GameActivity.getSDK().getChannelID());	
				}else {
					gdos.writeInt(0);
				}
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_LOGIN, array);
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//4号指令-激活
	public class COM_ACTIVITY implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(4);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					COM_ENTER enter = new COM_ENTER();
					enter.sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
					break;
				case 1:
					Tools.addInformAuto("游戏激活失败！");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
		
		public void sendActivity() {
			try {
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The activation request carries a single empty UTF string.
				gdos.writeUTF("");
				byte[] array = baos.toByteArray();
				GameManage.net.sendData((byte) 4, array);
				baos.close();
				gdos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//5号指令--账号注册
	public class COM_REGISTER implements NetReply{

		/**
		 * The credentials are kept so that a success reply can store them and prefill the login
		 * plate.
		 */
		private String account, password;

		public COM_REGISTER(String account, String password) {
			this.account = account;
			this.password = password;
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_REGISTER);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The handler removes itself before parsing, so each registration attempt needs a new
			// COM_REGISTER.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					Begin.setAccountName(account);
					Begin.setAccountPassword(password);
					Record.saveDate("accountNormal", account, 1);
					Record.saveDate("accountNormal", password, 2);
					// loginPlate exists here because the registration plate can only be opened
					// from the login plate's register button.
					loginPlate.setAccount(account, password);
					registPlate = null;
					MessageBox.getInstance().sendMessage("注册成功");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("该账号已被注册");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("信息包含非法字符");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("验证码错误");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Payload order is account, password, two empty UTF strings, the SDK's sub-channel ID as a
		 * byte, then another empty UTF string; the handler is registered before sending.
		 */
		public void sendRegister() {
			try {
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(account);
				gdos.writeUTF(password);
				gdos.writeUTF("");
				gdos.writeUTF("");
				gdos.writeByte(GameActivity.getSDK().getSubChannelID());
				gdos.writeUTF("");
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_REGISTER, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 6号指令--检查账号是否存在
	public class COM_CHECKNAME implements NetReply{

		private String account, password;

		public COM_CHECKNAME(String account, String password) {
			this.account = account;
			this.password = password;
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_CHECKNAME);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					Config.lockScreen();
					COM_REGISTER register = new COM_REGISTER(account, password);
					register.sendRegister();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("该账号已经存在");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendCheckName() {
			try {
				Config.lockScreen();
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(account);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_CHECKNAME, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 发送合并账号记录
	public class COM_MERGER_RECORD implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(246);
		}

		@Override
		public void readData(ByteArrayInputStream arg0) {}

		public void sendMerger(String selectAccount, String selectPassword) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(selectAccount);
				gdos.writeUTF(selectPassword);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_MERGER_RECORD, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A 480 by 320 panel whose children are repositioned relative to the panel on every paint, so
	 * moving the panel moves everything in the next frame.
	 */
	private class LoginPlate extends JObject_2 {

		private ImageObject bg;
		private InputComponent account, password;
		private LoginAuto loginAuto;
		private SavePassword savePassword;
		private JButton left, right;

		public LoginPlate() {
			// Size is fixed here; the real position comes from the outer paint call each frame.
			initialization(this.x, this.y, 480, 320, this.anchor);
			Image img = new ViewFrame(getImage("rect6.png", 5), getWidth(), getHeight()).getImage();
			this.bg = new ImageObject(img);
			this.account = new InputComponent(getImage("account2.png", 36));
			this.password = new InputComponent(getImage("password.png", 36));
			// Hiding must happen before setAccount so a stored password is shown masked.
			this.password.hide();
			this.loginAuto = new LoginAuto();
			this.savePassword = new SavePassword();
			this.left = new LoginBtn();
			this.right = new RegistBtn();
		}

		public void setAccount(String account, String password) {
			this.account.setContext(account);
			this.password.setContext(password);
		}

		@Override
		public void paint(Graphics g) {
			this.bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.bg.paint(g);
			this.account.position(getMiddleX(), getTop() + 48, Graphics.TOP | Graphics.HCENTER);
			this.account.paint(g);
			this.password.position(getMiddleX(), this.account.getBottom() + 24, Graphics.TOP | Graphics.HCENTER);
			this.password.paint(g);
			// Anchor 3 is HCENTER plus VCENTER; with a width of 480 the auto-login box centres 120
			// pixels from the left edge and save-password at 360, on the same middle line.
			this.loginAuto.position(getLeft() + (getWidth() / 4), this.password.getBottom() + 40, 3);
			this.loginAuto.paint(g);
			this.savePassword.position(getLeft() + (getWidth() * 3 / 4), this.loginAuto.getMiddleY(), 3);
			this.savePassword.paint(g);
			// The left button's right edge and the right button's left edge sit 24 pixels each
			// side of centre, leaving a 48 pixel gap.
			this.left.position(getMiddleX() - 24, getBottom() - 24, Graphics.BOTTOM | Graphics.RIGHT);
			this.left.paint(g);
			this.right.position(getMiddleX() + 24, getBottom() - 24, Graphics.BOTTOM | Graphics.LEFT);
			this.right.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(this.account.collideWish(x, y)) {
				this.account.push(true);
			}else if(this.password.collideWish(x, y)) {
				this.password.push(true);
			}else if(this.left.collideWish(x, y)) {
				this.left.push(true);
			}else if(this.right.collideWish(x, y)) {
				this.right.push(true);
			}else if(this.loginAuto.collideWish(x, y)) {
				this.loginAuto.push(true);
			}else if(this.savePassword.collideWish(x, y)) {
				this.savePassword.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if(this.account.ispush() && this.account.collideWish(x, y)) {
				this.account.action();
			}else if(this.password.ispush() && this.password.collideWish(x, y)) {
				this.password.action();
			}else if(this.left.ispush() && this.left.collideWish(x, y)) {
				this.left.action();
			}else if(this.right.ispush() && this.right.collideWish(x, y)) {
				this.right.action();
			}else if(this.loginAuto.ispush() && this.loginAuto.collideWish(x, y)) {
				this.loginAuto.action();
			}else if(this.savePassword.ispush() && this.savePassword.collideWish(x, y)) {
				this.savePassword.action();
			}
			this.account.push(false);
			this.password.push(false);
			this.left.push(false);
			this.right.push(false);
			this.loginAuto.push(false);
			this.savePassword.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {}
	}

	/**
	 * Same 480 by 320 layout as the login plate with a confirm-password field added; no field is
	 * hidden, so passwords are shown as typed.
	 */
	private class RegistPlate extends JObject_2 {

		private ImageObject bg;
		private InputComponent account, password, aPassword;
		private JButton left, right;

		public RegistPlate() {
			initialization(this.x, this.y, 480, 320, this.anchor);
			Image img = new ViewFrame(getImage("rect6.png", 5), getWidth(), getHeight()).getImage();
			this.bg = new ImageObject(img);
			this.account = new InputComponent(getImage("account2.png", 36));
			this.password = new InputComponent(getImage("password.png", 36));
			this.aPassword = new InputComponent(getImage("affirmPassword.png", 36));
			this.left = new ConfirmBtn();
			this.right = new ReturnBtn();
		}

		@Override
		public void paint(Graphics g) {
			this.bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.bg.paint(g);
			this.account.position(getMiddleX(), getTop() + 48, Graphics.TOP | Graphics.HCENTER);
			this.account.paint(g);
			this.password.position(getMiddleX(), this.account.getBottom() + 24, Graphics.TOP | Graphics.HCENTER);
			this.password.paint(g);
			this.aPassword.position(getMiddleX(), this.password.getBottom() + 24, Graphics.TOP | Graphics.HCENTER);
			this.aPassword.paint(g);
			this.left.position(getMiddleX() - 24, getBottom() - 24, Graphics.BOTTOM | Graphics.RIGHT);
			this.left.paint(g);
			this.right.position(getMiddleX() + 24, getBottom() - 24, Graphics.BOTTOM | Graphics.LEFT);
			this.right.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(this.account.collideWish(x, y)) {
				this.account.push(true);
			}else if(this.password.collideWish(x, y)) {
				this.password.push(true);
			}else if(this.aPassword.collideWish(x, y)) {
				this.aPassword.push(true);
			}else if(this.left.collideWish(x, y)) {
				this.left.push(true);
			}else if(this.right.collideWish(x, y)) {
				this.right.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if(this.account.ispush() && this.account.collideWish(x, y)) {
				this.account.action();
			}else if(this.password.ispush() && this.password.collideWish(x, y)) {
				this.password.action();
			}else if(this.aPassword.ispush() && this.aPassword.collideWish(x, y)) {
				this.aPassword.action();
			}else if(this.left.ispush() && this.left.collideWish(x, y)) {
				this.left.action();
			}else if(this.right.ispush() && this.right.collideWish(x, y)) {
				this.right.action();
			}
			this.account.push(false);
			this.password.push(false);
			this.aPassword.push(false);
			this.left.push(false);
			this.right.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {}

		private class ConfirmBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				String acc = RegistPlate.this.account.getContext();
				String pas = RegistPlate.this.password.getContext();
				String apas = RegistPlate.this.aPassword.getContext();
				if(acc == null || acc.equals("")) {
					MessageBox.getInstance().sendMessage("账号不能为空");
				}else if(pas == null || pas.equals("") || apas == null || apas.equals("")) {
					MessageBox.getInstance().sendMessage("密码不能为空");
				}else if(pas != null && apas != null && !pas.equals(apas)) {
					MessageBox.getInstance().sendMessage("密码不一致");
				}else {
					Config.lockScreen();
					COM_CHECKNAME checkName = new COM_CHECKNAME(acc, pas);
					checkName.sendCheckName();
				}
			}
		}

		private class ReturnBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				// Returns input to the login plate; the typed registration values are dropped
				// because RegistBtn builds a new plate each time.
				registPlate = null;
			}
		}
	}

	/**
	 * A 400 by 40 tappable field: text holds the real value and context holds what is drawn, which
	 * differ for hidden fields.
	 */
	private class InputComponent extends JButton{

		private boolean isHide;
		private String text;
		private ImageObject title, line;
		private CString context;

		public InputComponent(Image word) {
			initialization(this.x, this.y, 400, 40, this.anchor);
			this.title = new ImageObject(word);
			this.line = new ImageObject(getImage("line7.png", 5));
			this.context = new CString(Config.FONT_24, "");
			this.context.setInsideColor(0xffffff);
		}

		public void hide() {
			this.isHide = true;
		}

		@Override
		public void paint(Graphics g) {
			this.title.position(getLeft() + 16, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.title.paint(g);
			this.line.position(getRight() - 16, this.title.getBottom() + 4, Graphics.BOTTOM | Graphics.RIGHT);
			this.line.paint(g);
			this.context.position(this.line.getLeft() + 40, this.title.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.context.paint(g);
		}

		@Override
		public boolean collideWish(int x, int y) {
			// The leftmost 96 pixels, where the title image sits, are excluded, so only the entry
			// area opens the input.
			return x > getLeft() + 96 && x < getRight() && y > getTop() && y < getBottom();
		}

		/**
		 * For a hidden field any non-empty value is drawn as eight asterisks whatever its length;
		 * s must be non-null when the field is hidden, since equals is then called on it.
		 */
		public void setContext(String s) {
			this.text = s;
			if(this.isHide && !s.equals("")) {
				this.context.setString("********");
			}else {
				this.context.setString(s);
			}
		}

		public String getContext() {
			return this.text;
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			new AndroidInput_2(getContext(), "", R.layout.logininput, R.id.loginEditText, 24, new InputAction() {
				@Override
				public void action(EditText et) {
					String s = et.getText().toString().trim();
					if(s != null && !s.equals("")) {
						InputComponent.this.setContext(s);
					}
					GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
				}
			});
		}
	}

	/**
	 * Record store name for the auto-login flag; select writes record 1 when the box is checked
	 * and deletes the whole store when it is unchecked.
	 */
	private final String LOGIN_AUTO = "LOGIN_AUTO";

	/**
	 * Checkbox whose starting state is read from the store; hits count only on the 28 by 28 box,
	 * not on the label drawn to its right.
	 */
	private class LoginAuto extends JButton {

		private ChoiceBlock cb;
		private CString context;

		public LoginAuto() {
			initialization(this.x, this.y, 112, 28, this.anchor);
			this.cb = new ChoiceBlock(28, 28);
			this.cb.select(Record.getRmsState(LOGIN_AUTO));
			this.context = new CString(Config.FONT_18, "自动登录");
			this.context.setInsideColor(0xffffff);
		}

		@Override
		public void paint(Graphics g) {
			this.cb.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.cb.paint(g);
			this.context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			this.context.paint(g);
		}

		public void select(boolean b) {
			this.cb.select(b);
			if(this.cb.hasSelected()) {
				Record.saveDate(LOGIN_AUTO, 1, 1);
			}else {
				Record.deleteRecordStore(LOGIN_AUTO);
			}
		}

		@Override
		public boolean collideWish(int x, int y) {
			return this.cb.collideWish(x, y);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			this.select(!this.cb.hasSelected());
			if(this.cb.hasSelected() && loginPlate != null) {
				loginPlate.savePassword.select(true);
			}
		}
	}

	/**
	 * Record store name for the save-password flag, written and deleted the same way as
	 * LOGIN_AUTO.
	 */
	private final String SAVE_PASSWORD = "SAVE_PASSWORD";

	/**
	 * Independent toggle read by logic to decide whether a stored password is shown when
	 * auto-login is off.
	 */
	private class SavePassword extends JButton {

		private ChoiceBlock cb;
		private CString context;

		public SavePassword() {
			initialization(this.x, this.y, 112, 28, this.anchor);
			this.cb = new ChoiceBlock(28, 28);
			this.cb.select(Record.getRmsState(SAVE_PASSWORD));
			this.context = new CString(Config.FONT_18, "记住密码");
			this.context.setInsideColor(0xffffff);
		}

		@Override
		public void paint(Graphics g) {
			this.cb.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			this.cb.paint(g);
			this.context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			this.context.paint(g);
		}

		public void select(boolean b) {
			this.cb.select(b);
			if(this.cb.hasSelected()) {
				Record.saveDate(SAVE_PASSWORD, 1, 1);
			}else {
				Record.deleteRecordStore(SAVE_PASSWORD);
			}
		}

		@Override
		public boolean collideWish(int x, int y) {
			return this.cb.collideWish(x, y);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			this.select(!this.cb.hasSelected());
		}
	}
	
	private class LoginBtn extends LagerGlassButton {
		@Override
		public Image getWordImage() {
			return getImage("enterAccount.png", 36);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if(loginPlate != null) {
				String account = loginPlate.account.getContext();
				String password = loginPlate.password.getContext();
				if(account == null || account.equals("") || password == null || password.equals("")) {
					MessageBox.getInstance().sendMessage("请先输入账号及密码");
				}else {
					Begin.setAccountName(account);
					Begin.setAccountPassword(password);
					login();
				}
			}
		}
	}
	
	private class RegistBtn extends LagerGlassButton {
		@Override
		public Image getWordImage() {
			return getImage("AccountRegist.png", 36);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			registPlate = new RegistPlate();
		}
	}
}
