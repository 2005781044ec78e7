package map.mapcell;

import javax.microedition.lcdui.Graphics;

/**
 * Both forms paint one tile. run() only changes anything for animated tiles.
 */
public interface FormConnect {
    public void paint(Graphics g, int x, int y);

    public void run();
}
