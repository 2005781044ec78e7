/*
 * Contract for one recharge channel page. Its holder forwards painting and the three pointer
 * events to it, and polls finish to learn when it is ready.
 */
package HD.screen.recharge.screen;

import javax.microedition.lcdui.Graphics;

/**
 * 一种充值界面（按渠道选择），由 RechargeScreen 转交绘制与触屏。
 */
public interface RechargeConnect {
	/**界面准备好后为 true*/
	public boolean finish();
	public void paint(Graphics g);
	public void pointerPressed(int x, int y);
	public void pointerReleased(int x, int y);
	public void pointerDragged(int x, int y);
}
