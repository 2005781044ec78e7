package HD.ui.object.lv;

import HD.ui.object.number.NumberD;

/**
 * Level label "lv1.png", as LevelA has it, followed by the level in NumberD digits.
 */
public class LevelD extends Lv {

  @Override
  protected HD.ui.object.number.Number getNumber() {
    return new NumberD();
  }
}
