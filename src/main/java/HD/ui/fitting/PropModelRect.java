/*
 * Item slot: a background image that, after add, also shows the item's picture, stack count, level
 * badge, name and lock mark. add rebuilds every overlay for the new item, easy drops the level
 * badge and name, and clean drops everything but the background. While pushed, the background
 * shifts one pixel, and every overlay is placed relative to it, so all of it moves together.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.layout.Component;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropModelRect extends Component {

    private ImageObject background;
    private PropContext propContext;
    private PropName propName;
    private ImageObject lock;
    private ImageObject amountRect;
    private NumberC amounts;
    private Prop prop;
    private LevelE level;

    public PropModelRect(Image bg) {
        background = new ImageObject(bg);
        // The slot takes its size from the background image.
        initialization(x, y, background.getWidth(), background.getHeight(), anchor);
    }

    /**
     * A null prop throws NullPointerException here.
     */
    public void add(Prop prop) {
        this.prop = prop;
        propContext = new PropContext(prop);
        propName = new PropName(prop);

        amountRect = new ImageObject(getImage("rect10.png", 5));
        // Reset first so a previous item's count does not carry over; a count shows only for
        // amounts above 1 and never for type 7.
        amounts = null;
        if (prop.getType() != 7 && prop.getAmounts() > 1) {
            amounts = new NumberC(String.valueOf(prop.getAmounts()));
        }

        level = new LevelE();
        level.set(String.valueOf(prop.getLevel()));

        // Reset the same way; the lock mark is created only when isBinging is true.
        lock = null;
        if (prop.isBinging()) {
            lock = new ImageObject(getImage("lock.png", 5));
        }
    }

    public Prop getData() {
        return prop;
    }

    /**
     * Picture and count stay; the level badge and name stop drawing until the next add.
     */
    public void easy() {
        level = null;
        propName = null;
    }

    public void clean() {
        this.prop = null;
        propContext = null;
        propName = null;
        amountRect = null;
        amounts = null;
        level = null;
        lock = null;
    }

    @Override
    public void paint(Graphics g) {
        if (ispush()) {
            background.position(getMiddleX() + 1, getMiddleY() + 1, 3);
        } else {
            background.position(getMiddleX(), getMiddleY(), 3);
        }

        background.paint(g);

        // The count and level badge are drawn only with the picture, so after clean none of them
        // show.
        if (propContext != null) {
            propContext.position(background.getMiddleX(), background.getMiddleY() + 8, 3);
            propContext.paint(g);

            if (amounts != null && amountRect != null) {
                // The count box sits at the picture's lower right, inset 8 and 2 pixels, with the
                // digits centred in it.
                amountRect.position(propContext.getRight() - 8, propContext.getBottom() - 2, 40);
                amountRect.paint(g);
                amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), 3);
                amounts.paint(g);
            }

            if (level != null) {
                level.position(background.getLeft() + 8, background.getTop() + 6, 20);
                level.paint(g);
            }
        }

        if (propName != null) {
            // The name is anchored 4 pixels above the background's bottom edge, centred across it.
            propName.position(background.getMiddleX(), background.getBottom() - 4, 33);
            propName.paint(g);
        }

        if (lock != null) {
            lock.position(background.getLeft() + 8, background.getTop() + 24, 20);
            lock.paint(g);
        }
    }
}
