/*
 * Full-screen logo that fades out: run lowers alpha by 6 per call and clamps it at 0, so from 255
 * it reaches 0 after 43 calls.
 */
package A.begin;

import JObject.JObject_2;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Log extends JObject_2
{
	private Image imgLog;
	private int alpha = 255;
	private boolean isShow = true;
	
	public Log(Image imgLog)
	{
		this.imgLog = imgLog;
	}

	@Override
	public void paint(Graphics g)
	{
		// paint honours isShow, while paint2 draws whenever alpha is above zero.
		if(isShow && alpha > 0)
		{
			Paint p = g.getPaint();
			p.setAlpha(alpha);
			g.drawImage(imgLog, 0, 0, Graphics.TOP | Graphics.LEFT);
			// Alpha is reset so later drawing with this Paint stays opaque.
			p.setAlpha(255);
		}
	}
	
	public void paint2(Graphics g)
	{
		if(alpha > 0)
		{
			Paint p = g.getPaint();
			p.setAlpha(alpha);
			g.drawImage(imgLog, 0, 0, Graphics.TOP | Graphics.LEFT);
			p.setAlpha(255);
		}
	}
	
	public void run()
	{
		alpha -= 6;
		if(alpha < 0)
			alpha = 0;
	}
	
	public int getAlpha()
	{
		return alpha;
	}
	
	public void setShow(boolean isShow)
	{
		this.isShow = isShow;
	}
}
