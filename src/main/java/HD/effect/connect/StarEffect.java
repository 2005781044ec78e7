/*
 * Draws a nine-frame star flash centred on itself. After start, a star with a non-negative
 * showtime stays hidden until that many milliseconds pass, then advances one frame per paint and
 * raises finish after the last frame.
 */
package HD.effect.connect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarEffect extends JObject_2 implements EffectConnect {
	
	private int count, frame;
	private long showtime;
	private boolean start, finish;
	private Image[] img;
	private boolean render;
	private long timecount;
	
	public StarEffect(long showtime) {
		this.showtime = showtime;
		img = new Image[9];
		for (int i = 0; i < img.length; i++)
			img[i] = getImage("starflash_" + (i + 1) + ".png", 4);
		// a showtime of -1 means the star is drawn right away
		this.render = showtime == -1;
		initialization(x, y, 24, 24, anchor);
	}

	@Override
	public void paint(Graphics g) {
		// Example: with showtime 800 and start at time t, the first frame is drawn on the first
		// paint after t+800.
		if (showtime != -1 && start && System.currentTimeMillis() - timecount > showtime)
			render = true;
		if (render) {
			g.drawImage(img[frame], getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			if (start) {
				if (count < 0)
					count++;
				else {
					count = 0;
					if (frame < img.length-1)
						frame++;
					else {
						start = false;
						finish = true;
					}
				}
			}
		}
	}
	
	@Override
	public void start() {
		start = true;
		timecount = System.currentTimeMillis();
	}
	
	@Override
	public boolean finish() {
		return finish;
	}
}
