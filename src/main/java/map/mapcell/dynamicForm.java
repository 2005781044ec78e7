/*
 * Animated tile: paint draws the current frame with its top-left at (x, y), and each run call
 * steps to the next frame.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class dynamicForm implements FormConnect {
    private Image[] img;
    private int index;

    public dynamicForm(Image[] image) {
        img = image;
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        g.drawImage(img[index], x, y, g.TOP | g.LEFT);
    }

    @Override
    public void run() {
        index++;
        // With three frames, index 2 becomes 3 and then wraps to 0.
        index = (index %= img.length);
    }
}
