package torleNia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws an image turned to one of the game's facing codes, with (x, y) its top-left corner.
 */
public interface FlipConnect {
	void drawImage(Graphics g, Image img, int x, int y, int turn);
}
