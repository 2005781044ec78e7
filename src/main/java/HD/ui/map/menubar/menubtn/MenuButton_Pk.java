/*
 * Round-menu arena button with a PK icon; its action loads a new SportsBaseScreen with no click
 * sound.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.sports.screen.SportsBaseScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

/** 竞技 */
public class MenuButton_Pk extends GameMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_pk_big.png", 24);
	}

	@Override
	public void action() {
		GameManage.loadModule(new SportsBaseScreen());
	}
}
