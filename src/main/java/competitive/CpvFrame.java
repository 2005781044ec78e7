package competitive;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 背景框: the rounded bar behind the arena entries, drawn to the width it is given.
 */
public class CpvFrame extends JObject_2
{
	private static final int HEIGHT = 32;

	public CpvFrame(int w)
	{
		initialization(x, y, w, HEIGHT, anchor);
	}

	public void setW(int w)
	{
		this.w = w;
	}

	public void paint(Graphics g)
	{
		g.setColor(0x3a2a1a);
		g.fillRoundRect(getLeft(), getTop(), getWidth(), getHeight(), 12, 12);
		g.setColor(0xc8a060);
		g.drawRoundRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1, 12, 12);
	}
}
