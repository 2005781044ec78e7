/*
 * Animates a door from the five images union0 to union4, advancing one frame on every third run or
 * run2 call. State 1 draws the door faded: setUp(true) starts it there at alpha 70, and run(false)
 * adds 10 per call until reaching 255 switches it to the plain state 0. run2 forces state 1 and
 * fades the door down.
 */
package map.cellobj.unioncell;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UnionDoor extends JObject_2 {
	private byte select, count, index;
	private short alpha = 70;
	private byte num = 5;
	private Image[] imgeffect = new Image[num];

	public UnionDoor() {
		for (byte i = 0; i < imgeffect.length; i++) {
			imgeffect[i] = getImage("union" + i + ".png", 38);
		}
		initialization(x, y, imgeffect[0].getWidth(),
				imgeffect[0].getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		switch (select) {
		case 0:
			/* 打开状态 */
			g.drawImage(imgeffect[index], getMiddleX(), getBottom(), 33);
			break;
		case 1:
			/* 关闭状态 */
			g.setAlphaValue(alpha);
			g.drawImage(imgeffect[index], getMiddleX(), getBottom(), 33);
			g.setAlphaValue(255);
			break;
		}
	}

	public void run(boolean bool) {
		switch (select) {
		case 1:
			if (!bool) {
				// Starting from 70, the alpha reaches 260 after 19 calls and is clamped to 255;
				// state 0 then draws without alpha.
				if (alpha < 255) {
					alpha = (short) (alpha + 10);
				}
				if (alpha >= 255) {
					alpha = 255;
					select = 0;
				}
			}
			break;
		}
		if (count < 2) {
			count++;
		} else {
			count = 0;
			if (index < num - 1) {
				index++;
			} else if (index >= num - 1) {
				index = 0;
			}
		}
	}

	public void run2() {/* 门消失时的效果 */
		select = 1;
		// Lowers the alpha by 20 only while it is above 70, so from 255 it stops at 55 after ten
		// calls.
		if (alpha > 70) {
			alpha -= 20;
		}
		if (count < 2) {
			count++;
		} else {
			count = 0;
			if (index < num - 1) {
				index++;
			} else if (index >= num - 1) {
				index = 0;
			}
		}
	}

	public void setUp(boolean bool) {
		if (bool) {
			select = 1;
		}
	}
}
