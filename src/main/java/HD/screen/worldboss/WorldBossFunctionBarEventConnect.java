package HD.screen.worldboss;

/**
 * 接收 WorldBossFunctionBar 的按钮事件。
 */
public interface WorldBossFunctionBarEventConnect {
	/**挑战*/
	public void challengeEvent();
	/**退出*/
	public void exitEvent();
}
