/*
 * Shows the inline name editor. It cleans the game's views, inflates the chatinput layout and
 * attaches it, then prepares its EditText with focus, a hint, a 5-character limit, a Done action
 * and the soft keyboard. Results go to the InputAction through EditorActionListener.
 */
package AndroidInput;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import telderen.game.main.R;

import ysj.main.GameActivity;

/**名字输入
 * 
 */
public class InputName {
	public InputName(InputAction ia) {
		GameActivity.viewClean();
		LinearLayout ll = (LinearLayout) GameActivity.activity
				.getLayoutInflater().inflate(R.layout.chatinput, null);
		GameActivity.addView(ll);
		// Found through the activity after addView, so chatEditText must be inside the attached
		// layout.
		EditText et = (EditText) GameActivity.activity
				.findViewById(R.id.chatEditText);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.setHint("请输入您的角色名称");
		// Caps the name at 5 characters, so a sixth typed or pasted character is cut.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager im = (InputMethodManager) GameActivity.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(et, 0);
		EditorActionListener listener = new EditorActionListener(et, ia);
		et.setOnEditorActionListener(listener);
		et.setOnKeyListener(listener);
	}
}
