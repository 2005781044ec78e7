/*
 * Plainer bar of the same 115 px size: one bar2 piece serves as both ends and the middle of a
 * screen-wide strip 25 px below y, with Title2 at offset (8, 1) and no board; run() spins the
 * gears.
 */
package A.begin.upBar;

import A.others.ImagePart;
import A.others.LineDraw;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class UpBar2 extends JObject_2 implements UpBarConnect
{
	private LineDraw bar;
	
	private Title2 title2;
	
	public UpBar2(int x, int y)
	{
		ImagePart bar2 = new ImagePart(getImage("bar2.png", 36));
		bar = new LineDraw(bar2, bar2, bar2, GameCanvas.width);
		
		title2 = new Title2();
		
		initialization(x, y, GameCanvas.width, 115, 20);
	}
	
	
	@Override
	public void run()
	{
		title2.run();
	}
	
	@Override
	public void setY(int y)
	{
		this.y = y;
		
	}
	
	@Override
	public void paint(Graphics g)
	{
		bar.paint(g, x, y + 25);
		
		title2.paint(g, getLeft() + 8, getTop() + 1);
		
	}
}
