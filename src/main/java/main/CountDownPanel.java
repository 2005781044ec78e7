/*
 * Shows a centred, semi-transparent "server closing in N seconds" banner while counting down in
 * real time. Each paint() call subtracts the wall-clock time elapsed since the previous call from
 * the remaining milliseconds. The text appears only once 90 seconds or fewer remain, and finish()
 * reports expiry.
 */
package main;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class CountDownPanel extends JObject_2 {

	private RgbObject bg;

	private CString c;

	private int countdown;

	/**
	 * Remaining milliseconds, and the timestamp of the last update.
	 */
	private long lasttime, t;

	public CountDownPanel(int countdown) {
		this.countdown = countdown;
		bg = new RgbObject(400, 48, 0x7f000000);
		c = new CString(Config.FONT_18, "");
		c.setInsideColor(0xffffff);
		lasttime = countdown * 1000;
		t = System.currentTimeMillis();
	}

	public void reset(int countdown) {
		this.countdown = countdown;
		lasttime = this.countdown * 1000;
		t = System.currentTimeMillis();
	}

	@Override
	public void paint(Graphics g) {
		// Only the time since the last paint is subtracted, and t is then moved forward, so no
		// interval is counted twice.
		lasttime -= (System.currentTimeMillis() - t);
		t = System.currentTimeMillis();
		// Integer division truncates, so 1999 ms left shows as 1.
		countdown = (int) (lasttime / 1000);
		if (countdown <= 90) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
					| Graphics.VCENTER);
			bg.paint(g);
			c.setString("服务器将于" + countdown + "秒后关闭");
			c.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			c.paint(g);
		}
	}

	public boolean finish() {
		// Reflects the value computed in the last paint(), so it only advances while the panel is
		// being painted.
		return countdown <= 0;
	}

}
