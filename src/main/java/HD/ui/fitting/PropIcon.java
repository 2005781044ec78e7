/*
 * Shows an item's icon and plays effects over it. If the icon has no image at paint time, paint
 * creates the item's image, grays it when a gray strength was set, and resizes to fit. Effects are
 * painted every frame and removed once they report finished.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.effect.connect.EffectConnect;
import HD.layout.Component;

import JObject.ImageObject;

import torleNia.Brush;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropIcon extends Component {

    private ImageObject icon;
    private Prop p;
    private Vector effect;
    /**
     * Gray strength; 0 draws the icon unchanged.
     */
    private int alpha;

    public PropIcon(Prop p) {
        this.p = p;

        icon = new ImageObject(p.getIcon());
        initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
    }

    /**
     * Takes effect only when paint rebuilds an icon that had no image; an icon that already has
     * one is not grayed.
     */
    public void gray(int alpha) {
        this.alpha = alpha;
    }

    public void addEffect(EffectConnect ec) {
        if (effect == null) {
            effect = new Vector();
        }

        effect.addElement(ec);
    }

    @Override
    public void paint(Graphics g) {
        if (icon != null) {
            // icon image not loaded yet: create it, grayed if requested
            if (!icon.hasImage()) {
                p.create();
                Image image = alpha > 0 ? Brush.grayImage(p.getIcon(), alpha) : p.getIcon();

                icon = new ImageObject(image);
                // Size is taken again from the newly built image.
                initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
            }

            icon.position(getMiddleX(), getMiddleY(), 3);
            icon.paint(g);
        }

        if (effect != null) {
            for (int i = 0; i < effect.size(); i++) {
                EffectConnect ec = (EffectConnect) effect.elementAt(i);
                ec.paint(g);
                if (ec.finish()) {
                    // Stepping i back keeps the element that shifts into slot i from being
                    // skipped.
                    effect.removeElementAt(i);
                    i--;
                }
            }
        }
    }
}
