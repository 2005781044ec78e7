/*
 * Draws the MP bar the same way as the HP bar: setRatio stores an integer percentage and the
 * "current/max" text, paint eases the shown percentage toward it with Tool.wave and clips the fill
 * image to that width, and an optional plus sign marks mpbag. Unlike the HP bar, it keeps no raw
 * values.
 */
package HD.ui.map.player;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Mp的条
 */
public class MPStrip extends JObject_2 {

	private ImageObject strip;
	private ImageObject mp;
	private Image icon;

	private int ratio;// 比例
	private int runratio;
	private boolean mpbag; // T的话增加加号

	private ImageObject imgjia;

	private NumberH number;

	public MPStrip() {
		this(0, 0, 20);
	}

	public MPStrip(int x, int y, int anchor) {
		strip = new ImageObject(getImage("strip.png", 5));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
		mp = new ImageObject(getImage("mp_strip.png", 5));
		icon = getImage("mp.png", 5);
		number = new NumberH();
	}

	@Override
	public void paint(Graphics g) {
		if (runratio != ratio) {
			// runratio moves toward ratio over successive paints; reset zeroes both so the next
			// fill animates from empty.
			runratio = Tool.wave(ratio, runratio);
		}

		/** 绘制背板 */
		strip.position(getLeft(), getTop(), 20);
		strip.paint(g);

		/** 绘制内容 */
		mp.position(strip.getLeft() + 1, strip.getMiddleY(), 6);
		// For example, a fill 100 px wide at runratio 30 is clipped to 30 px, starting 1 px right
		// of the fill's left edge.
		g.setClip(mp.getLeft() + 1, mp.getTop(), mp.getWidth() * runratio / 100, mp.getHeight());
		mp.paint(g);
		// Resetting the clip keeps the icon and text drawn after it whole.
		Config.resetClip(g);

		g.drawImage(icon, mp.getLeft(), mp.getBottom() - 2, 33);

		/** 是否绘制加号 */
		if (mpbag) {
			if (imgjia == null) {
				imgjia = new ImageObject(getImage("bagjia.png", 6));
			}
			// 绘制加号
			imgjia.position(strip.getRight(), strip.getTop() + 7, 3);
			imgjia.paint(g);
		}

		number.position(strip.getMiddleX() + 4, strip.getMiddleY() - 1, 3);
		number.paint(g);
	}

	// 设置MP比例
	public void setRatio(int ratio, int max) {
		// The percentage uses integer division, for example 50*100/80 = 62; a max of 0 or less
		// shows an empty bar instead of dividing by zero.
		if (max > 0) {
			this.ratio = ratio * 100 / max;
		} else {
			this.ratio = 0;
		}
		number.setNumber(ratio + "/" + max);
	}

	public void setMpBag(boolean bool) {
		mpbag = bool;
	}

	public void reset() {
		ratio = 0;
		runratio = 0;
	}

	@Override
	public void released() {
		// Null checks make released harmless to call twice.
		if (strip != null) {
			strip.clear();
			strip = null;
		}
		if (mp != null) {
			mp.clear();
			mp = null;
		}
		icon = null;

		if (number != null) {
			number.clear();
			number = null;
		}
		if (imgjia != null) {
			imgjia.clear();
			imgjia = null;
		}
	}
}
