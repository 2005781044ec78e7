/*
 * Cycles four ring frames from pack 52, each held for three run calls, centred 15 pixels above the
 * role's bottom edge.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 特殊佣兵脚下循环播放的光环
 */
public class SpecialRingEffect implements RoleEffectConnect {
	private Image[] frame = new Image[4];
	private byte index, count;

	public SpecialRingEffect() {
		for (int i = 0; i < frame.length; i++) {
			frame[i] = ImageReader.getImage("special_ring_" + i + ".png", 52);
		}
	}

	public void run() {
		if (count < 2) {
			count++;
		} else {
			count = 0;
			// After frame 3 the modulo wraps index back to 0; together with count this gives a
			// twelve-call cycle.
			index = (byte) ((index + 1) % frame.length);
		}
	}

	public void paint(Graphics g, Role r) {
		// 光环中心在角色脚下
		g.drawImage(frame[index], r.getSJCenterX(), r.getSJY() + r.getHeight() - 15, Graphics.HCENTER | Graphics.VCENTER);
	}

	public boolean finish() {
		return false;
	}
}
