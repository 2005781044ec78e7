/*
 * Register-button action: it plays a voice clip and slides a ModuleAccount1 with an empty
 * AccountData in over Begin's current module.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ModuleAccount1;
import A.others.Event;

import ui.OutMedia;

/** 注册 */
public class Event88 implements Event {
	private Begin begin;

	public Event88(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		ModuleAccount1 moduleAccount1 = new ModuleAccount1(begin, new AccountData());
		moduleAccount1.enter(begin.getPrevious());
	}

}
