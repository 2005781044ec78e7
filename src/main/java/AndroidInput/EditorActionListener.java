/*
 * Listens on an input field for the keyboard's done action and for the back or enter key, hands
 * the field to its InputAction, then clears the input view through GameActivity.viewClean.
 */
package AndroidInput;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ysj.main.GameActivity;

/**
 * 输入框完成键与返回键的监听:把输入框交给InputAction,然后清除输入视图
 */
public class EditorActionListener implements TextView.OnEditorActionListener,
		View.OnKeyListener {

	private EditText et;

	private InputAction ia;

	public EditorActionListener(EditText et, InputAction ia) {
		this.et = et;
		this.ia = ia;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			ia.action(et);
			GameActivity.viewClean();
		}
		// Returning false leaves the event unconsumed, so the platform still applies its own
		// handling.
		return false;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			ia.action(et);
			GameActivity.viewClean();
		}
		// False lets the system also process the key.
		return false;
	}
}
