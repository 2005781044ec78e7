/*
 * Sprite of a map object. image and a_image hold its pictures, run advances it each frame, and the
 * paint methods draw it at a position and angle; the second paint also takes a value and a clip
 * size.
 */
package Object;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图物件的精灵: the drawable part of a MapShell.
 */
public abstract class ObjectS {
	public Image image;
	public Image[] a_image;

	public abstract void paint(Graphics g, int _x, int _y, int _angle);

	public abstract void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph);

	public abstract void run();

	public abstract int getWidth();

	public abstract int getHeight();
}
