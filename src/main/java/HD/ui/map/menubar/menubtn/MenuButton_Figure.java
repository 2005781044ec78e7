/*
 * Round-menu character button; its action loads a new FigureScreen without the click sound
 * MenuBtn_Figure plays.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.figure.screen.FigureScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

/** 人物 */
public class MenuButton_Figure extends GameMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_figure_big.png", 24);
	}

	@Override
	public void action() {
		GameManage.loadModule(new FigureScreen());
	}
}
