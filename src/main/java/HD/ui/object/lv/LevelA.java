/*
 * Level badge that draws the lv1.png label at the bottom left and a NumberF value at the bottom
 * right, 8 px apart, or a separate infinity image in place of the digits once set receives the
 * infinity sign U+221E.
 */
package HD.ui.object.lv;

import HD.ui.object.number.NumberF;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelA extends Lv {

 
  private Image infinite;
  
  public LevelA() {
    this(0, 0, 0x14);
  }

  public LevelA(final int x, final int y, final int anchor) {
    super(x, y, anchor);
  }

  @Override
  protected int getDelay() {
    return 8;
  }

  @Override
  protected Image getLvImage() {
    return getImage("lv1.png", 8);
  }

  @Override
  protected HD.ui.object.number.Number getNumber() {
    return new NumberF();
  }

  @Override
  public void paint(final Graphics g) {
    g.drawImage(lv, getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
    if (infinite!=null) {
      g.drawImage(infinite, getRight(), getBottom()-(lv.getHeight()>>1), Graphics.RIGHT | Graphics.VCENTER);
    } else {
      number.position(getRight(), getBottom()-2, Graphics.RIGHT | Graphics.BOTTOM);
      number.paint(g);
    }
  }
  
  @Override
  public void set(String level) {
    if (level.equals("\u221e")) {
      infinite = getImage("number_infinite.png", 8);
      // Width is label plus infinity image plus an 8 px gap, e.g. 30 + 20 + 8 = 58; infinite stays
      // set until released, so a later numeric set still paints the image.
      w = lv.getWidth()+infinite.getWidth()+8;     
    }
    else {
      super.set(level);
    }
  }
  
  @Override
  public void released() {
    if (infinite!=null) { infinite=null; }
  }
  
}
