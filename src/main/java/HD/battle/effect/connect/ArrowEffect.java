/*
 * Draws a four-frame pointer animation above a role and never reports finished. The image holds
 * its frames side by side, and run moves to the next frame every fourth call.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*高亮指针特效*/
public class ArrowEffect implements RoleEffectConnect {
	private byte delay;
	private byte frame;
	private Image arrow = ImageReader.getImage("select_arrow.png", 4);
	/**
	 * One frame is a quarter of the strip's width.
	 */
	private int arrow_width = arrow.getWidth() >> 2;
	private int arrow_height = arrow.getHeight();
	public void paint(Graphics g, Role r) {
		// The clip is one frame wide and ends 40 px above the role's top. Anchor 36 is
		// BOTTOM|LEFT, and shifting the strip left by frame * width leaves only the current frame
		// inside the clip.
		g.setClip(r.getSJCenterX()-(arrow_width >> 1), r.getSJY() - arrow_height - 40, arrow_width, arrow_height);
		g.drawImage(arrow, r.getSJCenterX() - (arrow_width >> 1) - frame * arrow_width, r.getSJY() - 40, 36);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}
	public void run() {
		// delay counts 0 to 3, so with frames cycling 0 to 3 a full loop takes 16 run calls.
		if(delay < 3) {
			delay++;
		} else {
			delay = 0;
			if(frame < 3) {
				frame++;
			} else {
				frame = 0;
			}
		}
	}
	public boolean finish() {
		return false;
	}

}
