/*
 * getQuick returns a notice holding the recorded account name and password, or null when either is
 * missing; text keeps the last notice.
 */
package other;

import cover2.QuickAccount;

public class TextData {

	private String text = "";
	public String getQuick(){
		QuickAccount _quick = new QuickAccount();
		String _account = _quick.getRecordAccount();
		String _pass = _quick.getRecordPass();
		if(_account != null && _pass != null){
			text = "¤FF4500您现在使用的是体验账号，用户名为¤3399FF"
					+_account+"¤FF4500，初始密码为¤3399FF"
					+_pass+"¤FF4500，为了您能更好的享受游戏乐趣，请尽快修改密码或注册一个属于您自己的游戏账号吧！^_^";
			return text;
		}
		return null;
	}
	
}
