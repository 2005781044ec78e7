/*
 * Button background for a menu entry. Its bounds come from the frame1 image, and paint centres the
 * frames on the button's middle point.
 */
package menu.list.function;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcFunctionBKIcon extends JButton {
	private Image frame1 = getImage("d_rect1.png", 35);
	private Image frame2 = getImage("d_rect2.png", 35);

	public NpcFunctionBKIcon(int x, int y, int anchor) {
		initialization(x, y, frame1.getWidth(), frame1.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		// While pressed, frame1 is drawn over frame2 as a highlight; otherwise only frame2 shows.
		if (ispush()) {
			g.drawImage(frame2, getMiddleX(), getMiddleY(), 3);
			g.drawImage(frame1, getMiddleX(), getMiddleY(), 3);
		} else {
			g.drawImage(frame2, getMiddleX(), getMiddleY(), 3);
		}
	}

	@Override
	public void action() {
	}

	@Override
	public void released() {
		frame1 = null;
		frame2 = null;
	}
}
