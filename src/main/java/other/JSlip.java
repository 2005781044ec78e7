/*
 * Draws a vertical slider track of height h at (x, y) with a knob image. It maps a selected index
 * within a limit to the knob's offset down the track. collideWish uses a hit box widened 24 px to
 * each side and 8 px past each end.
 */
package other;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JSlip {
	private int x, y, h;
	private Image icon;
	private int move;

	public JSlip(ImageManage im_stone, int x, int y, int h) {
		this.x = x;
		this.y = y;
		this.h = h;
		icon = im_stone.getImage("ankey.png");
	}

	/***
	 * 绘制 滑杆
	 */
	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(x, y + 1, 2, h);
		g.setColor(0xD7AD8B);
		g.drawLine(x - 1, y, x - 1, y + h);
		g.setColor(0xA78B69);
		g.drawLine(x, y, x, y + h);
		g.drawImage(icon, x, y + move, 3);
	}

	/**
	 * 是否点中滑动按钮
	 */
	public boolean collideWish(int px, int py) {

		return px > x - 24 && px < x + 24 && py > y - 8 && py < y + h + 8;
	}

	/**
	 * 数学公式，根据细节内容数据推算滑动位置
	 * 
	 * @param limit
	 *            细节内容限制
	 * @param select
	 *            选中细节
	 */
	public void movement(int limit, int select) {
		if (limit == 0) {
			return;
		}
		// A limit of 0 returns early to avoid dividing by zero. Integer division truncates: h 100,
		// select 3, limit 7 gives 300 / 7 = 42.
		move = (h * select) / limit;
	}

	/**
	 * 更换滑动块高度
	 */
	public void updata(int _h) {
		h = _h;
	}

	/**
	 * @return the h
	 */
	public int getHeight() {
		return h;
	}

	public void reset() {
		move = 0;
	}
}
