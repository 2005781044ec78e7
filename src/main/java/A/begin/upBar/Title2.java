/*
 * Animated title art: two gear images spin in opposite directions about fixed pivots offset from
 * the given origin, drawn straight onto the Android Canvas behind Graphics, and the title image is
 * drawn over them. run() turns angle up and angle2 down by one degree per tick, wrapping within
 * 0..360. Only the three-argument paint draws anything.
 */
package A.begin.upBar;

import JObject.JObject_2;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Title2 extends JObject_2
{
	private Image imgTitle2;
	private Image imgGear3;
	private Image imgGear4;
	
	private int angle;
	private int angle2;
	
	public Title2()
	{
		angle2 = 360;
		imgTitle2 = getImage("title2.png", 36);
		
		imgGear3 = getImage("gear3.png", 36);
		imgGear4 = getImage("gear4.png", 36);
	}
	
	public void paint(Graphics g, int x, int y)
	{
		try
		{
			Paint p = g.getPaint();
			
			Canvas canvas = g.getGraphics();
			
			// save and restore confine each translate and rotate to one gear. Drawing at minus
			// half the width and height puts the bitmap's centre on the pivot.
			canvas.save();
			canvas.translate(x + 105, y + 63);
			canvas.rotate(angle);
			
			
			canvas.drawBitmap(
					imgGear3.getBitmap(), 
					-(imgGear3.getWidth()>>1),
					-(imgGear3.getHeight()>>1), 
					p);
			
			canvas.restore();
			
			canvas.save();
			canvas.translate(x + 165, y + 43);
			canvas.rotate(angle2);
			
			canvas.drawBitmap(
					imgGear4.getBitmap(), 
					-(imgGear4.getWidth()>>1),
					-(imgGear4.getHeight()>>1), 
					p);
			
			canvas.restore();
			
			g.drawImage(imgTitle2, x, y, 20);
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public void paint(Graphics g)
	{
		
	}
	
	public void run()
	{
		angle++;
		
		if (angle > 360)angle = 0;
		angle2--;
		
		if (angle2 < 0)angle2 = 360;
	}
	
}
