package HD.battle.quick;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class LineControl 
{
	/**
	 * Shared with every Line, which removes itself from this vector.
	 */
	private Vector vec;
	private Image[] imageline;
	private int w;
	private int h;
	private int y;
	public LineControl(int y,int w,int h)
	{
		vec=new Vector();
		this.w=w;
		this.h=h;
		this.y=y;
		imageline=new Image[3];
		
		for(int i=0;i<3;i++)
		{
			imageline[i]=ImageReader.getImage("line"+i+".png", 12);
		}

		createLine();
		
	}
	public class Line
	{
		private Image imageline;
		private int x;
		private int y;
		private int w;
		private int speed;
		public Line(Image img,int speed,int x,int y)
		{
			this.imageline=img;
			this.speed=speed;
			w=img.getWidth();
			this.x=x;
			this.y=y;
		}
		public void posionX(int x)
		{
			this.x=x;
		}
		public void paint(Graphics g,int offx,int offy)
		{
			g.drawImage(imageline, x+offx, y+offy, Graphics.TOP|Graphics.LEFT);
		}
		public void run()
		{
			x+=speed;
			// Example: a 50 px line starting at x = 250 reaches x = -50 after 5 runs, so x + w = 0
			// and it is removed.
			if(x+w<=0)
			{
				vec.removeElement(this);
			}
		}
		public int getRight()
		{
			return x+w;
		}
	}
	private void createLine()
	{
	
	}
	private void RandomLine()
	{
		int xx=GameCanvas.width+Tools.getRandom(20);
		int yy=Tools.getRandom(h-10)+y;
		// The new line starts up to Tools.getRandom(20) px past the right screen edge, at a height
		// in the band below y drawn from Tools.getRandom(h - 10).
		vec.addElement(new Line(imageline[Tools.getRandom(3)],-60,xx,yy));
	}
	private void RandomLiney()
	{
		if(!vec.isEmpty())
		{
			
			if(((Line)vec.lastElement()).getRight()<GameCanvas.width+260)
			{
				int xx=GameCanvas.width+Tools.getRandom(20);
				int yy=Tools.getRandom(h-98)+y;
				vec.addElement(new Line(imageline[Tools.getRandom(3)],-60,xx,yy));
			}
		}
		else
		{
			int xx=GameCanvas.width+Tools.getRandom(20);
			int yy=Tools.getRandom(h-98)+y;
			vec.addElement(new Line(imageline[Tools.getRandom(3)],-60,xx,yy));
		}
	}
	public void paint(Graphics g,int offx,int offy)
	{
		for(Enumeration e=vec.elements();e.hasMoreElements();)
		{
			((Line)e.nextElement()).paint(g, offx, offy);
		}
	}
	public void run()
	{
		// Iterating from the end means a line that removes itself shifts only elements already
		// visited.
		for(int i=vec.size()-1;i>=0;i--)
		{
			((Line)vec.elementAt(i)).run();
		}
		// One line is added on every call, whatever the spacing of the lines already present.
		RandomLine();
	}
	public void clear() {
		for (int i = 0; i < 3; i++) {
			ImageReader.removeImage("line"+i+".png", 12);
			imageline[i] = null;
		}
		imageline = null;
	}
}
