package HD.screen.blessing;

/**
 * 接收 BlessingFunctionBar 的按钮事件。
 */
public interface BlessingFunctionBarEventConnect {
	/**重塑*/
	public void reshapeEvent();
	/**形象*/
	public void playerImageEvent();
	/**熔炼*/
	public void smeltingeEvent();
	/**退出*/
	public void exitEvent();
}
