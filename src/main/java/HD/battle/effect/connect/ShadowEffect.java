/*
 * Loops fourteen shadow images centered at the role's center x and its bottom (top y plus height).
 * It never finishes.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShadowEffect implements RoleEffectConnect {
	private byte count;
	private byte frame;
	private Image[] img = new Image[14];
	public ShadowEffect() {
		for(int i = 0;i < img.length;i++) {
			img[i] = ImageReader.getImage("shadow" + (i + 1) + ".png", 12);
		}
	}
	/**
	 * The frame advances inside paint rather than run, so speed follows the draw rate: a new frame
	 * every third paint and a full loop every 42 paints.
	 */
	public void paint(Graphics g, Role r) {
		g.drawImage(img[frame], r.getSJCenterX(), r.getSJY() + r.getHeight(), Graphics.HCENTER | Graphics.VCENTER );
		if(count < 2) {
			count++;
		} else {
			count = 0;
			if(frame < img.length - 1) {
				frame++;
			} else {
				frame = 0;
			}
		}
	}
	public void run() {
	}
	public boolean finish() {
		return false;
	}
}
