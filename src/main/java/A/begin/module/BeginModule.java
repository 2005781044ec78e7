/*
 * Contract for one block of the login flow. Begin drives it each frame and forwards touches to it,
 * and the position and width methods let it slide in beside the previous block and out again.
 */
package A.begin.module;

import javax.microedition.lcdui.Graphics;

/**
 * 登录界面中的一个逻辑块(服务器、账号、选角、创建等),由Begin逐帧驱动,左右滑入滑出
 */
public interface BeginModule {
	public void run();

	public void paint(Graphics g);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);

	/**
	 * 从上一个模块右侧滑入
	 */
	public void enter(BeginModule previous);

	/**
	 * 滑出并退出
	 */
	public void exit();

	public void moveX(int x);

	public void setSite(int x, int y);

	public int getX();

	public int getWidth();
}
