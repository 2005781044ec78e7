/*
 * Glass button labelled with word_cancel.png. Pressing it plays a sound and hands null to
 * Manage.loadModule to close the volume screen.
 */
package A.begin.music;

import HD.screen.component.GlassButton;

import engineModule.Manage;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * 音量界面的取消按钮,关闭音量界面
 */
public class ButtonCancel extends GlassButton
{
	@Override
	public Image getWordImage()
	{
		return getImage("word_cancel.png", 7);
	}
	
	@Override
	public void action()
	{
		OutMedia.playVoice((byte) 3, 1);
		Manage.loadModule(null);
	}
}
