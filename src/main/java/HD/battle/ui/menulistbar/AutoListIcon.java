/*
 * Icon loaded from image pack 3 with the given name and position.
 */
package HD.battle.ui.menulistbar;

/**
 * 自动战斗方式图标
 */
public class AutoListIcon extends Icon {
	public AutoListIcon(String name, int x, int y, int anchor) {
		super(name, 3, x, y, anchor);
	}
}
