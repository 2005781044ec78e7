/*
 * Checks the new password fields and, if they pass, sends a change-password request. event rejects
 * an empty new password or a confirmation that differs from it, and shows a notice. Otherwise an
 * inner reply object registers itself under the ACOM_CHANGEPASSWORD key, writes the account,
 * original and new password as UTF strings, sends them and locks the screen. When the reply
 * arrives, readData unlocks the screen, reads one status byte, reports it and unregisters itself.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;
import A.others.Tools;

import HD.tool.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;
import other.GameConfig;

public class Event15 implements Event {
	private Begin begin;
	private AccountData accountData;
	public Event15(Begin begin,AccountData accountData) {
		this.begin = begin;
		this.accountData = accountData;
		
	}
	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		if(accountData.getPasswordNew().equals("")){
			Tools.addInformAuto("请正确输入密码！");
		}else{
			// The original password is not checked here. A wrong one comes back from the server as
			// status 1.
			if(!accountData.getPasswordNew().equals(accountData.getPasswordAffirm())){
				Tools.addInformAuto("两次密码不一致！");
			}else{
				COM_PASSWORD_MODIFICATION cpm = new COM_PASSWORD_MODIFICATION();
				cpm.sendPasswordModification();
			}
		}
	}
	
	/**
	 * 密码修改
	 */
	private class COM_PASSWORD_MODIFICATION implements NetReply{

		
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_CHANGEPASSWORD);
		}

		
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			GameDataInputStream gdis;
			try {
				gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				// On success the new password is saved under record "accountNormal" and the
				// login-entry module is entered after begin's previous module.
				case 0:								// 修改成功
					Tools.addInformAuto("修改密码成功！");
					// 缓存帐号变更信息
					Record.saveDate("accountNormal", accountData.getPasswordNew(), 2);
					ModuleEnter moduleEnter = new ModuleEnter(begin);
					moduleEnter.enter(begin.getPrevious());
					break;
				case 1:								// 密码错误
					Tools.addInformAuto("密码错误！");
					break;
				case 2:								// 帐号不存在
					Tools.addInformAuto("该账号不存在！");
					// The cached "accountNormal" record is deleted when the server reports the
					// account does not exist.
					Record.deleteRecordStore("accountNormal");
					break;
				default:							// 其他异常
					Tools.addInformAuto("账号异常！");
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 移除回复
			GameManage.net.removeReply(getKey());
		}
		
		/**
		 * 发送密码修改请求
		 */
		public void sendPasswordModification(){
			OutMedia.playVoice((byte) 4, 1);
			try {
				// 添加回调
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				
				// 帐号名
				gdos.writeUTF(accountData.getAccount());
				// 原密码
				gdos.writeUTF(accountData.getPasswordInit());
				// 新密码
				gdos.writeUTF(accountData.getPasswordNew());
				byte[] array = baos.toByteArray();
				// 发送信息
				GameManage.net.sendData(GameConfig.ACOM_CHANGEPASSWORD, array);
				// Locks the screen only after a successful send. readData unlocks it again.
				Config.lockScreen();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
