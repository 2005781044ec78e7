/*
 * One row of a mail list: a background image, the mail icon, the subject, the sender and the date.
 * The row's size comes from the background image passed in. setData rebuilds all three texts, so a
 * row can be reused for another Mail.
 */
package HD.screen.mail;

import HD.data.instance.Mail;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 邮件信息
 */
public class MailComponent extends Component {
	private ImageObject bg;
	private ImageObject icon;
	private CString theme;
	private CString from;
	private MailDate date;
	private Mail mail;

	public MailComponent(Image img,Mail mail) {
		bg = new ImageObject(img);
		icon = new ImageObject(getImage("icon_mail.png", 6));
		setData(mail);
		// The size is set after setData, from the background image alone, so the text lengths
		// never change the row's size.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void setData(Mail mail) {
		this.mail = mail;
		theme = new CString(Config.FONT_20, "主题：" + mail.getTheme());
		theme.setInsideColor(0xffffff);
		from = new CString(Config.FONT_20, "来自：" + mail.getSender());
		from.setInsideColor(0xffffff);
		date = new MailDate(Config.FONT_20, mail.getDate());
	}

	public Mail getData() {
		return mail;
	}

	@Override
	public void paint(Graphics g) {
		// A pressed row is drawn one pixel down and to the right.
		if (ispush())
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		else
			bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		icon.position(bg.getLeft() + 56, bg.getMiddleY(), 3);
		icon.paint(g);
		if (theme != null) {
			theme.position(icon.getRight() + 32, bg.getMiddleY() - 4, 36);
			theme.paint(g);
		}
		if (from != null) {
			// The sender line starts at the subject's left edge, so the two texts stay aligned.
			from.position(theme.getLeft(), bg.getMiddleY() + 4, 20);
			from.paint(g);
		}
		if (date != null) {
			date.position(bg.getRight() - 24, bg.getMiddleY() + 4,
					24);
			date.paint(g);
		}
	}
}
