/*
 * Screen-wide bar 115 px tall. It paints a board image at its top-left corner, then a LineDraw
 * strip 71 px below y, made from a dragonBar end, a line3 middle and a second dragonBar end set
 * with setTurn(1). The animated Title2 is drawn at offset (8, 7) on top. run() only spins the
 * title gears, and setY just stores y, which paint reads each frame.
 */
package A.begin.upBar;

import A.others.ImagePart;
import A.others.LineDraw;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UpBar extends JObject_2 implements UpBarConnect
{
	private Image board;
	
	private LineDraw dragonLine;
	
	private Title2 title2;
	
	public UpBar(int x, int y)
	{
		
		ImagePart left = new ImagePart(getImage("dragonBar.png", 36));
		ImagePart middle = new ImagePart(getImage("line3.png", 36));
		ImagePart right = new ImagePart(getImage("dragonBar.png", 36));
		right.setTurn(1);
		
		dragonLine = new LineDraw(left, middle, right, GameCanvas.width);
		
		title2 = new Title2();
		
		board = getImage("board1.png", 36);
		
		initialization(x, y, GameCanvas.width, 115, 20);
	}
	
	
	@Override
	public void paint(Graphics g)
	{
		
		g.drawImage(board, getLeft(), getTop(), 20);
		dragonLine.paint(g, x, y + 71);
		title2.paint(g, getLeft() + 8, getTop() + 7);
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
}
