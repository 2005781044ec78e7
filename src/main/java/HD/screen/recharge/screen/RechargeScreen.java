/*
 * Wraps a channel-specific recharge view and passes painting and pointer events straight to it.
 * With no SDK the default view is used; otherwise the SDK's channel ID picks the view. finish
 * stays false until a view exists and then follows that view.
 */
package HD.screen.recharge.screen;

import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class RechargeScreen extends JObject_2 implements Screen{

	private RechargeConnect connect;
	

	public RechargeScreen(ScreenEventConnect sec,int x,int y,int w,int h,int anchor){
		if(GameActivity.getSDK()!=null){
			connect=getRecharge(GameActivity.getSDK().getChannelID(),x, y, w, h, anchor);
		}else{
			connect=new NormalRecharge(x, y, w, h, anchor);
		}
	}
	
	/**
	 * 按渠道号选择充值界面
	 */
	private RechargeConnect getRecharge(int channelID,int x,int y,int w,int h,int anchor){
		RechargeConnect con;
		// Channel 72 and channels 79 and 83 get their own views, and every other ID falls back to
		// the default view.
		switch(channelID){
		case 72:
			con=new NoGoldRecharge(x, y, w, h, anchor);
			break;
		case 79:
		case 83:
			con=new ZhiGuanRecharge(x, y, w, h, anchor);
			break;
		default:
			con=new NormalRecharge(x, y, w, h, anchor);
		}
		
		return con;
	}

	@Override
	public boolean finish() {
		return connect!=null?connect.finish():false;
	}

	@Override
	public void paint(Graphics g) {
		connect.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		connect.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		connect.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		connect.pointerDragged(x, y);
	}
	
}
