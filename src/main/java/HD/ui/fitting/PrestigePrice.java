/*
 * Draws a prestige icon and a price number as one component, 24 high and as wide as the icon, a
 * 4-pixel gap and the number. setPrice rewrites the digits and resizes, and changeSide swaps the
 * left and right placement.
 */
package HD.ui.fitting;

import HD.layout.Component;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class PrestigePrice extends Component {

    private ImageObject icon;
    private Number priceImg;
    private boolean changeSide;
    private int price;

    public PrestigePrice(int price) {
        this.price = price;

        icon = new ImageObject(getImage("prestige.png", 9));
        priceImg = new NumberC(String.valueOf(price));

        initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
    }

    /**
     * Replaces only the number object; the width catches up on the next setPrice.
     */
    public void setNumberStyle(Number n) {
        this.priceImg = n;
    }

    public void setPrice(int price) {
        this.price = price;
        priceImg.setNumber(String.valueOf(price));

        // For example, a 24-wide icon and a 28-wide number give a 56-wide box.
        initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
    }

    public void changeSide() {
        changeSide = !changeSide;
    }

    @Override
    public void paint(Graphics g) {
        // While the flag is set the icon goes to the right edge and the number to the left;
        // otherwise the reverse.
        if (changeSide) {
            icon.position(getRight(), getMiddleY(), 10);
            priceImg.position(getLeft(), getMiddleY(), 6);
        } else {
            icon.position(getLeft(), getMiddleY(), 6);
            priceImg.position(getRight(), getMiddleY(), 10);
        }

        icon.paint(g);
        priceImg.paint(g);
    }
}
