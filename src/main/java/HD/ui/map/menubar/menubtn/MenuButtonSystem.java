/*
 * Draws a menu button as two rotating gears; when pressed it plays sound 4 and loads the
 * configuration screen module.
 */
package HD.ui.map.menubar.menubtn;

import HD.screen.data.ConfigScreenData;
import HD.ui.object.button.JButton;

import JObject.JObject_2;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/*
 *	系统菜单
 */
public class MenuButtonSystem extends JButton {
	// 齿轮
	private MenuGear[] gear = new MenuGear[2];

	/** * 构造 **/
	public MenuButtonSystem() {
		// The two gears differ only in image and in the sign of the last value passed to
		// RotateObject.
		gear[0] = new MenuGear(getImage("gear1.png", 24), 2, 10);
		gear[1] = new MenuGear(getImage("gear2.png", 24), 2, -10);

		// The button's bounds are the summed widths and heights of both gears, so it covers them
		// wherever they are placed.
		initialization(x, y, gear[0].getWidth() + gear[1].getWidth(), gear[0].getHeight() + gear[1].getHeight(), 20);
	}

	/** 绘制 */
	@Override
	public void paint(Graphics g) {
		// Gear positions are recomputed from the button's middle on every paint, so the gears
		// follow the button when it moves; gear 1 is painted last and overlaps gear 0.
		gear[1].position(getMiddleX() + 2, getMiddleY() + 8, 40);
		gear[0].position(getMiddleX() - 10, getMiddleY() - 9, 20);
		gear[0].paint(g);
		gear[1].paint(g);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ConfigScreenData());
	}

	/** 齿轮 **/
	private class MenuGear extends JObject_2 {
		private RotateObject roate;
		private byte index;

		/**
		 * 构造
		 */
		public MenuGear(Image img, int s, int angle) {
			// The rotation pivot is the image centre, found by halving the width and height with a
			// right shift.
			roate = new RotateObject(img, s, angle, img.getWidth() >> 1, img.getHeight() >> 1);
			initialization(0, 0, img.getWidth(), img.getHeight(), 20);
		}

		@Override
		public void paint(Graphics g) {
			roate.position(getMiddleX() + 1, getMiddleY(), 3);
			roate.paint(g);
		}
	}
}
