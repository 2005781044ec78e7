/*
 * Round-menu activity button; its action loads a new ActivityScreen without the click sound
 * MenuBtn_Activity plays.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.activity.screen.ActivityScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

/** 活动 */
public class MenuButton_Action extends GameMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_action_big.png", 24);
	}

	@Override
	public void action() {
		GameManage.loadModule(new ActivityScreen());
	}
}
