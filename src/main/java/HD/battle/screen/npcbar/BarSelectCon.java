/*
 * Callback given the code of the role picked from the battle list.
 */
package HD.battle.screen.npcbar;

/**
 * 战斗名单选中角色的回调
 */
public interface BarSelectCon {
	void SelectAction(int code);
}
