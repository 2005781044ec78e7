/*
 * Blinking one-pixel vertical line: run() cycles time from -5 to 10, and paint() draws only while
 * time is positive.
 */
package cover2;

import javax.microedition.lcdui.Graphics;

public class ShowLine {
	private byte time;

	public ShowLine() {
		time = -5;
	}

	public void paint(Graphics g, int x1, int y1, int x2, int y2) {
		if (time > 0) {
			g.fillRect(x1, y1, 1, y2 - y1);
		}
	}

	public void run() {
		if (time < 10) {
			time++;
		} else {
			time = -5;
		}
	}
}
