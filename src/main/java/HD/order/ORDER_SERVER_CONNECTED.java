/*
 * Handles the server's connect reply by unregistering itself and reading one status byte. Status 0
 * sets ConnectInfo.bool_off and runs the optional EventConnect. Status 1, or a read failure, posts
 * the same overflow message through GameActivity.
 */
package HD.order;

import HD.connect.EventConnect;
import HD.tool.Config;

import SMG.ConnectInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

/** 
 * 连接服务器 
 */
public  class ORDER_SERVER_CONNECTED implements NetReply {
	
	/**
	 * Leaves event null, so a status 0 reply only sets the flag.
	 */
	public ORDER_SERVER_CONNECTED() {
		
	}
	
	private EventConnect event;
	
	public ORDER_SERVER_CONNECTED(EventConnect _event) {
		event = _event;
	}

	public String getKey() {
		return String.valueOf(0x0);
	}

	@Override
	public void readData(ByteArrayInputStream bis) {
		GameManage.net.removeReply(getKey());
		GameDataInputStream gdis = new GameDataInputStream(bis);
		try {
			byte index = gdis.readByte();
			switch(index) {
			case 0:
				ConnectInfo.bool_off=true;
			    if(event!=null)
			    event.action();
				break;
			case 1:
				GameActivity.handlerMessage(0, "message", "连接溢出");
				break;
			} 
			gdis.close();
		} catch(IOException e) {
			e.printStackTrace();
			
			   GameActivity.handlerMessage(0, "message", "连接溢出");
			
			
		}
		// Runs for every outcome, including unknown status bytes and caught read errors.
		Config.UnlockScreen();
	}
	
}
