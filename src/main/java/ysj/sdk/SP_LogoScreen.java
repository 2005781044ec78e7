/*
 * Paints the channel's logo centred on a white screen, or plain white when the logo is null, and
 * replaces itself with HealthAdvice once TIME has passed.
 */
package ysj.sdk;

import engineModule.GameCanvas;
import engineModule.Manage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ysj.main.HealthAdvice;

/**
 * Shows the channel's logo on white for TIME milliseconds, then the health advice.
 */
public class SP_LogoScreen extends engineModule.Module
{
	private final long TIME = 2000;
	private Image logo;
	private long t;

	public SP_LogoScreen( SDKLogoConnect connect )
	{
		logo = connect.getLogo();
		t = System.currentTimeMillis();
	}

	@Override
	public void paint( Graphics g )
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		if( logo != null )
		{
			g.drawImage(logo, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	@Override
	public void run()
	{
		// Counts from construction: after more than 2000 ms the desk changes; t is reset so
		// another change needs a further 2000 ms.
		if( System.currentTimeMillis() - t > TIME )
		{
			t = System.currentTimeMillis();
			Manage.changeDesk(new HealthAdvice());
		}
	}
}
