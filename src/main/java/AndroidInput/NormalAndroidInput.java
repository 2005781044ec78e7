/*
 * Builds a bottom edit bar from the bottom_edit layout, holding an EditText and a button, and adds
 * it to the game's views. Text reaches the InputAction either through EditorActionListener or
 * through the button, which also removes the last view.
 */
package AndroidInput;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import telderen.game.main.R;

import ysj.main.GameActivity;

/**
 * 小键盘输入的简易inputAndroid
 */
public class NormalAndroidInput {

  public NormalAndroidInput(String hint, int length, InputAction ia) {
    this(null, hint, length, ia);
  }

  /**
   * @param old 原有的文本
   */
  public NormalAndroidInput(String old, String hint, int length, InputAction ia) {
    // 在该视图上点击触发点击事件,清除键盘视图
    View view =
        LayoutInflater.from(GameActivity.activity).inflate(R.layout.bottom_edit, null);
    // A tap on the bar's background runs viewClean instead of submitting the text.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GameActivity.viewClean();
      }
    });
    // Looked up within view rather than the activity, so both lookups work before the bar is
    // attached by addView.
    EditText et = (EditText) view.findViewById(R.id.normal_input_edittext);
    et.setFocusable(true);
    et.setFocusableInTouchMode(true);
    et.requestFocus();
    et.setHint(hint);
    if (old != null) {
      et.setText(old);
    }
    // Placed after setText, so an old value longer than length is kept in full and only later
    // edits are capped.
    et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    Button btn = (Button) view.findViewById(R.id.normal_input_button);
    GameActivity.addView(view);
    EditorActionListener listener = new EditorActionListener(et, ia);
    et.setOnEditorActionListener(listener);
    et.setOnKeyListener(listener);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ia.action(et);
        // Removes whatever is the last child of GameActivity.fl, which is this bar only while
        // nothing was added after it.
        GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
      }
    });
  }
}
