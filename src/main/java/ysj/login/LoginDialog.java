/*
 * Runs the account-login dialog for the game client: it shows the login form, sends the account
 * and password to the server and handles the reply. It also keeps a saved account list and the
 * last used account. Work is sequenced through messages posted to one Handler: "lock" shows a
 * progress dialog, "unlock" hides it, and "login" either builds the form or submits it, depending
 * on the reconnect flag. The constructor registers enter as the listener for the server's login
 * reply, so that reply arrives after sendEnter. The inner classes send the activation and
 * account-merge requests that enter can trigger.
 */
package ysj.login;

import A.GameQueue;
import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;

import HD.InherentOrder;
import HD.connect.EventConnect;
import HD.connect.InputStreamEventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.Config;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;
import ysj.main.IDCard;
import other.GameConfig;

/**
 * Handles four things at once: the form's button clicks, touches on the account field, picks from
 * the saved-account popup, and cancellation of the login dialog.
 */
public class LoginDialog implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		DialogInterface.OnCancelListener {

	/**
	 * Result codes read as the first byte of the server's login reply; enter switches on them.
	 */
	public final static byte LOGIN = 0;
	public final static byte QUEUE = 1;
	public final static byte RELOAD = 2;
	public final static byte MISSACCOUNT = 3;
	public final static byte INVALIDPASSWORD = 4;
	public final static byte INACTIVE = 5;
	public final static byte FREEZE = 6;

	/**
	 * Names of the record stores used to persist the account list, the last login and the two
	 * checkbox flags.
	 */
	private final String LOGIN_AUTO = "LOGIN_AUTO";
	private final String SAVE_PASSWORD = "SAVE_PASSWORD";

	private final String GAME_ACCOUNT = "GAME_ACCOUNT";
	private final String GAME_PASSWORD = "GAME_PASSWORD";

	private final String LAST_GAME_ACCOUNT = "LAST_GAME_ACCOUNT";
	private final String LAST_GAME_PASSWORD = "LAST_GAME_PASSWORD";
	/**
	 * Decides what a "login" message does: when true, it submits the form through login(); when
	 * false, it builds and shows the form. It is set by the Login button or by reconnect(), and it
	 * is never cleared here.
	 */
	private boolean reconnect;
	private Begin begin;
	private Activity mContext;
	private LayoutInflater layoutInflater;
	private View view;
	public EditText etAccount;
	public EditText etPassword;

	private Button btnLogin;
	private Button btnRegistered;
	private Button btnChangePassword;
	private Button btnReturn;
	private Button btnForgetPassword;

	// 用于记录账号密码
	private boolean isLoginAuto;
	/**
	 * Drop-down anchored under the account field, listing the saved account names; its contents
	 * are built once, in onCreateView.
	 */
	private ListPopupWindow listPopupWindow;
	/**
	 * Saved account name mapped to its password, which is an empty string when the password was
	 * not kept; rebuilt from the record stores in onCreateView.
	 */
	private Hashtable<String, String> accountList;
	/**
	 * Snapshot of the accountList keys used as the popup adapter's data; onItemClick indexes into
	 * it by the clicked position.
	 */
	private String[] list;

	// 弹出框
	private Dialog loadingDialog;
	/**
	 * Progress dialog created lazily by the first "lock" message and reused after that.
	 */
	private ProgressDialog pd;
	private Handler handler;

	private CheckBox cbSaveAccount;

	/**
	 * handler must be created here, before any handlerMessage call.
	 */
	public LoginDialog(Activity activity, Begin begin) {
		mContext = activity;
		this.begin = begin;
		layoutInflater = LayoutInflater.from(activity);
		handler = new MyHandler();

		// Routes every server login reply to enter for as long as this object lives.
		InherentOrder.gameLoginReply.addEvent(new InputStreamEventConnect() {
			@Override
			public void action(InputStream i) {
				enter(i);
			}
		});
	}

	private void cleanAccount() {
		Record.deleteRecordStore("LAST_GAME_ACCOUNT");
		Record.deleteRecordStore("LAST_GAME_PASSWORD");
		Record.deleteRecordStore("GAME_ACCOUNT");
		Record.deleteRecordStore("GAME_PASSWORD");
		Record.deleteRecordStore("LOGIN_AUTO");
		Record.deleteRecordStore("SAVE_PASSWORD");
	}

	private void removeAccount(String name) {
		accountList.remove(name);
		// Both stores are cleared before the list is rewritten from index 1, so no stale entry is
		// left at a higher index. For example, with three saved accounts and one removed, only
		// indices 1 and 2 are rewritten, and an old index 3 would otherwise be loaded again.
		Record.deleteRecordStore(GAME_ACCOUNT);
		Record.deleteRecordStore(GAME_PASSWORD);
		saveAccountList();
		// The last-login record is cleared only when it belongs to the removed account.
		if (name.equals(Record.loadDate(LAST_GAME_ACCOUNT, "", 1))) {
			Record.deleteRecordStore(LAST_GAME_ACCOUNT);
			Record.deleteRecordStore(LAST_GAME_PASSWORD);
		}
	}

	/**
	 * Writes each name and password pair at the same index, starting from 1 in Hashtable
	 * enumeration order, so onCreateView can read them back index by index.
	 */
	private void saveAccountList() {
		int i = 1;
		Enumeration<String> keys = accountList.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			Record.saveDate(GAME_ACCOUNT, key, i);
			Record.saveDate(GAME_PASSWORD, accountList.get(key), i);
			i++;
		}
	}

	/**
	 * The title becomes the Bundle key, and MyHandler only acts on the keys "state" and "message".
	 * Posting through the Handler lets these calls come from network or timer threads.
	 */
	public void handlerMessage(String title, String text) {
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString(title, text);
		m.setData(b);
		handler.sendMessage(m);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
		String key = list[position];
		etAccount.setText(key);
		etPassword.setText(accountList.get(key));
		listPopupWindow.dismiss();
	}

	/**
	 * Releases the screen lock and the progress dialog; the network is closed only if no login
	 * attempt has been started.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		Config.specialUnlock();
		handlerMessage("state", "unlock");
		if (!reconnect) {
			GameManage.net.close();
		}
		loadingDialog.dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean b = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Opens the popup only on a finger-up whose x falls inside the right-hand compound
			// drawable. For example, a 400 px field with a 48 px icon reacts for x of at least
			// 352. This relies on the account field having a right-hand drawable.
			if (event.getX() >= (etAccount.getWidth() - etAccount.getCompoundDrawables()[2].getBounds().width())) {
				listPopupWindow.show();
				b = true;
			}
		}
		return b;
	}

	/**
	 * The "lock" message is queued first, so the progress dialog exists by the time "login" is
	 * handled; the "login" branch does nothing while that dialog is null.
	 */
	public void showPanel() {
		// 显示弹出框
		handlerMessage("state", "lock");
		handlerMessage("state", "login");
	}

	/** 信息框初始化 */
	public void onCreateView() {
		view = layoutInflater.inflate(R.layout.login, null);
		etAccount = (EditText) view.findViewById(R.id.txt_username);
		etPassword = (EditText) view.findViewById(R.id.txt_password);
		btnLogin = (Button) view.findViewById(R.id.denglu);
		btnLogin.setOnClickListener(this);
		btnRegistered = (Button) view.findViewById(R.id.zhuce);
		btnRegistered.setOnClickListener(this);
		btnChangePassword = (Button) view.findViewById(R.id.xiugai);
		btnChangePassword.setOnClickListener(this);
		btnReturn = (Button) view.findViewById(R.id.fanhui);
		btnReturn.setOnClickListener(this);
		btnForgetPassword = (Button) view.findViewById(R.id.btnforgetpassword);
		btnForgetPassword.setOnClickListener(this);

		cbSaveAccount = (CheckBox) view.findViewById(R.id.checkbox_save);
		// Persists the "save password" choice as soon as it changes. loginSuccess later reads
		// isChecked to decide whether to store the password.
		cbSaveAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean check) {
				if (check) {
					Record.saveDate(SAVE_PASSWORD, 1, 1);
				} else {
					Record.deleteRecordStore(SAVE_PASSWORD);
				}
			}
		});

		// 初始化
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(this);
		// Releases the game's screen lock once the dialog is actually on screen.
		loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Config.UnlockScreen();
			}
		});
		loadingDialog.setContentView(view);

		// 设置账号文本框的触摸事件
		etAccount.setOnTouchListener(this);

		// 窗口设置
		Window dialogWindow = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager m = mContext.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);

		dialogWindow.setAttributes(lp);

		String key = null;
		String data = null;
		// 查看已存帐户
		int i;
		accountList = new Hashtable<String, String>();
		// 如果有存ACCOUNT, 获取是否保存一个名称, 再获取密码
		if (Record.getRmsState(GAME_ACCOUNT) && Record.getRmsState(GAME_PASSWORD)) {
			i = 1;
			while (true) {
				key = Record.loadDate(GAME_ACCOUNT, "", i);
				data = Record.loadDate(GAME_PASSWORD, "", i);
				if (key == null || key.equals("") || data == null) {
					break;
				}
				accountList.put(key, data);
				i++;
			}
		}
		// The array order follows the Hashtable enumeration, so the popup shows the accounts in no
		// fixed order.
		i = 0;
		list = new String[accountList.size()];
		Enumeration<String> keys = accountList.keys();
		while (keys.hasMoreElements()) {
			list[i++] = keys.nextElement();
		}
		listPopupWindow = new ListPopupWindow(mContext);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, list);
		listPopupWindow.setAdapter(aa);
		listPopupWindow.setAnchorView(etAccount); // 依附文本框控件
		listPopupWindow.setModal(true);
		listPopupWindow.setOnItemClickListener(this);
		ColorDrawable drawable = new ColorDrawable(0xFFC0C0C0);
		listPopupWindow.setBackgroundDrawable(drawable);

		// 上一次登录
		String lastAccount = Record.loadDate(LAST_GAME_ACCOUNT, "", 1);
		String lastPassword = Record.loadDate(LAST_GAME_PASSWORD, "", 1);
		boolean saved = Record.getRmsState(SAVE_PASSWORD);
		// The checkbox listener is already attached, so this call also rewrites or deletes the
		// SAVE_PASSWORD store to match the stored state.
		cbSaveAccount.setChecked(saved);
		// The form is prefilled only when both values are non-empty. Since loginSuccess stores ""
		// as the password when saving is off, the last account appears only if its password was
		// kept.
		if (lastAccount != null && !lastAccount.equals("") && lastPassword != null && !lastPassword.equals("")) {
			Begin.setAccountName(lastAccount);
			Begin.setAccountPassword(lastPassword);
			etAccount.setText(Begin.getAccountName());
			etPassword.setText(Begin.getAccountPassword());
		}
		loadingDialog.show();
	}

	/**
	 * Called from the gameLoginReply listener with the reply body. The "unlock" message at the end
	 * is posted for every state, and also after an exception.
	 */
	private void enter(InputStream is) {
		try {
			GameDataInputStream gdis = new GameDataInputStream(is);

			byte state = gdis.readByte();
			GameActivity.print("state == " + state);
			switch (state) {
			case LOGIN:

				// 判断是否合并账号
				if (Record.getRmsState("accountMerger")) {
					// The merger record holds the other account's name and password at indices 1
					// and 2, and the account it belongs to at 3. The merge is sent only when index
					// 3 equals the account that just logged in, and any read error cancels it.
					boolean b = false;
					String t_account = null;
					String t_password = null;
					String m_account = null;
					@SuppressWarnings("unused")
					String m_password = null;
					try {
						t_account = Record.loadDate("accountMerger", "", 1);
						t_password = Record.loadDate("accountMerger", "", 2);
						m_account = Record.loadDate("accountMerger", "", 3);
						m_password = Record.loadDate("accountMerger", "", 4);
						if (Begin.getAccountName().equals(m_account)) {
							b = true;
						}
					} catch (Exception e) {
						b = false;
						e.printStackTrace();
					}
					if (b) {
						COM_MERGER_RECORD s = (new COM_MERGER_RECORD());
						s.sendMerger(t_account, t_password);
						// Deleting the record makes the merge a one-time request.
						RecordStore.deleteRecordStore("accountMerger");
					}
				}
				loginSuccess();
				break;
			case QUEUE:
				handlerMessage("message", "进入等待队列！");
				loadingDialog.dismiss();

				// A queued login hands control to the queue screen module instead of entering the
				// game.
				GameManage.queueScreen = new GameQueue();
				GameManage.loadModule(GameManage.queueScreen);

				break;
			case RELOAD:
				handlerMessage("message", "您的账号已在别处登陆");
				break;
			case MISSACCOUNT:
				handlerMessage("message", "账户不存在！");
				// Drops the rejected name from the saved list, and also from the last-login record
				// if it matches.
				removeAccount(Begin.getAccountName());
				break;
			case INVALIDPASSWORD:
				handlerMessage("message", "密码错误！");
				break;
			case INACTIVE:
				// Asks the server to activate the account; COM_ACTIVITY re-sends the login if that
				// succeeds.
				new COM_ACTIVITY().sendActivity();
				break;
			case FREEZE:
				handlerMessage("message", "您的账号已冻结，请联系客服");
				break;
			default:
				break;
			}
			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handlerMessage("state", "unlock");
	}

	/**
	 * Request body: name and password as UTF strings, followed by an int channel ID from the SDK,
	 * or 0 when no SDK is present.
	 */
	public void sendEnter(String name, String password) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(name);
			gdos.writeUTF(password);
			if (GameActivity.getSDK() != null) {
				// 获取渠道ID
				gdos.writeInt(GameActivity.getSDK().getChannelID());
			} else {
				gdos.writeInt(0);
			}
			byte[] date = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_LOGIN, date);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reconnect() {
		reconnect = true;
	}

	// 登录成功后跳转页面
	private void loginSuccess() {

		// The account name is always remembered. The password is stored only when the save
		// checkbox is ticked; otherwise "" replaces any earlier one, both as the last password and
		// in the account list.
		Record.saveDate(LAST_GAME_ACCOUNT, Begin.getAccountName(), 1);
		if (cbSaveAccount.isChecked()) {
			Record.saveDate(LAST_GAME_PASSWORD, Begin.getAccountPassword(), 1);
			accountList.put(Begin.getAccountName(), Begin.getAccountPassword());
		} else {
			Record.saveDate(LAST_GAME_PASSWORD, "", 1);
			accountList.put(Begin.getAccountName(), "");
		}
		// 保存下账号
		saveAccountList();
		// The game module is entered before the success toast and the post-login notifications.
		new ModuleEnter(begin).enter(begin.getPrevious());
		handlerMessage("message", "登录成功");

		Record.saveDate("LAST_SERVER", Begin.serverName, 1);

		if (GameActivity.getSDK() != null) {
			GameActivity.getSDK().onLoginSuccess(GameActivity.activity, Begin.getAccountName());
		}

		// The certification flag is cleared before sending, so the identity details go out with
		// this login only. The fields are written as a byte 1, then account, password, name, id,
		// an age byte and phone.
		if (CertificationActivity.certification) {
			CertificationActivity.certification = false;
			IDCard i_dcard = IDCard.getInstance();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);
				gdos.writeUTF(i_dcard.account);
				gdos.writeUTF(i_dcard.password);
				gdos.writeUTF(i_dcard.name);
				gdos.writeUTF(i_dcard.id);
				gdos.writeByte(i_dcard.age);
				gdos.writeUTF(i_dcard.phone);

				ss.send((byte) -42);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** 监听点击事件 */
	@Override
	public void onClick(View v) {
		// Setting reconnect first makes the "login" message posted after the connection submit the
		// form instead of rebuilding it.
		if (v == btnLogin) {
			reconnect = true;
			begin.resetNet();
			connect(Begin.ip, Begin.port);
		} else if (v == btnRegistered) {
			// Each sub-dialog receives this object and the login dialog is hidden while it is
			// open; show() can bring it back.
			new RegisteredDialog(mContext, this);
			loadingDialog.dismiss();
		} else if (v == btnChangePassword) {
			new ChangePasswordDialog(mContext, this);
			loadingDialog.dismiss();
		} else if (v == btnReturn) {
			// Leaves without logging in, releasing both the screen lock and the progress dialog.
			Config.specialUnlock();
			loadingDialog.dismiss();
			handlerMessage("state", "unlock");
		} else if (v == btnForgetPassword) {
			new ForgetPasswordDialog(mContext, this);
			loadingDialog.dismiss();
		}

	}

	/** 登录区 */
	/**
	 * 连接网络
	 */
	public void connect(String ip, String port) {
		// Locks input and shows progress. The "login" message is posted only from the
		// ORDER_SERVER_CONNECTED callback, once the connection is made.
		Config.lockScreen();
		handlerMessage("state", "lock");

		ORDER_SERVER_CONNECTED connected = new ORDER_SERVER_CONNECTED(new EventConnect() {
			@Override
			public void action() {
				handlerMessage("state", "login");
			}
		});

		// The reply must be registered before connection is started so the connected event is not
		// missed.
		GameManage.net.addReply(connected);
		GameManage.net.connection(ip, port);
	}

	/**
	 * 连接成功后执行
	 */
	public void login() {

		// Reads the fields again at submit time, so edits made after prefilling are the ones sent.
		String account = etAccount.getText().toString().trim();
		String password = etPassword.getText().toString().trim();

		// With either field blank, nothing is sent and the dialog stays open with a hint.
		if (account != null && !account.equals("") && password != null && !password.equals("")) {
			Begin.setAccountName(account);
			Begin.setAccountPassword(password);
			sendEnter();
			loadingDialog.dismiss();

		} else {
			Toast.makeText(mContext, "请先输入账号及密码", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows progress before sending. The "lock" handling posts "unlock" after 5 seconds, so the
	 * spinner clears even if no reply arrives.
	 */
	private void sendEnter() {
		handlerMessage("state", "lock");
		sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
	}

	public void show() {
		loadingDialog.show();
	}

	/**
	 * Created on the constructing thread, so the dialog and toast work runs on that thread's
	 * looper whichever thread posted the message.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String val = b.getString("state");

			if (val != null) {
				if (val.equals("lock")) {
					// Every "lock" starts its own 5-second timer, so an earlier timer can hide a
					// dialog that a later lock reopened.
					if (pd == null) {
						pd = ProgressDialog.show(mContext, "", "请稍后…");
					} else {
						pd.show();
					}

					// 5秒后解除
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// The unlock goes back through the Handler because Android views must
							// not be touched from this background thread.
							handlerMessage("state", "unlock");
						}
					}.start();

				} else if (val.equals("unlock")) {
					if (pd != null) {
						pd.dismiss();
					}
				} else if (val.equals("login")) {
					// Runs only after a "lock" has created the progress dialog.
					if (pd != null) {
						if (reconnect) {
							login();
						} else {
							onCreateView();
						}
					}
				}
			}

			// A message may carry both keys; the "message" text is shown as a long toast
			// independently of the state branch.
			val = b.getString("message");
			if (val != null) {
				Toast.makeText(mContext, val, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 游戏激活 */
	public class COM_ACTIVITY implements NetReply {

		/**
		 * The key "4" matches the command byte that sendActivity sends, pairing the reply with
		 * this object.
		 */
		@Override
		public String getKey() {
			return String.valueOf(4);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {

			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);

				// State 0 means activation succeeded and the login is re-sent with the stored
				// credentials; state 1 shows a failure toast; other values are ignored.
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					sendEnter(Begin.getAccountName(), Begin.getAccountPassword());
					break;
				case 1:
					handlerMessage("message", "游戏激活失败！");
					break;
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Unregisters after the first reply, including after a read error, so later replies
			// under this key are not handled here.
			GameManage.net.removeReply(getKey());
		}

		public void sendActivity() {
			try {
				// The reply is registered before sending so the response cannot arrive unhandled;
				// the body is one empty UTF string.
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF("");
				byte[] date = baos.toByteArray();
				GameManage.net.sendData((byte) 4, date);
				baos.close();
				gdos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 游戏账号合并
	 */
	public class COM_MERGER_RECORD implements NetReply {
		public COM_MERGER_RECORD() {

		}

		@Override
		public String getKey() {
			return "246";
		}

		@Override
		public void readData(ByteArrayInputStream bis) {

		}

		/**
		 * Sends the other account's name and password as two UTF strings. No reply is registered,
		 * and readData ignores any that arrives.
		 */
		public void sendMerger(String oldName, String oldPass) {
			ByteArrayOutputStream baos = null;
			GameDataOutputStream gdos = null;
			try {
				baos = new ByteArrayOutputStream();
				gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(oldName);
				gdos.writeUTF(oldPass);
				byte[] data = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_MERGER_RECORD, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
