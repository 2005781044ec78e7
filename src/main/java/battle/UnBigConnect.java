/*
 * Gets the view offset and the x and y scale factors for drawing.
 */
package battle;

import javax.microedition.lcdui.Graphics;

/**
 * 不随战斗画面缩放绘制的对象
 */
public interface UnBigConnect {
	public void paintUnBig(Graphics g, int viewX, int viewY, float scaleX, float scaleY);
}
