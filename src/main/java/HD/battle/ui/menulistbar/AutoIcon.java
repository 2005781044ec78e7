/*
 * Icon loaded from image pack 12 with the given name and position.
 */
package HD.battle.ui.menulistbar;

/**
 * 自动战斗开关图标
 */
public class AutoIcon extends Icon {
	public AutoIcon(String name, int x, int y, int anchor) {
		super(name, 12, x, y, anchor);
	}
}
