package engineModule;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameCanvas runs and paints each frame and hands the keys and touches to.
 */
public interface CanvasConnect {
	void run();
	void paint(Graphics g);
	void showNotify();
	void hideNotify();
	void keyPressed(int key);
	void keyReleased(int key);
	void pointerPressed(int x, int y);
	void pointerReleased(int x, int y);
	void pointerDragged(int x, int y);
	void pointerPressed(int touch, int x, int y);
	void pointerReleased(int touch, int x, int y);
	void pointerDragged(int touch, int x, int y);
}
