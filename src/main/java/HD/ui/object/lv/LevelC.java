package HD.ui.object.lv;

import HD.ui.object.number.NumberC;

/**
 * Level label "lv1.png", as LevelA has it, followed by the level in NumberC digits.
 */
public class LevelC extends Lv {

  @Override
  protected HD.ui.object.number.Number getNumber() {
    return new NumberC();
  }
}
