/*
 * Builds the server-selection screen: a notice panel, with the server list 430 pixels to its
 * right, moved together as one unit. The constructor lays out both panels and the top button bar,
 * then run() is called each frame. It refreshes the list and notice from the gateway every five
 * seconds, and it drives either the slide-in started by enter() or the exit started by exit().
 * Pointer input reaches both panels unless keyLocked is set.
 */
package A.begin.module.server;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.server.affiche.Affiche;
import A.begin.module.server.list.ServerBarControl;
import A.begin.upBar.Help;
import A.begin.upBar.Volume;
import A.others.PushModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

import gateway.ServerData;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ysj.main.GameActivity;
import other.GameConfig;

public class ModuleServer implements BeginModule {
	private Begin begin;// 容器对像							
	// 坐标变量									
	private int x, initX;
	private int y, initY;														
	private Affiche affiche;// 公告										
	private ServerBarControl serBarControl;// 服务器列表							
	private int width;
	boolean once;// 单次运行								
	private PushModule pushModule;
	private boolean keyLocked;// 键盘锁
	private int speed = 80;
	public ModuleServer(Begin _begin) {
		// 得到容器对像
		begin = _begin;
		
		// 得到坐标值
		initX = (GameCanvas.width - 920) >> 1;
		
		x = initX;
		int bottomHeight=0;
		if(Begin.isShowBottom)
			bottomHeight=45;
		// Centres the 449-pixel panels below an 88-pixel top band, less 45 pixels when the bottom
		// bar shows; height 720 with the bottom bar gives (720-88-45-449)/2 = 69, so y = 157, and
		// any shortfall pins y at 88.
		int dY=(GameCanvas.height-88-bottomHeight-449)/2;
		if(dY>0){
			y = initY = dY+88;
		}else{
			y = initY = 88;
		}
		
		affiche = new Affiche(x, y);
		serBarControl = new ServerBarControl(x + 430, y , begin, this);
		// Span from the notice's left edge to the list's right edge, i.e. 430 plus one bar's
		// width; enter() reads getWidth() of a previous module to start to its right.
		width = serBarControl.getInitX() + serBarControl.getWidth() - x;
		
		// The top bar is rebuilt from scratch, the account button only when the SDK supplies one,
		// and resetSite() runs after all additions.
		begin.getButtonBar().delButtonAll();		
		if(GameActivity.getSDK().getAccountBtn() != null) 
			begin.getButtonBar().addButton(GameActivity.getSDK().getAccountBtn(), GameCanvas.width-455, 3);
		begin.getButtonBar().addButton(new Help(), GameCanvas.width-322, 3);
		begin.getButtonBar().addButton(new Volume(), GameCanvas.width-189, 3);
		begin.getButtonBar().resetSite();		
								begin.getDownBar().setText("获取服务器信息...");
								
		pushModule=new PushModule(begin,this);						
	}
	
	private byte state;// 模块状态：0 常态，1 进入动画，3 退出							
	private boolean isEntered;// 已经进入到最终动画了					
	
	public void run() {
		// 运行网络连接
		connect();
		
		if (state == 1) {
			// Steps x toward initX and shifts the previous module by the same delta so both slide
			// as one; once x reaches initX the previous module is dropped and pointer input
			// unlocked.
			int xTmp = Tool.wave(initX, x, 2);
			if(previous != null)
				previous.moveX(xTmp - x);
			x = xTmp;
			
			affiche.setSite(x, y);
			serBarControl.setSite(x + 430, y );
					
			if (x == initX) {
				begin.delModule(previous);
				state = 0;
				Begin.setPointerLocked(false);
				isEntered = true;
			}
		}
		else if(state == 3){
			runExit();
		}

	}
	
	private void runExit() {		
		if(pushModule!=null){
			pushModule.run();
		}
	}
	
	public void paint(Graphics g) {
		affiche.paint(g);
		serBarControl.paint(g);
		
	}										

	public void pointerPressed(int x, int y) {										
		if (keyLocked) return;
		
		if (serBarControl.collideWish(x, y)) {
			serBarControl.pointerPressed(x, y);
		}
		
		affiche.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {					
		if (keyLocked) return;
		
		serBarControl.pointerReleased(x, y);
		
		affiche.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {					
		if (keyLocked) return;
		
		if (serBarControl.collideWish(x, y))
			serBarControl.pointerDragged(x, y);
		
		affiche.pointerDragged(x, y);
	}
	
	// 网络连接
	private boolean isConnect;
	private long connectDelay, resetTime;
	
	private void connect() {
		long time=System.currentTimeMillis();
		{
			// resetTime starts at 0, so the first call refreshes at once, then every 5000 ms;
			// resetTime is set before the work, so a failed refresh also waits.
			if (time - resetTime > 5000) {
				resetTime = System.currentTimeMillis();
				
				Vector vecGatewayData=begin.getGateway().getGatewayData();
				// Moves the server saved under LAST_SERVER to index 0 so it fills the first bar;
				// with no saved name or no match the order is kept.
				String lastServer=Record.loadDate("LAST_SERVER", "", 1);
				if(lastServer!=null&&!lastServer.equals("")){
					for(int i=0;i<vecGatewayData.size();i++){						
						ServerData data=(ServerData)vecGatewayData.elementAt(i);
						if(lastServer.equals(data.getServerName())){
							vecGatewayData.remove(data);
							vecGatewayData.insertElementAt(data, 0);
							break;
						}			
					}
				}
				for(int i=0;i<vecGatewayData.size();i++){											
					ServerData data=(ServerData)vecGatewayData.elementAt(i);
					serBarControl.setServerData(i, data, begin, this);
				}
				affiche.setText(begin.getGateway().getNotice());				
								begin.getDownBar().setText("已经连接登录服务器！");
								
				isConnect = true;
				Begin.isBackConnect=false;
							//上报渠道
				try{
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream gdos=new GameDataOutputStream(baos);				
					gdos.writeShort(GameActivity.getSDK().getChannelID());
					byte[] array=baos.toByteArray();
					baos.close();
					gdos.close();
					begin.getGateway().net.sendData(GameConfig.ACOM_DELDATA, array);					
												}catch(Exception e){
																e.printStackTrace();
												}			
				
			}		
		}
	}
	
			
	/**
	 * Same refill as connect(), without the last-server reordering or the channel report.
	 */
	public void updata(){		
		Vector vecGatewayData=begin.getGateway().getGatewayData();
		for(int i=0;i<vecGatewayData.size();i++){											
			ServerData data=(ServerData)vecGatewayData.elementAt(i);
			serBarControl.setServerData(i, data, begin, this);
		}
		affiche.setText(begin.getGateway().getNotice());
							}
		
	private BeginModule previous;
	public void enter(BeginModule _previous) {
		previous = _previous;
		
		if(previous != null) {
			// Starts one third of the screen width past the previous module's right edge so run()
			// can slide it in.
			setSite(previous.getX() + previous.getWidth() + (GameCanvas.width / 3), initY);
		}
		
		state = 1;
		
		Begin.setPointerLocked(true);
		
		begin.addModule(this);
		begin.setPrevious(this);

	}

	public void exit() {
		// Pointer input stays blocked from here on; the push module starts at the right screen
		// edge and run() drives only it.
		keyLocked=true;
		pushModule.setX(GameCanvas.width);
					state = 3;
					
	}
			
	// 得到坐标和宽度	
	public int getX() {
		return x;
	}
	
	public int getWidth() {
		return width;
	}

	public void moveX(int _speed) {
		x += _speed;
		
		affiche.setSite(x, y);
		serBarControl.setSite(x + 430, y);
		
	}

	public void setSite(int _x, int _y) {
		x = _x;
		y = _y;
		
		affiche.setSite(x, y);
		serBarControl.setSite(x + 430, y);
		
	}

	public void setKeyLocked(boolean _keyLocked) {
		keyLocked = _keyLocked;
		
	}
		
}
