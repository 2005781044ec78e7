/*
 * Callback contract the function bar uses to report its two buttons.
 */
package HD.screen.honorshop;

public interface HonorShopFunctionBarEventConnect {
	/**声望商店的按钮事件的实现*/
	public void honorShopEvent();
	/**退出功能条的事件实现*/
	public void exitEvent();
}
