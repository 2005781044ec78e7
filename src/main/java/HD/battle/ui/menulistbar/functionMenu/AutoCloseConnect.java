/*
 * Layer that reports whether it can be selected and can be closed on demand.
 */
package HD.battle.ui.menulistbar.functionMenu;

/**
 * 战斗中可被自动关闭的操作层
 */
public interface AutoCloseConnect {
	boolean canselect();

	void autoclose();
}
