/*
 * Draws a thin scroll bar whose white thumb length and offset follow visible versus total content
 * height. It shows only when content overflows, and only for delaytime seconds after startTime.
 * updataradio combines init and updata, counting any drag past either edge as extra content.
 */
package other;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class JSlipC extends JObject_2 {
	private int length;
	private int move;
	private boolean isshow;
	private long counttime;

	private byte delaytime = 1;

	public JSlipC(int x, int y, int h, int anchor) {
		initialization(x, y, 3, h, anchor);
	}

	public JSlipC(int h) {
		this(0, 0, h, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public void paint(Graphics g) {
		if (counttime != 0 && isshow) {

			g.setColor(0x000000);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			g.fillRect(getLeft(), getTop() + move, getWidth(), length);

			// When the delay passes, counttime returns to 0 and the bar is hidden until startTime
			// runs again.
			if (counttime != 0 && System.currentTimeMillis() - counttime > delaytime * 1000) {
				counttime = 0;
			}
		}
	}

	/**
	 * 初始化
	 * 
	 * @param showh
	 *            可显示的高
	 * @param texth
	 *            文字总高
	 */
	public void init(int showh, int texth) {
		if (texth == 0) {
			return;
		}
		if (texth <= showh) {
			isshow = false;
		} else {
			isshow = true;
			// The *100 and /100 cancel. With bar height 200, showh 100 and texth 400 the thumb is
			// 50 long. The minimum of 1 keeps it visible.
			length = getHeight() * showh * 100 / texth / 100;
			if (length < 1) {
				length = 1;
			}
		}
	}

	/**
	 * 更新 滚动条位置
	 * 
	 * @param texth
	 *            文字总高
	 * @param textmoveh
	 *            文字当前高
	 */
	public void updata(int texth, int textmoveh) {
		if (texth == 0) {
			return;
		}
		move = getHeight() * textmoveh * 100 / texth / 100;

		if (move < 0) {
			move = 0;
		} else if (move > getHeight() - length) {
			move = getHeight() - length;
		}

	}

	/**
	 * 刷新 进度条
	 * 
	 * @param top
	 *            原理位置
	 * @param movetop
	 *            拖动位置
	 * @param texth
	 *            纯文字
	 * @param showh
	 *            显示高度
	 * @param textmoveh
	 *            文字滚动高
	 */
	public void updataradio(int top, int movetop, int texth, int showh, int textmoveh) {

		if (texth <= showh) {
			isshow = false;
		} else {
			isshow = true;
		}
		if (movetop > top) {
			init(showh, texth + (movetop - top));

		} else if (movetop + texth < top + showh) {
			// When content is pushed up past its end, the gap is added to the total and the thumb
			// is pinned to the bottom.
			init(showh, texth + (top + showh - (movetop + texth)));
			move = getHeight() - length;

		} else {
			updata(texth, textmoveh);
			init(showh, texth);
		}
	}

	/**
	 * 开始 计时
	 */
	public void startTime() {
		if (isshow) {
			counttime = System.currentTimeMillis();
		}
	}

	public void reset() {
		move = 0;
		length = 0;
	}

}
