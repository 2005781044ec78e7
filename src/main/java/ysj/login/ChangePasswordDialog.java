/*
 * Collects an account, the old password and the new password typed twice, then asks the server to
 * change the password over a freshly opened connection. The request is only written after the
 * connected event fires; ChangePasswordReply then reports the result. All UI changes go through
 * handlerMessage, which posts a one-key Bundle to MyHandler. MyHandler acts on a "state" value
 * (lock, unlock, login, exit) and toasts any "message" value. On success this dialog closes and
 * the LoginDialog passed in is shown again.
 */
package ysj.login;

import A.begin.Begin;

import HD.connect.EventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.SendStream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import main.GameManage;
import main.LinkInfo;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class ChangePasswordDialog implements View.OnClickListener {

	private EditText etAccount;//账号
	private EditText etOldPassword;//旧密码
	private EditText etPassword;//密码
	private EditText etPasswordagain;//密码确认
	private Button btnRegistered;//确认
	private Button btnReturn;//返回
	
	private Activity mContext;
	private LayoutInflater layoutInflater;
	private Dialog loadingDialog;
	private View view;
	private Handler handler;
	private ProgressDialog pd;
	
	private LoginDialog loginDialog;
	
	/**
	 * MyHandler is created here with no Looper argument, so it binds to the constructing thread's
	 * Looper. Posted messages run on that thread.
	 */
	public ChangePasswordDialog(Activity context, LoginDialog loginDialog) {
		this.mContext = context;
		this.loginDialog = loginDialog;
		this.layoutInflater = LayoutInflater.from(context);
		this.handler = new MyHandler();
		onCreateView();
	}

	/**
	 * Each call carries exactly one key, title. MyHandler reads only "state" and "message", so any
	 * other title is ignored.
	 */
	public void handlerMessage(String title, String text){
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString(title, text);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	public void onCreateView(){
		view = layoutInflater.inflate(
				R.layout.changepassword, null);
		etAccount = (EditText) view.findViewById(R.id.changepassword_et_useraccount);
		etOldPassword = (EditText) view.findViewById(R.id.changepassword_et_oldpassword);
		etPassword = (EditText) view.findViewById(R.id.changepassword_et_password);
		etPasswordagain = (EditText) view.findViewById(R.id.changepassword_et_password_again);
		btnRegistered = (Button) view.findViewById(R.id.changepassword_btn_confirm);
		btnRegistered.setOnClickListener(this);
		btnReturn = (Button) view.findViewById(R.id.changepassword_btn_return);
		btnReturn.setOnClickListener(this);

		// Not cancelable, so the dialog only closes through the return button or a successful
		// reply.
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		if (v == btnRegistered) {
			changepassword();
		} else if(v == btnReturn) {
			loadingDialog.dismiss();
			loginDialog.show();
		}
	}
	
	/**
	 * Checks run in order: empty account, then either new-password field empty, then a mismatch.
	 * Only the first failure is reported. The old password is not checked and may be sent empty.
	 */
	private void changepassword(){
		
		final String account = etAccount.getText().toString().trim();
		final String oldpassword = etOldPassword.getText().toString().trim();
		final String newpassword = etPassword.getText().toString().trim();
		String newpasswordagain= etPasswordagain.getText().toString().trim();
		if(account == null || account.equals("")){
			handlerMessage("message", "账号不能为空");
		}else if(newpassword == null || newpassword.equals("") || newpasswordagain == null || newpasswordagain.equals("")){
			handlerMessage("message", "密码不能为空");
		}else if(newpassword != null && newpasswordagain != null && !newpassword.equals(newpasswordagain)){
			handlerMessage("message", "两次密码不一致");
		}else{
			connect(account, oldpassword, newpassword);
		}
	}
	
	private void connect(final String account, final String oldpassword, final String newpassword){
		// Shows the progress dialog before any network work. It is dismissed by the reply or by a
		// send failure.
		handlerMessage("state", "lock");
		// Any existing connection is closed and cleared so the handlers registered below start on
		// a clean reply table.
		if (GameManage.net != null) {
			GameManage.net.close();
			GameManage.net.clear();
		}
		// The lines below dereference GameManage.net without a null check, so they depend on this
		// constructor leaving one in place.
		new LinkInfo();// 初始化数据
		// The connected handler is registered before connection() is called, so the connect event
		// cannot be missed.
		GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {
			public void action() {

				try {
					// 信息连接成功后调用
					GameManage.net.addReply(new ChangePasswordReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeUTF(account);
					gdos.writeUTF(oldpassword);
					gdos.writeUTF(newpassword);
					ss.send(GameConfig.ACOM_CHANGEPASSWORD);
				} catch (Exception e) {
					e.printStackTrace();
					handlerMessage("state", "unlock");
					handlerMessage("message", "修改密码失败");
				}
			}
		}));
		GameManage.net.connection(Begin.ip, Begin.port);
	}
	

	private class ChangePasswordReply implements NetReply {

		@Override
		public String getKey() {
			// Registers under the decimal string "14".
			return String.valueOf(0x0E);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removes itself first, so a later packet with the same key is not handled again.
			GameManage.net.removeReply(getKey());
			// Unlocks before parsing, so the progress dialog closes even if reading the state
			// throws.
			handlerMessage("state", "unlock");
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				/** 状态信息 0 成功 1 密码错误 2 账号不存在 其他 账号异常 **/
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					handlerMessage("message", "修改密码成功");
					// "exit" closes this dialog and reopens the login dialog.
					handlerMessage("state", "exit");	
					break;
				case 1:
					handlerMessage("message", "密码错误");
					handlerMessage("state", "unlock");
					break;
				case 2:
					handlerMessage("message", "该账号不存在");
					handlerMessage("state", "unlock");
					break;
				default:
					handlerMessage("message", "账号异常");
					handlerMessage("state", "unlock");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Bundle data;
			data = msg.getData();
			String val = data.getString("state");
			if(val != null){
				if(val.equals("lock")){
					// Reuses the same ProgressDialog on later attempts instead of creating
					// another.
					if (pd == null) {
						pd = ProgressDialog.show(mContext,"","请稍后…");
					} else {
						pd.show();
					}
				}else if(val.equals("unlock")){
					if (pd != null) {
						pd.dismiss();
					}
				}else if(val.equals("login")){
					// Rebuilds the view only when a progress dialog exists.
					if (pd != null) {
						pd.dismiss();
						onCreateView();
					}
				}else if(val.equals("exit")){
					loadingDialog.dismiss();
					loginDialog.show();
				}
			}
			// Checked separately from "state", so one Bundle could drive both.
			String message = data.getString("message");
			if(message != null){
				Toast.makeText(mContext, message,
						Toast.LENGTH_LONG).show();
			}
		}
	}


}
