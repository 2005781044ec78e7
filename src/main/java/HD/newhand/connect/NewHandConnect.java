/*
 * One guide step: init runs until initFinish is true, then it paints and takes touches until it is
 * cleared.
 */
package HD.newhand.connect;

import javax.microedition.lcdui.Graphics;

/**
 * 新手引导的一个步骤
 */
public interface NewHandConnect {
	void init();

	boolean initFinish();

	void paint(Graphics g);

	void pointerPressed(int x, int y);

	void pointerReleased(int x, int y);

	void pointerDragged(int x, int y);

	void clear();
}
