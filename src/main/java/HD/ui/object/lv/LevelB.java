package HD.ui.object.lv;

import HD.ui.object.number.NumberB;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level label "lv1.png", as LevelA has it, followed by the level in NumberB digits.
 */
public class LevelB extends Lv {

  public LevelB() {
    this(0, 0, 0x14);
  }

  public LevelB(final int x, final int y, final int ahcor) {
    super(x, y, ahcor);
  }

  @Override
  protected int getDelay() {
    return 4;
  }

  @Override
  protected Image getLvImage() {
    return getImage("lv1.png", 8);
  }

  @Override
  protected HD.ui.object.number.Number getNumber() {
    return new NumberB();
  }

  @Override
  public void paint(final Graphics g) {
    g.drawImage(lv, getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
    number.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
    number.paint(g);
  }
}
