package HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import HD.screen.mail.screen.AcceptMailScreen;
import HD.service.MAIL;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;

import engineModule.Manage;
import engineModule.Module;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import map.MapManage;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The social jobs as a player plays them from the first map, against the stand-in server: chat,
 * mail. One entered world for all, in name order.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialWorldTest {
	/** Enters the world once, for the first test; the later ones find it entered. */
	@Before
	public void enter() throws Exception {
		if (MapManage.role != null) {
			return;
		}
		// Mail and friends open from levels 2 and 4.
		System.setProperty("standin.level", "99");
		GameHost.enterWorld("social1", "Hero");
		// The tutorial's first dialog: skip.
		GameHost.tap(786, 223);
		GameHost.pump(1500);
	}

	/** The screen that takes the taps now. */
	private static Module top() throws Exception {
		Field f = Manage.class.getDeclaredField("controlModule");
		f.setAccessible(true);
		return (Module) f.get(null);
	}

	private static boolean heard(int channel, String name, String text) {
		Vector<?> lines = ChatManage.getChatList(channel);
		for (Object o : lines) {
			ChatString cs = (ChatString) o;
			if (cs.getName().equals(name) && cs.getContext().contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void a_chatLineComesBackOnTheChannel() throws Exception {
		GameHost.tap(370, 703);
		GameHost.pump(1500);
		// The input line, the text, then send.
		GameHost.tap(300, 577);
		GameHost.pump(800);
		assertTrue(GameHost.type("hello there"));
		GameHost.pump(500);
		GameHost.tap(1000, 577);
		// Shield's filter takes the space out before it is sent.
		assertTrue(GameHost.pumpUntil(() -> heard(ChatManage.CHAT_PUBLIC, "Hero", "hellothere"), 10000));
		// The chat window's exit tab.
		GameHost.tap(980, 148);
		GameHost.pump(1000);
	}

	@Test
	public void b_mailToOneselfArrivesOpensAndIsDeleted() throws Exception {
		GameHost.tap(622, 703);
		GameHost.pump(2000);
		// Write: the addressee, the theme, the text, send, confirm.
		GameHost.tap(785, 165);
		GameHost.pump(1500);
		GameHost.tap(850, 567);
		GameHost.pump(800);
		assertTrue(GameHost.type("Hero"));
		GameHost.tap(495, 226);
		GameHost.pump(800);
		assertTrue(GameHost.type("Hi"));
		GameHost.tap(505, 269);
		GameHost.pump(800);
		assertTrue(GameHost.type("Hello me"));
		GameHost.pump(500);
		GameHost.tap(640, 167);
		GameHost.pump(1000);
		GameHost.tap(515, 423);
		assertTrue(GameHost.pumpUntil(() -> MAIL.getAmount() == 1, 10000));
		// Close the mailbox and open it again: the mail is listed; open it.
		GameHost.tap(810, 562);
		GameHost.pump(1500);
		GameHost.tap(622, 703);
		GameHost.pump(2500);
		GameHost.tap(600, 212);
		assertTrue(GameHost.pumpUntil(() -> MAIL.getAmount() == 0, 10000));
		assertTrue(top() instanceof AcceptMailScreen);
		// Delete it from the open mail: the screen closes.
		GameHost.tap(526, 167);
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				return !(top() instanceof AcceptMailScreen);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
		// The mailbox opened again lists nothing to open.
		GameHost.tap(810, 562);
		GameHost.pump(1500);
		GameHost.tap(622, 703);
		GameHost.pump(2500);
		GameHost.tap(600, 212);
		GameHost.pump(2000);
		assertFalse(top() instanceof AcceptMailScreen);
		assertEquals(0, MAIL.getAmount());
		GameHost.tap(810, 562);
		GameHost.pump(1000);
	}
}
