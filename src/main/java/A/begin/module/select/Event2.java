/*
 * Handles the step from the login screen into the game: it plays a click sound and, when a network
 * object already exists, opens the ModuleEnter screen right away. Otherwise it resets the network,
 * registers a connect handler and connects to Begin.ip and Begin.port. A connect reply of 0 logs
 * in with credentials stored under "accountNormal" or, failing that, "account". The login reply
 * can in turn start account activation, and a successful activation logs in again with Begin's
 * account name and password. Each inner class registers itself with GameManage.net before sending,
 * and its readData unlocks the screen that the send locked.
 */
package A.begin.module.select;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;
import A.others.Tools;

import HD.messagebox.MessageBox;
import HD.tool.Config;

import SMG.ConnectInfo;

import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Event2 implements Event
{
	/**
	 * The scene that each opened module is attached to, and whose network is reset after a failed
	 * login.
	 */
	private Begin begin;
	
	public Event2( Begin begin )
	{
		this.begin = begin;
	}

	public void event()
	{
		OutMedia.playVoice( ( byte ) 4, 1 );
		// A non-null network means a connection already exists, so no login round trip is needed.
		if(GameManage.net != null){			//判断网络
			ModuleEnter moduleEnter = new ModuleEnter( begin );
			moduleEnter.enter( begin.getPrevious() );
		}else{
			// The reset must come first, because the reply and the connect call below go through
			// GameManage.net; the handler is registered before connecting so the server's first
			// reply finds it.
			begin.resetNet();
			COM_CONNECT_SERVER comConnectServer = new COM_CONNECT_SERVER();
			GameManage.net.addReply( comConnectServer );
			GameManage.net.connection( Begin.ip , Begin.port );
		}
	}

	/******
	 * 连接服务器问题
	 * */
	public class COM_CONNECT_SERVER implements NetReply{
		
		/**
		 * The key matches this handler to server reply 0 and is used again to unregister it.
		 */
		public String getKey()
		{
			return String.valueOf( 0 );
		}

		/**
		 * The first byte is the result: 0 starts a login, 1 shows an overflow message, and any
		 * other value does nothing.
		 */
		public void readData( ByteArrayInputStream bis )
		{
			Config.UnlockScreen();
			GameDataInputStream gdis = new GameDataInputStream(bis);
			final byte KICK_BACK = 0;
			final byte KICK_LOOKUP = 1;
			try
			{
				byte index = gdis.readByte();
				switch( index )
				{
				case KICK_BACK:
					ConnectInfo.bool_off = false;
					// Stored records are tried in order, so "accountNormal" wins when both exist;
					// fields 1 and 2 of a record hold the account and password.
					if( Record.getRmsState( "accountNormal" ) )
					{
						String account = Record.loadDate( "accountNormal", "", 1 );
						String password = Record.loadDate( "accountNormal", "", 2 );
						COM_ENTER comEnter = new COM_ENTER( account , password );
						comEnter.sendEnter( account, password );
					}else if( Record.getRmsState( "account" ) )
					{
						String account = Record.loadDate( "account", "", 1 );
						String password = Record.loadDate( "account", "", 2 );
						COM_ENTER comEnter = new COM_ENTER( account , password );
						comEnter.sendEnter( account, password );
					}else
					{
						MessageBox.getInstance().sendMessage( "账号密码错误，请重新登录" );
					}
					break;
				case KICK_LOOKUP:
					MessageBox.getInstance().sendMessage( "连接溢出" );
					break;
				}
			} catch (IOException e)
			{
				// A truncated reply shows the same overflow text on an error board instead of a
				// message box.
				e.printStackTrace();
				Manage.loadModule( new ErrorBoard( "连接溢出" ) );
			}
			// Runs after the switch and after the catch, so this one-shot handler is removed
			// whatever the reply said.
			GameManage.net.removeReply( getKey() );
		}
		

	}
	
	
	/******
	 * 账号问题
	 * */
	public class COM_ENTER implements NetReply
	{
		private boolean isLocked;
		private final byte LOGIN = 0;
		private final byte QUEUE = 1;
		private final byte RELOAD = 2;
		private final byte MISSACCOUNT = 3;
		private final byte INVALIDPASSWORD = 4;
		private final byte INACTIVE = 5;
		private String account;
		private String password;
		public COM_ENTER( String _account,String _password )
		{
			this.account =  _account;
			this.password = _password;
		}
		
		public String getKey()
		{
			return String.valueOf( 1 );
		}

		public void readData( ByteArrayInputStream bais )
		{
			// The first byte is the login result; a value with no case, such as 7, is ignored.
			// Only the activation branch and the three failure branches unregister this handler.
			isLocked = false;
			Config.UnlockScreen();
			try
			{
				GameDataInputStream gdis = new GameDataInputStream( bais );
				byte state = gdis.readByte();
				System.out.println("state:"+state);
				switch( state )
				{
				case LOGIN:
				{
					// Math.min keeps substring in range for accounts shorter than four characters,
					// so "ab" is compared as "ab".
					if( !account.substring(0, Math.min( 4,account.length())).equals("gs01") && Record.getRmsState( "account" ) )
					{
						Record.loadDate( "account", "", 1 );
						Record.loadDate( "account", "", 2 );
					}
					ModuleEnter moduleEnter = new ModuleEnter( begin );
					moduleEnter.enter( begin.getPrevious() );
					break;
				}
				case QUEUE:
					try
					{
						MessageBox.getInstance().sendMessage( "进入等待队列！" );
						GameManage.queueScreen = new GameQueue();
						GameManage.loadModule( GameManage.queueScreen );
					} catch ( Exception e )
					{
						e.printStackTrace();
					}
					break;
				case INACTIVE:
				{
					// The login handler is dropped before activation starts, because a later login
					// sends a fresh COM_ENTER.
					GameManage.net.removeReply( getKey() );
					COM_ACTIVITY comActivity = new COM_ACTIVITY();
					comActivity.sendActivity();
					break;
				}
				case INVALIDPASSWORD:
					// After a failed login the network is reset, so the player's next attempt
					// starts from a new connection.
					GameManage.net.removeReply( getKey() );
					Tools.addInformAuto( "密码错误！" );
					begin.resetNet();
					break;
				case MISSACCOUNT:
					GameManage.net.removeReply( getKey() );
					Tools.addInformAuto( "账户不存在！" );
					begin.resetNet();
					break;
				case RELOAD:
					GameManage.net.removeReply( getKey() );
					Tools.addInformAuto( "用户名重复！" );
					begin.resetNet();
					break;
				case 6:
					MessageBox.getInstance().sendMessage( "您的账号已冻结，请联系客服" );
					break;
				}
				gdis.close();
			} catch ( Exception e )
			{
				e.printStackTrace();
			} 
		}

		/**
		 * Request 1 carries the account, the password and a channel ID, which is 0 when
		 * GameActivity has no SDK.
		 */
		public void sendEnter(String account,String password)
		{
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream( baos );
				gdos.writeUTF( account );
				gdos.writeUTF( password );
				if(GameActivity.getSDK()!=null){
					gdos.writeInt(GameActivity.getSDK().getChannelID()); 
				}else{
					gdos.writeInt(0);
				}
				
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				// Registering before sendData makes sure a fast reply already has a handler; the
				// screen stays locked until readData unlocks it.
				GameManage.net.addReply( this );
				GameManage.net.sendData( ( byte ) 1 , array );
				isLocked = true;
				Config.lockScreen( "登录游戏" );
			} catch ( Exception e )
			{
				e.printStackTrace();
			}
		}


	}
	
	public class COM_ACTIVITY implements NetReply 
	{
		private boolean isLocked;
		
		public String getKey()
		{
			return String.valueOf( 4 );
		}

		/**
		 * Reply 4: state 0 means activation worked and logs in again, state 1 reports failure, and
		 * any other state only unregisters the handler.
		 */
		public void readData( ByteArrayInputStream bis )
		{
			isLocked = false;
			Config.UnlockScreen();
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bis);
				byte state = gdis.readByte();
				switch( state )
				{
				case 0:
				{
					String account = Begin.getAccountName();
					String password = Begin.getAccountPassword();
					// Both values must be non-null to log in again; otherwise an error board
					// replaces the login.
					if( account != null && password != null )
					{
						COM_ENTER comEnter = new COM_ENTER( account , password );
						comEnter.sendEnter( account, password );
					}else
					{
						Manage.loadModule( new ErrorBoard( "用户名错误，游戏激活失败" ) );
					}
				}break;
				case 1:
					Tools.addInformAuto( "游戏激活失败！" );//游戏激活失败
					break;
				}
				gdis.close();
			} catch ( Exception e )
			{
				e.printStackTrace();
			}
			GameManage.net.removeReply( getKey() );
		}

		public void sendActivity()
		{
			try
			{
				// The handler is registered and the screen locked before request 4 goes out, and
				// readData undoes both.
				GameManage.net.addReply( this );
				Config.lockScreen( "账号激活中" ); 
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream( baos );
				gdos.writeUTF( "" );
				byte[] array = baos.toByteArray();
				GameManage.net.sendData( ( byte ) 4 , array );
				baos.close();
				gdos.close();
				isLocked = true;
			}catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		
	}
}
