package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Plain stand-in for the channel SDK's sign-in and billing service, not the service itself. It
 * answers on the main thread through the registered receivers' @Subscribe methods, by event
 * number: init succeeds (1), login succeeds with its one user's session id (4), pay closes without
 * payment (8, the order is never completed), exit succeeds (15).
 */
public class UCGameSdk {
	private static final int EVENT_INIT_SUCC = 1;

	private static final int EVENT_LOGIN_SUCC = 4;

	private static final int EVENT_PAY_USER_EXIT = 8;

	private static final int EVENT_EXIT_SUCC = 15;

	private static UCGameSdk instance;

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private int orderCount;

	/** The session id of the one user it signs in, the same at each login while the program runs. */
	private final String sid = UUID.randomUUID().toString().replace("-", "");

	public static synchronized UCGameSdk defaultSdk() {
		if (instance == null) {
			instance = new UCGameSdk();
		}
		return instance;
	}

	public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		post(EVENT_INIT_SUCC);
	}

	public void login(Activity activity, SDKParams params) {
		post(EVENT_LOGIN_SUCC, sid);
	}

	public void pay(Activity activity, SDKParams params) {
		String amount = (String) params.get("amount");
		float sum = amount == null ? 0 : Float.parseFloat(amount);
		OrderInfo order = new OrderInfo(String.valueOf(++orderCount), sum, 0, "");
		post(EVENT_PAY_USER_EXIT, order);
	}

	public void exit(Activity activity, SDKParams params) {
		post(EVENT_EXIT_SUCC, "exit");
	}

	public void submitRoleData(Activity activity, SDKParams params) {
	}

	/**
	 * Calls, on the main thread, every receiver method subscribed to event, passing args when it
	 * takes them and nothing when it takes none.
	 */
	private void post(final int event, final Object... args) {
		handler.post(new Runnable() {
			public void run() {
				SDKEventReceiver[] list;
				synchronized (UCGameSdk.this) {
					list = receivers.toArray(new SDKEventReceiver[0]);
				}
				for (SDKEventReceiver receiver : list) {
					for (Method m : receiver.getClass().getDeclaredMethods()) {
						Subscribe s = m.getAnnotation(Subscribe.class);
						if (s == null || s.event() != event) {
							continue;
						}
						try {
							m.setAccessible(true);
							m.invoke(receiver, m.getParameterTypes().length == 0 ? new Object[0] : args);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
