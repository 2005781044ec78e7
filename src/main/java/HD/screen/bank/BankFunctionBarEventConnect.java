package HD.screen.bank;

/**
 * 接收 BankFunctionBar 的按钮事件。
 */
public interface BankFunctionBarEventConnect {
	/**储藏*/
	public void storageEvent();
	/**取出*/
	public void extractEvent();
	/**雇佣兵仓库*/
	public void warehouseEvent();
	/**退出*/
	public void exitEvent();
}
