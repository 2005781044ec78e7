package HD.screen.tower;

/**
 * 接收 TowerFunctionBar 的按钮事件。
 */
public interface TowerFunctionBarEventConnect {
	/**信息*/
	public void infoEvent();
	/**商店*/
	public void shopEvent();
	/**退出*/
	public void exitEvent();
}
