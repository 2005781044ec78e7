/*
 * Paints one fixed image with its top-left at (x, y); run() does nothing, as a still tile has no
 * frames to advance.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class staticForm implements FormConnect {
    private Image img;

    public staticForm(Image image) {
        img = image;
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        g.drawImage(img, x, y, g.TOP | g.LEFT);
    }

    @Override
    public void run() {
    }
}
