/*
 * Cycles four frames preloaded from pack 52. In battle they are drawn bottom-centred at the role's
 * feet, and on other screens at a given point. finish always returns false.
 */
package HD.battle.effect.connect;

import HD.tool.ImageReader;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 特殊佣兵身上循环播放的光效，战斗中附着在角色上，界面中画在指定位置
 */
public class SpecialMercenaryEffect implements RoleEffectConnect {
	private Image[] frame = new Image[4];
	private byte index, count;

	public SpecialMercenaryEffect() {
		for (int i = 0; i < frame.length; i++) {
			frame[i] = ImageReader.getImage("special_mercenary_" + i + ".png", 52);
		}
	}

	/**
	 * 每帧停留三次，循环播放
	 */
	public void run() {
		// count steps through 0, 1 and 2 before the frame changes, so one full loop of four frames
		// takes twelve run calls.
		if (count < 2) {
			count++;
		} else {
			count = 0;
			index = (byte) ((index + 1) % frame.length);
		}
	}

	public void paint(Graphics g, Role r) {
		g.drawImage(frame[index], r.getSJCenterX(), r.getSJY() + r.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * 界面中直接绘制，动画随绘制推进
	 */
	public void paint(Graphics g, int x, int y, int anchor) {
		g.drawImage(frame[index], x, y, anchor);
		// Advancing after drawing ties the animation speed to how often this overload is painted,
		// so no separate run call is needed.
		run();
	}

	public boolean finish() {
		return false;
	}
}
