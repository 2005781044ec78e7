/*
 * Draws a line image centred in its box, with an optional title object just above the line's left
 * end and an optional context object just below its right end, each inset 16 pixels from that end
 * and 4 pixels off the line.
 */
package HD.ui.fitting;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LineTitle extends JObject_2 {

    private ImageObject lineObject;
    private JObject_2 title;
    private JObject_2 context;

    public LineTitle(Image line, int h) {
        lineObject = new ImageObject(line);
        // Width comes from the line image, height from h.
        initialization(x, y, line.getWidth(), h, anchor);
    }

    public void setTitle(JObject_2 o) {
        title = o;
    }

    public void setContext(JObject_2 o) {
        context = o;
    }

    @Override
    public void paint(Graphics g) {
        lineObject.position(getMiddleX(), getMiddleY(), 3);
        lineObject.paint(g);

        // Title and context stay null until set and are skipped until then.
        if (title != null) {
            title.position(lineObject.getLeft() + 16, lineObject.getTop() - 4, 36);
            title.paint(g);
        }

        if (context != null) {
            context.position(lineObject.getRight() - 16, lineObject.getBottom() + 4, 24);
            context.paint(g);
        }
    }
}
