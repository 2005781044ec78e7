/*
 * Shortcut button that draws an eleven-frame glow animation behind its icon and, on tap, plays a
 * sound and calls the config test hook.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.Config;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/** 带闪光动画的快捷功能按钮 */
public class BottomFunctionWrite extends BottomMenuButton {

	private Image[] light;
	private byte count, frame;

	public BottomFunctionWrite() {
		light = new Image[11];
		// Loads the frames skilldelayfx_1.png through skilldelayfx_11.png.
		for (int i = 0; i < light.length; i++) {
			light[i] = ImageReader.getImage("skilldelayfx_" + (i + 1) + ".png",
					49);
		}
	}

	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_write.png", 49);
	}

	public void paint(Graphics g) {
		if (ispush()) {
			button_off.position(getMiddleX() + 1, getMiddleY() + 1,
					3);
			button_off.paint(g);
		} else {
			button_on.position(getMiddleX(), getMiddleY(), 3);
			button_on.paint(g);
		}
		// The glow and icon stay centred even when pushed, unlike the background.
		g.drawImage(light[frame], getMiddleX(), getMiddleY(), 3);
		g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		// Each frame is held for six paints (count runs from 0 to 5 before advancing), so one loop
		// of 11 frames takes 66 paints, and frame wraps to 0 after the last.
		if (count < 5) {
			count++;
		} else {
			count = 0;
			if (frame < light.length - 1)
				frame++;
			else
				frame = 0;
		}
	}

	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		Config.testLogic();
	}

}
