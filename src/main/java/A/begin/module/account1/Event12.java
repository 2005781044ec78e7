/*
 * Click handler that plays a sound and opens ModuleAccount3 with the saved normal account. When
 * the "accountNormal" record store exists, its records 1 and 2 fill the account and password;
 * otherwise the freshly constructed AccountData is passed. The module is entered with Begin's
 * previous module.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.module.account3.ModuleAccount3;
import A.others.Event;

import toolPack.Record;

import ui.OutMedia;

public class Event12 implements Event {
	private Begin begin;
	
	public Event12(Begin begin) {
		this.begin = begin;
	}
	
	public void event() {
		OutMedia.playVoice((byte)4, 1);
		AccountData accountData = new AccountData();
		
		if(Record.getRmsState("accountNormal")){
			accountData.setAccount(Record.loadDate("accountNormal", "", 1));
			accountData.setPassword(Record.loadDate("accountNormal",  "", 2));
		}
		
		ModuleAccount3 moduleAccount3 = new ModuleAccount3(begin, accountData,0);
		moduleAccount3.enter(begin.getPrevious());
	}
}
