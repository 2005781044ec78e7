/*
 * Login front-end module that owns the backdrop, title, top and bottom bars, a button bar and a
 * list of BeginModule screens. It forwards each frame's run, paint and pointer events to them in a
 * fixed order. Login state is kept in static fields (account, gateway, connection flags, device
 * id), so later screens and a new Begin can read it. On its first run() it loads CheckUpdata the
 * first time in the process, or Start on later instances, and hands both the shared title, light,
 * bottom bar, log and gateway.
 */
package A.begin;

import A.begin.backdrop.Backdrop;
import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;
import A.begin.module.BeginModule;
import A.begin.module.server.ModuleServer;
import A.begin.upBar.ButtonBar;
import A.begin.upBar.UpBarControl;

import SMG.ConnectInfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import engineModule.GameCanvas;
import engineModule.Manage;

import gateway.Gateway;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.LinkInfo;

import npc.Role;

import ui.MapMedia;

import ysj.main.GameActivity;

public class Begin extends engineModule.Module {
	public static String serverName;
	public final static String ACCOUNT_NORMAL = "accountNormal";
	public final static String ACCOUNT_MERGER = "accountMerger";
	public final static String ACCOUNT = "account";
	public static boolean connectSucced;
	public static boolean hasIntoGame;
	public static boolean isShowBottom;
	/**
	 * When true, all three pointer handlers ignore input; it is set through setPointerLocked.
	 */
	private static boolean pointerLocked;
	/**
	 * Static, but created anew in each constructor, so addInfo and removeInfo need a Begin to have
	 * been constructed first.
	 */
	private static Vector vecText;
	/**
	 * 服务器ip或域名
	 */
	public static String ip;
	public static String port;
	public static Gateway gateway;
	public static boolean isBackConnect;
	
	private boolean isFirst;
	boolean isPoint;
	private Backdrop backdrop;
	private UpBarControl upBarControl;
	private DownBarControl downBarControl;
	private ButtonBar buttonBar;
	private long connectDelay;
	
	private Vector vecServerBar;
	private Vector vecModule;
	
	public static byte serverState;
	public static String accountName = "";
	private static String accountPassword = "";
	private Light2 light2;
	private Title title;
	private boolean isConnect;

	private Role[] role;
	private BeginModule previous;

	private PreviewScreen2 previewScreen;
	private static String id;

	private Log log;
	/** 是否合服公告 **/
	private boolean isNoticed = false;
	/** 是否开服 **/
	private boolean isStarted = false;

	public static boolean realIntoGame;

	public Begin() {
		// This constructor always replaces the static gateway, while the Image variant keeps an
		// existing one.
		gateway = new Gateway();
		vecText = new Vector();
		resetNet();

		init();
		
		realIntoGame=false;
	}

	public Begin(Image imgLog) {
		if (gateway == null) {
			gateway = new Gateway();
		}
		if(imgLog!=null){
			log = new Log(imgLog);
		}
		vecText = new Vector();
		resetNet();
		init();
		
		realIntoGame=false;
	}

	public void init() {
		GameCanvas.frameDelay=36;
		ConnectInfo.createInfo();
		ConnectInfo.setX(GameCanvas.width - 15);
		MapMedia.playMedia(0, 0);
		
		int width = GameCanvas.width * 100;
		int height = GameCanvas.height * 100;
		// Both sides are scaled by 100, so the integer result is the aspect ratio times ten,
		// truncated. 800x480 gives 16 and leaves isShowBottom unset; 1024x768 gives 13 and sets
		// it.
		if ((width * 10 / height) < 16) {
			isShowBottom = true;
		}
		vecServerBar = new Vector();
		backdrop = new Backdrop();
		
		upBarControl = new UpBarControl();
		downBarControl = new DownBarControl();
		buttonBar = new ButtonBar();
		vecModule = new Vector();
		
		light2 = new Light2();
		title = new Title();

		TelephonyManager tm=( TelephonyManager ) GameActivity.activity.getSystemService(Context.TELEPHONY_SERVICE);
		id=tm.getDeviceId();
		// Falls back to a fixed id when the device reports none, so getID() returns a non-null
		// value once init has run.
		if(id==null){
			id="3783948329";
		}
	}

	public void start() {
		BeginModule moduleServer = new ModuleServer(this);
		// Places the server-list module one screen width to the right before entering it.
		moduleServer.moveX(GameCanvas.width);
		moduleServer.enter(null);
		upBarControl.resetSite();
		buttonBar.resetSite();
			// Only a non-zero SDK channel id triggers the SDK's advance login.
			if(GameActivity.getSDK().getChannelID()!=0){
				GameActivity.getSDK().onLoginAdvance(GameActivity.activity);
			}
		
	}
	
	public void cleareNet(){
		isBackConnect=true;
		// Unlike resetNet, this leaves GameManage.net null.
		GameManage.net.close();
		GameManage.net.clear();
		GameManage.net=null;
	}

	public void resetNet() {
		vecText.removeAllElements();
		isBackConnect=true;
		// Closes and clears any existing connection but keeps the same object in GameManage.net.
		if(GameManage.net!=null){
		GameManage.net.close();
		GameManage.net.clear();
		}
		LinkInfo linkInfo = new LinkInfo();
		previewScreen = new PreviewScreen2(null);
	}

	private void connect() {
		if (gateway != null) {
			if (!isConnect) {
				// Starts the gateway only while this screen is not marked connected, the gateway
				// reports no connection, and the current time has passed connectDelay.
				if (!gateway.isConnect() && connectDelay < System.currentTimeMillis()) {
					gateway.start();
				}
			} else
				isConnect = true;
		}
	}

	
	public void run() {
		connect();
		if (!isFirst) {
			isFirst = true;
			
			// hasIntoGame is static, so only the first Begin in the process runs the update check;
			// later ones go straight to Start.
			if(hasIntoGame){
				Manage.loadModule(new Start(this, light2, title, downBarControl, log, gateway));
			}else{
				hasIntoGame=true;
				Manage.loadModule(new CheckUpdata(this, light2, title, downBarControl, log, gateway));
			}
		}
		light2.run();
		title.run();
		upBarControl.run();
		downBarControl.run();
		buttonBar.run();
		// Modules run in the order they were added through addModule.
		for (int i = 0; i < vecModule.size(); i++) {
			BeginModule bgModule = (BeginModule) vecModule.elementAt(i);
			bgModule.run();
		}
	}
	private boolean drawModules=true;
	public void doDraw(boolean b) {
		drawModules=b;
	}
	
	public void paint(Graphics g) {
		backdrop.paint(g);
		title.paint(g);
		downBarControl.paint(g);
		upBarControl.paint(g);
		// doDraw(false) hides the modules and the button bar; the background, bars, debug text and
		// log still draw.
		if(drawModules){
			for (int i = 0; i < vecModule.size(); i++) {
				BeginModule bgModule = (BeginModule) vecModule.elementAt(i);
				bgModule.paint(g);
			}
			buttonBar.paint(g);
		}
		g.setColor(0xff0000);
		// Debug lines from addInfo are drawn in red at x 100, one every 35 pixels starting at y
		// 50.
		for (int i = 0; i < vecText.size(); i++) {
			String text = (String) vecText.elementAt(i);
			g.drawString(text, 100, i * 35 + 50, Graphics.TOP | Graphics.LEFT);
		}
		
		// Drawn last so the log stays above everything else.
		if(log != null){
			log.paint(g);
		}
		
		g.setColor(0xff0000);
	}

	public void pointerPressed(int x, int y) {
		if (!pointerLocked) {
			// Pointer events go to the top bar, then the button bar, then each module in list
			// order.
			upBarControl.pointerPressed(x, y);
			buttonBar.pointerPressed(x, y);
			for (int i = 0; i < vecModule.size(); i++) {
				BeginModule bgModule = (BeginModule) vecModule.elementAt(i);
				bgModule.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (!pointerLocked) {
			upBarControl.pointerReleased(x, y);
			buttonBar.pointerReleased(x, y);
			for (int i = 0; i < vecModule.size(); i++) {
				BeginModule bgModule = (BeginModule) vecModule.elementAt(i);
				bgModule.pointerReleased(x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (!pointerLocked) {
			upBarControl.pointerDragged(x, y);
			buttonBar.pointerDragged(x, y);
			for (int i = 0; i < vecModule.size(); i++) {
				BeginModule bgModule = (BeginModule) vecModule.elementAt(i);
				bgModule.pointerDragged(x, y);
			}
		}
	}

	public static void setPointerLocked(boolean _pointerLocked) {
		pointerLocked = _pointerLocked;
	}

	public UpBarControl getUpBar() {
		return upBarControl;
	}

	public DownBarControl getDownBar() {
		return downBarControl;
	}

	public ButtonBar getButtonBar() {
		return buttonBar;
	}

	public void delModule(BeginModule beginModule) {
		// Null is ignored, and removing a module that is not in the list does nothing.
		if (beginModule != null)
			vecModule.removeElement(beginModule);
	}

	public void addModule(BeginModule beginModule) {
		vecModule.addElement(beginModule);
	}

	public static void setAccountName(String _accountName) {
		accountName = _accountName;
	}

	public static void setAccountPassword(String _accountPassword) {
		accountPassword = _accountPassword;
	}

	public static String getAccountName() {
		return accountName;
	}

	public static String getAccountPassword() {
		return accountPassword;
	}

	public static void addInfo(String _text) {
		vecText.addElement(_text);
	}

	public void setRole(Role[] _role) {
		role = _role;
	}

	public Role[] getRole() {
		return role;
	}

	public void setPrevious(BeginModule _previous) {
		previous = _previous;
	}

	public BeginModule getPrevious() {
		return previous;
	}

	public boolean getIsConnect() {
		return isConnect;
	}

	public void setIsConnect(boolean _isConnect) {
		isConnect = _isConnect;
	}

	public Vector getServerBarData() {
		return vecServerBar;
	}

	public PreviewScreen2 getPreviewScreen() {
		return previewScreen;
	}

	public static void removeInfo() {
		vecText.removeAllElements();
	}

	public static String getID(){
		return id;
	}
	/**获取原始连接gateway**/
	public Gateway getGateway(){
		return gateway;
	}

	/**设置合服公告**/
	public void setIsNoticed(boolean state){
		isNoticed = state;
	}
	/**是否有合服公告**/
	public boolean isNoticed(){
		return isNoticed;
	}
	/**设置游戏开服**/
	public void setIsStarted(boolean state){
		isStarted = state;
	}
	/**是否游戏开服**/
	public boolean isStarted(){
		return isStarted;
	}
	
}
