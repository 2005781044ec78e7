/*
 * Runs account registration from a non-cancelable dialog: button clicks validate the inputs, then
 * connect() reopens the shared GameManage.net connection. Once its connected event fires,
 * registered() sends an account-name check. A COM_CHECKNAME reply of 0 triggers a COM_REGISTER
 * request, and a COM_REGISTER reply of 0 saves the credentials, copies them into the login dialog
 * and closes this dialog. Replies are NetReply objects registered under a key before sending and
 * removed when read. UI changes from these callbacks go through handlerMessage, which posts a
 * Bundle to MyHandler on the thread that built this object.
 */
package ysj.login;

import A.begin.Begin;

import HD.connect.EventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.Config;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import toolPack.Record;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;
import other.GameConfig;

/**
 * 注册对话框
 * */
public class RegisteredDialog implements View.OnClickListener
{
    /**
     * Set by CertificationReply: true after a type 4 reply whose state byte is 0, false for any
     * other state under type 4; other reply types leave it unchanged.
     */
    public boolean ok;
    private boolean isSend = false;
    private Activity mContext;
    private LayoutInflater layoutInflater;
    /**
     * The registration Dialog; replaced by a new instance each time onCreateView runs, so dismiss
     * calls reach only the newest one.
     */
    private Dialog loadingDialog;
    private View view;
    
    /*自定义注册组件*/
    private EditText etAccount;          // 用户名文本框
    private EditText etPassword;         // 密码文本框
    private EditText etPasswordagain;    // 重复密码文本框
    private Button btnRegistered;        // 注册按钮
    private Button btnReturn;            // 返回按钮
    private LoginDialog loginDialog;
    
    /**
     * Bound to the looper of the thread running the constructor, so handleMessage runs there even
     * when handlerMessage is called from a network callback.
     */
    private Handler handler;
    /**
     * Spinner created on the first "lock" state and reused by later ones; it is null until then,
     * which is why "unlock" and "login" check it.
     */
    private ProgressDialog pd;
    
    public RegisteredDialog(Activity context, LoginDialog loginDialog)
    {
        this.mContext = context;
        this.loginDialog = loginDialog;
        layoutInflater = LayoutInflater.from(context);
        handler = new MyHandler();
        // Registers the reply for key 214 on the connection that exists now; connect() later calls
        // close() and clear() on that connection before building a new one.
        GameManage.net.addReply(new CertificationReply());
        onCreateView();
    }

    /**
     * 进入实名认证界面
     * */
    private void certification()
    {
        // Uses the static GameActivity.activity rather than mContext as the launching context; the
        // extra "certification" = true makes CertificationActivity store the entered details in
        // IDCard instead of sending them.
        Intent intent = new Intent(GameActivity.activity, 
                                   CertificationActivity.class);
        intent.putExtra("certification", true);
        GameActivity.activity.startActivity(intent);
    }
    
    /**
     * 发送一条消息到主线程
     * @param title：消息标题
     * @param text：消息内容
     * */
    public void handlerMessage(String title, String text)
    {
        // The title becomes the Bundle key, and MyHandler only acts on the keys "state" and
        // "message"; for example handlerMessage("message", "密码不能为空") shows a long toast, while
        // handlerMessage("state", "lock") shows the spinner.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString(title, text);
        msg.setData(data);
        handler.sendMessage(msg);
    }
    
    private class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A Bundle may hold both keys, so the state branch and the toast branch below are
            // checked independently rather than as alternatives.
            Bundle data = msg.getData();
            String val = data.getString("state");
            if(val != null)
            {
                if(val.equals("lock"))
                {
                    // Calling ProgressDialog.show only once and then pd.show() avoids stacking a
                    // new spinner on each repeated "lock", which connect() and registered() both
                    // send.
                    if(pd == null)
                    {
                        pd = ProgressDialog.show(mContext, "", "请稍后…");
                    }
                    else
                    {
                        pd.show();
                    }
                }
                else if(val.equals("unlock"))
                {
                    if(pd != null)
                    {
                        pd.dismiss();
                    }
                }
                else if(val.equals("login"))
                {
                    // Only when a spinner exists does this close it and rebuild a fresh
                    // registration dialog through onCreateView.
                    if(pd != null)
                    {
                        pd.dismiss();
                        onCreateView();
                    }
                }
                else if(val.equals("exit"))
                {
                    // Closes the registration dialog and returns to the login dialog, the same
                    // path the return button takes.
                    loadingDialog.dismiss();
                    loginDialog.show();
                }
                else if(val.equals("shiming"))
                {
                    certification();
                }
            }
            String message = data.getString("message");
            if(message != null)
            {
                Toast.makeText(mContext, message, 
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * 创建注册对话框组件
     * */
    public void onCreateView()
    {
        // Inflating with a null parent gives a standalone view that becomes the Dialog's content;
        // all five widget fields are rebound to this new view, so later reads of etAccount see the
        // current dialog.
        view = layoutInflater.inflate
                (R.layout.registered, null);
        etAccount = 
                (EditText)view.findViewById(R.id.registered_et_username);
        etPassword = 
                (EditText)view.findViewById(R.id.registered_et_password);
        etPasswordagain = 
                (EditText)view.findViewById(R.id.registered_et_password_again);
        btnRegistered = 
                (Button)view.findViewById(R.id.registered_btn_registered);
        btnRegistered.setOnClickListener(this);
        btnReturn = 
                (Button)view.findViewById(R.id.registered_btn_return);
        btnReturn.setOnClickListener(this);
        
        // BEGIN: （注册）对话框及其显示
        loadingDialog = new Dialog(mContext, R.style.mydialog);
        // Not cancelable, so the back key cannot close it; leaving is only through the return
        // button or the "exit" state.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view);
        loadingDialog.show();
        // END: （注册）对话框及其显示
    }
    
    @Override
    public void onClick(View v)
    {
        if(v == btnRegistered)
        {
            // Inputs are trimmed, so a password of spaces counts as empty; checks run in the order
            // account, then both passwords, then equality, and only the first failing one is
            // reported as a toast.
            String acc = etAccount.getText().toString().trim();
            String pas = etPassword.getText().toString().trim();
            String apas = etPasswordagain.getText().toString().trim();
            
            if(acc != null && !acc.equals(""))
            {
                if(pas != null && !pas.equals("") && 
                        apas != null && !apas.equals(""))
                {
                    if((pas != null && apas != null) && !pas.equals(apas))
                    {
                        handlerMessage("message", "两次密码不一致");// 两次密码不一致
                    }
                    else
                    {
                        // Reached only when the account is non-empty and both passwords are
                        // non-empty and equal.
                        connect();
                    }
                }
                else
                {
                    handlerMessage("message", "密码不能为空");// 密码不能为空
                }
            }
            else
            {
                handlerMessage("message", "账号不能为空");// 账号不能为空
            }
        }
        else if(v == btnReturn)
        {
            loadingDialog.dismiss();
            loginDialog.show();
        }
    }
    
    /**
     * 连接服务器
     * */
    private void connect()
    {
        // Shows the spinner before any network work so the wait is visible while the connection is
        // rebuilt.
        handlerMessage("state", "lock");
        // 如果当前connection不为空
        if(GameManage.net != null)
        {
            // The existing connection is closed and cleared before LinkInfo is created; the reply
            // below and the connection call then use GameManage.net as it stands after that.
            GameManage.net.close();
            GameManage.net.clear();
        }
        // 给connection添加事件
        new LinkInfo();
        // The connected-event reply must be added before connection() so registered() runs once
        // the socket is up; registered() reads the text fields again at that moment.
        GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {
            @Override
            public void action()
            {
                RegisteredDialog.this.registered();
            }
        }));
        
        GameManage.net.connection(Begin.ip, Begin.port);
    }

    /**
     * 注册
     * */
    private void registered()
    {
        String acc = etAccount.getText().toString().trim();
        String pas = etPassword.getText().toString().trim();
        // Sends "lock" again; with pd already created this just calls show() on it. The check-name
        // request carries only the account, while the password is kept for the registration step.
        handlerMessage("state", "lock");
        COM_CHECKNAME checkName = new COM_CHECKNAME(acc, pas);
        checkName.sendCheckName();
    }
    
    /**
     * 邀请码功能
     * */
    private void inviteCode(String account, String code)
    {
        Log.i("telderen", "发送！！！");
        try
        {
            // Builds a request with sub-type byte 5 followed by account and code, sent under
            // opcode -42; CertificationReply reads replies of type 5.
            SendStream ss = new SendStream();
            GameDataOutputStream gdos = ss.getGdos();
            gdos.writeByte(5);
            gdos.writeUTF(account);
            gdos.writeUTF(code);
            ss.send((byte) -42);
        }
        catch (Exception e)
        {
            // Failures are only printed; no state is sent, so the spinner is not touched.
            e.printStackTrace();
        }
    }
    
    /**
     * 实名认证的回复
     * */
    private class CertificationReply implements NetReply
    {
        public CertificationReply()
        {
            
        }
        
        @Override
        public String getKey()
        {
            // CertificationActivity removes and replaces the reply under this same key 214 when it
            // starts.
            return String.valueOf(214);
        }
        
        @Override
        public void readData(ByteArrayInputStream bais)
        {
            try
            {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // The first byte selects the reply type: 4 carries a state byte that sets ok, 5
                // carries a state byte that is only logged when 0, and other types read nothing
                // further.
                byte type = gdis.readByte();
                if(type == 4)
                {
                    byte state = gdis.readByte();
                    switch(state)
                    {
                        case 0:
                            ok = true;
                            RegisteredDialog.this.handlerMessage("state","icon right");
                            break;
                            
                        default:
                            ok = false;
                            RegisteredDialog.this.handlerMessage("state","icon error");
                            break;
                    }
                }
                else if(type == 5)
                {
                    byte state = gdis.readByte();
                    if(state == 0)
                    {
                        Log.i("telderen", "邀请人确定");
                    }
                }
                gdis.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Second step of registration: holds the credentials that passed the name check, sends them,
     * and handles the single reply under GameConfig.ACOM_REGISTER.
     */
    public class COM_REGISTER implements NetReply
    {
        private String account;
        private String password;
        
        public COM_REGISTER(String account, String password)
        {
            this.account = account;
            this.password = password;
        }
        
        @Override
        public String getKey()
        {
            return String.valueOf(GameConfig.ACOM_REGISTER);
        }
        
        @Override
        public void readData(ByteArrayInputStream bais)
        {
            // Unlocking and removing itself happen before parsing, so even a reply that fails to
            // parse leaves the screen unlocked and this handler unregistered.
            Config.UnlockScreen();
            RegisteredDialog.this.handlerMessage("state","unlock");
            GameManage.net.removeReply(getKey());
            try
            {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte state = gdis.readByte();
                switch(state)
                {
                    // State 0 queues the success toast and then "exit", stores the credentials in
                    // Begin and in slots 1 and 2 of the "accountNormal" record, and fills the
                    // login dialog's account and password fields.
                    case 0:
                        RegisteredDialog.this.handlerMessage("message", "注册成功");
                        RegisteredDialog.this.handlerMessage("state", "exit");
                        Begin.setAccountName(account);
                        Begin.setAccountPassword(password);
                        Record.saveDate("accountNormal", account, 1);
                        Record.saveDate("accountNormal", password, 2);
                        loginDialog.etAccount.setText(account);
                        loginDialog.etPassword.setText(password);
                        // The SDK callback is skipped when GameActivity has no SDK object.
                        if(GameActivity.getSDK() != null)
                        {
                            GameActivity.getSDK().onRegisterSuccess(GameActivity.activity, account);
                        }
                        break;
                    // States 1 to 3 only show a toast; "unlock" was already sent above, so the
                    // second one dismisses an already dismissed spinner. Any other state value
                    // shows nothing.
                    case 1:
                        RegisteredDialog.this.handlerMessage("message", "该账号已被注册");
                        RegisteredDialog.this.handlerMessage("state","unlock");
                        break;
                    case 2:
                        RegisteredDialog.this.handlerMessage("message", "信息包含非法字符");
                        RegisteredDialog.this.handlerMessage("state","unlock");
                        break;
                    case 3:
                        RegisteredDialog.this.handlerMessage("message", "验证码错误");
                        RegisteredDialog.this.handlerMessage("state","unlock");
                        break;
                }
                gdis.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        public void sendRegister()
        {
            try
            {
                // Added before sending so a reply that arrives quickly still finds its handler.
                GameManage.net.addReply(this);
                SendStream ss = new SendStream();
                GameDataOutputStream gdos = ss.getGdos();
                // Field order is account, password, two empty strings, the SDK sub-channel byte,
                // and one more empty string.
                gdos.writeUTF(account);
                gdos.writeUTF(password);
                gdos.writeUTF("");
                gdos.writeUTF("");
                gdos.writeByte(GameActivity.getSDK().getSubChannelID());
                gdos.writeUTF("");
                ss.send(GameConfig.ACOM_REGISTER);
            }
            catch(Exception e)
            {
                // On any failure the reply is removed and both the screen lock and the spinner are
                // released, so the user can retry.
                e.printStackTrace();
                GameManage.net.removeReply(getKey());
                Config.UnlockScreen();
                RegisteredDialog.this.handlerMessage("state","unlock");
            }
        }
    }
    
    /**
     * First step of registration: asks whether the account name is free and, on a 0 answer, chains
     * into COM_REGISTER with the same credentials.
     */
    public class COM_CHECKNAME implements NetReply
    {
        private String account;
        private String password;
        
        public COM_CHECKNAME(String account, String password)
        {
            this.account = account;
            this.password = password;
        }
        
        @Override
        public String getKey()
        {
            return String.valueOf(GameConfig.ACOM_CHECKNAME);
        }
        
        @Override
        public void readData(ByteArrayInputStream bis)
        {
            // Removes itself and unlocks first, so an exception while reading still leaves it
            // unregistered and the screen unlocked.
            GameManage.net.removeReply(getKey());
            Config.UnlockScreen();
            try
            {
                GameDataInputStream gdis = new GameDataInputStream(bis);
                byte state = gdis.readByte();
                switch(state)
                {
                    case 0:
                        // Relocks the screen for the registration request; the spinner is not
                        // dismissed here, so it stays up until COM_REGISTER's reply.
                        Config.lockScreen();
                        COM_REGISTER register = new COM_REGISTER(account, password);
                        register.sendRegister();
                        break;
                        
                    case 1:
                        RegisteredDialog.this.handlerMessage("message", "该账号已经存在");
                        RegisteredDialog.this.handlerMessage("state","unlock");
                        break;
                }
                gdis.close();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
        public void sendCheckName()
        {
            try
            {
                // The screen lock comes before registering and sending; readData or the catch
                // below undoes it.
                Config.lockScreen();
                GameManage.net.addReply(this);
                SendStream ss = new SendStream();
                GameDataOutputStream gdos = ss.getGdos();
                // Only the trimmed account name is sent.
                gdos.writeUTF(account);
                ss.send(GameConfig.ACOM_CHECKNAME);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                GameManage.net.removeReply(getKey());
                Config.UnlockScreen();
                RegisteredDialog.this.handlerMessage("state","unlock");
            }
        }
        
    }
}
