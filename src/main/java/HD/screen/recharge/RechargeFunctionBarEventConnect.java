package HD.screen.recharge;

/**
 * 接收 RechargeFunctionBar 的按钮事件。
 */
public interface RechargeFunctionBarEventConnect {
	/**充值*/
	public void rechargeEvent();
	/**元宝商店*/
	public void mallEvent();
	/**人民币商店*/
	public void rmbEvent();
	/**退出*/
	public void exitEvent();
}
