/*
 * Hosts the game on Android. One Activity builds a FrameLayout holding a GameView, starts a
 * MainMIDlet on it, and passes lifecycle callbacks, activity results and new intents on to a
 * pluggable channel SDK kept in a static field. Most state is static (activity, handler, layout,
 * view, midlet), so engine code reaches the UI through static helpers such as handlerMessage,
 * addView, getInputStream and exit. onCreate must run before any of them, because it installs the
 * SDK, records the activity and creates the handler. Key presses become engine key codes or moves
 * and taps of a virtual mouse.
 */
package ysj.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import engineModule.GameCanvas;
import engineModule.MainMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import main.GameManage;

import belroVel.Media;

import other.GameConfig;

import ysj.sdk.SDK;

public class GameActivity extends Activity {
	/**
	 * Shared by every instance. A caller may set it through setSDK before the activity is created;
	 * otherwise onCreate falls back to JSDK, so it is non-null from then on.
	 */
	private static SDK sdk;
	public static final byte MODE = 2;
	public static final String LOG_TAG = "telderen";
	public static final boolean CAN_QUICK_BATTLE = true;
	private static boolean first = false;

	/**
	 * Posts a UI request from any thread to the handler created in onCreate, so it must not be
	 * called before onCreate. The handler reads only the key "message", so callers must pass
	 * "message" as title or the toast or dialog shows null text. what selects 0/1 for a toast, 2
	 * for a dialog that ends the process, and 3 for a certification-or-exit dialog.
	 */
	public static void handlerMessage(int what, String title, String text) {
		Message msg = new Message();
		msg.what = what;
		Bundle data = new Bundle();
		data.putString(title, text);
		msg.setData(data);
		GameActivity.handler.sendMessage(msg);
	}

	/**
	 * 打印调试系统日志
	 */
	public static void print(String s) {
		if (s != null) {
			Log.i(LOG_TAG, s);
		}
	}

	public static GameActivity activity;
	public static Handler handler;
	public static FrameLayout fl;
	public static GameView gameView;
	public static MIDlet midlet;
	/**
	 * True while the game is started and music is playing. onPause clears it so the next onStart,
	 * onResume or onRestart restarts the MIDlet exactly once, and the other two callbacks then
	 * skip the restart.
	 */
	public static boolean backWish;
	public static Rect rect;
	public static boolean quickBattle;
	public static NoticeDialog noticeDialog;
	int i;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Started without a channel SDK: the game's own account SDK (channel 0) serves.
		if (getSDK() == null) {
			setSDK(new JSDK());
		}
		if (getSDK() != null) {
			getSDK().onCreate(this);

			// This comparison must come before activity is reassigned below. A previously stored,
			// different instance means the activity is being recreated, which the SDK is told
			// about separately.
			if (activity != null && !activity.equals(this)) {
				getSDK().onDifferentActivity(this);
			} else {
				getSDK().onSameActivity(this);
			}
		}
		activity = this;

		// Runs on the thread that created it in onCreate, so toasts and dialogs requested from
		// engine threads are shown on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				AlertDialog.Builder builder;
				String message;
				switch (msg.what) {
				case 0:
					message = msg.getData().getString("message");
					Toast.makeText(GameActivity.this, message, Toast.LENGTH_LONG).show();
					break;
				case 1:
					message = msg.getData().getString("message");
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					break;
				case 2:
					message = msg.getData().getString("message");
					builder = new AlertDialog.Builder(activity);
					// Not cancelable, so the only way out is the button, which kills the process.
					builder.setCancelable(false);
					builder.setTitle("提示")
							.setMessage(message)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									GameActivity.destroyGame();
								}
							}).show();
					break;
				case 3:
					message = msg.getData().getString("message");
					builder = new AlertDialog.Builder(activity);
					builder.setCancelable(false);
					builder.setTitle("提示")
							.setMessage(message)
							.setPositiveButton("认证", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Only flips CertificationActivity's static flags. The button
									// press closes the dialog and the game keeps running.
									CertificationActivity.isCertification = false;
									CertificationActivity.isCertificationAgain = true;
								}
							}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									GameActivity.destroyGame();
								}
							}).show();
					break;
				}
			};
		};

		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		gameInitialize();
	}

	public static void setSDK(SDK _sdk) {
		sdk = _sdk;
	}

	public static SDK getSDK() {
		return sdk;
	}

	public static int versionCode;
	public static String versionName;
	public static String info;

	private void gameInitialize() {
		// The static flag makes the setup run once per process. A recreated activity reuses the
		// existing fl, gameView and midlet and gets fl back as content in onStart.
		if (first == false) {
			first = true;

			// 获取设备分辨率
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();

			try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = pi.versionCode;
				versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// The longer side is always treated as width (landscape). For example, a 720x1280
			// display gives REAL_WIDTH 1280 and REAL_HEIGHT 720.
			REAL_WIDTH = width > height ? width : height;
			REAL_HEIGHT = width > height ? height : width;
			rect = new Rect(0, 0, REAL_WIDTH, REAL_HEIGHT);

			fl = new FrameLayout(this);

			gameView = new GameView(this);

			midlet = new MainMIDlet();

			fl.addView(gameView);

			setContentView(fl);
		}
	}

	/**
	 * Defaults that stay in use only until gameInitialize replaces them with the display size.
	 */
	public static int REAL_WIDTH = 1200;
	public static int REAL_HEIGHT = 800;

	/**
	 * Apart from the mouse switch, these values are Android KeyEvent codes: 7 to 16 are digits 0
	 * to 9, 19 to 22 are the D-pad, 23 is its center, 24 and 25 are volume, and 67 is delete.
	 */
	public static final byte KEYCODE_MOUSE_SWITCH = 0;
	public static final byte KEYCODE_1 = 8;
	public static final byte KEYCODE_2 = 9;
	public static final byte KEYCODE_3 = 10;
	public static final byte KEYCODE_4 = 11;
	public static final byte KEYCODE_5 = 12;
	public static final byte KEYCODE_6 = 13;
	public static final byte KEYCODE_7 = 14;
	public static final byte KEYCODE_8 = 15;
	public static final byte KEYCODE_9 = 16;
	public static final byte KEYCODE_0 = 7;
	public static final byte KEYCODE_UP = 19;
	public static final byte KEYCODE_DOWN = 20;
	public static final byte KEYCODE_LEFT = 21;
	public static final byte KEYCODE_RIGHT = 22;
	public static final byte KEYCODE_ENTER = 23;
	public static final byte KEYCODE_BACKSPACE = 67;
	public static final byte KEYCODE_VOICE_ADD = 24;
	public static final byte KEYCODE_VOICE_LESS = 25;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This block is repeated in onResume and onRestart because any of the three may be the
		// first callback after a pause, and the backWish guard lets only the first one restart the
		// game.
		if (!backWish) {
			((MainMIDlet) midlet).startApp(
					(int) GameView.WIDTH, (int) GameView.HEIGHT, true);
			gameView.getGraphics().showNotify();
			setContentView(fl);
			Media.playMusic(-1);
			backWish = true;
		}

		if (getSDK() != null) {
			getSDK().onStart(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Media.stopMusic();
		// Clearing the flag here is what causes the game to restart and music to resume on the
		// next visible callback.
		backWish = false;

		if (getSDK() != null) {
			getSDK().onPause(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (getSDK() != null) {
			getSDK().onDestroy(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!backWish) {
			((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
			gameView.getGraphics().showNotify();
			setContentView(fl);
			Media.playMusic(-1);
			backWish = true;
		}

		if (getSDK() != null) {
			getSDK().onResume(this);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (!backWish) {
			((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
			gameView.getGraphics().showNotify();
			setContentView(fl);
			Media.playMusic(-1);
			backWish = true;
		}

		if (getSDK() != null) {
			getSDK().onRestart(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (getSDK() != null) {
			getSDK().onStop(this);
		}

		// Detaches fl from the window while stopped. The restart path calls setContentView(fl)
		// again, since onPause has already cleared backWish.
		setContentView(new NullView(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (getSDK() != null) {
			getSDK().onNewIntent(this, intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (getSDK() != null) {
			getSDK().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	public static Vector msg = new Vector();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean repaint = true;

		// Volume keys return true without reaching the engine, marking the event handled.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// 音量键直接消费
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键事件
			if (sdk.getCodeBackEvent() != null) {
				// Uses the field directly; onCreate guarantees it is set. An SDK back handler
				// replaces the game's own exit confirmation.
				sdk.getCodeBackEvent().event(this);
			} else {
				exit();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning false leaves menu keys, and keys arriving before the view or its mouse
			// exists, to default handling.
			repaint = false;
		} else if (gameView == null) {
			repaint = false;
		} else if (gameView.getMouse() == null) {
			repaint = false;
		} else {
			switch (keyCode) {
			case 7:
				gameView.canvas.keyPressed(512);// 0
				break;
			case 67:
				gameView.canvas.keyPressed(8192);// 删除
				break;
			// Arrow keys steer the virtual mouse with directions 1 up, 2 down, 3 left and 4 right.
			// onKeyUp sends 0 to stop it.
			case 21:
				gameView.getMouse().move((byte) 3);
				break;// 左键
			case 20:
				gameView.getMouse().move((byte) 2);
				break;// 下键
			case 19:
				gameView.getMouse().move((byte) 1);
				break;// 上键
			case 22:
				gameView.getMouse().move((byte) 4);
				break;// 右键
			case KEYCODE_ENTER:
				// Enter presses the virtual mouse and taps the canvas at its position scaled to
				// canvas units. For example, x 100 with coefficientCol 1.5 taps at 150.
				gameView.getMouse().push(true);
				gameView.canvas.pointerPressed((int) (gameView.getMouse().getX() * GameView.coefficientCol), (int) (gameView.getMouse().getY() * GameView.coefficientRow));
				break;
			case 24:
				gameView.canvas.keyPressed(keyCode);
				break;
			case 25:
				gameView.canvas.keyPressed(keyCode);
				break;
			case 9:
				gameView.canvas.keyPressed(65536); // 2
				break;
			case 11:
				gameView.canvas.keyPressed(262144); // 4
				break;
			case 12:
				gameView.canvas.keyPressed(32768); // 5
				break;
			case 13:
				gameView.canvas.keyPressed(524288); // 6
				break;
			case 15:
				gameView.canvas.keyPressed(131072); // 8
				break;
			case 0:
				gameView.canvas.keyPressed(4096);
				break;
			}
			// While enter is held, arrow moves also become drags, so holding enter and steering
			// drags across the canvas.
			if (gameView.getMouse().ispush()) {
				if (keyCode == KEYCODE_UP || keyCode == KEYCODE_DOWN || keyCode == KEYCODE_LEFT || keyCode == KEYCODE_RIGHT) {
					gameView.canvas.pointerDragged((int) (gameView.getMouse().getX() * GameView.coefficientCol), (int) (gameView.getMouse().getY() * GameView.coefficientRow));
				}
			}
		}

		return repaint;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns false for back, menu or a missing view or mouse, and true after a release is
		// passed to the canvas.
		boolean repaint = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键事件
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else if (gameView == null) {

		} else if (gameView.getMouse() == null) {

		} else {
			StringBuffer sb = new StringBuffer();
			switch (keyCode) {
			case 7:
				gameView.canvas.keyReleased(512);// 0
				break;
			case 67:
				gameView.canvas.keyReleased(8192);// 删除
				break;
			case 21:
				gameView.getMouse().move((byte) 0);
				break;// 左键
			case 20:
				gameView.getMouse().move((byte) 0);
				break;// 下键
			case 19:
				gameView.getMouse().move((byte) 0);
				break;// 上键
			case 22:
				gameView.getMouse().move((byte) 0);
				break;// 右键
			case KEYCODE_ENTER:
				gameView.canvas.pointerReleased((int) (gameView.getMouse().getX() * GameView.coefficientCol), (int) (gameView.getMouse().getY() * GameView.coefficientRow));
				break;
			case 24:
				gameView.canvas.keyReleased(keyCode);
				break;
			case 25:
				gameView.canvas.keyReleased(keyCode);
				break;
			case 0:
				gameView.canvas.keyReleased(4096);
				break;
			case 9:
				gameView.canvas.keyReleased(65536); // 2
				break;
			case 11:
				gameView.canvas.keyReleased(262144); // 4
				break;
			case 12:
				gameView.canvas.keyReleased(32768); // 5
				break;
			case 13:
				gameView.canvas.keyReleased(524288); // 6
				break;
			case 15:
				gameView.canvas.keyReleased(131072); // 8
				break;
			}

			// The buffer is never appended to, so every release adds an empty entry to msg.
			addScreenMsg(sb.toString());

			// Any key release ends the mouse press, so releasing an arrow while enter is still
			// held also stops the drag.
			gameView.getMouse().push(false);
			repaint = true;
		}
		return repaint;
	}

	public static void addScreenMsg(String s) {
		if (msg == null) {
			msg = new Vector();
		}
		// The list is wiped rather than trimmed once it fills the screen at 20 pixels per line. A
		// canvas 800 high holds 40 entries, and the 41st call starts over with one.
		if (msg.size() >= GameCanvas.height / 20) {
			msg.removeAllElements();
		}
		msg.addElement(s);
	}

	// 基本路径处理
	public static String getBasePath(String url) {
		// Strips one leading slash so engine-style absolute paths open as asset paths, and returns
		// null unchanged. An empty string throws at charAt(0).
		if (url == null)
			url = null;
		else if (url.charAt(0) == '/')
			url = url.substring(1, url.length());
		return url;
	}

	public static InputStream getInputStream(String name) throws IOException {
		// Depends on activity being set, so it works only after onCreate.
		return activity.getAssets().open(getBasePath(name));
	}

	public static int POINT_COUNT = 0;

	public static void destroyGame() {
		// Requires a non-null SDK. The SDK is told first, then the activity is finished and the
		// process is killed, so nothing after this call runs.
		getSDK().onFinish(activity);
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public static void exit() {
		// When the SDK owns the exit flow, the game's own confirmation dialog is not shown.
		if (getSDK() != null && getSDK().isExitFromSDK()) {
			getSDK().onExitGame(activity);
		} else {
			myExitScreen();
		}
	}

	public static void myExitScreen() {
		String s1 = "提示";
		String s2 = "是否退出游戏";
		String s3 = "确定";
		String s4 = "取消";

		// When a converter is loaded, the prompts are converted with s2t before display.
		if (GameManage.chineseConvertor != null) {
			s1 = GameManage.chineseConvertor.s2t(s1);
			s2 = GameManage.chineseConvertor.s2t(s2);
			s3 = GameManage.chineseConvertor.s2t(s3);
			s4 = GameManage.chineseConvertor.s2t(s4);
		}

		new AlertDialog.Builder(activity)
				.setTitle(s1)
				.setMessage(s2)
				.setPositiveButton(s3, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						destroyGame();
					}
				})
				.setNegativeButton(s4, new DialogInterface.OnClickListener() {
					// Doing nothing here simply lets the dialog close and the game continue.
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	public static void addView(View v) {
		// Skips a view that is already a child, so repeated calls do not add it twice.
		if (fl.indexOfChild(v) == -1) {
			fl.addView(v);
		}
	}

	public static void removeView(int index) {
		// Does nothing unless there are at least two children, so with only the game view present
		// nothing is removed.
		if (fl.getChildCount() >= 2) {
			fl.removeViewAt(index);
		}
	}

	public static void removeView(View view) {
		if (fl.getChildCount() >= 2) {
			fl.removeView(view);
		}
	}

	// 保留第一个子视图，移除其余视图
	public static void viewClean() {
		int length = fl.getChildCount();
		// Walks from the last child down to index 1, so removals do not shift the indices still to
		// be visited and the child at 0 stays.
		for (int i = length - 1; i >= 1; i--) {
			fl.removeViewAt(i);
		}
	}

	public static void gotoURL(String url) {
		// Opens the URL with ACTION_VIEW, letting the system choose a handler such as a browser.
		Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		GameActivity.activity.startActivity(webIntent);
	}

	/**
	 * Builds a device identifier by concatenating IMEI, a Build-derived code, ANDROID_ID, WLAN MAC
	 * and Bluetooth MAC. The result is MD5-hashed and returned as 32 upper-case hex characters.
	 * Each source that throws contributes an empty string instead.
	 */
	public String sign() {
		String m_szImei = "";
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService("phone");
			m_szImei = TelephonyMgr.getDeviceId();
		} catch (Exception e) {
		}
		String m_szDevIDShort = "";
		try {
			// The result is "35" followed by 13 digits, each the length of a Build field modulo
			// 10. A 12-character field contributes 2, giving 15 characters in total.
			m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
		} catch (Exception e) {
		}
		String m_szAndroidID = "";
		try {
			m_szAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		String m_szWLANMAC = "";
		try {
			WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		String m_szBTMAC = "";
		try {
			BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			m_szBTMAC = m_BluetoothAdapter.getAddress();
		} catch (Exception e) {
		}
		// A source that returns null rather than throwing adds the text "null" through string
		// concatenation.
		String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		byte p_md5Data[] = m.digest();
		String m_szUniqueID = new String();
		for (int i = 0; i < p_md5Data.length; i++) {
			// Masking turns the signed byte into 0 to 255, and values up to 15 get a leading zero
			// so each byte yields two characters. For example, 0x0A becomes "0a" and finally "0A".
			int b = (0xFF & p_md5Data[i]);
			if (b <= 0xF) {
				m_szUniqueID += "0";
			}
			m_szUniqueID += Integer.toHexString(b);
		}
		return m_szUniqueID.toUpperCase();
	}

	/**
	 * Default SDK for channel 0 and subchannel 0. It reports no SDK login and connects to the
	 * first configured gateway.
	 */
	private static class JSDK extends SDK {
		@Override
		public byte getChannelID() {
			return 0;
		}

		@Override
		public byte getSubChannelID() {
			return 0;
		}

		@Override
		public boolean isAdvancedUi() {
			return true;
		}

		@Override
		public boolean beShield() {
			return true;
		}

		@Override
		public boolean isSDKLogin() {
			return false;
		}

		@Override
		public boolean isPK() {
			return true;
		}

		@Override
		public String getAddress() {
			return GameConfig.GATEWAY_ADDRESS[0].address;
		}

		@Override
		public String getPort() {
			return String.valueOf(GameConfig.GATEWAY_ADDRESS[0].port);
		}
	}

	/**
	 * An empty view that onStop shows in place of the game layout.
	 */
	private class NullView extends View {
		public NullView(Context context) {
			super(context);
		}
	}
}
