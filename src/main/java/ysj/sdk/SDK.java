/*
 * Base class for a channel integration. Subclasses supply the channel IDs and override the feature
 * flags, lifecycle hooks and login, payment and UI callbacks; the defaults here do nothing or
 * return fixed values or null. The class also holds the server address list walked by reconnect,
 * the login stream, a three-digit service code, and the login token and uid, which are static and
 * so shared by every instance.
 */
package ysj.sdk;

import A.others.Button;

import EvsaRen.StartCover;

import HD.ui.object.button.JButton;

import android.app.Activity;
import android.content.Intent;

import gateway.ServerData;

import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.Role;

import other.GameConfig;

import jalteRen.GameDataInputStream;

import ysj.login.GuardianShipBtn;
import ysj.main.Event;
import ysj.main.GameActivity;

public abstract class SDK
{
	private final String[][] ADDRESS = new String[][] {
			{ "ceshi.example", "14999" },
			{ "203.0.113.10" , "14999" }
	};

	/**
	 * Static and starting at -1, so getAddress and getPort fail with an index error until
	 * reconnect has run at least once.
	 */
	public static byte ADDRESSINDEX = -1;

	public String getAddress()
	{
		return ADDRESS[ADDRESSINDEX][0];
	}

	public String getPort()
	{
		return ADDRESS[ADDRESSINDEX][1];
	}

	public boolean isLastReconnect()
	{
		// True once the index has reached the last address; reconnect then stays there.
		return ADDRESSINDEX >= ADDRESS.length - 1 ? true : false;
	}

	public void reconnect()
	{
		// Moves to the next address but never past the last one; from -1, the first call selects
		// index 0.
		ADDRESSINDEX = (byte)Math.min(ADDRESS.length - 1, ADDRESSINDEX + 1);
		reconnect = true;
		System.out.println("重连" + ADDRESS[ADDRESSINDEX][0] + ":" + ADDRESS[ADDRESSINDEX][1] + "  " + ADDRESSINDEX);
	}

	protected GameDataInputStream gdisLogin;

	protected boolean reconnect, hasLoginAdvance, changeAccount;

	protected int serviceCode;

	/**
	 * The flags below return fixed defaults, and a subclass overrides only the ones its channel
	 * changes.
	 */
	public boolean beShield()
	{
		return false;
	}

	public boolean isPK()
	{
		return true;
	}

	public boolean speedUp()
	{
		return true;
	}

	public int getFirm()
	{
		return 0;
	}

	public boolean isExitFromSDK()
	{
		return false;
	}

	public boolean isTraditional()
	{
		return false;
	}

	public boolean isSDKLogin()
	{
		return true;
	}

	public boolean hasMouse()
	{
		return false;
	}

	public boolean hasAd()
	{
		return false;
	}

	/**
	 * Stored only so that getLoginStream can return it.
	 */
	public void setLoginStream( GameDataInputStream gdis )
	{
		this.gdisLogin = gdis;
	}

	public void onDifferentActivity( Activity act )
	{

	}

	public void onSameActivity( Activity act )
	{

	}

	public void onFirstCreate( Activity act )
	{

	}

	public void onCreate( Activity act )
	{

	}

	public void onStart( Activity act )
	{

	}

	public void onPause( Activity act )
	{

	}

	public void onResume( Activity act )
	{

	}

	public void onRestart( Activity act )
	{

	}

	public void onStop( Activity act )
	{

	}

	public void onDestroy( Activity act )
	{

	}

	public void onNewIntent( Activity act, Intent intent )
	{

	}

	public void onActivityResult( Activity act, int requestCode, int resultCode, Intent data )
	{

	}

	public void onFinish( Activity act )
	{

	}

	public void onExitGame( Activity act )
	{

	}

	public void onIntoGame( Activity act , Class<?> cl )
	{
		
	}
	
	public void onLoginAdvance( Activity act )
	{

	}

	public void onLoginSuccess( Activity act , String name )
	{
	}

	public void onChangeAccount( LoginCallBack lcb, Activity act, ServerData sever )
	{
	}

	public void onLogin( LoginCallBack lcb, Activity act, ServerData sever )
	{
	}

	public void onRegisterSuccess( Activity act,  String name)
	{

	}

	public void onPay( PayInfo pi, Activity act )
	{
	}

	public void onPaySuccess( Activity act, int value )
	{
		
	}

	public void onBBS( Activity act )
	{
	}

	public void onMoreGame( Activity act )
	{

	}

	public void onPayConnect( int type,  GameDataInputStream gdis )
	{

	}

	public void onWebLogin( Activity act,  String name)
	{

	}

	public void onAdTouch( Activity act )
	{

	}

	public void onBackToCoverEvent( Activity act )
	{

	}

	public void onCreateRole( String serverName, Role role, Activity act )
	{
	}

	public void onCreateRole( GameActivity act,  Role r )
	{
	}

	public GameDataInputStream getLoginStream()
	{
		return gdisLogin;
	}

	public SDKLogoConnect getLogoConnect()
	{
		return null;
	}

	public SDKRechargeConnect getRechargeConnect( Activity a )
	{
		return null;
	}

	public engineModule.Module getRechargeModule()
	{
		return null;
	}

	/**
	 * Static, so a value set through any instance is seen by all of them.
	 */
	protected static String token = "", uid = "";

	public String getToken()
	{
		return token;
	}

	public void setToken( String token )
	{
		SDK.token = token;
	}

	public String getUID()
	{
		return uid;
	}

	public void setUID( String uid )
	{
		SDK.uid = uid;
	}

	/**
	 * Each subclass must give its own channel and sub-channel IDs.
	 */
	public abstract byte getChannelID();

	public abstract byte getSubChannelID();

	public Button getAccountBtn()
	{
		return new GuardianShipBtn();
	}

	public boolean hasLoginAdvance()
	{
		return hasLoginAdvance;
	}

	public boolean isAdvancedUi()
	{
		return false;
	}

	public void setServiceCode( int _code )
	{
		this.serviceCode = _code;
	}

	public int getServiceCode()
	{
		return serviceCode;
	}

	public Image getMoreWord()
	{
		return null;
	}

	public String[] getTempValue()
	{
		return null;
	}

	public engineModule.Module getBackMainMenuScreen()
	{
		return null;
	}

	public JButton[] getActiveBtns()
	{
		return null;
	}

	public void OnLevelUp()
	{

	}
	public Event getCodeBackEvent()
	{
		return null;
	}

	protected final String toServiceCode( int serviceCode )
	{
		String result = "";
		// Values outside 0..999 become "000"; the rest are left-padded with zeros to three digits,
		// e.g. 7 gives "007" and 42 gives "042".
		if( serviceCode > 999 || serviceCode < 0 )
			result = "000";
		else
		{
			StringBuffer sb = new StringBuffer();
			int n = 3 - String.valueOf(serviceCode).length();
			for( int i = 0; i < n; i++ )
				sb.append('0');
			sb.append(serviceCode);
			result = sb.toString();
		}
		return result;
	}
	/**
	 * For subclasses that restart from the cover screen; GameConfig.GameClose runs before the desk
	 * changes.
	 */
	protected final void gameReset()
	{
		GameConfig.GameClose();
		GameManage.changeDesk(new StartCover());
	}
	public void setChangeAccount( boolean changeAccount )
	{
		this.changeAccount = changeAccount;
	}

	public boolean isChangeAccount()
	{
		return changeAccount;
	}

}
