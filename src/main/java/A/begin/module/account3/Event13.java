/*
 * Runs the login sequence started by the enter button as a chain of network replies. event() opens
 * a connection and registers COM_CONNECT_SERVER, and a successful connect sends the login through
 * COM_ENTER. The login answer can move on to the enter module, show an error, join a queue, or ask
 * COM_ACTIVITY to activate the account and log in again. After a successful login the credentials
 * are saved, and a stored merge record naming the same account is sent with COM_MERGER_RECORD.
 * Each reply object is registered with GameManage.net under its getKey() and reads the current
 * AccountData values when it sends.
 */
package A.begin.module.account3;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.account1.AccountData;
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

import javax.microedition.rms.RecordStore;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

public class Event13 implements Event {
	private Begin begin;
	private AccountData accountData;

	public Event13(Begin begin, AccountData accountData) {
		this.begin = begin;
		this.accountData = accountData;
	}

	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		begin.resetNet();
		COM_CONNECT_SERVER cmd = new COM_CONNECT_SERVER();
		GameManage.net.addReply(cmd);
		GameManage.net.connection(Begin.ip, Begin.port);
	}

	/**
	 * 登录反馈
	 */
	public class COM_ENTER implements NetReply {
		private boolean isLocked;

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_LOGIN);
		}

		public void readData(ByteArrayInputStream bais) {
			isLocked = false;
			// The screen lock taken by sendEnter() is released before parsing, so it is lifted
			// even if reading fails.
			Config.UnlockScreen();
			try {
				GameDataInputStream dataIn = new GameDataInputStream(bais);
				byte state = dataIn.readByte();
				switch (state) {
				case LOGIN:
					Record.saveDate("accountNormal", accountData.getAccount(), 1);  
					Record.saveDate("accountNormal", accountData.getPassword(), 2);
					// 账号合并
					if (Record.getRmsState("accountMerger")) {
						boolean isRight = false;
						String accountTmp = null, passwordTmp = null;
						try {
							accountTmp = Record.loadDate("accountMerger", "", 1);
							passwordTmp = Record.loadDate("accountMerger", "", 2);
							String accountNormal = Record.loadDate("accountMerger", "", 3);
							@SuppressWarnings("unused")
							String passwordNormal = Record.loadDate("accountMerger", "", 4);
							if (accountData.getAccount().equals(accountNormal)) {
								isRight = true;
							}
						} catch (Exception e) {
							isRight = false;
							e.printStackTrace();
						}
						if (isRight) {
							COM_MERGER_RECORD merger = new COM_MERGER_RECORD();
							merger.sendMerger(accountTmp, passwordTmp);

							RecordStore.deleteRecordStore("accountMerger");
						}
					}
					// Math.min keeps substring in range for accounts shorter than four characters;
					// for example, "ab" compares just "ab".
					if (!accountData.getAccount().substring(0, Math.min(4, accountData.getAccount().length())).equals("gs01")) {
						if (Record.getRmsState("account")) {
							Record.loadDate("account", "", 1);
							Record.loadDate("account", "", 2);
						}
					}
					ModuleEnter moduleEnter = new ModuleEnter(begin);
					moduleEnter.enter(begin.getPrevious());
					GameManage.net.removeReply(getKey());
					break;
				// This branch and status 6 leave the reply registered. The other handled statuses
				// remove it, and statuses 2 to 4 also reset the connection through
				// begin.cleareNet().
				case QUEUE: // 进入等待列表
					try {
						MessageBox.getInstance().sendMessage("进入等待队列！");
						GameManage.queueScreen = new GameQueue();
						GameManage.loadModule(GameManage.queueScreen);
					}catch(Exception e) {
						e.printStackTrace();
					}
					break;
				case RELOAD: // 用户名重复
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("用户名重复！");
					begin.cleareNet();
					break;
				case MISSACCOUNT: // 账户不存在
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("账户不存在！");
					begin.cleareNet();
					break;
				case INVALIDPASSWORD: // 密码错误
					GameManage.net.removeReply(getKey());
					Tools.addInformAuto("密码错误！");
					begin.cleareNet();
					break;
				case INACTIVE: // 未激活账号
					GameManage.net.removeReply(getKey());
					COM_ACTIVITY comActivity = new COM_ACTIVITY();
					comActivity.sendActivity();
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					break;
				}
				dataIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * These are constant variables, final with constant initialisers. That is what lets them
		 * serve as case labels above even though they are declared afterwards.
		 */
		private final byte LOGIN = 0; // 登录
		private final byte QUEUE = 1; // 进入等待列表
		private final byte RELOAD = 2; // 用户名重复
		private final byte MISSACCOUNT = 3; // 账户不存在
		private final byte INVALIDPASSWORD = 4; // 密码错误
		private final byte INACTIVE = 5; // 未激活账号

		public void sendEnter(String theAccountName, String password) {
			// 发送登录请求
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dataOut = new GameDataOutputStream(baos);
				dataOut.writeUTF(theAccountName); // 用户名
				dataOut.writeUTF(password);// 密码
				// The channel ID is always written, as 0 when no SDK is present, so the packet
				// carries two strings and one int.
				if(GameActivity.getSDK() != null){
					dataOut.writeInt(GameActivity.getSDK().getChannelID());
				}else{
					dataOut.writeInt(0);
				}
				byte[] array = baos.toByteArray();
				baos.close();
				dataOut.close();
				// The reply is registered before sending so the login status reaches readData().
				GameManage.net.addReply(this);
				GameManage.net.sendData(GameConfig.ACOM_LOGIN, array);
				isLocked = true;
				Config.lockScreen("登录游戏");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class COM_ACTIVITY implements NetReply {
		private boolean isLocked;

		public String getKey() {
			return String.valueOf(4);
		}

		public void readData(ByteArrayInputStream bis) {
			isLocked = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				byte state = dis.readByte();
				switch (state) {
				case 0:// 激活成功
					COM_ENTER comEnter = new COM_ENTER();
					// A successful activation retries the login with the same stored account and
					// password, through a new COM_ENTER.
					comEnter.sendEnter(accountData.getAccount(), accountData.getPassword());
					break;
				case 1:// 激活失败
					Tools.addInformAuto("游戏激活失败！");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reply is removed on every path, including a read failure, because this line sits
			// outside the try.
			GameManage.net.removeReply(getKey());
		}

		public void sendActivity() {
			try {
				GameManage.net.addReply(this);
				Config.lockScreen("账号激活中");
				ByteArrayOutputStream array = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(array);
				dos.writeUTF("");
				byte[] data = array.toByteArray();
				// Command 4 matches this reply's key, so the activation answer comes back to
				// readData().
				GameManage.net.sendData((byte) 4, data);
				array.close();
				dos.close();
				isLocked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class COM_CONNECT_SERVER implements NetReply {
		public String getKey() {
			return String.valueOf(0);
		}

		public void readData(ByteArrayInputStream bis) {
			Config.UnlockScreen();
			GameDataInputStream dis = new GameDataInputStream(bis);
			try {
				byte index = dis.readByte();
				switch (index) {
				case 0:
					// Status 0 clears ConnectInfo.bool_off and goes straight on to the login
					// request. Status 1 only shows a message, and a read error opens an ErrorBoard
					// instead.
					ConnectInfo.bool_off = false;
					COM_ENTER comEnter = new COM_ENTER();
					comEnter.sendEnter(accountData.getAccount(), accountData.getPassword());
					break;
				case 1:
					MessageBox.getInstance().sendMessage("连接溢出");
					break;

				}
			} catch (IOException e) {
				e.printStackTrace();
				Manage.loadModule(new ErrorBoard("连接溢出"));
			}
			GameManage.net.removeReply(getKey());
		}
	}

	public class COM_MERGER_RECORD implements NetReply {
		public String getKey() {
			return String.valueOf(246);
		}

		/**
		 * Merge responses are ignored, and sendMerger() does not register this reply.
		 */
		public void readData(ByteArrayInputStream bis) {
			
		}

		/*
		 * 发送合并
		 */
		public void sendMerger(String accountSend, String passwordSend) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dataOut = new GameDataOutputStream(baos);
				dataOut.writeUTF(accountSend);
				dataOut.writeUTF(passwordSend);
				byte[] array = baos.toByteArray();
				baos.close();
				dataOut.close();
				GameManage.net.sendData(GameConfig.ACOM_MERGER_RECORD, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
