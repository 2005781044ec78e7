/*
 * Connects to a fixed customer-service host and port on a background thread while a cancelable
 * spinner is shown. The first byte the server sends decides the outcome: 1 shows a dialog where
 * the player types a question, and any other value, including -1 at end of stream, closes the
 * connection. Confirm writes the trimmed text with writeUTF on another thread and then closes; the
 * give-up button closes at once. Socket, streams and the hasConnect flag are shared between the UI
 * thread, the connect thread and the send thread.
 */
package ysj.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 客服：连接客服服务器，把玩家输入的问题发送出去
 * */
public class CustomerService implements Runnable
{
    private AlertDialog.Builder builder;
    private Socket socket;
    private InputStream is;
    private OutputStream os;
    private ProgressDialog mypDialog;
    /**
     * Set true on the connect thread before the spinner is cancelled, so the cancel listener then
     * skips exit(); it stays false if the user cancels while connecting or the connection fails.
     */
    private boolean hasConnect; // 是否链接成功
    
    public CustomerService()
    {
        builder = createView();
        mypDialog = new ProgressDialog(
                GameActivity.activity);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setMessage("请稍后");
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(true);
        mypDialog.show();
        mypDialog.setCanceledOnTouchOutside(false);
        mypDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface arg0)
            {
                // Before the socket exists all fields are null and exit() closes nothing; the
                // connect thread is not stopped.
                if(!hasConnect)
                {
                    exit();
                }
            }
        });
        // Network I/O cannot run on the main thread on Android, so connecting and reading happen
        // in run().
        new Thread(this).start();
    }

    @Override
    public void run()
    {
        try
        {
            socket = new Socket("203.0.113.10", 11333);
            is = socket.getInputStream();
            os = socket.getOutputStream();
            
            DataInputStream dis = new DataInputStream(is);
            // read() blocks for one byte and returns -1 at end of stream, which falls to the final
            // else and closes.
            int state = dis.read();
            hasConnect = true;
            mypDialog.cancel();
            if(state == 0)
            {
                exit();
            }
            else if(state == 1)
            {
                // builder.show() must run on the main thread, so it is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        builder.show();
                    }
                });
            }
            else
            {
                exit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // hasConnect is still false here, so cancel() also fires the listener's exit(); exit()
            // then runs twice, and its null checks cover streams that never opened.
            mypDialog.cancel();
            exit();
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(GameActivity.activity, "连接失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    /**
     * 创建输入框对话框
     * */
    private AlertDialog.Builder createView()
    {
        EditText e = new EditText(GameActivity.activity);
        TextView text = new TextView(GameActivity.activity);
        text.setWidth(480);
        text.setHeight(160);
        text.setMovementMethod(new ScrollingMovementMethod());
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        builder.setTitle("联系GM");
        builder.setPositiveButton("确定", new ConfirmClickListener(e))
               .setNeutralButton("放弃", new CancelClickListener());
        builder.setView(e);
        return builder;
    }
    
    private class ConfirmClickListener implements DialogInterface.OnClickListener
    {
        private EditText et;
        
        public ConfirmClickListener(EditText et)
        {
            this.et = et;
        }
        
        @Override
        public void onClick(DialogInterface arg0, int arg1)
        {
            final String c = et.getText().toString().trim();
            if(!c.equals(""))
            {
                // Writing happens on a new thread because onClick runs on the main thread; exit()
                // follows the write whether or not it failed.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            DataOutputStream dos = new DataOutputStream(os);
                            dos.writeUTF(c);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        exit();
                    }
                }).start();
            }
        }
    }
    
    private class CancelClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface arg0, int arg1)
        {
            exit();
        }
    }
    
    /**
     * 退出客服系统
     * */
    private void exit()
    {
        try
        {
            // Each close is guarded by a null check because exit() can run before the socket or
            // streams were created.
            if(is != null)
            {
                is.close();
            }
            if(os != null)
            {
                os.close();
            }
            if(socket != null)
            {
                socket.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
