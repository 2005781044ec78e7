package ysj.main;

import static org.robolectric.Shadows.shadowOf;

import A.begin.Begin;

import HD.messagebox.MessageBox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import engineModule.Manage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import map.MapManage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import other.GameConfig;

import standin.StandInServer;

import telderen.game.main.R;

import toolPack.Record;

/**
 * The host's part for the start command and the start tests: the stand-in server on the gateway
 * port the code names, the activities that the program starts, the main looper pumped in real
 * time while the game's own Drive thread runs, taps and typing on the window in front (GameView,
 * or a dialog or activity the program shows over it), and the screen as a PNG: GameView's frame
 * with the activity, dialogs and toast shown over it.
 */
public class GameHost {
	private static StandInServer server;

	/** What the display shows: GameView's last frame, with the windows over it. */
	private static Bitmap screen;

	/** The intents the program handed to the system (no activity of its own), in order. */
	public static final List<Intent> handedOn = new ArrayList<Intent>();

	/** The activities the host created, in order. */
	private static final List<Activity> started = new ArrayList<Activity>();

	/**
	 * Whether the program has ended its process (System.exit on the main thread, which the host
	 * turns into this flag, since the JVM is the host's).
	 */
	public static volatile boolean exited;

	/** The toasts shown so far, and when the latest one came. */
	private static int toasts;

	private static long toastAt;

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

	/**
	 * Brings the program, started with no channel SDK against the stand-in server, onto the first
	 * map as a user does: the title, the server, a new account registered and signed in through
	 * LoginDialog, a role created and started. Once per JVM: later calls find the world entered.
	 * Fails with the step that did not come.
	 */
	public static void enterWorld(String account, String role) throws IOException {
		if (MapManage.role != null) {
			return;
		}
		server(0);
		launch(GameActivity.class);
		step("server list", () -> Begin.gateway != null && Begin.gateway.serverList.finish(), 60000);
		// Title, then the server: channel 0 opens the password login dialog.
		step("login dialog", () -> {
			tap(600, 360);
			tap(800, 205);
			return shown(R.id.denglu) != null;
		}, 30000);
		click(R.id.zhuce);
		step("register dialog", () -> shown(R.id.registered_btn_registered) != null, 5000);
		text(R.id.registered_et_username, account);
		text(R.id.registered_et_password, account);
		text(R.id.registered_et_password_again, account);
		click(R.id.registered_btn_registered);
		// Registered: back at the login dialog with the new account filled in.
		step("registered", () -> shown(R.id.denglu) != null
				&& account.equals(((EditText) shown(R.id.txt_username)).getText().toString()), 15000);
		click(R.id.denglu);
		step("logged in", () -> account.equals(Record.loadDate("LAST_GAME_ACCOUNT", "", 1)), 15000);
		// The empty role list's create card, then the name field: a name typed in, then create.
		step("name input", () -> {
			tap(296, 566);
			pump(1500);
			tap(314, 229);
			pump(500);
			return type(role);
		}, 30000);
		pump(1000);
		tap(251, 606);
		// The new role is listed: its card's start button enters the world with it.
		step("first map", () -> {
			if (MapManage.role == null) {
				tap(216, 566);
				pump(2000);
			}
			return MapManage.role != null && MapManage.role.OpenKey == 0;
		}, 40000);
		closeEntryScreens();
	}

	/**
	 * Once the level allows it, the daily reward opens on entering the world, and closing it opens
	 * the accumulated recharge reward: both closed by their close buttons, as a user does.
	 */
	public static void closeEntryScreens() {
		closeOnEntry("EveryDayRewardScreen", 858, 167);
		closeOnEntry("RechargeRewardScreen", 418, 83);
	}

	private static void closeOnEntry(String screen, int x, int y) {
		if (pumpUntil(() -> isTop(screen), 3000)) {
			// tapped again while it stays, since a busy machine may show it before it takes taps
			step("closed " + screen, () -> {
				tap(x, y);
				return pumpUntil(() -> !isTop(screen), 2000);
			}, 15000);
		}
	}

	/** The tutorial's first dialog, shown on the first map, skipped at its button. */
	public static void skipTutorial() {
		tap(834, 223);
		pump(1000);
	}

	private static boolean isTop(String screen) {
		return top() != null && top().getClass().getSimpleName().equals(screen);
	}

	/** The screen on top, after tapping (x, y), once it is of type cls. */
	public static <T> T open(int x, int y, Class<T> cls) {
		tap(x, y);
		if (!pumpUntil(() -> cls.isInstance(top()), 10000)) {
			throw new AssertionError(cls.getSimpleName());
		}
		return cls.cast(top());
	}

	/** Makes the stand-in's role of that name a member for an hour, as a bought membership would. */
	public static void member(String name) throws Exception {
		Object world = field(server(0), "world");
		java.lang.reflect.Method find = world.getClass().getDeclaredMethod("findRole", String.class);
		find.setAccessible(true);
		Object role = find.invoke(world, name);
		Field vip = role.getClass().getDeclaredField("vip");
		vip.setAccessible(true);
		vip.setLong(role, 3600000L);
	}

	/** The value of o's field name, declared in its class or further up. */
	public static Object field(Object o, String name) throws ReflectiveOperationException {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** What value gives once it is not null (it may throw while that is not there yet); fails after 10 s. */
	public static Object await(Callable<?> value) {
		Object[] got = new Object[1];
		step("a value", () -> {
			try {
				got[0] = value.call();
			} catch (Exception e) {
				got[0] = null;
			}
			return got[0] != null;
		}, 10000);
		return got[0];
	}

	/** Waits until a screen's loading box (its field later) has gone, so that it takes taps. */
	public static void ready(Object screen) {
		await(() -> field(screen, "later") == null ? screen : null);
	}

	/** The messages MessageBox shows or is about to show. */
	public static List<String> messages() {
		List<String> all = new ArrayList<String>();
		try {
			Object sender = field(MessageBox.getInstance(), "sender");
			for (String queue : new String[] { "render", "list" }) {
				for (Object m : (List<?>) field(sender, queue)) {
					all.add((String) field(field(m, "text"), "s"));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return all;
	}

	/** The screen on top, which takes the taps. */
	public static Object top() {
		try {
			Field f = Manage.class.getDeclaredField("controlModule");
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void step(String what, BooleanSupplier done, long ms) {
		if (!pumpUntil(done, ms)) {
			throw new AssertionError(what);
		}
	}

	/** The view with id in the dialog or activity in front of the game, or null. */
	public static View shown(int id) {
		Window w = front();
		return w != null ? w.getDecorView().findViewById(id) : null;
	}

	/** Clicks the view with id in the dialog on screen. */
	public static void click(int id) {
		View view = shown(id);
		betweenFrames(() -> view.performClick());
		pump(500);
	}

	/**
	 * Runs what the test does to the game's modules or its connection between two frames, as the
	 * canvas runs a tap: the frame loop walks those lists while it holds the canvas, and a list
	 * that shrinks under it ends the loop. What runs here must not wait for a frame.
	 */
	public static void betweenFrames(Runnable action) {
		Object canvas = GameActivity.gameView != null ? GameActivity.gameView.canvas : null;
		if (canvas == null) {
			action.run();
			return;
		}
		synchronized (canvas) {
			action.run();
		}
	}

	/** Sets the text of the field with id in the dialog on screen. */
	public static void text(int id, String s) {
		((EditText) shown(id)).setText(s);
	}

	/** Creates and shows cls, then whatever it starts, on a device whose storage is mounted. */
	public static void launch(Class<? extends Activity> cls) {
		final Thread main = Thread.currentThread();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkPermission(Permission p, Object context) {
			}

			public void checkExit(int status) {
				if (Thread.currentThread() == main) {
					exited = true;
					throw new SecurityException("the program ended its process: " + status);
				}
			}
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		started.add(Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls))
				.setup().get());
		startActivities();
	}

	/** Creates and shows each activity the program asked to start. */
	@SuppressWarnings("unchecked")
	private static void startActivities() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("host: handed to the system: " + next);
				handedOn.add(next);
				continue;
			}
			try {
				Class<? extends Activity> cls =
						(Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				started.add(Robolectric.buildActivity(cls, next).setup().get());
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
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			} catch (SecurityException e) {
				System.out.println("host: " + e.getMessage());
			}
			last = now;
			if (ShadowToast.shownToastCount() != toasts) {
				toasts = ShadowToast.shownToastCount();
				toastAt = now;
			}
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

	/**
	 * A finger's press and release at (x, y) in the game's own coordinates, on the window in
	 * front.
	 */
	public static void tap(int x, int y) {
		hold(x, y, 100);
	}

	/** A finger pressed at (x, y), held for ms and lifted, in the game's own coordinates, on the window in front. */
	public static void hold(int x, int y, long ms) {
		float vx = x * GameView.coefficientCol, vy = y * GameView.coefficientRow;
		long t = SystemClock.uptimeMillis();
		Window w = front();
		View view = GameActivity.gameView;
		if (w != null) {
			view = w.getDecorView();
			int[] o = origin(w);
			vx -= o[0];
			vy -= o[1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		pump(ms);
		try {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, vx, vy, 0));
		} catch (SecurityException e) {
			// the tap's handler ended the program's process, as a confirm that closes the game does
			System.out.println("host: " + e.getMessage());
		}
		pump(100);
	}

	/** A finger pressed at (x, y), moved to (toX, toY) and lifted there, in the game's coordinates. */
	public static void drag(int x, int y, int toX, int toY) {
		float k = GameView.coefficientCol, l = GameView.coefficientRow;
		long t = SystemClock.uptimeMillis();
		View view = GameActivity.gameView;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * k, y * l, 0));
		pump(100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX * k, toY * l, 0));
		pump(100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX * k, toY * l, 0));
		pump(100);
	}

	/** Presses the device's Back key on the game's activity. */
	public static void back() {
		GameActivity.activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pump(100);
	}

	/**
	 * Types s into the input field in front (the focused field of the dialog or activity shown
	 * over the game, else its first field, else the first field over GameView) and confirms it,
	 * as a keyboard does.
	 */
	public static boolean type(String s) {
		Window w = front();
		if (w != null) {
			View f = w.getDecorView().findFocus();
			if (f instanceof EditText) {
				return type(f, s);
			}
			return type(w.getDecorView(), s);
		}
		return type(GameActivity.fl, s);
	}

	/**
	 * The window in front of GameView: the latest dialog showing, else the latest activity the
	 * program started over the game and has not finished; null when GameView is in front.
	 */
	private static Window front() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i).getWindow();
			}
		}
		Activity a = over();
		return a == null ? null : a.getWindow();
	}

	/** The latest activity started after GameActivity and not finished, or null. */
	private static Activity over() {
		for (int i = started.size() - 1; i >= 0 && !(started.get(i) instanceof GameActivity); i--) {
			if (!started.get(i).isFinishing()) {
				return started.get(i);
			}
		}
		return null;
	}

	/** Where a window's top left lies on the screen: dialogs centred, activities full screen. */
	private static int[] origin(Window w) {
		View v = w.getDecorView();
		Activity a = over();
		if (a != null && a.getWindow() == w) {
			return new int[2];
		}
		return new int[] { (GameActivity.REAL_WIDTH - v.getWidth()) / 2,
				(GameActivity.REAL_HEIGHT - v.getHeight()) / 2 };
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
	 * Draws GameView onto the screen once it shows a canvas (black once the program has ended its
	 * process), then the activity and the dialogs shown over it and the latest toast for its 3.5
	 * s. A frame that fails while the game thread changes screens is dropped, as a device would
	 * show the next one.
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
		if (exited) {
			screen.eraseColor(0xFF000000);
			return;
		}
		try {
			Canvas c = new Canvas(screen);
			view.draw(c);
			Activity a = over();
			if (a != null) {
				a.getWindow().getDecorView().draw(c);
			}
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing()) {
					int[] o = origin(d.getWindow());
					c.save();
					c.translate(o[0], o[1]);
					d.getWindow().getDecorView().draw(c);
					c.restore();
				}
			}
			if (System.currentTimeMillis() - toastAt < 3500 && ShadowToast.getTextOfLatestToast() != null) {
				Paint p = new Paint();
				p.setTextSize(24);
				p.setAntiAlias(true);
				String text = ShadowToast.getTextOfLatestToast();
				float w = p.measureText(text), x = (screen.getWidth() - w) / 2, y = screen.getHeight() - 100;
				p.setColor(0xCC333333);
				c.drawRoundRect(x - 16, y - 32, x + w + 16, y + 12, 12, 12, p);
				p.setColor(0xFFFFFFFF);
				c.drawText(text, x, y, p);
			}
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
