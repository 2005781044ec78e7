/*
 * Checks, under Robolectric, that creating MainActivity first calls onCreate on the SDK set
 * through GameActivity.setSDK, then onIntoGame with the activity itself and GameActivity's class.
 * The anonymous SDK records each call in the calls, into and cls fields, and the assertions read
 * those fields.
 */
package ysj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ysj.sdk.SDK;

/** What the launcher's MainActivity hands to the channel SDK. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final StringBuilder calls = new StringBuilder();
	private Activity into;
	private Class<?> cls;

	@After
	public void tearDown() {
		// setSDK is static, so the recording SDK would outlive this test unless it is cleared
		// here.
		GameActivity.setSDK(null);
	}

	@Test
	public void registersTheSdkThenStartsItWithTheGameActivity() {
		GameActivity.setSDK(new SDK() {
			public byte getChannelID() {
				return 0;
			}

			public byte getSubChannelID() {
				return 0;
			}

			public void onCreate(Activity act) {
				calls.append("create ");
			}

			public void onIntoGame(Activity act, Class<?> cl) {
				calls.append("into");
				into = act;
				cls = cl;
			}
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		// The space after "create" makes this string match only when onCreate ran once and
		// onIntoGame ran once after it.
		assertEquals("create into", calls.toString());
		assertSame(main, into);
		assertSame(GameActivity.class, cls);
	}
}
