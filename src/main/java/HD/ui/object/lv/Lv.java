/*
 * Base for level badges: a label image at the bottom left and a Number at the bottom right, with
 * width kept as label width + getDelay() + number width and height taken from the number.
 * Subclasses choose the label, the gap and the Number style; the constructor calls those hooks
 * before initialization, so they must not rely on subclass fields.
 */
package HD.ui.object.lv;

import JObject.JObject_2;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Lv extends JObject_2 {

  protected Image lv;
  protected HD.ui.object.number.Number number;

  public Lv() {
    this(0, 0, 0x14);
  }

  public Lv(final int x, final int y, final int anchor) {
    lv = getLvImage();
    number = getNumber();
    initialization(x, y, (lv.getWidth()+getDelay())+number.getWidth(), number.getHeight(), anchor);
  }

  protected Image getLvImage() {
    return getImage("lv1.png", 8);
  }

  protected abstract HD.ui.object.number.Number getNumber();

  protected int getDelay() {
    return 4;
  }

  @Override
  public void paint(final Graphics g) {
    g.drawImage(lv, getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
    number.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
    number.paint(g);
  }
  
  public void set(String level) {
    number.setNumber(level);
    // Recomputed on every value change, e.g. 30 + 4 + 24 = 58 with the default gap; the height is
    // left as it was.
    w = (lv.getWidth()+getDelay())+number.getWidth();
  }
  
  public void toGray() {
    lv = Brush.grayImage(lv, 0x00ff);
    number.toGray();
  }

  @Override
  protected void released() {
    number.clear();
  }

}
