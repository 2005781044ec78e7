/*
 * Abstract timed icon that draws a subclass-supplied image, blinks it at the start and during its
 * last ten seconds, and sets a finished flag when time runs out; the constructor starts the clock,
 * paint checks it each frame and callers poll over().
 */
package HD.ui.map.buff;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Buff extends JObject_2 {
	// 显示时间
	private long time;
	// 开始时间
	private long count;
	// 开始闪烁的帧计数
	private byte starttime;
	// 开始闪烁的次数
	private byte startcount;
	private Image buff;
	private boolean show;
	private boolean push;
	private boolean over;
	// 快结束时闪烁的帧计数
	private int frameCounter;

	public Buff(long time) {
		this(time, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public Buff(long time, int x, int y, int anchor) {
		this.time = time;
		buff = getImage();
		initialization(x, y, buff.getWidth(), buff.getHeight(), anchor);
		count = System.currentTimeMillis();
	}

	@Override
	public void paint(Graphics g) {
		// Integer division truncates: 9999 ms left gives 9 seconds, which enters the final phase.
		long l = time - (System.currentTimeMillis() - count);
		int secondsLeft=(int) (l / 1000);
		if (secondsLeft < 10) {
			if (secondsLeft > 0) 
			{
				// 剩余时间越短，闪烁越快
				int pauseTime = secondsLeft * 2;
				// The blink period is secondsLeft*2 frames, drawn in its first half: with 5
				// seconds left the icon shows on frames 0-4 of each 10.
				if ((frameCounter++) % pauseTime < (pauseTime >> 1)) 
				{
					g.drawImage(buff, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
			} 
			else 
			{
				// With under one second left nothing is drawn.
				over = true;
			}
		} else {
			// Show flips every third frame ten times and ends false, then is forced true.
			if (startcount < 10) {
				starttime++;
				if (starttime % 3 == 0) {
					show = !show;
					startcount++;
				}
			} else {
				show = true;
			}
			if (show) 
			{
				renderBuff(g);
			}
		}
	}

	private void renderBuff(Graphics g) {
		if (push) 
		{
			// A pressed buff is shifted one pixel right and down.
			g.drawImage(buff, getLeft() + 1, getTop() + 1, Graphics.TOP | Graphics.LEFT);
		} 
		else 
		{
			g.drawImage(buff, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		}
	}

	public void push(boolean push) {
		this.push = push;
	}

	public boolean ispush() {
		return push;
	}

	public boolean over() {
		return over;
	}

	public void addTime(long t) {
		time += t;
	}

	/**
	 * 重新得到图片，当 buff != null 且 buff.getBitmap() == null 时 重新得到 要显示的 图片
	 */
	public void ResetGetImage() {
		if (buff != null && buff.getBitmap() == null) {
			buff = null;
			buff = getImage();
		}
	}

	/**
	 * 判断 buff 的图片 是否需要 重置图片
	 */
	public boolean isResetImage() {
		if (buff != null && buff.getBitmap() == null)
			return true;
		return false;
	}

	public abstract Image getImage();

	public abstract byte getType();

	public abstract int getValue();
}
