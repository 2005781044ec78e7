/*
 * Base for menu icons. It loads an image from a pack, sizes the object to it, and draws it
 * centred, one pixel down and right while pressed.
 */
package HD.battle.ui.menulistbar;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单项上的图标：按下时右下偏移1像素
 */
public abstract class Icon extends JObject_2 {
	protected Image img;
	private boolean push;

	/**
	 * @param name 图片名
	 * @param type 图片所在资源包
	 */
	public Icon(String name, int type, int x, int y, int anchor) {
		img = getImage(name, type);
		// Bounds come from the image, so the hit area matches whatever picture the name loads.
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}

	public void push(boolean push) {
		this.push = push;
	}

	public boolean ispush() {
		return push;
	}

	public void paint(Graphics g) {
		int off = push ? 1 : 0;
		g.drawImage(img, getMiddleX() + off, getMiddleY() + off, Graphics.HCENTER | Graphics.VCENTER);
	}

	protected void released() {
		img = null;
	}
}
