/*
 * Loops three hand images in the order 0, 1, 2, 1, moving to the next step every second run.
 * finish turns true after the first full pass and stays true while the loop carries on.
 */
package npc.pointer;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcHand extends JObject_2 {
	public Image[] img;
	/**
	 * Indexes into img; playing 1 again before going back to 0 makes the motion swing back and
	 * forth.
	 */
	private byte[] frame = { 0, 1, 2, 1 };
	private byte index, count;
	private boolean finish;

	public NpcHand() {
		img = new Image[3];
		for (int i = 0; i < 3; i++) {
			img[i] = getImage("hand" + i + ".png", 43);
		}
		initialization(x, y, img[0].getWidth(), img[1].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// paint does not advance the animation; run must be called separately.
		g.drawImage(img[frame[index]], getMiddleX(), getBottom(), 33);
	}

	public void run() {
		if (count < 1) {
			count++;
		} else {
			count = 0;
			if (index < frame.length - 1) {
				index++;
			} else {
				index = 0;
				// finish is never cleared, so getfinish only shows that at least one pass has
				// finished.
				finish = true;
			}
		}
	}

	public boolean getfinish() {
		return finish;
	}

}
