package HD.screen.guild;

/**
 * 接收 GuildDepotFunctionBar 的按钮事件。
 */
public interface GuildDepotFunctionBarEventConnect {
	/**储藏*/
	public void storageEvent();
	/**取出*/
	public void extractEvent();
	/**金库*/
	public void treasuryEvent();
	/**退出*/
	public void exitEvent();
}
