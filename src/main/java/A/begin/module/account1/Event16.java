/*
 * Register-button handler that checks the two password fields and then runs a two-step network
 * exchange. COM_CHECKNAME asks the server about the account name, and only a reply byte of 0 sends
 * COM_REGISTER with the account and password. Each inner class registers itself with
 * GameManage.net before sending, keyed by its command id, and removes itself when its reply is
 * read. A successful registration stores the credentials in the "accountNormal" record store and
 * opens ModuleAccount3.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account3.ModuleAccount3;
import A.others.Event;
import A.others.Tools;

import HD.tool.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;
import other.GameConfig;

public class Event16 implements Event {
	private Begin begin;
	private AccountData accountData;
	private DataFrame dataFrame;

	
	public Event16(Begin begin,AccountData accountData,DataFrame dataFrame) {
		this.begin = begin;
		this.accountData = accountData;
		this.dataFrame = dataFrame;
	}

	public void event() {
		OutMedia.playVoice((byte)4, 1);
		// An empty password is rejected before the match check, so the name check is sent only
		// when both entries are non-empty and equal.
		if(accountData.getPassword().equals("")){
			Tools.addInformAuto("请正确输入密码！");
		}else if(!accountData.getPassword().equals(accountData.getPasswordAffirm())){
			Tools.addInformAuto("两次密码不一致！");
		}else{
			COM_CHECKNAME checkName = new COM_CHECKNAME();
			checkName.sendCheckName();
		}
	}
	public class COM_REGISTER implements NetReply{
		public String getKey() {return String.valueOf(GameConfig.ACOM_REGISTER);}
		/**
		 * A reply byte of 0 means the account was registered, 1 to 3 each show a message, and any
		 * other value is ignored. removeReply runs after the try block, so it is also reached when
		 * reading throws.
		 */
		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();			
				switch(state){
				case 0:
					//.... save account .......
					Record.saveDate("accountNormal", accountData.getAccount(), 1);
					Record.saveDate("accountNormal", accountData.getPassword(), 2);
					// If an "account" store exists, its credentials go into records 1–2 of
					// "accountMerger" and the new ones into records 3–4, and the "account" store
					// is then deleted.
					if(Record.getRmsState("account")){
						//..... save account to merger .......
						String accountTmp = Record.loadDate("account", "", 1);
						String passwordTmp = Record.loadDate("account", "", 2);
						Record.saveDate("accountMerger", accountTmp, 1);
						Record.saveDate("accountMerger", passwordTmp, 2);
						Record.saveDate("accountMerger", accountData.getAccount(), 3);
						Record.saveDate("accountMerger", accountData.getPassword(), 4);
						RecordStore.deleteRecordStore("account");
					}
					ModuleAccount3 moduleAccount3 = new ModuleAccount3(begin, accountData,0);
					moduleAccount3.enter(begin.getPrevious());
					break;
				case 1:
					Tools.addInformAuto("该账号已被注册。");
					break;
				case 2:
					Tools.addInformAuto("信息包含非法字符。");
					break;
				case 3:
					Tools.addInformAuto("验证码错误。");
					break;
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
			GameManage.net.removeReply(getKey());
		}
		/**
		 * The payload is two UTF strings, account then password, sent under ACOM_REGISTER; the
		 * server's answer arrives later through readData.
		 */
		public void sendRegister(){
			try{
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(accountData.getAccount());
				gdos.writeUTF(accountData.getPassword());
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_REGISTER, array);
			}catch(Exception e){e.printStackTrace();}
		}
	}
	
	public class COM_CHECKNAME implements NetReply{
		public String getKey(){
			return String.valueOf(GameConfig.ACOM_CHECKNAME);
		}
		public void readData(ByteArrayInputStream bis) {
			// Releases the lock taken in sendCheckName before parsing, so input resumes even if
			// the reply cannot be read.
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				byte state = gdis.readByte();
				switch(state){
				case 0://.................注册
					COM_REGISTER register = new COM_REGISTER();
					register.sendRegister();
					break;
				case 1:
					// dataFrame is the account row passed in by CardAccount1, so clearing it and
					// marking it unwritten brings CardAccount1's pen back to that row.
					dataFrame.setIsWrite(false);
					accountData.setAccount("");
					dataFrame.setText("");
					Tools.addInformAuto("用户名重复，请重新输入！");			
					break;
				}				
				GameManage.net.removeReply(getKey());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		public void sendCheckName(){
			try {
				// The screen stays locked from here until the server's reply reaches readData.
				Config.lockScreen();
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The payload is just the account name as one UTF string.
				GameDataOutputStream gdos = new GameDataOutputStream(baos);				
				gdos.writeUTF(accountData.getAccount());			
				byte[] array = baos.toByteArray();				
				GameManage.net.sendData(GameConfig.ACOM_CHECKNAME, array);
				baos.close();
				gdos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
