/*
 * Shows "14-0.png" spinning about its centre through a RotateObject2: 30 degrees every second
 * paint, then a hold of at least 2 seconds after each 180 degrees. The outer object is twice the
 * image's size and re-centres the inner Wait on its middle at each paint.
 */
package pritaTra;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateWait extends JObject_2
{
	private Wait wait;
	public RotateWait()
	{
		wait = new Wait(getImage("14-0.png", 32),1,30);
		initialization(x, y , wait.getWidth() + wait.getWidth(),wait.getHeight() + wait.getHeight(),20);
	}
	public void paint(Graphics g)
	{
		wait.position(getMiddleX(), getMiddleY(), 3);
		wait.paint(g);
	}
	private class Wait extends JObject_2
	{
		private RotateObject2 roate;
		private byte index;
		public Wait(Image img,int s,int angle)
		{
			roate = new RotateObject2(img,s,angle,img.getWidth()>>1,img.getHeight()>>1,180,2);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}
		@Override
		public void paint(Graphics g) 
		{
			roate.position(getMiddleX()+1, getMiddleY(), 3);
			roate.paint(g);
		}
	}
}
