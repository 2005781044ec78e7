package HD.screen.sports;

/**
 * 接收 SportsFunctionBar 的按钮事件。
 */
public interface SportsFunctionBarEventConnect {
	/**锦标赛*/
	public void tournamentEvent();
	/**竞技商店*/
	public void shopEvent();
	/**竞技*/
	public void sportsEvent();
	/**掠夺*/
	public void plunderEvent();
	/**排行*/
	public void rankEvent();
	/**退出*/
	public void exitEvent();
}
