/*
 * Runs the screens shown before play. It opens on the server list. Once a server is chosen,
 * initNet connects and registers a Connect handler. When the server answers with status 0, the
 * handler builds the login menu and switches to it. paint and the pointer methods route to
 * whichever screen select names. The registration page is drawn over the login menu and a
 * background.
 */
package cover2;

import HD.Scenario;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.ui.GameLogin;
import HD.ui.ServerList;

import SMG.ConnectInfo;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.LinkInfo;

import map.ChangeMap;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;

public class CoverManage extends engineModule.Module {
	public static LinkInfo linkInfo;
	public GameLogin m_log; // 登陆菜单
	public Register rgs; // 注册页面
	private ServerList s_select; // 服务器选择
	public Scenario scenario;
	public String FW_String = "";
	// -1:等待 0:登陆 1:注册 2:服务器选择
	public byte select = -1;
	private Later later;

	/**
	 * Starts on the server list, so the constructor leaves no waiting animation in front of it.
	 */
	public CoverManage(){
		super(new ChangeMap(false));
		select = 2;
		GameConfig.inotTalk = false;
		new GameConfig();
		later = new Later();
	}
	
	/**
	 * A fresh LinkInfo replaces the shared static one on every connection attempt.
	 */
	public void initNet(String ip,String port) {
		linkInfo = new LinkInfo();
		GameManage.net.connection(ip,port);
		addNet();
	}
	@Override
	public void createRes() {
		
		scenario = new Scenario();
		// s_select is created here rather than in the constructor, so paint and pointer events on
		// select 2 need createRes to have run first.
		s_select = new ServerList(this);
		
		ConnectInfo.createInfo();
		ConnectInfo.setX(GameCanvas.width-35);
	}
	private void addNet(){
		GameManage.net.addReply(new Connect());
	}
	@Override
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		scenario.paint(g);
		// The waiting animation advances once per paint call.
		if (select == -1) {
			if(later!=null){
			later.movement();
			later.paint(g);
			}
		} else if (select == 0) {// 登陆页
			// m_log stays null until the server accepts the connection, so the login branches
			// check it before use.
			if(m_log!=null)m_log.paint(g);
			ConnectInfo.paint(g);
		}
		else if (select == 1) {// 注册页
			if(m_log!=null)m_log.paint(g);
			Config.renderBackGround(g);
			rgs.paint(g);
			ConnectInfo.paint(g);
		} else if (select == 2) {// 服务器选择页
			
			s_select.paint(g);
		}
	}

	public void pointerPressed(int _x, int _y) {
		if (select == 0) {
			if(m_log!=null)m_log.pointerPressed(_x, _y);
		} else if (select == 1) {
			rgs.pointerPressed(_x, _y);
		}
		// This is a separate if, not an else-if. A press handled by the login or registration page
		// that sets select to 2 is also passed to the server list.
		if (select == 2) {
			s_select.pointerPressed(_x, _y);
		}
	}

	

	public void pointerReleased(int _x, int _y) {
		if (select == 0) {
			m_log.pointerReleased(_x, _y);
		} else if (select == 1) {
			rgs.pointerReleased(_x, _y);
		} else if (select == 2) {
			s_select.pointerReleased(_x, _y);
		} 
	}

	

	public void pointerDragged(int x, int y) {
		if (select == 2) {
			s_select.pointerDragged(x, y);
		}
	}

	

	/** 创建菜单登陆 */
	public void createMenuLog() {
		m_log = new GameLogin(this);
	}

	/**
	 * Handles replies under key "0". This is the answer to the initial connection.
	 */
	public class Connect implements NetReply {
		public String getKey() {
			return String.valueOf(0);
		}

		/**
		 * The first byte is a status. 0 accepts: it shows the login menu and clears
		 * ConnectInfo.bool_off. 1 shows a connection-overflow message. Other values do nothing.
		 */
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte index = gdis.readByte();
				switch (index) {
				case 0:
					select = 0;
					createMenuLog();
					ConnectInfo.bool_off=false;
					break;
				case 1:
					MessageBox.getInstance().sendMessage("连接溢出");
					break;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Lets Reconnect clear the server list and install a new one.
	 */
	public void setSever(ServerList _select){
		s_select = _select;
	}
}
