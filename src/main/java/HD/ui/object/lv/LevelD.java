package HD.ui.object.lv;

import HD.ui.object.number.NumberD;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level label "lv1.png", as LevelA has it, followed by the level in NumberD digits.
 */
public class LevelD extends Lv {

  public LevelD() {
    this(0, 0, 0x14);
  }

  public LevelD(final int x, final int y, final int ahcor) {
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
    return new NumberD();
  }

  @Override
  public void paint(final Graphics g) {
    g.drawImage(lv, getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
    number.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
    number.paint(g);
  }
}
