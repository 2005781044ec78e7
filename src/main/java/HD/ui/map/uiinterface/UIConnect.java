/*
 * Map UI part that paints, advances by movement, answers hit tests and receives pointer press,
 * release and drag.
 */
package HD.ui.map.uiinterface;

import javax.microedition.lcdui.Graphics;

/**
 * 地图界面上的UI部件
 */
public interface UIConnect {
	void paint(Graphics g);

	void movement();

	boolean collideWish(int x, int y);

	void pointerPressed(int x, int y);

	void pointerReleased(int x, int y);

	void pointerDragged(int x, int y);
}
