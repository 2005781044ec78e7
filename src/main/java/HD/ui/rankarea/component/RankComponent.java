/*
 * Base row of a rank list: its size is fixed when it is built, and it draws text centred on the
 * column positions that its list passes in through setSide.
 */
package HD.ui.rankarea.component;

import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 排行榜中的一行。side 是各列中心相对于行左边的位置，由所在的排行榜给出。
 */
public abstract class RankComponent extends JObject_2 {
	protected Font font = Config.FONT_20;
	protected int[] side;

	public RankComponent(int width, int height) {
		initialization(x, y, width, height, anchor);
	}

	public void setSide(int[] side) {
		this.side = side;
	}

	/**在第 column 列居中写一段文字*/
	protected void drawColumn(Graphics g, String s, int column) {
		// side must be set before this runs. A column's x is the row's left plus side[column],
		// e.g. left 40 and side[2] 300 give 340.
		g.drawString(s, getLeft() + side[column], getMiddleY() - (font.getHeight() >> 1),
				Graphics.HCENTER | Graphics.TOP);
	}
}
