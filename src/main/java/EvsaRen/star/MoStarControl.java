/*
 * Plays seven stars one after another along a row: each paint call draws and advances the live
 * stars, starts at most one more at the next slot, and drops ended ones; finish turns true once
 * all have played.
 */
package EvsaRen.star;

import JObject.JObject_2;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 动画星星控制器
 * 
 * 
 */
public class MoStarControl extends JObject_2 {
	private byte num = 7;// 总数量
	private Vector vec = new Vector();// 星星集合
	private Vector vec2 = new Vector();// 星星出现位置选择器
	private byte index;// 接收数据的索引
	private byte count;
	private boolean finish;

	/**
	 * 星星控制器
	 * 
	 * @param x
	 *            相对上级的位置
	 * @param y
	 *            相对上级的位置
	 * @param w
	 *            图片总宽
	 */
	public MoStarControl(int x, int y, int w, int w1, int anchor) {
		// Slots sit w1 apart on the top edge; with w1 = 32, x runs 0, 32, ..., 192.
		for (int i = 0; i < num; i++) {
			vec2.addElement(new Data(w1 * i, 0));
		}
		initialization(x, y, w, 32 + 26, anchor);
	}

	public void paint(Graphics g) {
		// 绘制星星
		for (Enumeration e = vec.elements(); e.hasMoreElements();) {
			MoStar star = (MoStar) e.nextElement();
			star.position(star.px + getLeft(), star.py + getTop(),
					Graphics.HCENTER | Graphics.VCENTER);
			star.paint(g);
			star.run();
		}
		count = 0;
		// 添加星星
		if (index < num) {
			// A star added here is first drawn on the next call: counting calls from 1, the
			// seventh star is added on call 7, shows frames 0 to 8 on calls 8 to 16 and is dropped
			// on call 16, so finish is set on call 17.
			Data data = (Data) vec2.elementAt(index);
			MoStar star = new MoStar(data.getx(), data.gety(),
					Graphics.HCENTER | Graphics.VCENTER);
			vec.addElement(star);
			index++;
		} else if (vec.isEmpty() && !finish)
			finish = true;
		// 删除集合
		for (Enumeration e = vec.elements(); e.hasMoreElements();) {
			MoStar star = (MoStar) e.nextElement();
			if (star.isend()) {
				star.clear();
				vec.removeElement(star);
			}
		}
	}

	/**
	 * 释放集合
	 */
	public void released() {
		if (vec != null) {
			// Walking from the end keeps earlier indices valid while elements are removed.
			for (int i = vec.size() - 1; i >= 0; i--) {
				MoStar star = (MoStar) vec.elementAt(i);
				star.clear();
				vec.removeElement(star);
			}
		}
	}

	public void run() {

	}

	public boolean isfinish() {
		return finish;
	}

	/**
	 * 出现的位置坐标
	 * 
	 * 
	 */
	private class Data {
		private int mx;// x坐标
		private int my;// y坐标

		public Data(int x, int y) {
			mx = x;
			my = y;
		}

		public int getx() {
			return mx;
		}

		public int gety() {
			return my;
		}
	}

}
