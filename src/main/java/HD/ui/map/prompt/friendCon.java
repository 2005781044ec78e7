/*
 * Callback for a tapped prompt button, given the tap's x and y.
 */
package HD.ui.map.prompt;

/**
 * 提示按钮被点击时的回调
 */
public interface friendCon {
	void action(int x, int y);
}
