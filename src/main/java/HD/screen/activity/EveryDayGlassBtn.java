/*
 * Glass button for the everyday reward screen. Its action plays sound 4, then opens
 * EveryDayRewardScreen only while restriction 1 is open; otherwise it shows that restriction's
 * closed text in the message box.
 */
package HD.screen.activity;

import HD.messagebox.MessageBox;
import HD.restrict.RestrictLogic;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class EveryDayGlassBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_reward.png", 20);
	}

	@Override
	protected Image getContext() {
		return getImage("word_everydayreward.png", 20);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte)4,1);
		
		if(RestrictLogic.isOpen(1))
			GameManage.loadModule(new EveryDayRewardScreen());
		else
			MessageBox.getInstance().sendMessage(RestrictLogic.getCloseText(1));
	}

}
