/*
 * Glass button whose icon and label come from two named images. Each tap plays the click sound
 * before it checks whether the achievement function is open.
 */
package HD.screen.activity;

import HD.messagebox.MessageBox;
import HD.restrict.RestrictLogic;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 活动列表的成就按钮：成就功能开放后打开 PersonalAchievementScreen，未开放时只提示开放条件。
 */
public class AchievementBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_achievement.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_achievement.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		// The open check runs on every tap, so the button follows the current restriction state
		// without being rebuilt.
		if(RestrictLogic.isOpen(RestrictLogic.ACHIEVEMENT))
			GameManage.loadModule(new PersonalAchievementScreen());
		else
			MessageBox.getInstance().sendMessage(RestrictLogic.getCloseText(RestrictLogic.ACHIEVEMENT));
	}

}
