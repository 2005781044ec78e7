/*
 * Icon loaded from image pack 3 with the given name and position.
 */
package HD.battle.ui.menulistbar;

/**
 * 技能图标
 */
public class SkillIcon extends Icon {
	public SkillIcon(String name, int x, int y, int anchor) {
		super(name, 3, x, y, anchor);
	}
}
