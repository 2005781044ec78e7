/*
 * Handles the have-an-account button. With the SDK's advanced UI it opens a LoginDialog. Otherwise
 * it builds AccountData from stored records and slides an account module in over Begin's current
 * module.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ModuleAccount1;
import A.begin.module.account2.ModuleAccount2;
import A.others.Event;

import toolPack.Record;

import ui.OutMedia;

import ysj.login.LoginDialog;
import ysj.main.GameActivity;

/** 我有帐号 */
public class Event10 implements Event {
	private Begin begin;

	public Event10(Begin begin) {
		this.begin = begin;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		if (GameActivity.getSDK().isAdvancedUi()) {
			LoginDialog ld = new LoginDialog(GameActivity.activity, begin);
			ld.reconnect();
			ld.onCreateView();
		} else {
			String id;

			// The ID comes from field 1 of the "account" record, or from a fixed literal when that
			// record is absent.
			if (Record.getRmsState("account")) {
				id = Record.loadDate("account", "", 1);
			} else {
				id = "1111111";
			}

			// A saved "accountNormal" record leads to ModuleAccount2 with both the ID and the
			// account name. Without that record, ModuleAccount1 gets only the ID.
			if (Record.getRmsState("accountNormal")) {
				String account = Record.loadDate("accountNormal", "", 1);
				@SuppressWarnings("unused")
				String password = Record.loadDate("accountNormal", "", 2);

				AccountData accountData = new AccountData();
				accountData.setID(id);
				accountData.setAccount(account);

				ModuleAccount2 moduleAccount2 = new ModuleAccount2(begin, accountData);
				moduleAccount2.enter(begin.getPrevious());
			} else {
				AccountData accountData = new AccountData();
				accountData.setID(id);

				ModuleAccount1 moduleAccount1 = new ModuleAccount1(begin, accountData);
				moduleAccount1.enter(begin.getPrevious());
			}
		}
	}

}
