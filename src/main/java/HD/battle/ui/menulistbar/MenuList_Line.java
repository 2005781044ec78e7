/*
 * Strip as wide as the screen and as tall as one tile of battle_menu_line.png.
 */
package HD.battle.ui.menulistbar;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战斗菜单底栏：横跨屏幕的底条，菜单组排在其中线上
 */
public class MenuList_Line extends JObject_2 {
	private Image line;

	public MenuList_Line(int x, int y, int anchor) {
		line = getImage("battle_menu_line.png", 12);
		initialization(x, y, GameCanvas.width, line.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// 底条横向平铺
		for (int i = getLeft(); i < getRight(); i += line.getWidth()) {
			g.drawImage(line, i, getTop(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
