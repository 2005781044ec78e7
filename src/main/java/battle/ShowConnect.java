/*
 * The list is sorted by getSortY, then each object is painted with the view offset; the centre
 * gives its focus point.
 */
package battle;

import javax.microedition.lcdui.Graphics;

/**
 * 战斗中可绘制的对象，按 getSortY 排序后以镜头坐标绘制
 */
public interface ShowConnect {
	public void paint(Graphics g, int viewX, int viewY);

	public int getSortY();

	public int getCenterX();

	public int getCenterY();
}
