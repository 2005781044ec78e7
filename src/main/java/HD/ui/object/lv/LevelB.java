package HD.ui.object.lv;

import HD.ui.object.number.NumberB;

/**
 * Level label "lv1.png", as LevelA has it, followed by the level in NumberB digits.
 */
public class LevelB extends Lv {

  @Override
  protected HD.ui.object.number.Number getNumber() {
    return new NumberB();
  }
}
