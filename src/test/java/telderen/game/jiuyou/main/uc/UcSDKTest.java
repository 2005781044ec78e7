/*
 * Checks the channel SDK wrapper's sign-in in one test. After the main looper idles, onIntoGame
 * must have started the named game activity and finished the launcher. onLogin must pass an empty
 * account name to the callback and leave a non-empty token behind.
 */
package telderen.game.jiuyou.main.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ysj.sdk.LoginCallBack;

/** The channel SDK's sign-in as UcSDK drives it: init opens the game, login gives the token. */
@RunWith(RobolectricTestRunner.class)
public class UcSDKTest {
	/** A plain activity standing for the one the SDK opens after init. */
	public static class Game extends Activity {
	}

	@Test
	public void initOpensTheGameAndLoginHandsOnTheSessionToken() {
		UcSDK sdk = new UcSDK();
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.onCreate(launcher);
		sdk.onIntoGame(launcher, Game.class);
		// Both the start and the login callback are only seen once the queued main-looper work has
		// run, so each step idles the looper before asserting.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(Game.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		final String[] account = new String[1];
		// The token is empty before login, which the final assertion contrasts with.
		assertEquals("", sdk.getToken());
		sdk.onLogin(new LoginCallBack() {
			public void onSuccess(String name) {
				account[0] = name;
			}

			public void onFailure(String msg) {
			}
		}, launcher, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", account[0]);
		assertFalse(sdk.getToken().isEmpty());
		sdk.onDestroy(launcher);
	}
}
