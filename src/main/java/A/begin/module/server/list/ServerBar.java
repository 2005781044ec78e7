/*
 * Draws one clickable row of the server list and drives login for the chosen server. The row shows
 * the server name, a status word and, when open, a load label. Tapping an open row takes one of
 * two paths. When a channel SDK is logged in, the SDK login or account switch runs first, then
 * connectServer opens the socket. Otherwise the server details are copied into Begin and a login
 * dialog or screen is shown. The inner NetReply classes are registered on GameManage.net and chain
 * into each other: connect result, then login, then queue, entry, activation, retry or guest
 * registration. Most steps lock the screen before sending and unlock it when the reply arrives.
 */
package A.begin.module.server.list;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.begin.module.server.ModuleServer;
import A.others.Tools;

import HD.InherentOrder;
import HD.connect.InputStreamEventConnect;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import SMG.ConnectInfo;

import android.util.Log;
import android.widget.Toast;

import engineModule.GameCanvas;
import engineModule.Manage;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.login.LoginDialog;
import ysj.login.LoginScreen;
import ysj.main.GameActivity;
import ysj.sdk.LoginCallBack;
import other.GameConfig;

/**
 * Display fields and connection fields are filled by the list through the setters; nothing here
 * fetches them.
 */
public class ServerBar extends JObject_2{
	private Begin begin;
	private Image bar,imgAmount,imgServer,imgState,imgdelay;
	private ModuleServer moduleServer;
	private String  name,strState,strAmount;
	private JObject_2 server_state,server_tip;
	private CString cname;
	private Font font;
	private boolean isPressed,isOpen;
	/**
	 * amount drives the load label; servercolor is only written by getServerStatus, just before
	 * paint draws with it.
	 */
	private int amount,servercolor;
	private String ip,port;
	/**
	 * Copied into Begin.serverState when the row is tapped or connected.
	 */
	private byte serverState;
	private String str1;
	/**
	 * The bar's bounds come from server_bar.png, so collideWish hit tests match the drawn image.
	 * Every new row also registers an SDKLoginReply on the shared network object.
	 */
	public ServerBar(int x, int y, Begin begin, ModuleServer moduleServer) {
		this.begin = begin;
		this.moduleServer = moduleServer;
		bar = getImage("server_bar.png", 36);
		imgServer = getImage("server_word.png", 36);
		imgAmount = getImage("amount.png", 36);
		imgState = getImage("state.png", 36);
		imgdelay = getImage("delay.png", 36);
		initialization(x, y, bar.getWidth(), bar.getHeight(),
				Graphics.TOP | Graphics.LEFT);
		// Placeholders stay until setName, setAmount and setIsOpen run; cname stays null until
		// setName, so paint draws no name before then.
		name = "即将开启……";
		strAmount = "0";
		strState = "关闭";
		str1 = "人";
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC,
				26);
		GameManage.net.addReply(new SDKLoginReply());
	}
	@Override
	public void paint(Graphics g) {
		// While pressed, everything shifts 2 px right and down and the text color changes, e.g. a
		// bar at (100,50) is drawn at (102,52).
		int xPixel = 0, yPixel = 0, color = 0XFFFFFF;
		if (isPressed) {
			xPixel = 2;
			yPixel = 2;
			color = 0XFFCC33;
		}
		g.drawImage(bar, getLeft() + xPixel, getTop() + yPixel, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(imgServer, getLeft() + 20 + xPixel, getTop() + 9 + yPixel,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(imgState, getLeft() + 380 + xPixel,
				getTop() + 9 + yPixel, Graphics.TOP | Graphics.LEFT);
		g.setFont(font);
		// Only open servers get the delay image and the load label; closed ones draw their state
		// text in grey.
		if (isOpen) {
			g.drawImage(imgdelay, getLeft() + 280 + xPixel, getTop() + 9
					+ yPixel, Graphics.TOP | Graphics.LEFT);
			String value = getServerStatus();
			g.setColor(servercolor);
			g.drawString(value, getLeft() + 302 + xPixel, getTop() + 38
					+ yPixel, Graphics.TOP | Graphics.LEFT);
			// Restores the base color so strState is drawn white, or highlighted while pressed,
			// rather than in the load color.
			g.setColor(color);
		} else {
			g.setColor(0XA0A0A0);
		}
		g.drawString(strState, getLeft() + 405 + xPixel,
				getTop() + 38 + yPixel, Graphics.TOP | Graphics.LEFT);
		// The state icon is right-aligned just left of the name and the tip label left-aligned
		// just right of it, both bottom-aligned with the name.
		if (cname != null) {
			if (isOpen)
				cname.setInsideColor(0XFFFFFF);
			else
				cname.setInsideColor(0XA0A0A0);
			cname.position(getLeft() + 58 + xPixel,
					getTop() + 38 + yPixel, Graphics.TOP | Graphics.LEFT);
			cname.paint(g);
			if (server_state != null) {
				server_state.position(cname.getLeft() - 8, cname.getBottom(),
						Graphics.BOTTOM | Graphics.RIGHT);
				server_state.paint(g);
			}
			if (server_tip != null) {
				server_tip.position(cname.getRight() + 8, cname.getBottom(),
						Graphics.BOTTOM | Graphics.LEFT);
				server_tip.paint(g);
			}
		}
		// Puts back the shared canvas font, since the bold italic font was set above.
		g.setFont(GameCanvas.font);
	}
	/**
	 * Chooses the label and color from amount: up to 10 gives green, 11 to 50 orange, above 50
	 * red. For example, amount 30 fails the first test and passes the second, so servercolor
	 * becomes 0XFFCC33.
	 */
	private String getServerStatus() {
		String s;
		if (getAmount() <= 10) {
			servercolor = 0X00FF00;
			s = "流畅";
		} else if (getAmount() <= 50) {
			servercolor = 0XFFCC33;
			s = "拥挤";
		} else {
			servercolor = 0XFF0000;
			s = "爆满";
		}
		return s;
	}
	@Override
	public void pointerPressed(int x, int y) {
		if (this.collideWish(x, y))
			isPressed = true;
	}
	@Override
	public void pointerReleased(int x, int y) {
		isPressed = false;
	}
	/**
	 * Called with the release point; does nothing unless the server is open and the point is
	 * inside the bar. Config.specialLock is taken first; the SDK failure callbacks and the catch
	 * block release it.
	 */
	public void event(int xReleased, int yReleased) {
		if (isOpen && this.collideWish(xReleased, yReleased)) {
			Config.specialLock();
			// SDK path: the SDK reports a login and a nonzero channel id. The listener repeats
			// this test when data arrives, so the parser is chosen at reply time.
			if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
				// The registered listener parses the login result through a fresh COM_ENTER.
				InherentOrder.gameLoginReply
				.addEvent(new InputStreamEventConnect() {
					@Override
					public void action(java.io.InputStream is) {
						COM_ENTER c = new COM_ENTER();
						if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
							c.readDataSDK(is);
						}else{
							c.readDataNormal(is);
						}
					}
				});
				try {
					// The flag is cleared before switching, so the next tap goes through onLogin.
					// Both callbacks behave alike: success records the account and calls
					// connectServer, failure releases both locks and shows the message. The server
					// data is looked up in Config.serviceData by this row's display name.
					if(GameActivity.getSDK().isChangeAccount()){
						GameActivity.getSDK().setChangeAccount(false);
						GameActivity.getSDK().onChangeAccount(new LoginCallBack() {
							@Override
							public void onSuccess(String account) {
								Config.UnlockScreen();
								OutMedia.playVoice((byte) 4, 1);
								Begin.setAccountName(account);
								connectServer();
							}
							@Override
							public void onFailure(String mes) {
								Config.UnlockScreen();
								Config.specialUnlock();
								Toast.makeText(GameActivity.activity, mes,
										Toast.LENGTH_LONG).show();
							}
						}, GameActivity.activity, (ServerData) Config.serviceData
								.get(name));
					}
					else{GameActivity.getSDK().onLogin(new LoginCallBack() {
						@Override
						public void onSuccess(String account) {
							Config.UnlockScreen();
							OutMedia.playVoice((byte) 4, 1);
							Begin.setAccountName(account);
							connectServer();
						}
		
						@Override
						public void onFailure(String mes) {
							Config.UnlockScreen();
							Config.specialUnlock();
							Toast.makeText(GameActivity.activity, mes,
									Toast.LENGTH_LONG).show();
						}
					}, GameActivity.activity, (ServerData) Config.serviceData
							.get(name));}
				} catch (Exception e) {
					Config.specialUnlock();
					Config.UnlockScreen();
					e.printStackTrace();
				}
	
			}
			else{
			// Non-SDK path: the server details go into Begin's statics before the login UI opens.
			// The advanced UI flag picks the dialog over the LoginScreen module.
			OutMedia.playVoice((byte) 4, 1);
			Begin.serverName = name;
			Begin.ip = ip;
			Begin.port = port;
			Begin.serverState = serverState;
			if(GameActivity.getSDK().isAdvancedUi()){
				new LoginDialog(GameActivity.activity, begin).showPanel();
			}else{
				
				GameManage.loadModule(new LoginScreen(begin, ip, port));
			}
			}
		}
	}
	/**
	 * Registers the connect reply before opening the connection, so the key-0 reply has a handler
	 * when it arrives. It also stores this row's server details in Begin.
	 */
	private void connectServer() {
			Config.lockScreen("连接服务器");
			COM_CONNECT_SERVER connect = new COM_CONNECT_SERVER();
			GameManage.net.addReply(connect);
			Begin.serverName = name;
			Begin.ip = ip;
			Begin.port = port;
			Begin.serverState = serverState;
			GameManage.net.connection(ip, port);
	}
	/**
	 * Rebuilds the CString so paint measures and draws the new name with the bold italic font.
	 */
	public void setName(String name) {
		this.name = name;
		cname = new CString(font, name);
	}
	/**
	 * state packs two digits: tens pick the tip label, units pick the icon. For example, 91 gives
	 * the red tip and the scaled new icon; 82 gives the green tip and the test icon. Unmatched
	 * digits leave the earlier object in place.
	 */
	public void setState(int state) {
		int tip = state / 10;
		int _state = state % 10;
		switch (_state) {
		case 1:
			Image ico = getImage("icon_new.png", 6);
			// Scales the icon to 75% with integer math, e.g. 40x21 becomes 30x15.
			server_state = new ImageObject(ico, ico.getWidth() * 75 / 100, ico
					.getHeight() * 75 / 100);
			break;
		case 2:
			server_state = new ImageObject(getImage("icon_test.png",
					6));
			break;
		default:
			break;
		}
		switch (tip) {
		case 1:
			server_tip = new CString(Config.FONT_12BLODIT, "老区独立服");
			((CString) server_tip).setInsideColor(0XFF8000);
			break;
		case 8:
			server_tip = new CString(Config.FONT_12BLODIT, "绿色服");
			((CString) server_tip).setInsideColor(0X00FF00);
			break;
		case 9:
			server_tip = new CString(Config.FONT_12BLODIT, "维护中");
			((CString) server_tip).setInsideColor(0XFF0000);
			break;
		default:
			break;
		}
	}
	public void setAmount(int amount) {
		strAmount = Integer.toString(amount);
		this.amount = amount;
	}
	/**
	 * isOpen gates tap handling in event as well as choosing the status text.
	 */
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
		if (isOpen) {
			strState = "正常";
		} else {
			strState = "关闭";
		}
	}
	public void setIP(String ip) {
		this.ip = ip;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setServerState(byte state) {
		this.serverState = state;
	}
	public String getName() {
		return name;
	}
	public byte getServerState() {
		return this.serverState;
	}
	public int getAmount() {
		return this.amount;
	}
	public boolean isOpen() {
		return this.isOpen;
	}
	public String getIP() {
		return this.ip;
	}
	public String getPort() {
		return this.port;
	}

	/**
	 * 游客账号登陆
	 */
	private void LogConnect() {
		// Picks credentials in order: the "accountNormal" record, then "account", else guest
		// registration. Record slots 1 and 2 hold account and password. They are also put into
		// Begin so activation can resend them.
		ConnectInfo.bool_off = false;
		if (Record.getRmsState("accountNormal")) {
			String account = Record.loadDate("accountNormal", "", 1);
			String password = Record.loadDate("accountNormal", "", 2);
			Begin.setAccountName(account);
			Begin.setAccountPassword(password);
			COM_ENTER enter = new COM_ENTER(account,password);
			enter.sendEnter(account, password);
		} else if(Record.getRmsState("account")){
			String account = Record.loadDate("account", "", 1);
			String password = Record.loadDate("account", "", 2);
			Begin.setAccountName(account);
			Begin.setAccountPassword(password);
			COM_ENTER enter = new COM_ENTER(account,password);
			enter.sendEnter(account, password);
		}else{
			COM_TOURIST tourist = new COM_TOURIST();
			tourist.sendTourist();
		}
	}
	public void sendCom_Enter() {
		// Sends the SDK login with the account set by the SDK callback. No reply object is
		// registered here; sendEnter is the variant that registers one.
		ConnectInfo.bool_off = false;
		COM_ENTER enter = new COM_ENTER();
		enter.sendSDKEnter(Begin.getAccountName());
	}
	/**
	 * Handles the channel-login command: reads the user id, then the service code as decimal text.
	 * The id is set before parsing, so a non-numeric code still leaves the id stored.
	 */
	private class SDKLoginReply implements NetReply
	{
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				GameActivity.getSDK().setUID(gdis.readUTF());
				GameActivity.getSDK().setServiceCode(Integer.parseInt(gdis.readUTF()));
				gdis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_CHANNEL_LOGIN);
		}
		
	}
	@SuppressWarnings("unused")
	public class COM_ENTER implements NetReply {
		private final byte LOGIN = 0;
		private final byte QUEUE = 1;
		private final byte RELOAD = 2;
		private final byte MISSACCOUNT = 3;// 校验错误，服务器没有该用户名
		private final byte INVALIDPASSWORD = 4;// 密码错误
		private final byte INACTIVE = 5;// 账号没有经过激活

		private String account;
		private String password;
		/**
		 * True from a successful send until a reply is parsed.
		 */
		private boolean isLocked;

		public COM_ENTER() {
		}

		public COM_ENTER(String _account, String _password) {
			account = _account;
			password = _password;
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_LOGIN);
		}

		/**
		 * Unlocks the screen first, then parses with the same SDK test used when sending.
		 */
		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
				readDataSDK(bais);
			}else{
				readDataNormal(bais);
			}
		}
		/**
		 * The first byte is the result code; codes other than 0 to 6 do nothing.
		 */
		public void readDataNormal(InputStream bais){
			isLocked = false;
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				System.out.println("state:" + state);
				switch (state) {
				case LOGIN:// 登陆
					// On success, the gateway connection is closed before entering the game
					// module.
					begin.getGateway().close();
					// Math.min keeps substring in range for short accounts, e.g. "abc" is compared
					// whole.
					if(!account.substring(0, Math.min(4, account.length())).equals("gs01")) {
						if(Record.getRmsState("account")){
						Record.loadDate("account", "", 1);
						Record.loadDate("account", "", 2);
						}}
					ModuleEnter moduleEnter = new ModuleEnter(begin);
					moduleEnter.enter(begin.getPrevious());
					GameActivity.handlerMessage(0, "message", "成功登陆！！！");
					break;
				case QUEUE:// 等待队列
					try {
						GameActivity.handlerMessage(0, "message", "进入等待队列！");
						// A new GameQueue is built each time here, while the SDK path reuses an
						// existing one.
						GameManage.queueScreen = new GameQueue();
						GameManage.loadModule(GameManage.queueScreen);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RELOAD:// 不允许同时登陆同一账号
					GameActivity.handlerMessage(0, "message", "您的账号已在别处登陆");
					// Already logged in elsewhere: login restarts through LogConnect, using saved
					// credentials or a new guest account.
					ServerBar.this.LogConnect();
					break;
				case MISSACCOUNT:// 校验错误，服务器没有该用户名
					GameActivity.handlerMessage(0, "message", "账号不存在");
					break;
				case INVALIDPASSWORD:// 密码错误
					GameActivity.handlerMessage(0, "message", "密码错误");
					break;
				case INACTIVE:// 账号没有经过激活
					// Inactive account: activation is sent, and its reply sends the login again.
					COM_ACTIVITY activity = new COM_ACTIVITY();
					activity.sendActivity();
					break;
				case 6:// 账号冻结
					GameActivity.handlerMessage(0, "message",
							"您的账号已冻结，请联系客服");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Same codes as readDataNormal, except that success skips the saved-account check and a
		 * duplicate login resends the SDK login.
		 */
		public void readDataSDK(InputStream bais){
			isLocked = false;
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case LOGIN:// 登陆
					begin.getGateway().close();
					begin.getGateway().close();
					ModuleEnter moduleEnter = new ModuleEnter(begin);
					moduleEnter.enter(begin.getPrevious());
					break;
				case QUEUE:// 等待队列
					try {
						GameActivity.handlerMessage(0, "message", "进入等待队列！");
						if(GameManage.queueScreen==null){
							GameManage.queueScreen = new GameQueue();
						}
						GameManage.loadModule(GameManage.queueScreen);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RELOAD:// 不允许同时登陆同一账号
					GameActivity.handlerMessage(0, "message", "您的账号已在别处登陆");
					sendCom_Enter();
					break;
				case MISSACCOUNT:// 校验错误，服务器没有该用户名
					GameActivity.handlerMessage(0, "message", "账号不存在");
					break;
				case INVALIDPASSWORD:// 密码错误
					GameActivity.handlerMessage(0, "message", "密码错误");
					break;
				case INACTIVE:// 账号没有经过激活
					COM_ACTIVITY activity = new COM_ACTIVITY();
					activity.sendActivity();
					break;
				case 6:// 账号冻结
					GameActivity.handlerMessage(0, "message",
							"您的账号已冻结，请联系客服");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Registers itself first so the ACOM_LOGIN reply reaches readData. Payload: account,
		 * password, then the channel id as an int, 0 without an SDK. The lock is taken only after
		 * a successful send.
		 */
		public void sendEnter(String account, String password) {
			GameManage.net.addReply(this);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(account);
				gdos.writeUTF(password);
				if(GameActivity.getSDK()!=null){
					gdos.writeInt(GameActivity.getSDK().getChannelID());//channelID
					}else{gdos.writeInt(0);}
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_LOGIN, array);
				isLocked = true;
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Payload: a count byte, then that many UTF strings: channel id, account, token, and any
		 * extra SDK values. For example, two extra values give a count of 5 and five strings.
		 */
		public void sendSDKEnter(String account) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				Vector data = new Vector();
				// The channel id becomes a one-character string of that char code, e.g. 65 becomes
				// "A".
				data.addElement(String.valueOf((char)GameActivity.getSDK().getChannelID()));	//1
				data.addElement(account);	//2
				data.addElement(GameActivity.getSDK().getToken());	//3
				if(GameActivity.getSDK() != null && GameActivity.getSDK().getTempValue() != null){
					String[] tmp = GameActivity.getSDK().getTempValue();
					for (int i = 0; i < tmp.length; i++) {
						data.addElement(tmp[i]);
					}
				}
				//写数据
				gdos.writeByte(data.size());
				for (int i = 0; i < data.size(); i++) {
					String d = (String) (data.elementAt(i));
					gdos.writeUTF(d);
				}
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_CHANNEL_LOGIN, array);//渠道登陆
				isLocked = true;
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登录服务器反馈
	 */
	public class COM_CONNECT_SERVER implements NetReply {
		/**
		 * Key 0 matches the connection result for the socket opened in connectServer.
		 */
		@Override
		public String getKey() {
			return String.valueOf(0);
		}
		@Override
		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen();
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte index = gdis.readByte();
				System.out.println("连接成功server  " + index);
				switch (index) {
				case 0:
					if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
						sendCom_Enter();
					}else{	
					LogConnect();
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("连接溢出");
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
			GameManage.net.removeReply(getKey());
		}
	}

	public class COM_DELETERECORD2 implements NetReply {

		public COM_DELETERECORD2() {
		}

		@Override
		public String getKey() {
			return String.valueOf(253);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
		}

	}

	/**
	 * 账号激活
	 */
	public class COM_ACTIVITY implements NetReply {

		private boolean isLocked;

		public COM_ACTIVITY() {
		}

		@Override
		public String getKey() {
			return String.valueOf(4);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0){
				readDataSDK(bais);
			}else{
				readDataNormal(bais);
			}
			Config.UnlockScreen();
		}
		public void readDataNormal(ByteArrayInputStream bis){
			isLocked = false;
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				byte state = gdis.readByte();
				switch (state) {
				// After activation, the login is resent with credentials from Begin; a missing
				// name or password shows a notice instead.
				case 0:// 账号激活成功
					String account = Begin.getAccountName();
					String password = Begin.getAccountPassword();
					if (account == null || password == null) {
						Tools.addInformAuto("用户名错误，游戏激活失败！");
						break;
					}
					COM_ENTER enter = new COM_ENTER(account, password);
					enter.sendEnter(account, password);
					break;
				case 1:// 激活失败
					Tools.addInformAuto("游戏激活失败！");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void readDataSDK(ByteArrayInputStream bis){
			isLocked = false;
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				byte state = gdis.readByte();
				Log.i("telderen",">>>>>>>>>>>>>>>>>>>>>>> state:"+state);
				switch (state) {
				// After SDK activation, the SDK login is resent with the stored account name.
				case 0:// 账号激活成功
					COM_ENTER enter = new COM_ENTER();
					enter.sendSDKEnter(Begin.getAccountName());
					break;
				case 1:// 激活失败
					Tools.addInformAuto("游戏激活失败！");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Registers before sending; command byte 4 matches getKey. The payload is a single UTF
		 * string.
		 */
		public void sendActivity() {
			try {
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF("");
				byte[] array = baos.toByteArray();
				GameManage.net.sendData((byte) 4, array);
				baos.close();
				gdos.close();
				isLocked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 游客登陆
	 */
	public class COM_TOURIST implements NetReply {
		private boolean isLocked;

		public COM_TOURIST() {
		}

		@Override
		public String getKey() {
			return String.valueOf(235);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			isLocked = false;
			Config.UnlockScreen();
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte state = gdis.readByte();
				if (state == 0) {
					String account = gdis.readUTF();
					String password = gdis.readUTF();
					Record.saveDate("account", account, 1);
					Record.saveDate("account", password, 2);
					Begin.setAccountName(account);
					Begin.setAccountPassword(password);
					COM_ENTER enter = new COM_ENTER(account, password);
					enter.sendEnter(account, password);
				} else {
					MessageBox.getInstance().sendMessage("快速注册失败");
					System.out.println("快速注册失败3");
				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("快速注册失败"));
				System.out.println("快速注册失败4");
			}
		}

		/**
		 * Sends Begin's id as the only field; the result comes back under key 235 to readData.
		 */
		public void sendTourist() {
			try {
				GameManage.net.addReply(this);
				isLocked = true;
				Config.lockScreen("快速注册账号");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(Begin.getID());// id
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_QUICKLOG, array);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
