package face;

import javax.microedition.lcdui.Graphics;

/**
 * Gives a Face_Base a screen position and forwards drawing and ticking to it.
 */
public class FaceShow
{
	private Face_Base base;
	public int x;
	public int y;

	public FaceShow(Face_Base _base)
	{
		this.base = _base;
	}

	public void paint(Graphics g)
	{
		base.paint(g, x, y);
	}

	public void run()
	{
		base.run();
	}

	public boolean getEnd()
	{
		return base.getEnd();
	}

	public void setXY(int _x, int _y)
	{
		this.x = _x;
		this.y = _y;
	}
}
