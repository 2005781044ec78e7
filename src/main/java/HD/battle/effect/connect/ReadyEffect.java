/*
 * Draws one fixed image anchored BOTTOM|LEFT (36) at the role's center x and top y. It has no
 * animation and never finishes, so it stays until a caller removes it.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*准备特效*/
public class ReadyEffect implements RoleEffectConnect {
	private Image ready = ImageReader.getImage("ready.png", 13);
	public void paint(Graphics g, Role r) {
		g.drawImage(ready, r.getSJCenterX(), r.getSJY(), 36);
	}
	public void run() {
	}
	public boolean finish() {
		return false;
	}

}
