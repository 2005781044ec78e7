/*
 * Same animation as the red icon, but with the green images. Each frame stays for four paint calls
 * before run advances it, and the index wraps to the start after its sixth entry.
 */
package competitive;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CpvIconB extends JObject_2
{
	private byte[] index;

	private Image[] icon;

	private byte count;

	private byte frame;

	public CpvIconB()
	{
		index = new byte[] { 0, 1, 2, 3, 2, 1 };
		icon = new Image[4];
		for (int i = 0; i < 4; i++)
		{
			icon[i] = getImage("greenicon" + (i + 1) + ".png", 9);
		}
		initialization(x, y, icon[0].getWidth(), icon[0].getHeight(), anchor);
	}

	public void paint(Graphics g)
	{
		g.drawImage(icon[index[frame]], getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		run();
	}

	public void run()
	{
		if (count < 3)
		{
			count++;
		} else
		{
			count = 0;
			if (frame < index.length - 1)
			{
				frame++;
			} else
			{
				frame = 0;
			}
		}
	}
}
