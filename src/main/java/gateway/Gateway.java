/*
 * Connects to the gateway server and routes its replies. The constructor resets the shared file
 * table, builds the network manager with a connection-event handler, and registers handlers for
 * the connect acknowledgement, the server list and the external login reply. `start` opens the
 * connection at most once until a failure or `close` clears the flag. It uses the first configured
 * address when the SDK reports channel 0, and the SDK's own address otherwise. Failed connects go
 * through the SDK's reconnect until it reports its last attempt, and the next failure after that
 * shows a screen whose button ends the game.
 */
package gateway;

import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import engineModule.GameCanvas;

import fileServer.FileManage;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.InfoConnect;
import torveRo.Net;
import torveRo.NetReply;

import other.GameConfig;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 网关连接
 *
 */
public class Gateway {
	
	/** 获取服务器数据的命令码 */
	public final static byte COM_REPLY0 = 11;
	/** 获取资源数据的命令码 */
	public final static byte COM_REPLY1 = 12;
	/** 注册或者网络登录的命令码 */
	public final static byte COM_REPLY2 = 13;
	/** 同步登录回复 */
	public final static byte COM_REPLY3 = 14;
	/** 外部账号登录回复 */
	public final static byte COM_REPLY4 = 15;
	
	/**
	 * `once` blocks repeat calls to `start`, and `reconnect` becomes true once the SDK reports its
	 * last reconnect attempt.
	 */
	private boolean once, reconnect;
	private boolean hasConnect;
	
	/** 网络管理者 */
	public Net net;
	/** 服务器列表 */
	public Reply0 serverList;
	
	public Gateway() {
		new FileManage();
		
		net = new Net(new InfoEvent());
		serverList = new Reply0();
		
		net.addReply(new ConnectReply());
		net.addReply(serverList);
		net.addReply(new Reply4());
	}
	
	/** 关闭网络管理器 */
	public void close() {
		if(net != null) {
			net.close();
			net.clear();
			net = null;
		}
		
		once = false;
	}
	
	/**
	 *是否连接上网关
	 * @return 是否连接上网关
	 */
	public boolean isConnect() {
		return hasConnect;
	}
	
	/**
	 * 获取网关数据
	 * @return 网关数据
	 */
	public Vector getGatewayData() {
		return serverList.getData();
	}
	
	/**
	 * 获取公告信息
	 * @return 公告信息
	 */
	public String getNotice() {
		return serverList.getNotice();
	}
	
	/* 连接到网关服务器 */
	public void start() {
		if(!once) {
			once = true;
			
			if(GameActivity.getSDK().getChannelID() == 0) {
				
				net.connection(GameConfig.GATEWAY_ADDRESS[0].address, String.valueOf(GameConfig.GATEWAY_ADDRESS[0].port));
			} else {
				net.connection(GameActivity.getSDK().getAddress(), GameActivity.getSDK().getPort());
			}
		}
	}
	
	/**
	 * 网络连接事件处理
	 *
	 */
	private class InfoEvent implements InfoConnect {

		@Override
		public void connectFail(Exception e) {
			e.printStackTrace();
			OutMedia.playVoice((byte) 0, 1);
			// 尝试重连
			if (!reconnect) {
				if (GameActivity.getSDK().isLastReconnect())
					reconnect = true;
				once = false;

				GameActivity.getSDK().reconnect();
			} else {
				GameManage.loadModule(new BreakConnectScreen());
			}
		}

		@Override
		public void eofexception(Exception e) {
			System.out.println("EOFException");
			e.printStackTrace();
		}

		@Override
		public void replyException(Exception e, String arg1) {
			System.out.println("replyException");
			e.printStackTrace();
		}

		@Override
		public void unbeknown(Exception e) {
			System.out.println("unbeknown");
			e.printStackTrace();
		}
		
		/**
		 * 连接失败后显示的界面
		 * 
		 */
		private class BreakConnectScreen extends engineModule.Module {
			
			private SingleRequestFrame f;
			
			public BreakConnectScreen() {
				// 文字
				String context = "无法连接服务器";
				
				// 实例化感叹号
				f = new SingleRequestFrame(context, GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
					
					// 行为
					@Override
					public void action() {
						// 播放点击语音
						OutMedia.playVoice((byte) 4, 1);
						// 关闭游戏
						GameActivity.destroyGame();
					}
				};
			}

			@Override
			public void paint(Graphics g) {
				// 更新位置
				GameManage.updataAll();
				// 渲染背景
				Config.renderBackGround(g);
				// 渲染感叹号
				f.paint(g);
			}
			
			/**
			 * 点击屏幕
			 *
			 */
			@Override
			public void pointerPressed(int x, int y) {
				// Only presses inside the frame reach it, while releases are passed on wherever
				// they land.
				if (f.collideWish(x, y))
					f.pointerPressed(x, y);
			}

			/**
			 * 松开屏幕
			 *
			 */
			@Override
			public void pointerReleased(int x, int y) {
				f.pointerReleased(x, y);
			}
		}
	}
	/** 接受连接回复 */
	private class ConnectReply implements NetReply {

		/** 命令码 */
		public String getKey() {
			return "0";
		}

		/** 读取流 */
		public void readData(ByteArrayInputStream bais) {
			// `read` returns -1 on an empty stream, so only a first byte of 0 counts as connected.
			hasConnect = bais.read() == 0;
		}
	}
}
