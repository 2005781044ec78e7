/*
 * Base for frame-by-frame effects: a subclass supplies the images through getImages and an {x, y,
 * anchor} triple through position(role). paint places the current ImageObject at that triple,
 * draws it, and then advances the frame counter. finish is true only when looping is off and the
 * finish flag is set.
 */
package HD.battle.effect.connect;

import JObject.ImageObject;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SingleEffectShell implements RoleEffectConnect {
	protected int delay;
	protected int f;
	protected int c;	
	protected boolean loop;
	protected boolean finish;
	protected int x;
	protected int y;
	/**
	 * getImages is called during field initialization, before the subclass's own fields and
	 * constructor body are set up.
	 */
	protected Image[] imgs = getImages();
	protected ImageObject[] img;
	public SingleEffectShell() {
		// If wrapping an image throws, the trace is printed and img may be left partly filled.
		try {
			img = new ImageObject[imgs.length];
			for(int i = 0;i < img.length;i++) {
				img[i] = new ImageObject(imgs[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void paint(Graphics g, Role r) {
		int[] position = position(r);
		img[f].position(position[0], position[1], position[2]);
		img[f].paint(g);
		// With delay d each frame shows for d + 1 paints, so delay 0 changes frame on every paint.
		if(c < delay) {
			c++;
		} else {
			c = 0;
			if(f < img.length - 1) {
				f++;
			} else {
				f = 0;
			}
		}
	}
	protected abstract Image[] getImages();
	protected abstract int[] position(Role role);
	public void run() {
	}
	public void setLoop(boolean b) {
		this.loop = b;
	}
	public void setDelay(int d) {
		delay = d;
	}
	public boolean finish() {
		// No code in this class sets finish, so it stays false unless a subclass sets it.
		return !loop && finish;
	}
}
