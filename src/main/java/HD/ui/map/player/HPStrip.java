/*
 * Draws the HP bar. setRatio stores the percentage and the "current/max" text. paint eases the
 * shown percentage toward the stored one and clips the fill image to it, then draws the icon, an
 * optional plus sign and the number. released drops every image so the bar can be freed.
 */
package HD.ui.map.player;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hp的条
 * 
 */
public class HPStrip extends JObject_2 {

	private ImageObject strip;
	private ImageObject hp;
	private Image icon;

	private int ratio;// 比例
	private int runratio;
	private int vHp; // 剩余血量
	private int vMaxHp; // 最大血量 显示数值

	private boolean hpbag; // T的话增加加号

	private ImageObject imgjia;

	private NumberH number;

	public HPStrip() {
		this(0, 0, 20);
	}

	public HPStrip(int x, int y, int anchor) {
		strip = new ImageObject(getImage("strip.png", 5));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
		hp = new ImageObject(getImage("hp_strip.png", 5));
		icon = getImage("hp.png", 5);
		number = new NumberH();
	}

	@Override
	public void paint(Graphics g) {
		// Tool.wave steps runratio toward ratio across frames, giving an animated fill; reset sets
		// both to 0, so the next value animates up from empty.
		if (runratio != ratio) {
			runratio = Tool.wave(ratio, runratio);
		}

		/** 绘制背板 */
		strip.position(getLeft(), getTop(), 20);
		strip.paint(g);

		/** 绘制内容 */
		hp.position(strip.getLeft() + 1, strip.getMiddleY(), 6);
		// The clip width follows the eased percentage; for example, a 120 px fill at runratio 45
		// shows 120*45/100 = 54 px.
		g.setClip(hp.getLeft() + 1, hp.getTop(), hp.getWidth() * runratio / 100, hp.getHeight());
		hp.paint(g);
		// The clip is reset so the icon, plus sign and number drawn afterwards aren't cut off.
		Config.resetClip(g);

		// Anchor 33 (BOTTOM|HCENTER) centres the icon on the fill's left edge, 2 px above its
		// bottom.
		g.drawImage(icon, hp.getLeft(), hp.getBottom() - 2, 33);

		if (hpbag) {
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

	// 设置HP百分比
	public void setRatio(int ratio, int max) {
		// The text shows raw values, for example "45/120", while the integer percentage becomes
		// 45*100/120 = 37; a max of 0 or less gives 0 and avoids division by zero.
		number.setNumber(ratio + "/" + max);
		vHp = ratio;
		vMaxHp = max;
		if (max > 0) {
			this.ratio = ratio * 100 / max;
		} else {
			this.ratio = 0;
		}
	}

	public void setHpBag(boolean bool) {
		this.hpbag = bool;
	}

	public void reset() {
		ratio = 0;
		runratio = 0;
	}

	@Override
	public void released() {
		// Each reference is cleared once and set to null; the null checks let released run more
		// than once.
		if (strip != null) {
			strip.clear();
			strip = null;
		}
		if (hp != null) {
			hp.clear();
			hp = null;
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
