/*
 * Icon loaded from image pack 2 with the given name and position.
 */
package HD.battle.ui.menulistbar;

/**
 * 战斗道具图标
 */
public class BattleItemIcon extends Icon {
	public BattleItemIcon(String name, int x, int y, int anchor) {
		super(name, 2, x, y, anchor);
	}
}
