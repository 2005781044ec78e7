/*
 * Drives an UpBar2 through three states: 0 not painted, 1 moving down 10 px per run() from y =
 * -115 until clamped at 0, and then 2 shown. resetSite starts the move. run() spins the title in
 * every state. Press and release are forwarded only inside the bar's bounds, while drags are
 * always forwarded.
 */
package A.begin.upBar;

import javax.microedition.lcdui.Graphics;

public class UpBarControl
{
	private UpBarConnect upBar;
	private byte state;
	private byte type;
	
	public UpBarControl()
	{
		upBar = new UpBar2(0, -115);
	}
	
	public void run()
	{
		if(this.state == 1)
		{
			if (upBar.getPositionY() + 10 < 0)
			{
				upBar.setY(upBar.getPositionY() + 10);
			}
			else
			{
				upBar.setY(0);
				this.state = 2;
			}
		}
		upBar.run();
	}
	
	public void paint(Graphics g)
	{
		if (this.state > 0)
		{
			upBar.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y)
	{
		if (upBar.collideWish(x, y) == true)
		{
			upBar.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y)
	{
		if (upBar.collideWish(x, y) == true)
		{
			System.out.println("upBarControl pointerReleased");
			upBar.pointerReleased(x, y);
		}
	}
	
	public void pointerDragged(int x, int y)
	{
		upBar.pointerDragged(x, y);
	}
	
	public void resetSite()
	{
		upBar.setY(-115);
		this.state = 1;
	}
	
}
