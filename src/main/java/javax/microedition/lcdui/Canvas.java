package javax.microedition.lcdui;

import ysj.main.GameActivity;
import ysj.main.GameView;

/**
 * The J2ME Canvas of this port. Display.setCurrent makes it GameView's canvas; GameView then
 * paints it into its Graphics in onDraw and hands it the touches and keys. repaint asks the view
 * to draw again.
 */
public abstract class Canvas extends Displayable {
	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;

	public abstract void paint(Graphics g);

	public void showNotify() {}

	public void hideNotify() {}

	public void keyPressed(int keyCode) {}

	public void keyReleased(int keyCode) {}

	public void pointerPressed(int x, int y) {}

	public void pointerReleased(int x, int y) {}

	public void pointerDragged(int x, int y) {}

	/** GameView always fills the screen, so there is nothing to switch. */
	public void setFullScreenMode(boolean mode) {}

	/**
	 * The game action of a key code: the phone's direction codes (-1 to -5), Android's D-pad codes
	 * (19 to 23) and the key bits that GameActivity sends for the keypad (0x10000 up, 0x20000
	 * down, 0x40000 left, 0x80000 right, 0x8000 fire); 0 for any other key.
	 */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
			case -1:
			case 19:
			case 0x10000:
				return UP;
			case -2:
			case 20:
			case 0x20000:
				return DOWN;
			case -3:
			case 21:
			case 0x40000:
				return LEFT;
			case -4:
			case 22:
			case 0x80000:
				return RIGHT;
			case -5:
			case 23:
			case 0x8000:
				return FIRE;
			default:
				return 0;
		}
	}

	/** Asks GameView to draw again when this canvas is the one it shows. */
	public final void repaint() {
		GameView view = GameActivity.gameView;
		if (view != null && view.canvas == this)
			view.postInvalidate();
	}
}
