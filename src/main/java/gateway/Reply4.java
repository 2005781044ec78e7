/*
 * Handles the external account login reply by unlocking the screen and passing the received code
 * string to the SDK's web login when an SDK is present.
 */
package gateway;

import HD.tool.Config;

import java.io.ByteArrayInputStream;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

/**
 * 外部账号登录反馈
 */
public class Reply4 implements NetReply{
	@Override
	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY4);
	}

	@Override
	public void readData(ByteArrayInputStream bais) {
		// 解锁屏幕
		Config.UnlockScreen();
		// The unlock comes before parsing, so it happens even if reading fails.
		try {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			String code = gdis.readUTF();
			if(GameActivity.getSDK()!=null)
				GameActivity.getSDK().onWebLogin(GameActivity.activity, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
