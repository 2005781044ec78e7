/*
 * Offers an app update through a non-cancelable dialog. If the user accepts, it either opens the
 * download URL through GameActivity and ends the game, or downloads the APK into a download folder
 * on external storage behind a progress dialog and then launches the package installer. Both
 * constructors build the same dialog and differ in message text and in whether the browser route
 * is used. The download thread shares fileSize, downloadSize, mSavePath and cancelUpdate with the
 * UI side. It reports through message codes 0 to 3, which UpdataHandler turns into dialog updates,
 * installation or a failure toast.
 */
package android.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ysj.main.GameActivity;

public class UpDataApp {
	// 是否取消下载
	private boolean cancelUpdate;
	// 下载进度对话框
	private ProgressDialog pd;
	// 文件大小/下载大小
	private int fileSize, downloadSize;
	// 保存文件地址
	private String mSavePath;
	private final String UPDATE_SERVERAPK = "TheDifferentWorld.apk";
	private UpdataHandler handler;
	// 下载地址
	private String DOWNLOAD_URL;
	/**
	 * Selects the browser route; only the four-argument constructor sets it, so the one-argument
	 * form keeps the default false and always downloads in-app.
	 */
	private boolean isBrower;
	
	/**
	 * 提示重新下载客户端
	 */
	public UpDataApp(String updataURL) {
		DOWNLOAD_URL = updataURL;
		// Built in the constructor so the Handler binds to the calling thread's looper, the same
		// thread that owns the dialogs it updates.
		handler = new UpdataHandler();
		StringBuffer sb = new StringBuffer();
		sb.append("游戏异常，请重新下载客户端");
		Dialog dialog = new AlertDialog.Builder(GameActivity.activity).setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {			
						if (isBrower) {
							GameActivity.gotoURL(DOWNLOAD_URL);
							GameActivity.destroyGame();
						} else {
							pd = new ProgressDialog(GameActivity.activity);
							pd.setTitle("正在下载");
							pd.setMessage("应用程序下载中，请稍后…");
							pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							// Cancel sets the flag the download loop checks after each chunk, then
							// ends the game.
							pd.setButton("取消更新",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,int i) {
									// 取消下载并退出
									cancelUpdate = true;
									GameActivity.destroyGame();		
								}
							});
							pd.show();
							download(DOWNLOAD_URL);
						}
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.destroyGame();
					}
				}).create();
		// Not cancelable, so the back key cannot dismiss it; the user must pick update or exit.
		dialog.setCancelable(false);
		dialog.show();
	}
	

	/**
	 * 检查更新
	 */
	public UpDataApp(String updataURL, int serverVersionCode, String serverVersionName, boolean isBrower) {

		this.isBrower = isBrower;
		DOWNLOAD_URL = updataURL;
		handler = new UpdataHandler();
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本: ");
		sb.append(GameActivity.versionName);
		sb.append("\n发现版本: ");
		sb.append(serverVersionName);
		ConnectivityManager cm = (ConnectivityManager) GameActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = wifiInfo.getState(); // 获取wifi连接状态
		sb.append("，是否更新？");
		// The uninstall hint is added only on the browser route.
		if (isBrower) {
			sb.append("\n小贴士：下载完成后请卸载原有游戏app再进行安装，否则安装可能不成功");
		}
		Dialog dialog = new AlertDialog.Builder(GameActivity.activity).setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {			
						if (isBrower) {
							GameActivity.gotoURL(DOWNLOAD_URL);
							GameActivity.destroyGame();
						} else {
							pd = new ProgressDialog(GameActivity.activity);
							pd.setTitle("正在下载");
							pd.setMessage("应用程序下载中，请稍后…");
							pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pd.setButton("取消更新",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,int i) {
									// 取消下载并退出
									cancelUpdate = true;
									GameActivity.destroyGame();		
								}
							});
							pd.show();
							download(DOWNLOAD_URL);
						}
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.destroyGame();
					}
				}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 下载更新
	 * 
	 * @param url
	 */
	private void download(final String url) {

		new Thread() {
			public void run() {
				HttpURLConnection con = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					// 判断SD卡是否存在
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String sdpath = Environment.getExternalStorageDirectory() + "/";
						// Assigned on the worker thread and read by update after message 2, so it
						// must be set before that message is posted.
						mSavePath = sdpath + "download";
						// 获取输入流
						URL u = new URL(DOWNLOAD_URL);
						con = (HttpURLConnection) u.openConnection();

						con.connect();
						// Sent before the body is read so the dialog maximum is in place ahead of
						// the first progress update.
						fileSize = con.getContentLength();
						sendMessage(0);
						is = con.getInputStream();
						// 外部储存下载
						File file = new File(mSavePath);
						if (!file.exists()) {
							file.mkdir();
						}
						File apkFile = new File(mSavePath, UPDATE_SERVERAPK);
						fos = new FileOutputStream(apkFile);
						int count = 0;
						byte buf[] = new byte[1024];
						// Ends at end of stream or, after writing the current chunk, once
						// cancelUpdate is set; a 3000-byte file read in full 1024-byte chunks
						// posts progress 1024, 2048, 3000.
						do {
							count = is.read(buf);
							if (count == -1) {
								break;
							}
							fos.write(buf, 0, count);
							// 记录下载进度情况
							downloadSize += count;
							sendMessage(1);

						} while (!cancelUpdate);
						// Message 2 makes the handler close the progress dialog and call update to
						// install.
						sendMessage(2);
						fos.close();
						is.close();

					} else {
						// Without mounted external storage it opens the URL via GameActivity
						// instead, and no progress messages are posted.
						GameActivity.gotoURL(DOWNLOAD_URL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, such as a network or write failure, posts code 3 for the
					// failure toast.
					sendMessage(3);
				} finally {
					// Closing in finally also covers a failure part way, releasing file, stream
					// and connection; close errors are ignored.
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception ignored) {
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception ignored) {
					}
					if (con != null) {
						con.disconnect();
					}
				}

			};
		}.start();
	}

	// 安装
	private void update() {
		// 外部存储
		File apkfile = new File(mSavePath, UPDATE_SERVERAPK);
		// Runs on the handler thread after message 2; a missing file shows a toast instead of
		// starting the installer.
		if (!apkfile.exists()) {
			Toast.makeText(GameActivity.activity, "没有找到apk文件", Toast.LENGTH_LONG).show();
			return;
		}
		// 通过Intent安装应用
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		GameActivity.activity.startActivity(i);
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
			// Checks the handler's own thread, not the download worker.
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
				case 3:
					Toast.makeText(GameActivity.activity, "下载失败，请检查网络或存储空间", Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
}
