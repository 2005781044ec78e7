/*
 * Collects one line of text from the player and passes the EditText to an InputAction. Two
 * constructors build an inline editor. They clean the game's views, inflate a caller-given layout,
 * attach it, find its EditText by id and raise the soft keyboard, leaving Done and key events to
 * EditorActionListener. The other three build a non-cancelable AlertDialog around a new
 * single-line EditText, whose positive button runs the action through DefineClickListener. Every
 * constructor caps input length with an InputFilter, and setText and setSingleLine act on
 * whichever EditText the constructor stored in et.
 */
package AndroidInput;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import main.GameManage;

import ysj.main.GameActivity;

public class AndroidInput_2 {
	/**
	 * Set by every constructor: the inline ones take it from the inflated layout, and the dialog
	 * ones create it.
	 */
	private EditText et;

	public AndroidInput_2(String old, String text, int layout, int id,
			int length, InputAction ia) {
		// viewClean runs before addView, so the new editor is added after the clean-up and is not
		// removed by it.
		GameActivity.viewClean();
		LinearLayout ll = (LinearLayout) GameActivity.activity
				.getLayoutInflater().inflate(layout, null);
		GameActivity.addView(ll);
		// Looked up through the activity rather than through ll, so this relies on addView having
		// attached ll and on id naming an EditText inside it.
		et = (EditText) GameActivity.activity.findViewById(id);
		if (old != null) {
			et.setText(old);
		}
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.setHint(text);
		// Set after the old text is placed, so an old value longer than length stays whole and
		// only later typing is capped; with length 5, a sixth character is cut.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });

		// Makes the soft keyboard offer a Done action, which reaches the listener set below.
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager im = (InputMethodManager) GameActivity.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(et, 0);
		// One listener object handles both editor actions and hardware key events, so both paths
		// reach the same InputAction.
		EditorActionListener listener = new EditorActionListener(et, ia);
		et.setOnEditorActionListener(listener);
		et.setOnKeyListener(listener);
	}

	public AndroidInput_2(String text, int layout, int id, int length,
			InputAction ia) {
		// Same inline editor, started with no text.
		this(null, text, layout, id, length, ia);
	}

	/**
	 * 自定义的简单输入,单行输入 增加原有文本输入
	 */
	public AndroidInput_2(String old, String text, int length, InputAction ia) {
		// A fresh EditText becomes the dialog's only content view.
		et = new EditText(GameActivity.activity);
		if (old != null) {
			et.setText(old);
		}
		Builder builder = new AlertDialog.Builder(GameActivity.activity);
		// When a converter is present, the title and both button labels pass through s2t;
		// otherwise the literal strings are used.
		if (GameManage.chineseConvertor != null) {
			builder.setTitle(GameManage.chineseConvertor.s2t(text));
			builder.setPositiveButton(
					GameManage.chineseConvertor.s2t("确定"),
					new DefineClickListener(et, length, ia));// 创建确定按钮
			// The close listener is empty; AlertDialog dismisses itself after a button click, so
			// closing drops the entry without calling ia.
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"),
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}); // 创建取消按钮
		} else {
			builder.setTitle(text);
			builder.setPositiveButton("确定", new DefineClickListener(et, length,
					ia));// 创建确定按钮
			builder.setNegativeButton("关闭", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}); // 创建取消按钮
		}
		et.setSingleLine();
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		builder.setView(et);
		// The back key and outside touches cannot dismiss the dialog, so the player has to leave
		// through one of the two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 自定义的简单输入,单行输入
	 */
	public AndroidInput_2(String text, int length, InputAction ia) {
		// Same dialog as above, but the field starts empty.
		et = new EditText(GameActivity.activity);
		Builder builder = new AlertDialog.Builder(GameActivity.activity);
		if (GameManage.chineseConvertor != null) {
			builder.setTitle(GameManage.chineseConvertor.s2t(text));
			builder.setPositiveButton(
					GameManage.chineseConvertor.s2t("确定"),
					new DefineClickListener(et, length, ia));// 创建确定按钮
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"),
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}); // 创建取消按钮
		} else {
			builder.setTitle(text);
			builder.setPositiveButton("确定", new DefineClickListener(et, length,
					ia));// 创建确定按钮
			builder.setNegativeButton("关闭", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}); // 创建取消按钮
		}

		et.setSingleLine();
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		builder.setView(et);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 自定义的简单输入,单行输入
	 * 
	 * @param cancelEvent
	 *            对话框取消时的action
	 * @param onCancelEvent
	 *            点击关闭
	 */
	public AndroidInput_2(String text, int length, InputAction ia,
			OnCancelListener cancelEvent, OnClickListener onCancelEvent) {
		// The caller supplies the close button's listener and a cancel listener in place of the
		// built-in empty one.
		et = new EditText(GameActivity.activity);

		Builder builder = new AlertDialog.Builder(GameActivity.activity);
		if (GameManage.chineseConvertor != null) {
			builder.setTitle(GameManage.chineseConvertor.s2t(text));
			builder.setPositiveButton(
					GameManage.chineseConvertor.s2t("确定"),
					new DefineClickListener(et, length, ia));// 创建确定按钮
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"),
					onCancelEvent); // 创建取消按钮
		} else {
			builder.setTitle(text);
			builder.setPositiveButton("确定", new DefineClickListener(et, length,
					ia));
			builder.setNegativeButton("关闭", onCancelEvent); // 创建取消按钮
		}

		et.setSingleLine();
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		// With setCancelable(false) below, the back key does not cancel the dialog, so cancelEvent
		// runs only if the dialog is cancelled in code.
		builder.setOnCancelListener(cancelEvent);
		builder.setView(et);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Acts on the stored field for any constructor; text set here after construction goes through
	 * the length filter, unlike the constructor's old value.
	 */
	public void setText(String s) {
		et.setText(s);
	}

	public void setSingleLine(boolean b) {
		et.setSingleLine(b);
	}

	/**
	 * Bridges the dialog's positive button to InputAction by handing over the dialog's EditText.
	 */
	private class DefineClickListener implements DialogInterface.OnClickListener {

		private EditText et;

		private InputAction ia;

		public DefineClickListener(EditText et, int length, InputAction ia) {
			this.et = et;
			this.ia = ia;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Receives the EditText itself, so the action reads the text as it is at click time;
			// AlertDialog dismisses the dialog after this returns.
			ia.action(et);
		}
	}

}
