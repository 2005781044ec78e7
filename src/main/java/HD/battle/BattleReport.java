/*
 * Victory summary panel with a framed window, a win banner, the defeated monsters in two columns,
 * a separator, the experience and prestige earned, the spoils in two columns and a countdown.
 * Callers fill it through addMonster, addExp, addPresitge and addSpoils, and the owner lowers
 * waitTime once per second. released empties and nulls the lists, so it must be the last call.
 */
package HD.battle;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject_2;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleReport extends JObject_2 {
	private int exp;
	private int prestige;
	/**
	 * Seconds left in the countdown; this class only displays the value, and its owner decrements
	 * it.
	 */
	public int waitTime = 30;
	private ViewClipObject clipView;
	private Image win;
	private Vector monster;
	private Vector prop;

	public BattleReport(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.clipView = new ViewClipObject(getImage("f.png", 12), getLeft(), getTop(), getWidth(), getHeight(), 20);
		this.win = getImage("win.png", 12);
		this.monster = new Vector();
		this.prop = new Vector();
	}

	public void paint(Graphics g) {
		this.clipView.paint(g);
		g.drawImage(this.win, getMiddleX(), getTop() + 80, 33);
		int length = this.monster.size();
		for (int i = 0; i < length; i++) {
			String monsterName = (String) this.monster.elementAt(i);
			// Even indices go in the left column and odd indices in the right; i / 2 picks the
			// row, 20 pixels apart.
			int itemX = i % 2 == 0 ? getLeft() + 24 : getMiddleX() + 24;
			int itemY = getTop() + 96;
			Tool.shadowString(g, monsterName, itemX, itemY + i / 2 * 20, 20, 16777215, 0);
		}
		// The spoils header goes below the monster rows, whose count is size/2 rounded up. For
		// example, 3 monsters make 2 rows, so yy = top + 148 + 40.
		int yy = getTop() + 148 + ((this.monster.size() % 2 == 0 ? this.monster.size() / 2 : this.monster.size() / 2 + 1) * 20);
		Tool.shadowString(g, "战利品", getMiddleX(), yy, 33, 16777215, 0);
		g.setColor(16777215);
		g.drawLine(getLeft() + 24, yy + 2, getLeft() + getWidth() - 24, yy + 2);
		Tool.shadowString(g, "+" + this.exp + " 经验", getLeft() + 24, yy + 10, 20, 16776960, 0);
		Tool.shadowString(g, "+" + this.prestige + " 声望", getMiddleX() + 24, yy + 10, 20, 16776960, 0);
		length = this.prop.size();
		for (int i = 0; i < length; i++) {
			CString propText = (CString) this.prop.elementAt(i);
			propText.position(i % 2 == 0 ? getLeft() + 24 : getMiddleX() + 24, yy + 30 + i / 2 * 20, 20);
			propText.paint(g);
		}
		Tool.shadowString(g, Config.FONT_14, new StringBuilder().append("剩余时间：").append(this.waitTime).append("秒").toString(), getLeft() + 24,
				getBottom() - 6, 36, 16777215, 0);
	}

	public void addMonster(String name, int lv) {
		this.monster.addElement(new StringBuilder().append(name).append(" (Lv.").append(lv).append(")").toString());
	}

	/**
	 * Stores rather than adds: a later call replaces the earlier value.
	 */
	public void addPresitge(int presitge) {
		this.prestige = presitge;
	}

	public void addExp(int exp) {
		this.exp = exp;
	}

	/**
	 * Places the name between '¤' markers: the first is followed by the grade colour from
	 * ItemData, the second by ffffff, ahead of the " xN" count.
	 */
	public void addSpoils(int grade, String name, int amount) {
		StringBuffer sb = new StringBuffer();
		sb.append('¤');
		sb.append(ItemData.getLevelColor(0, grade));
		sb.append(name);
		sb.append('¤');
		sb.append("ffffff");
		sb.append(" x");
		sb.append(amount);
		CString spoil = new CString(GameCanvas.font, sb.toString());
		spoil.setStyle(3);
		spoil.setInsideColor(16777215);
		spoil.setOutsideColor(0);
		this.prop.addElement(spoil);
	}

	/**
	 * Nulls the lists that paint and the add methods use, so nothing may be called on the report
	 * afterwards.
	 */
	public void released() {
		this.monster.removeAllElements();
		this.prop.removeAllElements();
		this.clipView.clear();
		this.win = null;
		this.monster = null;
		this.prop = null;
	}
}
