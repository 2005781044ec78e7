/*
 * Round-menu backpack button; its action loads a new BaseScreen built with 0, with no click sound.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.item.screen.BaseScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

/** 背包 */
public class MenuButton_Bag extends GameMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_bag_big.png", 24);
	}

	@Override
	public void action() {
		GameManage.loadModule(new BaseScreen(0));
	}
}
