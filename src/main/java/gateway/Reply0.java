/*
 * Parses the gateway's server-list broadcast into `ServerData` entries, also registering each one
 * in `Config.serviceData` under its server name. It then reads an update URL and a multi-line
 * notice. Each call discards the previous list first, and `finish` becomes true only after a fully
 * successful parse.
 */
package gateway;

import HD.tool.Config;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 接受到的服务器广播信息
 *
 */
public class Reply0 implements NetReply {
	
	/** 服务器数据 */
	private Vector data;
	/** 状态 */
	private boolean finish;
	
	/** 系统公告 */
	private String notice;
	
	/** 更新的URL */
	private String updataURL;
	/** 新版本名字 */
	private String versionName;
	/** 新版本平台码 */
	private int versionCode;
	
	public Reply0() {
		data = new Vector();
	}

	/**
	 * 获取游戏服务器数据
	 * @return 服务器数据
	 */
	public Vector getData() {
		return data;
	}
	
	/**
	 * 获取系统公告
	 * @return 公告信息
	 */
	public String getNotice() {
		return notice;
	}
	
	/**
	 * 获取URL
	 * @return URL地址
	 */
	public String getUpdataURL() {
		return updataURL;
	}
	
	/**
	 * 是否接受完了
	 * @return 是否接受完了
	 */
	public boolean finish() {
		return finish;
	}
	
	/**
	 * 获取版本号
	 * @return 版本号
	 */
	public int getVersionCode() {
		return versionCode;
	}
	
	/**
	 * 获取版本名字
	 * @return 版本名字 
	 */
	public String getVersionName() {
		return versionName;
	}
	
	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY0);
	}

	public void readData(ByteArrayInputStream bais) {
		// 清空旧数据
		data.removeAllElements();
		
		try {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			// The count is a signed byte, so at most 127 servers are read and a negative value
			// reads none.
			byte size = gdis.readByte();
			
			for (int i = 0; i < size; i++) {
				// 服务器序号
				int serviceCode = gdis.readInt();
				// 服务器是否开放
				boolean isOpen = gdis.readBoolean();
				// 读取服务器名字
				String serverName =gdis.readUTF();
				// 读取状态
				byte serverState = gdis.readByte();
				// 读取服务器IP
				String serverIP = gdis.readUTF();
				// 读取端口
				int serverPort = gdis.readInt();
				/* 服务器容纳人数  */
				int playerAmount = gdis.readInt();
				// 资源平台版本号
				versionCode = gdis.readInt();
				// 系统版本名字
				versionName = gdis.readUTF();
				
				// `versionCode` and `versionName` were just overwritten by this server, so after
				// the loop they hold the last server's values. A duplicate server name replaces
				// the earlier entry in `Config.serviceData`.
				ServerData gd = new ServerData();
				gd.setServiceCode(serviceCode);
				gd.setServerName(serverName);
				gd.setServerState(serverState);
				gd.setAmount(playerAmount);
				gd.setIsOpen(isOpen);
				gd.setVersionCode(versionCode);
				gd.setServerIP(serverIP);
				gd.setServerPort(String.valueOf(serverPort));
				data.addElement(gd);
				Config.serviceData.put(gd.getServerName(), gd);
				
				Log.i("telderen", gd.getServerName() + "  " + gd.getServerIP() + ":" + gd.getPort());
			}
			
			// URL
			updataURL = gdis.readUTF();
			
			StringBuffer sbNotice = new StringBuffer();
			int noticeLines = gdis.readShort();
			// Lines are joined with '$' between them, so two lines "a" and "b" give "a$b", and
			// zero lines give an empty notice.
			for(int i = 0; i < noticeLines; i++) {
				sbNotice.append(gdis.readUTF());
				if(i < noticeLines - 1)
					sbNotice.append('$');
			}
			notice = sbNotice.toString();
			
			gdis.close();
			finish = true;
		} catch (Exception e) {
			// On a parse error, the servers read so far stay in `data` and `finish` keeps its
			// previous value.
			e.printStackTrace();
		}
	}
}
