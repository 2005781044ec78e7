/*
 * Draws a panel with the gem count, the gold count and a live HH:mm:ss clock, laid out between
 * line images at the top, one third, two thirds and bottom of a fixed 84 px height. The
 * constructor asks ASSETS to refresh, and paint reads the gem and gold values from ASSETS again on
 * every call and passes them to the number widgets. A gem value of Integer.MIN_VALUE is shown as
 * red warning text instead of a number.
 */
package HD.screen.component;

import HD.effect.FlashEffect;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class Asset extends JObject_2 {

	private ImageObject lineLong, lineShort;
	private ImageObject gem, gold;
	private FlashEffect gemFlash, goldFlash;
	private NumberC golds, gems, time;

	public Asset() {
		gem = new ImageObject(getImage("icon_gem.png", 6));
		gold = new ImageObject(getImage("icon_money.png", 6));
		gemFlash = new FlashEffect();
		goldFlash = new FlashEffect();
		gems = new NumberC();
		golds = new NumberC();
		time = new NumberC();
		lineLong = new ImageObject(getImage("line5.png", 5));
		lineShort = new ImageObject(getImage("line6.png", 5));
		// Width comes from the long line image; the 84 px height sets where the thirds fall.
		initialization(x, y, lineLong.getWidth(), 84, anchor);
		ASSETS.REFRESH();
	}

	@Override
	public void paint(Graphics g) {
		lineLong.position(getMiddleX(), getTop(), 17);
		lineLong.paint(g);
		lineShort.position(getMiddleX(), getTop() + getHeight() / 3, 17);
		lineShort.paint(g);
		gem.position(lineShort.getLeft(), lineShort.getTop(), 33);
		gem.paint(g);
		gemFlash.position(gem.getMiddleX(), gem.getMiddleY(), 3);
		gemFlash.paint(g);
		// Integer.MIN_VALUE marks invalid gem data, so red text is drawn in its place with anchor
		// 40 (RIGHT | BOTTOM), 24 px in from the short line's right end.
		if (ASSETS.GET_GEM() == Integer.MIN_VALUE) {
			g.setFont(Config.FONT_18);
			g.setColor(0xFF0000);
			g.drawString("数据异常", lineShort.getRight() - 24,
					lineShort.getTop() - 2, 40);
			// The font is reset to the canvas default so later drawing is not left in the warning
			// font.
			g.setFont(GameCanvas.font);
		} else {
			gems.setNumber(String.valueOf(ASSETS.GET_GEM()), lineShort
					.getRight() - 24, lineShort.getTop() - 2, 40);
			gems.paint(g);
		}
		// The same lineShort object is moved and drawn again for the gold row, so its bounds read
		// below refer to the second row.
		lineShort.position(getMiddleX(), getTop() + getHeight() * 2 / 3, 17);
		lineShort.paint(g);
		gold.position(lineShort.getLeft(), lineShort.getTop(), 33);
		gold.paint(g);
		goldFlash.position(gold.getMiddleX(), gold.getMiddleY(), 3);
		goldFlash.paint(g);
		golds.setNumber(String.valueOf(ASSETS.GET_GOLD()), lineShort.getRight()
				- 24, lineShort.getTop() - 2, 40);
		golds.paint(g);
		lineLong.position(getMiddleX(), getBottom(), 33);
		lineLong.paint(g);
		time.setNumber(getTime());
		// The clock is right-aligned to the gold number's right edge and sits just above the
		// bottom line.
		time.position(golds.getRight(), lineLong.getTop() - 2, 40);
		time.paint(g);
	}

	public void setGem(int value) {
		gems.setNumber(String.valueOf(value));
	}

	public void setGold(int value) {
		golds.setNumber(String.valueOf(value));
	}

	// Current time as HH:mm:ss
	private String getTime() {
		// Each field is zero-padded to two digits, so 9 h 5 min 30 s gives "09:05:30".
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int[] date = new int[3];
		String[] sDate = new String[date.length];
		date[0] = c.get(Calendar.HOUR_OF_DAY);
		date[1] = c.get(Calendar.MINUTE);
		date[2] = c.get(Calendar.SECOND);
		for (int i = 0; i < date.length; i++) {
			if (date[i] < 10) {
				sDate[i] = "0" + date[i];
			} else {
				sDate[i] = String.valueOf(date[i]);
			}
		}
		return sDate[0] + ":" + sDate[1] + ":" + sDate[2];
	}

}
