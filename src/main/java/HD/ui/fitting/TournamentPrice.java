/*
 * Draws a point icon next to a price number as one component, 24 high and as wide as the icon, a
 * 4-pixel gap and the number together. setPrice updates digits and width at once; changeSide
 * reverses which side each part takes.
 */
package HD.ui.fitting;

import HD.layout.Component;
import HD.ui.object.number.Number;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class TournamentPrice extends Component {

    private ImageObject icon;
    private Number priceImg;
    private boolean changeSide;
    private int price;

    public TournamentPrice(int price) {
        this.price = price;

        icon = new ImageObject(getImage("icon_point.png", 6));
        priceImg = new NumberC(String.valueOf(price));

        initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
    }

    /**
     * Sets only the number object; the box width stays stale until setPrice.
     */
    public void setNumberStyle(Number n) {
        this.priceImg = n;
    }

    public void setPrice(int price) {
        this.price = price;
        priceImg.setNumber(String.valueOf(price));

        // For example, an icon 20 wide and a number 44 wide give a box 68 wide.
        initialization(x, y, icon.getWidth() + 4 + priceImg.getWidth(), 24, anchor);
    }

    public void changeSide() {
        changeSide = !changeSide;
    }

    @Override
    public void paint(Graphics g) {
        // Flipped, the icon is placed at the right edge and the number at the left; unflipped, the
        // icon leads from the left.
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
