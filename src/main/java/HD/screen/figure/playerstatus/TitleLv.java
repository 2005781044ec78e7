/*
 * Level badge that renders a number through a LevelA and sizes itself to the rendered text.
 */
package HD.screen.figure.playerstatus;

import HD.ui.object.lv.LevelA;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 等级标题
 */
public class TitleLv extends JObject_2 {
	
	/**
	 * 等级数值
	 */
	private int lv;
	/**
	 * 等级容器
	 */
	private LevelA lev;
	
	public TitleLv(int lv) {
		this.lv = lv;
		lev = new LevelA();
		// Level 0 is shown as "∞" instead of "0".
		if(lv == 0) {
			lev.set("∞");
		} else {
			lev.set(String.valueOf(lv));
		}
		initialization(x, y, lev.getWidth(), lev.getHeight(), anchor);
	}
	
	public int getValue() {
		return lv;
	}
	
	public void set(int lv) {
		this.lv = lv;
		if(lv == 0) {
			lev.set("∞");
		} else {
			lev.set(String.valueOf(lv));
		}
		// Size is recomputed because the new text can change the badge width, e.g. going from 9 to
		// 10.
		initialization(x, y, lev.getWidth(), lev.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		lev.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		lev.paint(g);
	}

	public void released() {
		if(lev != null) lev.clear();
	}
}
