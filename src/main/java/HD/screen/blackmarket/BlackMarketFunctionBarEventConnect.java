package HD.screen.blackmarket;

/**
 * 接收 BlackMarketFunctionBar 的按钮事件。
 */
public interface BlackMarketFunctionBarEventConnect {
	/**拍卖*/
	public void auctionEvent();
	/**寄售*/
	public void consignEvent();
	/**赎回*/
	public void redemptionEvent();
	/**退出*/
	public void exitEvent();
}
