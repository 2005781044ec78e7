package ysj.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import other.GameConfig;

import standin.StandInServer;

/**
 * The host's part for the start command and the start tests: the stand-in server on the gateway
 * port the code names, the activities that the program starts, the main looper pumped in real
 * time while the game's own Drive thread runs, taps on GameView, and GameView's frame as a PNG.
 */
public class GameHost {
	private static StandInServer server;

	/** What the display shows: GameView's last frame. */
	private static Bitmap screen;

	/**
	 * The stand-in server, started once per JVM; gatewayPort 0 takes a free port, which the
	 * channel-0 gateway setting (GameConfig.GATEWAY_ADDRESS) is then pointed at.
	 */
	public static synchronized StandInServer server(int gatewayPort) throws IOException {
		if (server == null) {
			server = new StandInServer(gatewayPort, 0);
			GameConfig.GATEWAY_ADDRESS[0].port = server.getGatewayPort();
		}
		return server;
	}

	/** Creates and shows cls, then whatever it starts. */
	public static void launch(Class<? extends Activity> cls) {
		Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
		startActivities();
	}

	/** Creates and shows each activity the program asked to start. */
	@SuppressWarnings("unchecked")
	private static void startActivities() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			try {
				Class<? extends Activity> cls =
						(Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				Robolectric.buildActivity(cls, next).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper for ms of real time, as the device would. */
	public static void pump(long ms) {
		pumpUntil(() -> false, ms);
	}

	/**
	 * Runs the main looper until done holds or ms of real time pass, drawing GameView onto the
	 * screen each time round as the display would; returns done's last value.
	 */
	public static boolean pumpUntil(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		long last = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			startActivities();
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			draw();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	/** A finger's press and release at (x, y) in the game's own coordinates. */
	public static void tap(int x, int y) {
		float vx = x * GameView.coefficientCol, vy = y * GameView.coefficientRow;
		long t = SystemClock.uptimeMillis();
		GameView view = GameActivity.gameView;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		pump(100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, vx, vy, 0));
		pump(100);
	}

	/** Types s into the first input field shown over the game and confirms it, as a keyboard does. */
	public static boolean type(String s) {
		return type(GameActivity.fl, s);
	}

	private static boolean type(View v, String s) {
		if (v instanceof EditText) {
			((EditText) v).setText(s);
			((EditText) v).onEditorAction(EditorInfo.IME_ACTION_DONE);
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (type(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Draws GameView onto the screen once it shows a canvas. A frame that fails while the game
	 * thread changes screens is dropped, as a device would show the next one.
	 */
	private static void draw() {
		GameView view = GameActivity.gameView;
		if (view == null || view.getGraphics() == null) {
			return;
		}
		if (screen == null) {
			screen = Bitmap.createBitmap(GameActivity.REAL_WIDTH, GameActivity.REAL_HEIGHT,
					Bitmap.Config.ARGB_8888);
		}
		try {
			view.draw(new Canvas(screen));
		} catch (RuntimeException e) {
			System.out.println("frame dropped: " + e);
		}
	}

	/** Saves the screen as a PNG; false while nothing has been drawn yet. */
	public static boolean snapshot(File file) throws IOException {
		if (screen == null) {
			return false;
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return true;
	}
}
