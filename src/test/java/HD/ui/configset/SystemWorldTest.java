package HD.ui.configset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ysj.main.GameHost.open;

import A.begin.Start;

import HD.screen.data.ConfigScreenData;
import HD.screen.newtype.BossInfoRaidersScreen;
import HD.screen.newtype.GameGuide;
import HD.screen.priest.screen.FusionCombinationTableScreen;
import HD.service.ASSETS;
import HD.tool.CString;

import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;

import HD.ui.configset.group1.ConnectGM;
import HD.ui.configset.group1.GameHelp;
import HD.ui.configset.group1.MainMenu;
import HD.ui.configset.group2.MenuTrade;

import JObject.JList;
import JObject.JObject_2;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import engineModule.Module;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;
import npc.Npc;
import npc.RoleManage;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telderen.game.main.R;

import ysj.main.GameHost;

/**
 * The system jobs from the map, as the GM account the client names plays them against the
 * stand-in: the settings' flags, the help screens, mail to the GM, the GM's tools, back to the
 * cover and the exit.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemWorldTest {
	private static void enter() throws Exception {
		if (MapManage.role == null) {
			System.setProperty("standin.level", "99");
			GameHost.enterWorld("gm_account_example", "GM");
			GameHost.skipTutorial();
		}
	}

	/** The settings (the menu bar's system button), once the server's flags have come. */
	private static ConfigStatus settings() throws Exception {
		ConfigStatus status = (ConfigStatus) GameHost.field(open(1035, 683, ConfigScreenData.class), "status");
		assertTrue(GameHost.pumpUntil(status::finish, 10000));
		GameHost.pump(500);
		return status;
	}

	/** The settings' entry of type cls, in either of its lists. */
	private static JObject_2 entry(ConfigStatus status, Class<?> cls) throws Exception {
		for (String list : new String[] { "list", "list2" }) {
			Object group = GameHost.field(GameHost.field(status, list), "menugroup");
			for (Object icon : (Vector<?>) GameHost.field(group, "iconvec")) {
				if (cls.isInstance(icon)) {
					return (JObject_2) icon;
				}
			}
		}
		throw new AssertionError(cls.getSimpleName());
	}

	private static void tapOn(JObject_2 o) {
		GameHost.tap(o.getMiddleX(), o.getMiddleY());
	}

	/** Closes what a test opened, back to the map. */
	@After
	public void close() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		while (MapManage.role != null && GameHost.top() instanceof Module && !(GameHost.top() instanceof MapManage)) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
			GameHost.pump(300);
		}
	}

	@Test
	public void a_settingsFlagChangedReadsBackChanged() throws Exception {
		enter();
		ConfigStatus status = settings();
		assertTrue(status.getValue(ConfigStatus.SYS_TRADING) != 0);
		// the trade switch, then the close button, which sends the changed flags
		tapOn(entry(status, MenuTrade.class));
		assertEquals(0, status.getValue(ConfigStatus.SYS_TRADING));
		GameHost.tap(835, 187);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof MapManage, 10000));
		status = settings();
		assertEquals(0, status.getValue(ConfigStatus.SYS_TRADING));
		assertTrue(status.getValue(ConfigStatus.SYS_FRIEND) != 0);
	}

	@Test
	public void b_helpEntriesOpenTheirScreens() throws Exception {
		enter();
		JObject_2 help = entry(settings(), GameHelp.class);
		open(help.getMiddleX(), help.getMiddleY(), GameGuide.class);
		close();
		// the activity hub's companion gallery and fusion table
		open(955, 683, Module.class);
		open(436, 436, BossInfoRaidersScreen.class);
		close();
		open(955, 683, Module.class);
		open(532, 436, FusionCombinationTableScreen.class);
	}

	@Test
	public void c_mailToTheGmIsSent() throws Exception {
		enter();
		tapOn(entry(settings(), ConnectGM.class));
		assertTrue(GameHost.pumpUntil(() -> button("确定") != null, 5000));
		List<EditText> fields = new ArrayList<EditText>();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, fields);
		fields.get(0).setText("求助");
		fields.get(1).setText("我的任务卡住了");
		button("确定").performClick();
		assertTrue(GameHost.pumpUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void ca_gmsPlainLineFromTheQuickInputIsSaid() throws Exception {
		enter();
		// the chat bar's quick input, as for "/gmorder", with an ordinary line
		assertTrue(GameHost.pumpUntil(() -> {
			GameHost.tap(748, 703);
			return GameHost.pumpUntil(() -> button("确定") != null, 2000);
		}, 10000));
		GameHost.type("hellogm");
		button("确定").performClick();
		// the stand-in's echo on the near channel
		assertTrue(GameHost.pumpUntil(() -> ChatManage.getChatList(ChatManage.CHAT_PUBLIC).stream()
				.anyMatch(o -> "GM".equals(((ChatString) o).getName()) && ((ChatString) o).getContext().contains("hellogm")), 10000));
	}

	@Test
	public void d_gmToolsAnswerFromTheStandInsState() throws Exception {
		enter();
		// the online list: the GM and the stand-in's other player
		gmScreen("人数").performClick();
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof Module
				&& GameHost.top().getClass().getSimpleName().equals("OnlineScreen"), 10000));
		assertEquals(2, ((JList) GameHost.field(GameHost.top(), "list")).size());
		GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
		// money given to a role named in the order reaches its client
		ASSETS.REFRESH();
		GameHost.pump(1000);
		int gold = ASSETS.GET_GOLD();
		order("增加金钱 GM 500");
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == gold + 500, 10000));
		// the GM taken to a cell of its map, the other player summoned to it; no boss room here
		order("地图移动 2,9,12");
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.col == 12 && MapManage.role.row == 9, 10000));
		order("召唤玩家 Other");
		assertTrue(GameHost.pumpUntil(() -> RoleManage.npcHash.values().stream()
				.anyMatch(o -> "Other".equals(((Npc) o).name) && ((Npc) o).col == 12 && ((Npc) o).row == 9), 10000));
		order("BOSS传送 0");
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("没有BOSS房间"), 10000));
		// an item made into the other player's bag, then its bag viewed
		order("制造物品 Other 1,1,2,0,0");
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("Other获得生命药水×2"), 10000));
		order("查看背包信息 Other");
		assertTrue(GameHost.pumpUntil(() -> GameHost.top().getClass().getSimpleName().equals("OtherPackScreen"), 10000));
		GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
		// an unknown name is refused
		order("增加金钱 Nobody 1");
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("玩家Nobody不存在"), 10000));
		// the broadcast reaches everyone's ticker
		gmScreen("广播").performClick();
		assertTrue(GameHost.pumpUntil(() -> ShadowDialog.getLatestDialog().isShowing()
				&& button("关闭") != null, 5000));
		GameHost.type("今晚维护");
		button("确定").performClick();
		assertTrue(GameHost.pumpUntil(() -> notices().contains("¤ffff00【公告】今晚维护"), 10000));
	}

	/**
	 * The GM screen's button with this text, the screen opened as the GM does when it is not
	 * shown: the chat bar's quick input, "/gmorder" confirmed.
	 */
	private static TextView gmScreen(String text) {
		if (button("人数") == null) {
			assertTrue(GameHost.pumpUntil(() -> {
				GameHost.tap(748, 703);
				return GameHost.pumpUntil(() -> button("确定") != null, 2000);
			}, 10000));
			GameHost.type("/gmorder");
			button("确定").performClick();
			assertTrue(GameHost.pumpUntil(() -> button("人数") != null, 5000));
		}
		return button(text);
	}

	/** Types a GM order into the GM screen's field and confirms it. */
	private static void order(String text) throws Exception {
		TextView ok = gmScreen("确定");
		GameHost.type(text);
		ok.performClick();
		GameHost.pump(500);
	}

	/** The texts on the ticker now. */
	private static List<String> notices() {
		List<String> all = new ArrayList<String>();
		try {
			Object screen = GameHost.field(GameManage.NOTICE, "noticeScreen");
			if (screen != null) {
				for (Object c : (Vector<?>) GameHost.field(screen, "vec")) {
					all.add(((CString) c).getString());
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return all;
	}

	@Test
	public void e_mainMenuEntryReturnsToTheCover() throws Exception {
		enter();
		tapOn(entry(settings(), MainMenu.class));
		GameHost.pump(1000);
		// the confirm
		GameHost.tap(515, 423);
		// the cover's title screen
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof Start, 20000));
	}

	@Test
	public void f_signingInAgainFromTheCoverEntersTheWorld() throws Exception {
		npc.Role before = MapManage.role;
		assertTrue(GameHost.pumpUntil(() -> {
			GameHost.tap(600, 360);
			GameHost.tap(800, 205);
			return GameHost.shown(R.id.denglu) != null;
		}, 30000));
		GameHost.text(R.id.txt_username, "gm_account_example");
		GameHost.text(R.id.txt_password, "gm_account_example");
		GameHost.click(R.id.denglu);
		// the listed role's start
		assertTrue(GameHost.pumpUntil(() -> {
			GameHost.tap(216, 566);
			GameHost.pump(2000);
			return MapManage.role != before && MapManage.role.OpenKey == 0;
		}, 40000));
		GameHost.closeEntryScreens();
	}

	@Test
	public void g_kickedByTheGmTheConnectionCloses() throws Exception {
		close();
		order("强制下线 GM");
		assertTrue(GameHost.pumpUntil(() -> GameHost.top().getClass().getName().equals("main.LinkInfo$BreakConnectScreen"), 10000));
		// the GM screen closed by a tap beside it, then the notice's confirm: back to the cover
		GameHost.tap(100, 650);
		GameHost.tap(600, 427);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof Start, 20000));
	}

	@Test
	public void h_backKeyExitsOnTheConfirm() throws Exception {
		GameHost.back();
		assertTrue(GameHost.pumpUntil(() -> button("确定") != null, 5000));
		button("确定").performClick();
		assertTrue(GameHost.pumpUntil(() -> GameHost.exited, 5000));
	}

	/** The button with this text in the dialog in front, or null. */
	private static TextView button(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : button(d, text);
	}

	private static TextView button(Dialog d, String text) {
		List<TextView> views = new ArrayList<TextView>();
		find(d.getWindow().getDecorView(), TextView.class, views);
		for (TextView v : views) {
			if (text.contentEquals(v.getText()) && v.isShown() && !(v instanceof EditText)) {
				return v;
			}
		}
		return null;
	}

	private static <T extends View> void find(View v, Class<T> cls, List<T> found) {
		if (cls.isInstance(v)) {
			found.add(cls.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), cls, found);
			}
		}
	}
}
