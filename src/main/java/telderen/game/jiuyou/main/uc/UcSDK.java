/*
 * Connects the game's SDK interface to UCGameSdk for start-up, login, role reporting, payment and
 * exit, with SDKEvent receiving the library's events. The calls must come in order. onCreate
 * registers the receiver. onIntoGame gives it the activity and target class before initSdk, so a
 * successful init can start that class. onLogin stores the callback before login, so a successful
 * login can report back. The login session id becomes the token that getToken returns. When the
 * hosting activity is created again by being brought to the front, mRepeatCreate is set and the
 * lifecycle hooks only log.
 */
package telderen.game.jiuyou.main.uc;

import A.begin.Begin;
import A.others.Button;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import gateway.ServerData;

import npc.Role;

import ysj.main.GameActivity;
import ysj.sdk.LoginCallBack;
import ysj.sdk.PayInfo;
import ysj.sdk.SDK;

public class UcSDK extends SDK {
	private final int CPID = 74155;

	private final int GAMEID = 554486;

	private static final String TAG = "九游";

	private SDKEvent eventReceiver = new SDKEvent();

	private class SDKEvent extends SDKEventReceiver {

		private LoginCallBack callback;
		
		private Activity activity;
		
		private Class<?> cls;
		
		public void setLoginCallBack(LoginCallBack callback){
			this.callback = callback;
		}
		
		public void setActivity(Activity activity){
			this.activity = activity;
		}
		
		public void setCls(Class<?> cls) {
			this.cls = cls;
		}

		
		@Subscribe(event = 15)
		private void onExit(String desc) {
			activity.finish();
		    Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_HOME);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    activity.startActivity(intent);
		    Process.killProcess(Process.myPid()); 
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			
		}

		@Subscribe(event = 1)
		private void onInitSucc() {
			Intent intent = new Intent(activity, cls);
			activity.startActivity(intent);
			activity.finish();
		}

		@Subscribe(event = 2)
		private void onInitFailed(String desc) {
			activity.finish();
			Process.killProcess(Process.myPid());   
	        System.exit(0);  
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			token = sid;
			callback.onSuccess("");
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			
		}

		@Subscribe(event = 15)
		private void onExitSucc() {
			GameActivity.destroyGame();
		}
		
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo){
			 if(orderInfo!=null){
	    			StringBuilder sb = new StringBuilder();
	    			sb.append(String.format("'orderId':'%s'",orderInfo.getOrderId()));
	    			sb.append(String.format("'orderAmount':'%s'",orderInfo.getOrderAmount()));
	    			sb.append(String.format("'payWay':'%s'",orderInfo.getPayWay()));
	    			sb.append(String.format("'payWayName':'%s'",orderInfo.getPayWayName()));	
	    			System.out.println("此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + sb);
			 }
		}
		
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo){
			 if(orderInfo!=null){
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'",orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'",orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'",orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'",orderInfo.getPayWayName()));
				System.out.println("支付界面关闭: callback orderInfo = " + sb);
			 }			
		}
	}

	@Override
	public boolean beShield() {
		return true;// 是否屏蔽用户中心按钮
	}

	@Override
	public byte getChannelID() {
		return 68;// 返回渠道id
	}

	@Override
	public byte getSubChannelID() {
		return 0;// 返回子渠道id
	}

	@Override
	public Button getAccountBtn() {
		return null;
	}

	@Override
	public String getAddress() {
		// While reconnect is false, a fixed host and port are used; otherwise both come from the
		// superclass.
		return !reconnect ? "test.server.example" : super.getAddress();
	}

	@Override
	public String getPort() {
		return !reconnect ? "14999" : super.getPort();
	}

	@Override
	public boolean isPK() {
		return true;
	}

	/**
	 * 是否启用从SDK调用退出，true表示启用
	 */
	@Override
	public boolean isExitFromSDK() {
		return true;
	}

	/**
	 * 取得玩家账号的token
	 * 
	 * @return String :玩家的token
	 */
	@Override
	public String getToken() {
		return token;
	}

	
	
	/**
	 * 创建角色上报
	 */
	@Override
	public void onCreateRole(String serverName,Role role,Activity context) {
		// roleId and roleName both take the role's name, zoneId is fixed at 1, and zoneName is
		// read from Begin.serverName; a failure is printed and swallowed.
		try {
			SDKParams params = new SDKParams();
			params.put("roleId", role.getName());
			params.put("roleName", role.getName());
			params.put("roleLevel", role.getLevel());
			params.put("zoneId", 1);
			params.put("zoneName", Begin.serverName);
			UCGameSdk.defaultSdk().submitRoleData(context, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化SDK
	 */
	@Override
	public void onIntoGame(Activity directive,Class<?> cls) {
		try {
			// The receiver must hold the activity and class before initSdk, because onInitSucc
			// uses both.
			eventReceiver.setActivity(directive);
			eventReceiver.setCls(cls);
			ParamInfo gpi = new ParamInfo();
			gpi.setCpId(CPID);
			gpi.setGameId(GAMEID);
			gpi.setServerId(0);
			gpi.setEnablePayHistory(true);//true显示充值记录
			gpi.setEnableUserChange(false);
			gpi.setOrientation(UCOrientation.LANDSCAPE);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("pullup_info", SDKActivity.pullupInfo);
			sdkParams.put("logLevel", UCLogLevel.DEBUG);// 设置Log级别
			sdkParams.put("debugMode", false);
			sdkParams.put("gameParams", gpi);
			// 初始化sdk
			try {
				UCGameSdk.defaultSdk().initSdk(directive, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLogin(LoginCallBack callback,Activity context,ServerData sd) {
		try {
			// Stored first so that onLoginSucc has a callback when the login event arrives.
			eventReceiver.setLoginCallBack(callback);
			// 登录SDK
			UCGameSdk.defaultSdk().login(context, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPay(PayInfo pi,Activity context) {
		try {
			SDKParams params = new SDKParams();
			params.put("roleId", "");
			params.put("roleName", pi.roleName);
			params.put("grade", String.valueOf(pi.roleLevel));
			params.put("callbackInfo", "");
			// price times amount is divided by 100 and printed with two decimals: price 600 and
			// amount 2 give 12.00.
			params.put("amount", String.format("%.2f", pi.price * pi.amount/100.0f));
			params.put("serverId", "" + pi.serviceCode);
			params.put("notifyUrl", "");
			// The order id is the formatted service code followed by payOrder.
			params.put("cpOrderId", toServiceCode(pi.serviceCode)+pi.payOrder);
			// info must hold at least two items, the account id and then the sign; otherwise the
			// outer catch prints the error and no payment starts.
			params.put("accountId", pi.info[0]);
			params.put("signType", "MD5");
			params.put("sign", pi.info[1]);
			System.out.println("ROLE_ID:");
			System.out.println("ROLE_NAME:"+pi.roleName);
			System.out.println("GRADE:"+String.valueOf(pi.roleLevel));
			System.out.println("CALLBACK_INFO:");
			System.out.println("AMOUNT:"+String.format("%.2f", pi.price * pi.amount/100.0f));
			System.out.println("SERVER_ID:"+pi.serviceCode);
			System.out.println("NOTIFY_URL:");
			System.out.println("CP_ORDER_ID:"+toServiceCode(pi.serviceCode)+pi.payOrder);
			System.out.println("ACCOUNT_ID:"+pi.info[0]);
			params.put("signType", "MD5");
			params.put("sign", pi.info[1]);
			try {
				UCGameSdk.defaultSdk().pay(context, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(final Activity context) {
		// A relaunch that only brought the existing task forward is marked as a repeat and closed
		// without registering the receiver.
		if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) { 
			Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT"); 
			mRepeatCreate = true;
			context.finish(); 
		} else {

			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		}
	}

	@Override
	public void onStart(Activity context) {
		if (mRepeatCreate) { 
			Log.i(TAG, "onStart is repeat activity!"); 
		}
	}
	
	@Override
	public void onRestart(Activity context) {
		if (mRepeatCreate) { 
			Log.i(TAG, "onRestart is repeat activity!"); 
		}
	}
	
	@Override
	public void onStop(Activity context) {
		if (mRepeatCreate) { 
			Log.i(TAG, "onStop is repeat activity!"); 
		}
	}
	
	@Override
	public void onNewIntent(Activity context,Intent intent) {
		if (mRepeatCreate) { 
			Log.i(TAG, "onNewIntent is repeat activity!"); 
		}
	}
	
	@Override
	public void onActivityResult(Activity context,int requestCode,int resultCode, Intent data) {
		if (mRepeatCreate) { 
			Log.i(TAG, "onActivityResult is repeat activity!"); 
		}
	}
	@Override
	public void onResume(Activity context) {
		if (mRepeatCreate) { 
			Log.i("onResume", "is repeat activity!"); 
		}
	}

	@Override
	public void onPause( Activity context) {
		if (mRepeatCreate) { 
			Log.i(TAG, "AppActivity:onPause is repeat activity!"); 
		}
	}
	
	@Override
	public void onDestroy(Activity context) {
		if (mRepeatCreate) { 
			Log.i(TAG, "onDestroy is repeat activity!"); 
		} else { 
			// Unregistered only when onCreate registered it, that is, when the activity was not a
			// repeat.
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		}
	}
	
	@Override
	public void onExitGame(Activity context) {
		try {
			// If the library's exit call throws, the activity is closed and the process is ended
			// here instead.
			UCGameSdk.defaultSdk().exit(context, null);
		} catch (Exception e) {
			e.printStackTrace();
			context.finish();
			Process.killProcess(Process.myPid());   
	        System.exit(0);  
		}
	}

	private String token = "";
	
	public boolean mRepeatCreate = false;

}
