/*
 * Splash screen that fades an image in over a white background and switches to StartCover once
 * three seconds have passed since construction.
 */
package ysj.main;

import EvsaRen.StartCover;

import HD.tool.ImageReader;

import JObject.ImageObject;

import engineModule.GameCanvas;
import engineModule.Manage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HealthAdvice extends engineModule.Module
{
	private int alpha = 50;
	private final long TIME = 3000;
	private Image word = ImageReader.getImage("word.png", 21);
	private ImageObject io = new ImageObject(word);
	private long t;

	public HealthAdvice()
	{
		t = System.currentTimeMillis();
	}

	@Override
	public void end()
	{
		word.getBitmap().recycle();
		word = null;
	}

	@Override
	public void paint( Graphics g )
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		g.setAlphaValue(alpha);
		if( io != null )
		{
			io.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			io.paint(g);
		}
		g.setAlphaValue(255);
		// Alpha rises by 5 per paint from 50 and reaches 255 after 41 paints, so the fade speed
		// depends on the frame rate.
		alpha = Math.min(255, alpha + 5);

		if( System.currentTimeMillis() - t > TIME )
		{
			t = System.currentTimeMillis();
			Manage.changeDesk(new StartCover());
		}
	}

}
