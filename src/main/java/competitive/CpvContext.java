/*
 * Draws the tappable entry banner: a frame holding an animated icon, an image word and a blinking
 * hint string. The owner sets the pressed state through push, which shifts the frame by one pixel.
 */
package competitive;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class CpvContext extends JObject_2
{
	private boolean change;

	private byte count;
	
	private boolean push;

	// 图标
	private CpvIconA cpvicona;

	// 图片文字
	private ImageObject wordJing;

	// 文字文字
	private CString cspointer;

	// 背景框
	private CpvFrame frame;

	public CpvContext()
	{
		cpvicona = new CpvIconA();
		wordJing = new ImageObject(getImage("wordchang.png", 9));

		cspointer = new CString(Config.FONT_16, "（单击此处参赛）");
		cspointer.setInsideColor(0xcccccc);
		
		// The width is the three parts plus 10 pixels of spacing, and the frame is drawn 5 pixels
		// narrower than that.
		int ww = cpvicona.getWidth() + wordJing.getWidth() + cspointer.getWidth() + 10;
		frame = new CpvFrame(ww - 5);
		
		initialization(x, y, ww, frame.getHeight(), anchor);
	}

	public void paint(Graphics g)
	{
		if (push)
		{
			// The pressed state draws one pixel right and one pixel down, which gives a sunken
			// look.
			frame.position(getLeft() + 24, getMiddleY() + 1, 6);
		} else
		{
			frame.position(getLeft() + 23, getMiddleY(), 6);
		}
		
		cpvicona.position(getLeft(), frame.getMiddleY() - 8, 6);

		wordJing.position(cpvicona.getRight() + 13, frame.getMiddleY() + 1, 6);

		cspointer.position(wordJing.getRight() + 3, frame.getMiddleY() + 1, 6);

		frame.paint(g);
		
		cpvicona.paint(g);

		wordJing.paint(g);
		
		// 提示文字每10帧切换一次显示状态
		count++;
		if (count % 10 == 0)
		{
			change = !change;
			// Resetting count keeps the byte from overflowing.
			count = 0;
		}
		if (change)
		{
			cspointer.paint(g);
		}
	}
	
	public void push(boolean bool)
	{
		this.push = bool;
	}
	
	public boolean ispush()
	{
		return push;
	}

}
