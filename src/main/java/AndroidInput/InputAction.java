/*
 * Callback that EditorActionListener calls with the edit field when input ends.
 */
package AndroidInput;

import android.widget.EditText;

/**
 * 输入完成后的回调,参数为输入框
 */
public interface InputAction {
	public void action(EditText et);
}
