package HD.screen.furnace;

/**
 * 接收 FurnaceFunctionBar 的按钮事件。
 */
public interface FurnaceFunctionBarEventConnect {
	/**强化*/
	public void furnaceEvent();
	/**进阶*/
	public void advancedEvent();
	/**饰品重铸*/
	public void OrnamentResetEvent();
	/**退出*/
	public void exitEvent();
}
