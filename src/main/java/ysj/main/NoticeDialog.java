/*
 * Builds a notice dialog from the notice layout, holding the filtered text, an opt-out checkbox
 * and a close button. When the button is pressed, today's day of year is stored under the
 * notice_show record if the box is checked. The dialog is then dismissed and
 * GameActivity.noticeDialog is cleared.
 */
package ysj.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import telderen.game.main.R;

import toolPack.Record;

public class NoticeDialog
{
	private Dialog loadingDialog;
	private View view;
	/**
	 * The context and the inflater are taken from GameActivity.activity when the object is
	 * created, so that activity must already be set.
	 */
	private Context mContext = GameActivity.activity;
	private LayoutInflater layoutInflater = LayoutInflater.from(mContext);
	private TextView text;
	private CheckBox left;
	private Button right;

	public NoticeDialog( String text )
	{
		onCreateView(text);
	}

	public void onCreateView( String _text )
	{
		view = layoutInflater.inflate(R.layout.notice, null);
		text = (TextView)view.findViewById(R.id.notice_content);
		text.setTextColor(Color.BLACK);
		text.setTextSize(14);
		text.setText(filter(_text));
		left = (CheckBox)view.findViewById(R.id.notice_checkBox);
		right = (Button)view.findViewById(R.id.notice_close_btn);
		right.setOnClickListener(new RightEvent());
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		loadingDialog.setContentView(view);
	}

	public void showDialog()
	{
		loadingDialog.show();
	}

	public void closeDialog()
	{
		loadingDialog.dismiss();
	}

	// '¤' starts a markup code that is skipped together with the next 6 chars; '$' becomes a line break
	private String filter( String s )
	{
		StringBuffer sb = new StringBuffer();
		char[] c = s.toCharArray();
		for( int i = 0; i < c.length; i++ )
		{
			// The jump plus the loop increment skips the marker and its 6 following chars; e.g.
			// "a$b" becomes "a", a newline, then "b".
			if( c[i] == 0xa4 )
				i += 6;
			else if( c[i] == '$' )
				sb.append('\n');
			else
				sb.append(c[i]);
		}
		return sb.toString();
	}

	private class RightEvent implements android.view.View.OnClickListener
	{
		@Override
		public void onClick( View v )
		{
			if( left.isChecked() )
			{
				Calendar c = Calendar.getInstance();
				c.setTime(new Date(System.currentTimeMillis()));
				// Only the day of year is saved, in slot 1, so the same day in a different year
				// stores the same value.
				Record.saveDate("notice_show", c.get(Calendar.DAY_OF_YEAR), 1);
			}
			closeDialog();
			GameActivity.noticeDialog = null;
		}

	}

}
