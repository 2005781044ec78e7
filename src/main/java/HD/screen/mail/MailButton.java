/*
 * A mail shortcut icon that shows the mail count and opens the mail screen when tapped. While
 * MAIL.hasMail() is false, it neither draws nor accepts hits.
 */
package HD.screen.mail;

import HD.screen.item.screen.BaseScreen;
import HD.service.MAIL;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberM;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class MailButton extends JButton implements UIConnect {
	private int amount;
	private ImageObject icon = new ImageObject(getImage("icon_mail.png", 6));
	private ImageObject bg = new ImageObject(getImage("roundtip.png", 5));
	private NumberM number = new NumberM();

	public MailButton(int x, int y, int anchor) {
		initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (MAIL.hasMail()) {
			// The pressed look is a one-pixel shift down and to the right.
			if (ispush())
				icon.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			else
				icon.position(getMiddleX(), getMiddleY(), 3);
			icon.paint(g);
			bg.position(icon.getRight() - 1, icon.getTop() + 1, 24);
			bg.paint(g);
			// The count is cached, so the number is rebuilt only when MAIL.getAmount changes, not
			// on every frame.
			if (amount != MAIL.getAmount()) {
				amount = MAIL.getAmount();
				number.setNumber(String.valueOf(amount));
			}
			number.position(bg.getMiddleX(), bg.getMiddleY() - 1, 3);
			number.paint(g);
		}
	}

	@Override
	public boolean collideWish(int x, int y) {
		// Returning false while there is no mail makes the hidden icon untouchable.
		if (!MAIL.hasMail())
			return false;
		else
			return super.collideWish(x, y);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new BaseScreen(2));
	}

	@Override
	public void pointerPressed(int x, int y) {
		push(true);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// action runs only if the press and the release both land on the button. The pressed state
		// is always cleared.
		if (ispush())
			if (collideWish(x, y))
				action();
		push(false);
	}
}
