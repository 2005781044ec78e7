/*
 * Enters a world in which the server sends a scheduled series of notices, then watches each frame
 * for signs that each notice is being shown. Once every expected sign has turned up, it taps the
 * disconnect screen's confirm and waits for the Start screen. The signs are screen classes, one
 * class given by name, and string markers for the ticker, the megaphone, the guide button and the
 * message.
 */
package HD;

import static org.junit.Assert.assertTrue;

import A.begin.Start;

import HD.screen.ActiveNotifyScreen;
import HD.screen.FirstRechargeScreen;
import HD.screen.newtype.NotifyGuideScreen;
import HD.screen.newtype.PickOutScreen;
import HD.screen.newtype.PropOutOfPackScreen;
import HD.tool.CString;
import HD.ui.map.MapScreenUI;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The server's notices as the stand-in sends them on its setting standin.notices, each shown by
 * the client's global handlers, ending in the disconnect notice, whose confirm leads back to the
 * cover.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class NoticeWorldTest {
	@Test
	public void eachNoticeShowsAndTheDisconnectNoticeLeadsToTheCover() throws Exception {
		// Set before entering the world; the entries are colon pairs separated by semicolons.
		System.setProperty("standin.notices",
				"10:229;12:202;14:99.1;16:99.2;18:99.3;20:99.4;22:201;24:211;26:32;28:3");
		GameHost.enterWorld("notices", "Listener");
		// The tutorial's first dialog: skip.
		GameHost.tap(834, 223);
		List<Object> expected = Arrays.asList("ticker", "megaphone", ActiveNotifyScreen.class,
				FirstRechargeScreen.class, "guide", NotifyGuideScreen.class, PickOutScreen.class,
				"message", PropOutOfPackScreen.class, "HD.InherentOrder$ConnectBreakedReply$BreakConnectScreen");
		Set<Object> seen = new HashSet<Object>();
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				Object top = GameHost.top();
				// Both the class and its name go into seen, so an expected entry can be either
				// one.
				seen.add(top.getClass());
				seen.add(top.getClass().getName());
				Object ticker = GameHost.field(GameManage.NOTICE, "noticeScreen");
				Vector<?> lines = ticker == null ? new Vector<Object>() : (Vector<?>) GameHost.field(ticker, "vec");
				// the ticker may be up before its first line
				if (!lines.isEmpty() && ((CString) lines.firstElement()).getString().endsWith("欢迎来到本服务器")) {
					seen.add("ticker");
				}
				if (GameHost.field(GameManage.NOTICE, "megaphoneScreen") != null) {
					seen.add("megaphone");
				}
				if (MapScreenUI.topBtns != null && GameHost.field(MapScreenUI.topBtns, "buttonGuide") != null) {
					seen.add("guide");
				}
				if (GameHost.messages().contains("服务器消息")) {
					seen.add("message");
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// The poll ends once every sign has been seen on some frame; the signs need not appear
			// together.
			return seen.containsAll(expected);
		}, 60000));
		// the disconnect notice's confirm
		GameHost.tap(600, 427);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof Start, 20000));
	}
}
