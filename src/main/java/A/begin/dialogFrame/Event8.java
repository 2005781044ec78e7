/*
 * Plays a sound, then hands null to Manage.loadModule to close the dialog.
 */
package A.begin.dialogFrame;

import A.others.Event;

import engineModule.Manage;

import ui.OutMedia;

/** 关闭错误提示框 */
public class Event8 implements Event {
	public void event() {
		OutMedia.playVoice((byte) 3, 1);
		Manage.loadModule(null);
	}
}
