/*
 * Resets a forgotten password by sending the account, real name, ID number and a new password.
 * Input is validated locally, the global connection is reopened, and the request is sent only
 * after the connected event. ForgetPasswordReply reads the result, and MyHandler applies it on the
 * handler's thread. UI changes are posted through handlerMessage as one-key Bundles: "state"
 * drives the progress dialog and the switch back to LoginDialog, and "message" is toasted.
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

public class ForgetPasswordDialog implements View.OnClickListener {

	private EditText etName;//姓名
	private EditText etIDcard;//身份证
	private EditText etAccount;//登录账号
	private EditText etPassword;//新密码
	private Button btnConfirm;//确认
	private Button btnReturn;//返回
	
	private Activity mContext;
	private LayoutInflater layoutInflater;
	private Dialog loadingDialog;
	private View view;
	private Handler handler;
	private ProgressDialog pd;
	
	private LoginDialog loginDialog;
	
	public ForgetPasswordDialog(Activity context, LoginDialog loginDialog) {
		this.mContext = context;
		this.loginDialog = loginDialog;
		this.layoutInflater = LayoutInflater.from(context);
		// Binds to the Looper of the constructing thread, because no Looper is passed.
		this.handler = new MyHandler();
		onCreateView();
	}

	public void handlerMessage(String title, String text){
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString(title, text);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	public void onCreateView(){
		view = layoutInflater.inflate(
				R.layout.forgetpassword, null);
		etName = (EditText) view.findViewById(R.id.forgetpassword_et_name);
		etIDcard = (EditText) view.findViewById(R.id.forgetpassword_et_idcard);
		etAccount = (EditText) view.findViewById(R.id.forgetpassword_et_account);
		etPassword = (EditText) view.findViewById(R.id.forgetpassword_et_password);
		btnConfirm = (Button) view.findViewById(R.id.forgetpassword_btn_confirm);
		btnConfirm.setOnClickListener(this);
		btnReturn = (Button) view.findViewById(R.id.forgetpassword_btn_return);
		btnReturn.setOnClickListener(this);

		// Not cancelable, so it leaves only through return or a successful reset.
		loadingDialog = new Dialog(mContext, R.style.mydialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			changepassword();
		} else if(v == btnReturn) {
			loadingDialog.dismiss();
			loginDialog.show();
		}
	}
	
	/**
	 * The four fields are checked in order (name, ID number, account, password), and only the
	 * first empty one is reported. Values are trimmed, so all-space input counts as empty.
	 */
	private void changepassword(){
		
		final String name = etName.getText().toString().trim();
		final String idcard = etIDcard.getText().toString().trim();
		final String account = etAccount.getText().toString().trim();
		final String password = etPassword.getText().toString().trim();
		if(name == null || name.equals("")){
			handlerMessage("message", "姓名不能为空");
		}else if(idcard == null || idcard.equals("")){
			handlerMessage("message", "证件不能为空");
		}else if(account == null || account.equals("")){
			handlerMessage("message", "账号不能为空");
		}else if(password == null || password.equals("")){
			handlerMessage("message", "密码不能为空");
		}else{
			connect(account, name, idcard, password);
		}
		
	}
	
	/**
	 * The argument order differs from the write order below; account is still written first.
	 */
	private void connect(final String account, final String name, final String idcard, final String password){
		handlerMessage("state", "lock");
		// Drops the old connection and its handlers before a new LinkInfo, which the following
		// lines rely on to leave GameManage.net set.
		if (GameManage.net != null) {
			GameManage.net.close();
			GameManage.net.clear();
		}
		new LinkInfo();// 初始化数据
		// Registering the connected handler before connection() keeps the event from firing with
		// nothing listening.
		GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {
			public void action() {

				try {
					// 信息连接成功后调用
					GameManage.net.addReply(new ForgetPasswordReply());
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					
					gdos.writeByte(3);//子指令编号，回复中按此识别
					gdos.writeUTF(account);
					gdos.writeUTF(name);
					gdos.writeUTF(idcard);
					gdos.writeUTF(password);
					// The reply is looked up under the key "214", the decimal value of 0xD6.
					ss.send((byte)0xD6);
				} catch (Exception e) {
					e.printStackTrace();
					handlerMessage("state", "unlock");
					handlerMessage("message", "网络异常，请重试");
				}
			}
		}));
		GameManage.net.connection(Begin.ip, Begin.port);
	}
	

	private class ForgetPasswordReply implements NetReply {

		@Override
		public String getKey() {
			// Unlike the change-password reply, this handler never removes itself and stays
			// registered on GameManage.net.
			return String.valueOf(0xD6);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				// Unlocks before reading, so a malformed packet still dismisses the progress
				// dialog.
				handlerMessage("state", "unlock");
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Only replies whose first byte is 3 are handled; others just close the stream.
				if(gdis.readByte() == 3){
					/** 状态信息 0 成功 1 信息不匹配 2 账号不存在 **/
					byte state = gdis.readByte();
					// States outside 0 to 2 only unlock, with no toast.
					switch (state) {
					case 0:
						handlerMessage("message", "密码重置成功");
						handlerMessage("state", "exit");	
						break;
					case 1:
						handlerMessage("message", "信息不匹配");
						handlerMessage("state", "unlock");
						break;
					case 2:
						handlerMessage("message", "账号不存在");
						handlerMessage("state", "unlock");
						break;
					}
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
					if (pd == null) {
						// Created once and reused on later locks.
						pd = ProgressDialog.show(mContext,"","请稍后…");
					} else {
						pd.show();
					}
				}else if(val.equals("unlock")){
					if (pd != null) {
						pd.dismiss();
					}
				}else if(val.equals("login")){
					// The view is rebuilt only if a progress dialog was shown earlier.
					if (pd != null) {
						pd.dismiss();
						onCreateView();
					}
				}else if(val.equals("exit")){
					// Closes this dialog and returns to the login dialog that opened it.
					loadingDialog.dismiss();
					loginDialog.show();
				}
			}
			String message = data.getString("message");
			if(message != null){
				Toast.makeText(mContext, message,
						Toast.LENGTH_LONG).show();
			}
		}
	}


}
