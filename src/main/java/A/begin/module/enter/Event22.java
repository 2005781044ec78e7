/*
 * Plays a sound and loads a new MergeScreen, handing it the Begin instance passed to the
 * constructor.
 */
package A.begin.module.enter;

import A.MergeScreen;
import A.begin.Begin;
import A.others.Event;

import main.GameManage;

import ui.OutMedia;

/** 合服:打开角色合服界面 */
public class Event22 implements Event {
	private Begin begin;

	public Event22(Begin begin) {
		this.begin = begin;
	}

	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new MergeScreen(begin));
	}
}
