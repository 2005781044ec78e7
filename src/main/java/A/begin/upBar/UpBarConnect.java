/*
 * Contract for the top title bar. It takes a y position to slide in, runs and paints each frame,
 * and receives touches.
 */
package A.begin.upBar;

import javax.microedition.lcdui.Graphics;

/**
 * 上方标题栏,由UpBarControl控制滑入
 */
public interface UpBarConnect
{
	public int getPositionY();
	
	public void setY(int y);
	
	public void run();
	
	public void paint(Graphics g);
	
	public boolean collideWish(int x, int y);
	
	public void pointerPressed(int x, int y);
	
	public void pointerReleased(int x, int y);
	
	public void pointerDragged(int x, int y);
}
