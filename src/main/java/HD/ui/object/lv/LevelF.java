package HD.ui.object.lv;

import HD.ui.object.number.NumberF;

/**
 * Level label "lv1.png", as LevelA has it, followed by the level in NumberF digits.
 */
public class LevelF extends Lv {

  @Override
  protected HD.ui.object.number.Number getNumber() {
    return new NumberF();
  }
}
