/*
 * One attribute row: an icon at the left, a label image above a decorative line, and a
 * right-aligned number widget. set rebuilds the number widget from text, and paint lays everything
 * out relative to where the line lands.
 */
package HD.screen.figure;

import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberS;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 属性单元
 * 
 */
public class StatusComponent extends JObject_2
{
	private int site;//文字偏移位置

	private Image icon;//属性图标

	private Image word;//属性文字

	private HD.ui.object.number.Number number;//属性数值结构

	private ImageObject line;//属性右边装饰线

	public StatusComponent(Image icon,Image word)
	{
		this.icon=icon;
		this.word=word;
		number = new NumberC("0");
		line=new ImageObject(getImage("line3.png", 5));
		initialization(x, y, line.getWidth()+28,28, anchor);
	}
	
	public void changeImage(Image icon,Image word)
	{
		this.icon=icon;
		this.word=word;
	}
	
	public void setSite(int site)
	{
		this.site = site;
	}
	
	public void paint(Graphics g)
	{
		line.position(getRight(),getBottom(),Graphics.RIGHT | Graphics.BOTTOM);
		line.paint(g);
		if(icon!=null)
		{
			g.drawImage(icon, getLeft()+10, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		// site shifts the label right from the line's left edge; it stays 0 unless setSite is
		// called.
		g.drawImage(word, line.getLeft() + site, line.getTop() - 2, Graphics.LEFT
				| Graphics.BOTTOM);
		number.position(line.getRight(), line.getTop() - 4, Graphics.RIGHT | Graphics.BOTTOM);
		number.paint(g);
	}

	public void set(String n)
	{
		// Negative integers use NumberS and other integers NumberC; text that doesn't parse, such
		// as 3/5 or --/--, throws and also ends up as NumberC.
		try
		{
			int i=Integer.parseInt(n);
			if(i<0)
			{
				number = new NumberS(n);
			}
			else
			{
				number = new NumberC(n);
			}
		}
		catch (Exception e)
		{
			number = new NumberC(n);
		}
	}
	
	public void released()
	{
		line.clear();
		number.clear();
	}
}
