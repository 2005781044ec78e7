/*
 * Downloads a URL on a background thread into the private app file a.dat while a horizontal
 * progress dialog tracks it, then reads that file back. The worker stores the total and running
 * byte counts in fields and posts message codes 0, 1 and 2 to a Handler, which updates the dialog
 * from those fields. Code 2 closes the dialog and calls update. download creates the handler and
 * the dialog before starting the thread, since sendMessage and handleMessage depend on both.
 */
package android.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import ysj.main.GameActivity;

public class FileUpdata {
	// 下载进度对话框
	private ProgressDialog pd;
	// 文件大小/下载大小
	private int fileSize, downloadSize;
	private UpdataHandler handler;

	/**
	 * 下载更新
	 * 
	 * @param url
	 */
	public void download(final String url) {
		// Created here rather than inside the worker, so the Handler binds to the looper of the
		// thread calling download; handleMessage then touches the dialog on that thread.
		handler = new UpdataHandler();
		pd = new ProgressDialog(GameActivity.activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.show();
		new Thread() {
			public void run() {
				try {
					// 获取输入流
					URL u = new URL(url);
					URLConnection con = u.openConnection();
					con.connect();
					InputStream is = con.getInputStream();
					try {
					// getContentLength gives -1 when the server sends no length, and that value
					// becomes the dialog maximum through message 0.
					fileSize = con.getContentLength();
					sendMessage(0);
					// 内部储存下载
					if (is != null) {
						OutputStream output = GameActivity.activity.openFileOutput("a.dat", Activity.MODE_PRIVATE);
						DataOutputStream dos = new DataOutputStream(output);
						try {
						byte buffer[] = new byte[1024];
						int h;
						while ((h = is.read(buffer)) != -1) {
							dos.write(buffer, 0, h);
							// 记录下载进度情况
							downloadSize += h;
							sendMessage(1);
						}
						dos.flush();
						} finally {
						dos.close();
						}
					}
					} finally {
						if (is != null) {
							is.close();
						}
					}
					// 下载完毕
					sendMessage(2);

				} catch (Exception e) {
					e.printStackTrace();

				}				
			};
		}.start();
	}

	// 读取下载的文件
	private void update() {
		// 内部储存读取
		try {
			DataInputStream dis = new DataInputStream(GameActivity.activity.openFileInput("a.dat"));
			byte [] datas = new byte [ dis.available() ];
			dis.read(datas);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	// 刷新下载进度Handler
	private class UpdataHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// handleMessage runs on the handler's looper thread, so this checks that thread, not
			// the download worker.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					pd.setMax(fileSize);
					break;
				case 1:
					pd.setProgress(downloadSize);
					break;
				case 2:
					pd.cancel();
					update();
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
}
