package HD.screen.shop;

/**
 * 接收 ShopFunctionBar 的按钮事件。
 */
public interface ShopFunctionBarEventConnect {
	/**购买*/
	public void buyEvent();
	/**出售*/
	public void sellEvent();
	/**退出*/
	public void exitEvent();
}
