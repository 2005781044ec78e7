/*
 * Plays sound 4 and returns to ModuleEnter, which slides in relative to the module that begin
 * currently reports as previous.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;

import ui.OutMedia;

public class Event5 implements Event {
	private Begin begin;

	public Event5(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		ModuleEnter moduleEnter = new ModuleEnter(begin);
		moduleEnter.enter(begin.getPrevious());
	}
}
