/*
 * One row of the restore dialog. Setters store two titles and the numbers, and paint writes the
 * title in gold with two white lines beside it. Nothing is worked out here: the caller supplies
 * every value, including the money that getMoney returns.
 */
package HD.ui.recover;

import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * One row of the restore dialog: the value now and after the restore, the amount restored and
 * its cost.
 */
public class RecoverHpMp extends JObject_2 {
	
	private String title = "", title2 = "";
	
	private int max, current, receive, recover, money;
	
	public RecoverHpMp() {
		// The height is two lines of FONT_20 plus 8 pixels, and the width is fixed at 480.
		initialization(x, y, 480, (Config.FONT_20.getHeight() << 1) + 8, anchor);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitle2(String title2) {
		this.title2 = title2;
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	public void setCurrent(int current) {
		this.current = current;
	}
	
	public void setReceive(int receive) {
		this.receive = receive;
	}
	
	public void setRecover(int recover) {
		this.recover = recover;
	}
	
	public void setMoney(int money) {
		this.money = money;
	}
	
	public int getMoney() {
		return money;
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(Config.FONT_20);
		g.setColor(0xffcc00);
		g.drawString(title, getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		g.setColor(0xffffff);
		// The top line starts 80 pixels in. For example, current 30, receive 100 and max 100 read
		// as title2 followed by "30/100 → 100/100".
		g.drawString(title2 + " " + current + "/" + max + " → " + receive + "/" + max,
				getLeft() + 80, getTop(), Graphics.LEFT | Graphics.TOP);
		// This line is anchored to the row's bottom, so it sits below the first without any
		// line-height maths.
		g.drawString("恢复 " + recover + "    花费 " + money,
				getLeft() + 80, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
	}
}
