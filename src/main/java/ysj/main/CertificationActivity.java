/*
 * Collects real-name details (name, 18-character ID, age 1 to 127, 11-character phone) and, after
 * local checks, either stores them in the IDCard singleton or sends them to the server as sub-type
 * 1 under opcode -42. Which path is taken depends on the static certification flag, set from the
 * "certification" intent extra in each onCreate. onCreate also swaps in its own reply under key
 * 214, so the answer reaches this activity: state 0 toasts success, finishes and creates an
 * InherentOrder, while states 1 to 3 name the rejected field. Toasts go through a Handler created
 * on the main thread.
 */
package ysj.main;

import A.begin.Begin;

import HD.InherentOrder;
import HD.tool.SendStream;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class CertificationActivity extends Activity
{
    /**
     * Static, so other classes read the value left by the latest onCreate; true means entries go
     * to IDCard instead of the network.
     */
    public static boolean certification = false;
    public static boolean isCertification = true;
    /**
     * When true, the return button resets it, creates an InherentOrder and sends byte 9 under
     * opcode -42 before finishing.
     */
    public static boolean isCertificationAgain = false;
    
    private EditText etName;    // 实名认证姓名编辑控件
    private EditText etID;      // 实名认证身份证号码编辑控件
    private EditText etAge;     // 实名认证年龄编辑控件
    private EditText etNumber;  // 手机号码编辑控件
    
    private Button btnDefine;
    private Button btnReturn;
    
    private Handler handler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.certification);
        
        etName = (EditText)findViewById(R.id.etName);
        etID = (EditText)findViewById(R.id.etID);
        etAge = (EditText)findViewById(R.id.etAge);
        etNumber = (EditText)findViewById(R.id.etNumber);
        btnDefine = (Button)findViewById(R.id.ctaDefine);
        btnDefine.setOnClickListener(new OnClickDefine());
        btnReturn = (Button)findViewById(R.id.ctaReturn);
        btnReturn.setOnClickListener(new OnClickReturn());
        
        TextView view1 = (TextView)findViewById(R.id.tvWarning);
        
        if(getIntent().getBooleanExtra("certification", false) == true)
        {
            certification = true;
        }
        else
        {
            certification = false;
        }
        
        // Created in onCreate, so it runs on the main thread; reply callbacks call handlerMessage
        // rather than showing toasts directly.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                String s = data.getString("message");
                Toast.makeText(CertificationActivity.this, s, Toast.LENGTH_LONG).show();
            }
        };
        
        // Removing key 214 first drops any earlier reply under that key, such as the one
        // RegisteredDialog registers, so only this activity's handler receives the answer.
        GameManage.net.removeReply(String.valueOf(214));
        GameManage.net.addReply(new CertificationReply());
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // An InherentOrder is created whenever the activity is destroyed, in addition to the one
        // made on a successful reply, so a success leads to two being created.
        new InherentOrder();
        Log.i("telderen", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>destroy");
    }

    /**
     * Always uses the "message" key, the only one the handler reads; for example
     * handlerMessage("姓名不能为空") shows that text as a long toast.
     */
    private void handlerMessage(String text)
    {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("message", text);
        msg.setData(data);
        handler.sendMessage(msg);
    }
    
    /**
     * 认证回复
     * */
    private class CertificationReply implements NetReply
    {
        public CertificationReply()
        {
            
        }
        
        @Override
        public String getKey()
        {
            return String.valueOf(214);
        }
        
        @Override
        public void readData(ByteArrayInputStream bais)
        {
            try
            {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // Only type 1 is handled; its state byte 0 means success and 1 to 3 name the field
                // the server rejected. Other types or states show nothing.
                byte type = gdis.readByte();
                switch(type)
                {
                    case 1:
                        byte state = gdis.readByte();
                        switch(state)
                        {
                            case 0:
                                CertificationActivity.this.handlerMessage("实名认证成功");
                                // The success toast is queued first, then the activity finishes
                                // from within the reply callback.
                                CertificationActivity.this.finish();
                                new InherentOrder();
                                break;
                                
                            case 1:
                                CertificationActivity.this.handlerMessage("姓名格式错误");
                                break;
                                
                            case 2:
                                CertificationActivity.this.handlerMessage("身份证格式错误");
                                break;
                                
                            case 3:
                                CertificationActivity.this.handlerMessage("手机号码格式错误");
                                break;
                        }
                        break;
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
     * 定义按钮监听
     * */
    private class OnClickDefine implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Credentials come from Begin, which the registration success path also sets; if
            // either is null or empty the user is told to log in again and no field is checked.
            String account = Begin.getAccountName();
            String password = Begin.getAccountPassword();
            String name = etName.getText().toString().trim();
            String id = etID.getText().toString().trim();
            String age = etAge.getText().toString().trim();
            String number = etNumber.getText().toString().trim();
            if(account == null || password == null || 
                    account.equals("") || password.equals(""))
            {
                handlerMessage("账号或密码异常，请重新登陆游戏");
            }
            else
            {
                // Checks run in a fixed order (name, ID presence, ID length 18, age, phone
                // presence, phone length 11) and stop at the first failure with one toast.
                if(name.equals(""))
                {
                    CertificationActivity.this.handlerMessage("姓名不能为空");
                }
                else
                {
                    if(id.equals(""))
                    {
                        CertificationActivity.this.handlerMessage("身份证不能为空");
                    }
                    else
                    {
                        if(id.length() != 18)
                        {
                            CertificationActivity.this.handlerMessage("身份证号码有误");
                        }
                        else
                        {
                            if(age.equals(""))
                            {
                                CertificationActivity.this.handlerMessage("年龄不能为空");
                            }
                            else
                            {
                                try
                                {
                                    // Accepts 1 to 127 so the later Byte.parseByte cannot
                                    // overflow: "130" fails the range check, "abc" throws and
                                    // lands in the catch, "25" passes.
                                    int i_age = Integer.parseInt(age);
                                    if(i_age < 1 || i_age > Byte.MAX_VALUE)
                                    {
                                        CertificationActivity.this.
                                            handlerMessage("您的年龄不符合现实情况");
                                        return;
                                    }
                                }
                                catch(Exception e)
                                {
                                    CertificationActivity.this.handlerMessage("年龄填写有误");
                                    return;
                                }
                                if(number.equals(""))
                                {
                                    CertificationActivity.this.handlerMessage("手机号码不能为空");
                                }
                                else
                                {
                                    if(number.length() != 11)
                                    {
                                        CertificationActivity.this.handlerMessage("手机号码填写有误");
                                    }
                                    else
                                    {
                                        // With the flag set, the validated fields only fill the
                                        // IDCard singleton; nothing is sent or shown.
                                        if(CertificationActivity.certification)
                                        {
                                            IDCard idcard = IDCard.getInstance();
                                            idcard.account = account;
                                            idcard.password = password;
                                            idcard.name = name;
                                            idcard.id = id;
                                            idcard.age = Byte.parseByte(age);
                                            idcard.phone = number;
                                        }
                                        else
                                        {
                                            try
                                            {
                                                // Request layout: sub-type byte 1, account,
                                                // password, name, ID, age as a byte, phone;
                                                // CertificationReply handles replies of type 1.
                                                SendStream ss = new SendStream();
                                                GameDataOutputStream gdos = ss.getGdos();
                                                gdos.writeByte(1);
                                                gdos.writeUTF(account);
                                                gdos.writeUTF(password);
                                                gdos.writeUTF(name);
                                                gdos.writeUTF(id);
                                                gdos.writeByte(Byte.parseByte(age));
                                                gdos.writeUTF(number);
                                                ss.send((byte) -42);
                                            }
                                            catch (Exception e)
                                            {
                                                // Send failures are only printed; no toast tells the
                                                // user.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 返回按钮监听
     * */
    private class OnClickReturn implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if(isCertificationAgain)
            {
                // Cleared because the flag is static and would otherwise still be true for the
                // next instance.
                isCertificationAgain = false;
                new InherentOrder();
                try
                {
                    GameManage.net.sendData(
                            (byte) -42,
                            (byte) 9);
                }
                catch (IOException e)
                {
                    // An IOException from sendData is printed and the activity still finishes.
                    e.printStackTrace();
                }
            }
            CertificationActivity.this.finish();
        }
    }
}
