/*
 * Abstract push button drawn from three frame images: a base frame plus one overlay while released
 * and another while pushed, with a subclass-supplied icon above centre and caption below.
 * Subclasses give both images through getIcon and getContext, which this constructor calls before
 * the subclass constructor body has run.
 */
package HD.ui.fitting;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GlassRectButton extends JButton {

    protected ImageObject bg;
    protected ImageObject on;
    protected ImageObject off;

    protected ImageObject icon;
    protected ImageObject context;

    public GlassRectButton() {
        bg = new ImageObject(getImage("battle_skill_frame1.png", 12));
        on = new ImageObject(getImage("battle_skill_frame2.png", 12));
        off = new ImageObject(getImage("battle_skill_frame3.png", 12));

        icon = new ImageObject(getIcon());
        context = new ImageObject(getContext());
        // The hit area is the frame shrunk by 32 pixels each way; a 132 by 132 frame gives a 100
        // by 100 button.
        initialization(x, y, bg.getWidth() - 32, bg.getHeight() - 32, anchor);
    }

    protected abstract Image getIcon();

    protected abstract Image getContext();

    @Override
    public void paint(Graphics g) {
        // Pushed, the frame shifts one pixel down and right; the overlay is painted before the
        // frame, so the frame draws over it.
        if (ispush()) {
            bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
            off.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            off.paint(g);
        } else {
            bg.position(getMiddleX(), getMiddleY(), 3);
            on.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            on.paint(g);
        }

        bg.paint(g);

        if (icon != null) {
            icon.position(bg.getMiddleX() - 2, bg.getMiddleY() - 13, 3);
            icon.paint(g);
        }

        if (context != null) {
            context.position(bg.getMiddleX(), bg.getMiddleY() + 32, 3);
            context.paint(g);
        }
    }
}
