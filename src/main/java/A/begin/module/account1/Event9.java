/*
 * Opens a text-input dialog prefilled with one AccountData field, chosen by type. When the dialog
 * is confirmed, the trimmed entry is written back both to that field and to the DataFrame it was
 * opened from. Password fields are shown in the frame as one asterisk per character, and the
 * account field is shown as typed. In mode 0, which the three-argument constructor leaves in
 * place, an entry whose first four characters are "gs01" is handled as if it were empty. After
 * handling, the last child view of GameActivity.fl is removed.
 */
package A.begin.module.account1;

import A.begin.card.DataFrame;
import A.others.Event;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.tool.Config;

import android.widget.EditText;

import telderen.game.main.R;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Event9 implements Event{
	public static final byte ACCOUNT = 1;
	public static final byte PASSWORD = 2;
	public static final byte PASSWORD_AFFIRM = 3;
	public static final byte PASSWORD_INIT = 4;
	public static final byte PASSWORD_NEW = 5;
	private DataFrame dataFrame;
	/**
	 * type selects one of the five field constants above; mode stays 0 unless the four-argument
	 * constructor sets it.
	 */
	private byte type,mode;
	private AccountData accountData;
	public Event9(DataFrame dataFrame,AccountData accountData,byte type) {
		this.dataFrame = dataFrame;
		this.accountData = accountData;
		this.type = type;
	}
	public Event9(DataFrame dataFrame,AccountData accountData,byte type,byte mode) {
		this.dataFrame = dataFrame;
		this.accountData = accountData;
		this.type = type;
		this.mode = mode;
	}
	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		new AndroidInput_2(getText(), "",R.layout.logininput , 
				R.id.loginEditText, 16,
				new InputAction() {
					@Override
					public void action(EditText et) {
						String s =et.getText().toString().trim();// 注意返回的空格
						if(mode==0){
							// Math.min keeps substring in range for short entries: "ab" is
							// compared as "ab" against "gs01", so it passes the check.
							if(s!=null&&!s.equals("")&&!s.substring(0, Math.min(4, s.length())).equals("gs01")){
								dataFrame.setFont(Config.FONT_24);
								dataFrame.setColor(0xffffff);
								setText(s);
							}else{
								setText("");
							}
						}else{
							if(s!=null&&!s.equals("")){
								dataFrame.setFont(Config.FONT_24);
								dataFrame.setColor(0xffffff);
								setText(s);
							}else{
								setText("");
							}
						}
						// Runs on both branches, so the dialog's view is removed from the frame
						// layout whether or not the entry was accepted.
						GameActivity.removeView(GameActivity.fl.getChildCount()-1);
					}
				});
	}
	/**
	 * Returns "" for any type outside 1 to 5, so the dialog then opens blank.
	 */
	private String getText(){
		String str = "";
		switch (type) {
		case ACCOUNT:
			str = accountData.getAccount();
			break;
		case PASSWORD:
			str = accountData.getPassword();
			break;
		case PASSWORD_AFFIRM:
			str = accountData.getPasswordAffirm();
			break;
		case PASSWORD_INIT:
			str = accountData.getPasswordInit();
			break;
		case PASSWORD_NEW:
			str = accountData.getPasswordNew();
			break;
		}
		return str;
	}
	/**
	 * For non-empty s, stores s, shows it in white 24-point text and marks the frame written;
	 * "abc" in a password field displays "***". For empty s, only the written flag is cleared.
	 * PASSWORD and PASSWORD_NEW also store the empty string, while ACCOUNT, PASSWORD_AFFIRM and
	 * PASSWORD_INIT keep their previous value.
	 */
	public void setText(String s) {
		int a;
		switch (type) {
		case ACCOUNT:
			if (s.length() > 0) {
				dataFrame.setText(s);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setAccount(s);
			} else {
				dataFrame.setIsWrite(false);
			}
			break;
		case PASSWORD:
			if (s.length() > 0) {
				String str = "";
				for (a = 0; a < s.length(); a++) {
					str = str + "*";
				}
				dataFrame.setText(str);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPassword(s);
			} else {
				dataFrame.setIsWrite(false);
				accountData.setPassword(s);
			}
			break;
		case PASSWORD_AFFIRM:
			if (s.length() > 0) {
				String str = "";
				for (a = 0; a < s.length(); a++) {
					str = str + "*";
				}
				dataFrame.setText(str);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPasswordAffirm(s);
			} else {
				dataFrame.setIsWrite(false);
			}
			break;
		case PASSWORD_INIT:
			if (s.length() > 0) {
				String str = "";
				for (a = 0; a < s.length(); a++) {
					str = str + "*";
				}
				dataFrame.setText(str);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPasswordInit(s);
			} else {
				dataFrame.setIsWrite(false);
			}
			break;
		case PASSWORD_NEW:
			if (s.length() > 0) {
				String str = "";
				for (a = 0; a < s.length(); a++) {
					str = str + "*";
				}
				dataFrame.setText(str);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPasswordNew(s);
			} else {
				dataFrame.setIsWrite(false);
				accountData.setPasswordNew(s);
			}
			break;
		}
	}
}
