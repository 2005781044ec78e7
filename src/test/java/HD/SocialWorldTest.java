package HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.itemswitch.ItemSwitchPlate;
import HD.screen.mail.screen.AcceptMailScreen;
import HD.screen.newtype.FriendScreen;
import HD.screen.newtype.SwitchScreen;
import HD.service.ASSETS;
import HD.service.MAIL;
import HD.ui.chat.friendLine.FriendLine;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;

import android.app.AlertDialog;
import android.content.DialogInterface;

import engineModule.Module;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ysj.main.GameHost;

/**
 * The social jobs as a player plays them from the first map, against the stand-in server: chat,
 * friends, team, trade, mail. One entered world for all, in name order.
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
		GameHost.tap(834, 223);
		GameHost.pump(1500);
	}

	/** Closes what a test left open, back to the map. */
	@After
	public void close() {
		for (int i = 0; i < 5 && !(top() instanceof MapManage); i++) {
			GameHost.betweenFrames(() -> GameManage.remove(top()));
			GameHost.pump(500);
		}
	}

	private static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the mailbox, then a new mail, and types its addressee. */
	private static void writeTo(String name) {
		GameHost.tap(622, 703);
		GameHost.pump(2000);
		GameHost.tap(785, 165);
		GameHost.pump(1500);
		GameHost.tap(850, 567);
		GameHost.pump(800);
		assertTrue(GameHost.type(name));
	}

	/** The screen that takes the taps now. */
	private static Module top() {
		return (Module) GameHost.top();
	}

	/** Opens the chat window, picks the tab at x (0: the one shown), types text and sends it. */
	private static void say(int tab, String text) {
		GameHost.tap(370, 703);
		GameHost.pump(1500);
		if (tab > 0) {
			GameHost.tap(tab, 148);
			GameHost.pump(500);
		}
		GameHost.tap(300, 577);
		GameHost.pump(800);
		assertTrue(GameHost.type(text));
		GameHost.pump(500);
		GameHost.tap(1000, 577);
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
		say(0, "hello there");
		// Shield's filter takes the space out before it is sent.
		assertTrue(GameHost.pumpUntil(() -> heard(ChatManage.CHAT_PUBLIC, "Hero", "hellothere"), 10000));
		// The chat window's exit tab.
		GameHost.tap(980, 148);
		GameHost.pump(1000);
	}

	@Test
	public void b_mailToOneselfArrivesOpensAndIsDeleted() throws Exception {
		// Write: the addressee, the theme, the text, send, confirm.
		writeTo("Hero");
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
		GameHost.tap(722, 562);
		GameHost.pump(1500);
		GameHost.tap(622, 703);
		GameHost.pump(2500);
		GameHost.tap(600, 212);
		assertTrue(GameHost.pumpUntil(() -> MAIL.getAmount() == 0, 10000));
		assertTrue(top() instanceof AcceptMailScreen);
		// Delete it from the open mail: the screen closes.
		GameHost.tap(526, 167);
		assertTrue(GameHost.pumpUntil(() -> !(top() instanceof AcceptMailScreen), 5000));
		// The mailbox opened again lists nothing to open.
		GameHost.tap(722, 562);
		GameHost.pump(1500);
		GameHost.tap(622, 703);
		GameHost.pump(2500);
		GameHost.tap(600, 212);
		GameHost.pump(2000);
		assertFalse(top() instanceof AcceptMailScreen);
		assertEquals(0, MAIL.getAmount());
		GameHost.tap(722, 562);
		GameHost.pump(1000);
	}

	@Test
	public void c_teamWithTheOtherPlayerThenLeave() throws Exception {
		npc.Role role = MapManage.role;
		playerMenu(615);
		assertTrue(GameHost.pumpUntil(() -> role.team != null && role.team.getTeamSize() == 2, 10000));
		// The team channel reaches the team.
		say(624, "team up");
		assertTrue(GameHost.pumpUntil(() -> heard(ChatManage.CHAT_TEAM, "Hero", "teamup"), 10000));
		close();
		// The leave-team button beside the head area, right of the arena bar, then yes.
		GameHost.tap(330, 100);
		GameHost.pump(1500);
		GameHost.tap(515, 423);
		assertTrue(GameHost.pumpUntil(() -> role.team == null, 10000));
	}

	@Test
	public void d_friendFromThePlayerMenuThenBlockedAndRemoved() throws Exception {
		// Friend: the other player accepts at once.
		playerMenu(735);
		GameHost.pump(2000);
		FriendScreen screen = openFriends();
		Vector<?> friends = (Vector<?>) field(field(field(screen, "screen"), "data"), "friends");
		assertEquals(1, friends.size());
		FriendScreen.Screen.FriendInfo info = (FriendScreen.Screen.FriendInfo) friends.elementAt(0);
		assertEquals("Other", info.player.getName());
		assertTrue("online", info.map != null);
		// The roles nearby: the screen stays locked until the server's list has come.
		GameHost.tap(607, 152);
		assertTrue(GameHost.pumpUntil(() -> top() instanceof FriendScreen, 10000));
		GameHost.tap(867, 152);
		GameHost.pump(1000);
		// The friend's card, as a tap on the friend's name in a chat line opens it.
		FriendLine card = new FriendLine(null, "Other", 100, 100, 20, 0);
		GameHost.betweenFrames(() -> GameManage.loadModule(card));
		assertTrue(GameHost.pumpUntil(() -> field(card, "fc") != null, 10000));
		GameHost.betweenFrames(() -> GameManage.remove(card));
		GameHost.pump(500);
		// The block list: add the other player by name.
		GameHost.tap(477, 152);
		GameHost.pump(1500);
		GameHost.tap(738, 152);
		GameHost.pump(1000);
		assertTrue(GameHost.type("Other"));
		confirmDialog();
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.IsPing("Other"), 10000));
		// Unblock: the row, remove, yes.
		GameHost.tap(300, 204);
		GameHost.pump(500);
		GameHost.tap(867, 152);
		GameHost.pump(1000);
		GameHost.tap(515, 423);
		assertTrue(GameHost.pumpUntil(() -> !MapManage.role.IsPing("Other"), 10000));
		// Back to the friends, select the row, remove, yes.
		GameHost.tap(607, 152);
		GameHost.pump(1000);
		GameHost.tap(300, 204);
		GameHost.pump(500);
		GameHost.tap(867, 152);
		GameHost.pump(1000);
		GameHost.tap(515, 423);
		GameHost.pump(1500);
		close();
		screen = openFriends();
		friends = (Vector<?>) field(field(field(screen, "screen"), "data"), "friends");
		assertEquals(0, friends.size());
	}

	private static FriendScreen openFriends() throws Exception {
		GameHost.tap(875, 683);
		assertTrue(GameHost.pumpUntil(() -> top() instanceof FriendScreen, 10000));
		FriendScreen screen = (FriendScreen) top();
		assertTrue(GameHost.pumpUntil(() -> field(screen, "later") == null, 10000));
		return screen;
	}

	/** Presses the yes button of the input dialog in front. */
	private static void confirmDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.pump(500);
	}

	@Test
	public void e_tradeAnItemAndMoneyForTheOtherPlayersItem() throws Exception {
		List<String> before = names(openBag());
		close();
		int gold = gold();
		playerMenu(555);
		assertTrue(GameHost.pumpUntil(() -> top() instanceof SwitchScreen, 10000));
		SwitchScreen trade = (SwitchScreen) top();
		// The other player puts up an item at once.
		ItemSwitchPlate other = (ItemSwitchPlate) field(trade, "other");
		ItemSwitchPlate own = (ItemSwitchPlate) field(trade, "own");
		assertTrue(GameHost.pumpUntil(() -> other.getOptions().size() == 1, 5000));
		String theirs = ((PropBlock) other.getOptions().elementAt(0)).getProp().getName();
		// Add: the small bag's first item, confirm.
		GameHost.tap(785, 165);
		GameHost.pump(2000);
		GameHost.tap(572, 290);
		GameHost.pump(500);
		GameHost.tap(690, 167);
		assertTrue(GameHost.pumpUntil(() -> own.getOptions().size() == 1, 5000));
		String mine = ((PropBlock) own.getOptions().elementAt(0)).getProp().getName();
		// Gold: 100 on the keypad, OK.
		GameHost.tap(350, 562);
		GameHost.pump(1000);
		GameHost.tap(748, 313);
		GameHost.tap(845, 505);
		GameHost.tap(845, 505);
		GameHost.tap(940, 505);
		GameHost.pump(1500);
		// Confirm; the other player confirms too; then finish.
		GameHost.tap(600, 360);
		GameHost.pump(1500);
		GameHost.tap(600, 360);
		assertTrue(GameHost.pumpUntil(() -> !(top() instanceof SwitchScreen), 10000));
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == gold - 100, 5000));
		// The bag: the other player's item in, the own out.
		List<String> after = names(openBag());
		assertEquals(Collections.frequency(before, theirs) + 1, Collections.frequency(after, theirs));
		assertEquals(Collections.frequency(before, mine) - 1, Collections.frequency(after, mine));
	}

	private static List<String> names(PropScreen bag) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < bag.propList.size(); i++) {
			shown.add(((PropBlock) bag.propList.elementAt(i)).getProp().getName());
		}
		return shown;
	}

	@Test
	public void f_megaphoneFromTheBagReachesEveryoneAndTakesAHorn() throws Exception {
		PropScreen bag = openBag();
		// The special tab, whose first row shows the horn.
		GameHost.tap(180, 382);
		assertTrue(GameHost.pumpUntil(() -> horn(bag).getMiddleY() < 480, 5000));
		PropBlock horn = horn(bag);
		assertEquals(3, horn.getProp().getAmounts());
		// The horn, use, the text, yes.
		GameHost.tap(horn.getMiddleX(), horn.getMiddleY());
		GameHost.pump(1500);
		GameHost.tap(540, 443);
		assertTrue(GameHost.pumpUntil(() -> GameHost.type("hear me"), 10000));
		confirmDialog();
		assertTrue(GameHost.pumpUntil(() -> field(GameManage.NOTICE, "megaphoneScreen") != null, 10000));
		close();
		assertEquals(2, horn(openBag()).getProp().getAmounts());
	}

	@Test
	public void f_megaphoneWithNoTextLeavesTheBagTakingTaps() throws Exception {
		PropScreen bag = openBag();
		GameHost.tap(180, 382);
		assertTrue(GameHost.pumpUntil(() -> horn(bag).getMiddleY() < 480, 5000));
		PropBlock horn = horn(bag);
		// The horn, use, yes with the text left empty: nothing is sent.
		GameHost.tap(horn.getMiddleX(), horn.getMiddleY());
		GameHost.pump(1500);
		GameHost.tap(540, 443);
		assertTrue(GameHost.pumpUntil(() -> GameHost.type(""), 10000));
		confirmDialog();
		// The bag takes taps again: the horn opens its menu.
		GameHost.tap(horn.getMiddleX(), horn.getMiddleY());
		assertTrue(GameHost.pumpUntil(() -> top() instanceof PropFunctionScreen, 5000));
	}

	@Test
	public void g_worldChannelCostsItsPrice() throws Exception {
		int gold = gold();
		// The world tab, then yes to the price.
		say(861, "to all");
		GameHost.pump(1500);
		GameHost.tap(515, 423);
		assertTrue(GameHost.pumpUntil(() -> heard(ChatManage.CHAT_WORLD, "Hero", "toall"), 10000));
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == gold - 10, 5000));
	}

	@Test
	public void h_privateChatFromThePlayerMenu() throws Exception {
		// The chat window opens on the private tab, the input with it.
		playerMenu(495);
		GameHost.pump(2000);
		assertTrue(GameHost.type("just you"));
		GameHost.pump(500);
		GameHost.tap(1000, 577);
		assertTrue(GameHost.pumpUntil(() -> heard(ChatManage.CHAT_PRIVATE, "Hero", "justyou"), 10000));
	}

	@Test
	public void i_mailAnItemToOneselfThenTakeIt() throws Exception {
		List<String> before = names(openBag());
		close();
		// Write to oneself, a text, the attachment: the small bag's first item, confirm; send, yes.
		writeTo("Hero");
		GameHost.tap(505, 269);
		GameHost.pump(800);
		assertTrue(GameHost.type("for later"));
		GameHost.pump(500);
		GameHost.tap(350, 440);
		GameHost.pump(2000);
		GameHost.tap(572, 290);
		GameHost.pump(500);
		GameHost.tap(690, 167);
		GameHost.pump(1000);
		GameHost.tap(640, 167);
		GameHost.pump(1000);
		GameHost.tap(515, 423);
		// Items go by mail from members only, and the mail stays unsent.
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("您不是会员不能发送附件"), 10000));
		// Membership is bought, so the test makes Hero one; send again.
		GameHost.member("Hero");
		GameHost.tap(640, 167);
		GameHost.pump(1000);
		GameHost.tap(515, 423);
		assertTrue(GameHost.pumpUntil(() -> MAIL.getAmount() == 1, 10000));
		GameHost.tap(722, 562);
		GameHost.pump(1500);
		List<String> sent = names(openBag());
		close();
		// The sent item left the bag.
		assertEquals(before.size() - 1, sent.size());
		// Open the mail, the attachment, confirm: it is back in the bag.
		GameHost.tap(622, 703);
		GameHost.pump(2500);
		GameHost.tap(600, 212);
		assertTrue(GameHost.pumpUntil(() -> top() instanceof AcceptMailScreen, 10000));
		GameHost.pump(1000);
		GameHost.tap(350, 490);
		GameHost.pump(1500);
		GameHost.tap(600, 423);
		GameHost.pump(2000);
		close();
		List<String> after = names(openBag());
		Collections.sort(before);
		Collections.sort(after);
		assertEquals(before, after);
	}

	@Test
	public void j_friendRequestFromTheOtherPlayerAccepted() throws Exception {
		notice("160");
		assertTrue(GameHost.pumpUntil(() -> top().getClass().getSimpleName().equals("AddFriendRequestScreen"), 10000));
		GameHost.tap(515, 423);
		GameHost.pump(1000);
		Vector<?> friends = (Vector<?>) field(field(field(openFriends(), "screen"), "data"), "friends");
		assertEquals("Other", ((FriendScreen.Screen.FriendInfo) friends.elementAt(0)).player.getName());
	}

	/** The stand-in sends the player its notice what, now, as its setting standin.notices would. */
	private static void notice(String what) throws Exception {
		Object server = GameHost.server(0);
		for (Object s : (List<?>) GameHost.field(GameHost.field(server, "world"), "sessions")) {
			for (Object area : (Object[]) GameHost.field(server, "areas")) {
				if (GameHost.field(s, "selected") != null && area.getClass().getSimpleName().equals("SystemArea")) {
					Method m = area.getClass().getDeclaredMethod("notice", s.getClass(), String.class);
					m.setAccessible(true);
					m.invoke(area, s, what);
				}
			}
		}
	}

	@Test
	public void k_goToAFriend() throws Exception {
		playerMenu(735);
		GameHost.pump(2000);
		openFriends();
		// The friend's row: its transfer button, yes; the role stands beside the friend.
		GameHost.tap(650, 204);
		GameHost.pump(1500);
		GameHost.tap(515, 423);
		npc.Npc other = other();
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.col == other.col && MapManage.role.row == other.row + 1, 10000));
	}

	/** The money the client holds, once asked for. */
	private static int gold() {
		ASSETS.REFRESH();
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() > 0, 5000));
		return ASSETS.GET_GOLD();
	}

	/** Opens the bag on its all tab. */
	private static PropScreen openBag() {
		GameHost.tap(955, 603);
		assertTrue(GameHost.pumpUntil(() -> top() instanceof BaseScreen, 10000));
		PropScreen bag = (PropScreen) field(top(), "screen");
		assertTrue(GameHost.pumpUntil(bag::finish, 10000));
		GameHost.tap(180, 424);
		GameHost.pump(500);
		return bag;
	}

	/** The horn the bag shows. */
	private static PropBlock horn(PropScreen bag) {
		for (int i = 0; i < bag.propList.size(); i++) {
			PropBlock b = (PropBlock) bag.propList.elementAt(i);
			if (b.getProp().getName().equals("小喇叭")) {
				return b;
			}
		}
		throw new AssertionError("no horn");
	}

	/** The stand-in's other player as the map shows it. */
	private static npc.Npc other() {
		for (Object o : npc.RoleManage.npcHash.values()) {
			if ("Other".equals(((npc.Npc) o).name)) {
				return (npc.Npc) o;
			}
		}
		return null;
	}

	/** Taps the other player beside the role, then the entry at x of its menu. */
	private static void playerMenu(int x) throws Exception {
		npc.Role role = MapManage.role;
		npc.Npc other = other();
		GameHost.tap(role.posx + 24 + (other.col - role.col) * 48, role.posy + 72 + (other.row - role.row) * 48);
		assertTrue(GameHost.pumpUntil(() -> top() instanceof menu.list.function.NpcFunctionList, 10000));
		GameHost.pump(500);
		GameHost.tap(x, 215);
	}
}
