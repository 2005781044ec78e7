/*
 * Icon loaded from image pack 12 with the given name and position.
 */
package HD.battle.ui.menulistbar;

/**
 * 战斗菜单图标
 */
public class MenuIcon extends Icon {
	public MenuIcon(String name, int x, int y, int anchor) {
		super(name, 12, x, y, anchor);
	}
}
