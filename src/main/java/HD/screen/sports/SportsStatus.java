/*
 * Status panel as wide as the divider image and 84 pixels tall. It draws the divider at the top,
 * the point icon and point value on one row, the rank below that, and the divider again at the
 * bottom. Both numbers are read from ORDER_TOURNAMENT on every paint, so they follow its latest
 * values without a refresh call.
 */
package HD.screen.sports;

import HD.order.ORDER_TOURNAMENT;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 竞技功能条右侧的状态块：显示当前竞技积分与排名。
 */
public class SportsStatus extends JObject_2 {
	private ImageObject line, pointIcon;
	private NumberC point, rank;

	public SportsStatus() {
		line = new ImageObject(getImage("line5.png", 5));
		pointIcon = new ImageObject(getImage("icon_point.png", 6));
		point = new NumberC();
		rank = new NumberC();
		initialization(x, y, line.getWidth(), 84, anchor);
	}

	public void paint(Graphics g) {
		line.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
		line.paint(g);
		// The rows sit 14 above and 20 below the centre. With top 0 and height 84, the centre is
		// 42, so the rows fall at 28 and 62.
		pointIcon.position(line.getLeft(), getMiddleY() - 14, Graphics.LEFT | Graphics.VCENTER);
		pointIcon.paint(g);
		point.setNumber(String.valueOf(ORDER_TOURNAMENT.getPoint()), line.getRight() - 24, getMiddleY() - 14, Graphics.RIGHT | Graphics.VCENTER);
		point.paint(g);
		rank.setNumber(String.valueOf(ORDER_TOURNAMENT.getRank()), line.getRight() - 24, getMiddleY() + 20, Graphics.RIGHT | Graphics.VCENTER);
		rank.paint(g);
		// The same divider object is repositioned after its first paint and drawn a second time at
		// the bottom.
		line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
		line.paint(g);
	}
}
