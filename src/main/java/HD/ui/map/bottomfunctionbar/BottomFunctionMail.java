/*
 * Mailbox shortcut that opens a screen module on tap. It overlays a scaled notice badge on its
 * top-right corner whenever the mail service reports mail.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.item.screen.BaseScreen;
import HD.service.MAIL;
import HD.tool.ImageReader;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 邮箱 */
public class BottomFunctionMail extends BottomMenuButton {
	private Image tip = getImage("roundtips.png", 5);

	private Matrix matrix = new Matrix();
	public BottomFunctionMail(){
		// The badge is drawn at three-quarter size.
		matrix.setScale(0.75f, 0.75f);
	}
	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_mail.png", 49);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new BaseScreen(2));
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// 如果有未读邮件，绘制提示信息
		if (MAIL.hasMail()) {
			int mx = getRight()-16;
			int my = getTop()-2;
			// The matrix draw takes no position, so the origin is moved to the badge point and
			// then restored; e.g. right 300 and top 400 put the badge at (284, 398).
			g.translate(mx, my);
			g.drawImage(tip, matrix);
			g.translate(-mx, -my);
		}
	}
}
