/*
 * Round-menu dungeon button; its action loads a new DungeonScreen without the click sound
 * MenuBtn_Dungoen plays.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.newtype.DungeonScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

/** 副本 */
public class MenuButton_Dungoen extends GameMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_dun_big.png", 24);
	}

	@Override
	public void action() {
		GameManage.loadModule(new DungeonScreen());
	}
}
