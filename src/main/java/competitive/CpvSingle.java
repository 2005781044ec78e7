/*
 * Draws a pressable level badge: a frame holding an animated green icon, and a level number beside
 * an image word. Its size is fixed at construction from the icon and the level part, and setLv
 * changes only the inner level display.
 */
package competitive;

import HD.layout.Component;
import HD.ui.object.lv.LevelC;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class CpvSingle extends Component
{
	// 图标
	private CpvIconB cpviconb;

	// 等级
	private LvCpv lvcpv;

	// 背景框
	private CpvFrame frame;

	public CpvSingle()
	{
		cpviconb = new CpvIconB();
		lvcpv = new LvCpv();

		int ww = getw();
		frame = new CpvFrame(ww - 5);

		initialization(x, y, ww, frame.getHeight(), anchor);
	}

	private int getw()
	{
		return cpviconb.getWidth() + lvcpv.getWidth() + 10;
	}

	public void setLv(int i)
	{
		lvcpv.setLv(i);
	}

	public void paint(Graphics g)
	{
		// The pressed state shifts the frame one pixel right and one pixel down.
		if (ispush())
		{
			frame.position(getLeft() + 24, getMiddleY() + 1, 6);
		} else
		{
			frame.position(getLeft() + 23, getMiddleY(), 6);
		}

		cpviconb.position(getLeft(), frame.getMiddleY() - 8, 6);

		lvcpv.position(cpviconb.getRight() + 13, frame.getMiddleY(), 6);

		frame.paint(g);

		cpviconb.paint(g);

		lvcpv.paint(g);
	}

	private class LvCpv extends JObject_2
	{
		private LevelC lv;

		private ImageObject wordchang;

		public LvCpv()
		{
			this.lv = new LevelC();
			lv.set(String.valueOf(1));

			wordchang = new ImageObject(getImage("wordchang.png", 9));

			initialization(x, y, lv.getWidth() + wordchang.getWidth() + 10, wordchang.getHeight(), 6);
		}

		public void paint(Graphics g)
		{
			lv.position(getLeft(), getMiddleY(), 6);

			wordchang.position(lv.getRight() + 2, lv.getMiddleY(), 6);

			lv.paint(g);

			wordchang.paint(g);
		}

		public void setLv(int i)
		{
			lv.set(String.valueOf(i));
			// Runs initialization again only when the level width plus the image width plus 30
			// differs from the current width, so a level of the same width keeps its layout.
			if (lv.getWidth() + wordchang.getWidth() + 30 != getWidth())
			{
				initialization(x, y, lv.getWidth() + wordchang.getWidth() + 30, wordchang.getHeight(), 6);
			}
		}
	}
}
