/*
 * Button labelled with word_volume.png. Its event plays a sound and loads a new MusicModule, and
 * getType reports the button as VOLUME.
 */
package A.begin.upBar;

import A.begin.music.MusicModule;
import A.others.Button;
import A.others.Event;

import engineModule.Manage;

import ui.OutMedia;

/**
 * 音量按钮,打开音量设置界面
 */
public class Volume extends Button{
	public Volume(){
		createImage("word_volume.png");
		setEvent(new Event(){
			public void event(){
				OutMedia.playVoice((byte) 4, 1);
				Manage.loadModule(new MusicModule());
			}
		});
	}
	
	public byte getType(){
		return VOLUME;
	}
}
