/*
 * Labelled 216×32 progress bar whose fill is drawn clipped to a percentage width, with a number
 * widget showing the value. set(now, max) changes only the target percentage, and each paint moves
 * the shown percentage toward it with Tool.wave, so the bar animates across frames.
 */
package HD.screen.figure;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberE;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 进度条
 * 
 */
public class Strip extends JObject_2
{
	private int ratio;

	private int runratio;

	private ImageObject word;

	private ImageObject strip;

	private ImageObject shadow;

	private NumberE number;

	public Strip(Image word, Image strip)
	{
		this.word = new ImageObject(word);
		this.strip = new ImageObject(strip);
		shadow = new ImageObject(getImage("strip_shadow.png", 5));
		number = new NumberE();
		initialization(x, y, 216, 32, anchor);
	}

	public void paint(Graphics g)
	{
		word.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		word.paint(g);
		shadow.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		shadow.paint(g);
		strip.position(shadow.getMiddleX(), shadow.getBottom() - 6, Graphics.HCENTER
				| Graphics.BOTTOM);
		// The clip width is a share of the strip; e.g. a 200-pixel strip at runratio 30 shows 60
		// pixels. resetClip afterwards keeps the number from being clipped.
		g.setClip(strip.getLeft() + 1, strip.getTop(), (strip.getWidth() * runratio) / 100, strip
				.getHeight());
		strip.paint(g);
		Config.resetClip(g);
		number.position(getRight() - 16, getBottom() - 6, Graphics.RIGHT | Graphics.BOTTOM);
		number.paint(g);
		if (runratio != ratio)
		{
			runratio = Tool.wave(ratio, runratio);
		}
	}

	public void set(int value)
	{
		// Sets both values to 100, so the bar is full at once without animating.
		runratio = 100;
		ratio = 100;
		number.setNumber(String.valueOf(value));
	}

	public void set(int now, int max)
	{
		if (max > 0)
		{
			// Truncated percentage: 37 of 120 gives 30. A max of zero or less gives 0 and never
			// divides.
			float r = ((float) now) / ((float) max);
			ratio = (int) (r * 100);
		} else
		{
			ratio = 0;
		}
		number.setNumber(now + "/" + max);
	}
}
