/*
 * Saves and loads a quick-login account and password through Record under two keys. Each getter
 * returns null when its record is absent.
 */
package cover2;

import toolPack.Record;

public class QuickAccount {
	private String tempaccount = "";//读取不到时的缺省账号
	private String temppass = "";
	public void RecordPass(String _pass){
		Record.saveDate("TPPass", _pass, 1);
	}
	public void RecordAccount(String _account){
		Record.saveDate("TPAccount", _account, 1);
	}
	
	public String getRecordAccount(){
		return Record.getRmsState("TPAccount") ? Record.loadDate("TPAccount",tempaccount, 1) : null;
	}
	public String getRecordPass(){
		return Record.getRmsState("TPPass") ? Record.loadDate("TPPass",temppass, 1) : null;
	}
}
