/*
 * Turns a millisecond timestamp into year-month-day hour:minute:second text, with each field below
 * 10 padded to two digits. It draws the text in white in its own font.
 */
package HD.screen.mail;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MailDate extends JObject_2 {
	private Font font;
	private String context;

	public MailDate(Font font, long seed) {
		this.font = font;
		context = getDate(seed);
		// The size is the text's rendered width and the font height.
		initialization(x, y, font.stringWidth(context), font.getHeight(),
				anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.setFont(font);
		g.drawString(context, getLeft(), getTop() - 4, 20);
		// The shared canvas font is put back, so later drawing does not use this font.
		g.setFont(GameCanvas.font);
	}

	private String getDate(long seed) {
		// Calendar.getInstance uses the default time zone, so the fields are local time.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(seed));
		int[] date = new int[6];
		String[] sDate = new String[date.length];
		date[0] = c.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added: a MONTH of 2 becomes 3 and prints as "03".
		date[1] = c.get(Calendar.MONTH) + 1;
		date[2] = c.get(Calendar.DAY_OF_MONTH);
		date[3] = c.get(Calendar.HOUR_OF_DAY);
		date[4] = c.get(Calendar.MINUTE);
		date[5] = c.get(Calendar.SECOND);
		for (int i = 0; i < date.length; i++)
			if (date[i] < 10)
				sDate[i] = "0" + date[i];
			else
				sDate[i] = String.valueOf(date[i]);
		StringBuffer sb = new StringBuffer();
		sb.append(sDate[0]);
		sb.append("-");
		sb.append(sDate[1]);
		sb.append("-");
		sb.append(sDate[2]);
		sb.append(" ");
		sb.append(sDate[3]);
		sb.append(":");
		sb.append(sDate[4]);
		sb.append(":");
		sb.append(sDate[5]);
		return sb.toString();
	}

}
