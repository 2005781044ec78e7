package HD.ui.object.lv;

import HD.ui.object.number.NumberE;

/**
 * Level label "lv1.png", as LevelA has it, followed by the level in NumberE digits.
 */
public class LevelE extends Lv {

  @Override
  protected HD.ui.object.number.Number getNumber() {
    return new NumberE();
  }
}
