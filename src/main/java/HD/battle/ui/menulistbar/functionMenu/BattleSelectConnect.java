/*
 * Selectable battle item exposing its position, id, site and a pressed state.
 */
package HD.battle.ui.menulistbar.functionMenu;

/**
 * 战斗中可选中的操作项（菜单图标、目标、技能）
 */
public interface BattleSelectConnect {
	int getX();

	int getY();

	int getId();

	int getSite();

	void push(boolean b);
}
