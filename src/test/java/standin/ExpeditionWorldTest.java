package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ysj.main.GameHost.await;
import static ysj.main.GameHost.ready;

import HD.battle.JBattle;
import HD.crossservice.BattleListScreen;
import HD.crossservice.EditTeamScreen;
import HD.crossservice.ServerBattleBaseScreen;
import HD.crossservice.ServerTeamData;
import HD.crossservice.TeamListScreen;
import HD.screen.RequestScreen;
import HD.screen.activity.OfflineBattleBtn;
import HD.screen.activity.screen.ActivityScreen;
import HD.screen.bank.screen.BankBaseScreen;
import HD.screen.bank.screen.MercenaryWarehouseScreen;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.OfflineBattleScreen;
import HD.screen.newtype.expedition.AbilityListScreen;
import HD.screen.newtype.expedition.AbilityObject;
import HD.screen.newtype.expedition.ExRolePlane;
import HD.screen.newtype.expedition.ExpeditionBattleAreaScreen;
import HD.screen.newtype.expedition.ExpeditionEditorScreen;
import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.service.ASSETS;
import HD.ui.MatrixChange;

import JObject.JList;
import JObject.JObject_2;

import engineModule.Module;

import java.util.Vector;
import java.util.concurrent.Callable;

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

import ysj.main.GameHost;

/**
 * The expedition against the stand-in, from the first map as a user does it: a companion kept in
 * the bank's warehouse, an area unlocked, the team sent, finished at once and its goods taken,
 * the special skill it brought opened, slots unlocked and the skill deleted; the cross-server
 * team battle (a team made, a challenge, the rank's rewards, a record replayed, the team
 * disbanded) and the offline battle.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExpeditionWorldTest {
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			System.setProperty("standin.level", "99");
			GameHost.enterWorld("explorer", "Explorer");
			GameHost.skipTutorial();
			entered = true;
		}
	}

	/** Closes what a test opened, back to the map. */
	@After
	public void close() {
		for (int i = 0; i < 5 && !(GameHost.top() instanceof MapManage); i++) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
			GameHost.pump(500);
		}
	}

	@Test
	public void a_areaUnlockedWithOreAndTheNextRefusedForLackOfIt() throws Exception {
		ExpeditionScreen expedition = GameHost.open(773, 110, ExpeditionScreen.class);
		ready(expedition);
		tap(button(field(expedition, "plate", "btnArea"), "buttons", "BattleAreaBtn"));
		ExpeditionBattleAreaScreen areas = (ExpeditionBattleAreaScreen) await(
				() -> GameHost.top() instanceof ExpeditionBattleAreaScreen ? GameHost.top() : null);
		ready(areas);
		unlockFirstArea(areas);
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("解锁成功"), 10000));
		// the next area takes ten ore, and five are left
		ready(areas);
		unlockFirstArea(areas);
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("材料不足"), 10000));
	}

	/** Taps the unlock of the first locked area, pays with its materials and confirms. */
	private static void unlockFirstArea(ExpeditionBattleAreaScreen areas) throws Exception {
		for (Object a : (Vector<?>) field(areas, "center", "list", "all")) {
			if (field(a, "unlockBtn") != null) {
				tap((JObject_2) field(a, "unlockBtn"));
				break;
			}
		}
		Module mode = (Module) await(() -> field(GameHost.top(), "askFrame") != null ? GameHost.top() : null);
		tap((JObject_2) field(mode, "askFrame", "firstBtn"));
		confirm();
	}

	@Test
	public void b_teamSentFinishedAndItsGoodsTaken() throws Exception {
		// a companion kept in the warehouse: the bank NPC's (its key) opened on the warehouse's tab
		GameHost.betweenFrames(() -> GameManage.loadModule(new BankBaseScreen(World.NPC_KEY + 6, BankBaseScreen.MERCENARY_BANK)));
		Module bank = (Module) await(() -> GameHost.top() instanceof BankBaseScreen ? GameHost.top() : null);
		Object warehouse = await(() -> field(bank, "screen") instanceof MercenaryWarehouseScreen
				&& ((MercenaryWarehouseScreen) field(bank, "screen")).finish() ? field(bank, "screen") : null);
		ready(bank);
		tap(companion(((JObject.PreciseList) field(warehouse, "myList")).getOptions(), "小绿"));
		tap(button(field(await(() -> "FunctionListScreen".equals(GameHost.top().getClass().getSimpleName())
				? GameHost.top() : null), "center"), "btns", "StorageBtn"));
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("操作成功"), 10000));
		close();
		// the team's editor: the kept companion put in the first slot, sent to the unlocked area
		ExpeditionScreen expedition = GameHost.open(773, 110, ExpeditionScreen.class);
		ready(expedition);
		tap((JObject_2) field(team(expedition), "btn"));
		ExpeditionEditorScreen editor = (ExpeditionEditorScreen) await(
				() -> GameHost.top() instanceof ExpeditionEditorScreen ? GameHost.top() : null);
		ready(editor);
		GameHost.pump(500);
		tap(companion((Vector<?>) field(editor, "center", "guardlist", "render"), "小绿"));
		ASSETS.REFRESH();
		GameHost.pump(1500);
		int gold = ASSETS.GET_GOLD();
		tap(button(field(editor, "plate", "btnArea"), "buttons", "ConfirmBtn"));
		ExpeditionScreen out = (ExpeditionScreen) await(() -> GameHost.top() instanceof ExpeditionScreen ? GameHost.top() : null);
		ready(out);
		assertEquals("FinishBtn", field(team(out), "btn").getClass().getSimpleName());
		ASSETS.REFRESH();
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == gold - ExpeditionArea.AREAS[0].gold, 10000));
		// finished at once for gems, then its goods all taken into the bag
		tap((JObject_2) field(team(out), "btn"));
		confirm();
		until(() -> field(out, "later") == null && "RewardBtn".equals(field(team(out), "btn").getClass().getSimpleName()));
		tap((JObject_2) field(team(out), "btn"));
		Module rewards = (Module) await(() -> "RewardsListScreen".equals(GameHost.top().getClass().getSimpleName())
				? GameHost.top() : null);
		assertEquals(4, ((JObject.ComponentList) field(rewards, "plate", "center", "list")).size());
		tap(button(field(rewards, "plate", "btnArea"), "buttons", "AllIncludeBtn"));
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() == out, 10000));
		ready(out);
		assertEquals("EditorBtn", field(team(out), "btn").getClass().getSimpleName());
	}

	@Test
	public void c_skillBroughtBackOpenedWithAHolyStone() throws Exception {
		AbilityListScreen list = abilities();
		AbilityObject sealed = (AbilityObject) ((Vector<?>) field(list, "center", "render")).elementAt(0);
		assertNotNull(sealed.getData());
		assertEquals(1, sealed.getData().getState());
		tap(sealed);
		confirm();
		until(() -> {
			AbilityObject o = (AbilityObject) ((Vector<?>) field(list, "center", "render")).elementAt(0);
			return o.getData().getState() == 0 && "迅捷".equals(o.getData().getName());
		});
	}

	@Test
	public void d_serverBattleTeamMadeAndAChallengeFought() throws Exception {
		TeamListScreen teams = teams();
		// a team of the first companion, dragged into the first slot
		tap((JObject_2) field(teams, "plate", "context", "infoArea", "btnArea", "sportBtn"));
		EditTeamScreen edit = (EditTeamScreen) await(() -> GameHost.top() instanceof EditTeamScreen ? GameHost.top() : null);
		GameHost.pump(1000);
		Object context = field(edit, "plate", "context");
		JObject_2 member = (JObject_2) ((Vector<?>) field(context, "memberArea", "all")).elementAt(0);
		JObject_2 slot = (JObject_2) ((Object[]) field(context, "teamArea", "guard"))[0];
		GameHost.drag(member.getMiddleX(), member.getMiddleY(), slot.getMiddleX(), slot.getMiddleY());
		tap(button(field(edit, "plate", "btnArea"), "buttons", "JoinBtn"));
		TeamListScreen mine = (TeamListScreen) await(() -> GameHost.top() instanceof TeamListScreen
				&& finished(GameHost.top()) ? GameHost.top() : null);
		assertNotNull(field(mine, "plate", "context", "infoArea", "info", "data"));
		// the rank lists the player's team and the other player's: a challenge of its own is
		// refused, the other's fights that team
		GameHost.pump(500);
		Vector<?> rows = (Vector<?>) field(mine, "plate", "context", "teamListArea", "render");
		tap((JObject_2) field(team(rows, "Explorer"), "battleBtn"));
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("无法挑战自己的队伍"), 10000));
		tap((JObject_2) field(team(rows, "Other"), "battleBtn"));
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof JBattle, 20000));
		// escaped from the battle's menu, back on the team list
		JBattle battle = (JBattle) GameHost.top();
		assertTrue(GameHost.pumpUntil(() -> battle.getTime() != null, 30000));
		GameHost.pump(1500);
		GameHost.tap(1170, 524);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof TeamListScreen && finished(GameHost.top()), 60000));
	}

	/** The cross-server team list's row of the team whose master is named so. */
	private static Object team(Vector<?> rows, String master) throws Exception {
		for (Object row : rows) {
			if (master.equals(((ServerTeamData) field(row, "data")).getMaster())) {
				return row;
			}
		}
		throw new AssertionError(master);
	}

	/** Whether a cross-server screen has had every reply it asked for. */
	private static boolean finished(Object screen) {
		try {
			return (Boolean) field(screen, "reply", "finish");
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void e_serverBattleRankRewardsListed() throws Exception {
		ServerBattleBaseScreen base = GameHost.open(581, 110, ServerBattleBaseScreen.class);
		assertTrue(GameHost.pumpUntil(() -> finished(base), 10000));
		JList rewards = (JList) field(base, "plate", "context", "infoArea", "rewardArea", "list");
		assertEquals(3, rewards.size());
		for (Object place : rewards.getOptions()) {
			assertTrue(!((Vector<?>) field(place, "rewards")).isEmpty());
		}
	}

	@Test
	public void f_serverBattleRecordsReplayed() throws Exception {
		// the team's records: the challenge of d_, replayed round by round
		TeamListScreen teams = teams();
		tap((JObject_2) field(teams, "plate", "context", "infoArea", "btnArea", "rankBtn"));
		replayFirst(TeamListScreen.class);
		close();
		// the finals' list, of all the records
		ServerBattleBaseScreen base = GameHost.open(581, 110, ServerBattleBaseScreen.class);
		assertTrue(GameHost.pumpUntil(() -> finished(base), 10000));
		tap((JObject_2) field(base, "plate", "context", "infoArea", "bestBattlePlayBtn"));
		replayFirst(ServerBattleBaseScreen.class);
	}

	/** Replays the first record of the list coming up, back on the list after it, then closes the list to a screen of the class back. */
	private static void replayFirst(Class<?> back) throws Exception {
		BattleListScreen records = (BattleListScreen) await(() -> GameHost.top() instanceof BattleListScreen ? GameHost.top() : null);
		Vector<?> rows = (Vector<?>) await(() -> {
			Vector<?> v = (Vector<?>) field(records, "plate", "context", "teamListArea", "render");
			return v.isEmpty() ? null : v;
		});
		GameHost.pump(500);
		tap((JObject_2) field(rows.elementAt(0), "watchBtn"));
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof JBattle, 20000));
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() == records, 60000));
		tap(button(field(records, "plate", "btnArea"), "buttons", "CloseBtn"));
		assertTrue(GameHost.pumpUntil(() -> back.isInstance(GameHost.top()) && HD.tool.Config.battleBackModule == null, 10000));
	}

	@Test
	public void g_serverBattleTeamDisbanded() throws Exception {
		TeamListScreen teams = teams();
		Object info = field(teams, "plate", "context", "infoArea");
		tap((JObject_2) field(info, "btnArea", "sportBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("解散队伍成功！"), 10000));
		assertNull(field(info, "info", "data"));
	}

	/** The cross-server team list, from the base screen's join button, with its replies in. */
	private static TeamListScreen teams() throws Exception {
		ServerBattleBaseScreen base = GameHost.open(581, 110, ServerBattleBaseScreen.class);
		assertTrue(GameHost.pumpUntil(() -> finished(base), 10000));
		tap((JObject_2) field(base, "plate", "context", "infoArea", "joinBtn"));
		TeamListScreen teams = (TeamListScreen) await(() -> GameHost.top() instanceof TeamListScreen
				&& finished(GameHost.top()) ? GameHost.top() : null);
		GameHost.pump(500);
		return teams;
	}

	@Test
	public void h_memberSlotUnlockedForGemsAndRefusedWithoutPrestige() throws Exception {
		ExpeditionScreen expedition = GameHost.open(773, 110, ExpeditionScreen.class);
		ready(expedition);
		// the third member slot: gold and prestige (none yet) refused, then gems
		tap(((JObject_2[]) field(team(expedition), "role"))[2]);
		tap((JObject_2) field(await(() -> field(GameHost.top(), "askFrame")), "firstBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("声望不足"), 10000));
		tap(((JObject_2[]) field(team(expedition), "role"))[2]);
		tap((JObject_2) field(await(() -> field(GameHost.top(), "askFrame")), "secondBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("解锁成功"), 10000));
		until(() -> !((ExRolePlane[]) field(team(expedition), "role"))[2].islocked());
	}

	@Test
	public void i_skillSlotUnlockedOnlyTheNextOne() throws Exception {
		AbilityListScreen list = abilities();
		Vector<?> slots = (Vector<?>) field(list, "center", "render");
		tap((AbilityObject) slots.elementAt(ExpeditionArea.SKILL_SLOTS_OPEN + 1));
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("解锁异常"), 10000));
		tap((AbilityObject) slots.elementAt(ExpeditionArea.SKILL_SLOTS_OPEN));
		confirm();
		until(() -> {
			Vector<?> v = (Vector<?>) field(list, "center", "render");
			return !((AbilityObject) v.elementAt(ExpeditionArea.SKILL_SLOTS_OPEN)).islocked();
		});
	}

	@Test
	public void j_skillDeletedByAHold() throws Exception {
		AbilityListScreen list = abilities();
		AbilityObject skill = (AbilityObject) ((Vector<?>) field(list, "center", "render")).elementAt(0);
		assertNotNull(skill.getData());
		tap(skill, 1200);
		confirm();
		until(() -> ((AbilityObject) ((Vector<?>) field(list, "center", "render")).elementAt(0)).getData() == null);
	}

	/** The special skills' list, from the expedition's button. */
	private static AbilityListScreen abilities() throws Exception {
		ExpeditionScreen expedition = GameHost.open(773, 110, ExpeditionScreen.class);
		ready(expedition);
		tap(button(field(expedition, "plate", "btnArea"), "buttons", "AbilityBtn"));
		AbilityListScreen list = (AbilityListScreen) await(
				() -> GameHost.top() instanceof AbilityListScreen ? GameHost.top() : null);
		ready(list);
		return list;
	}

	/** Last, as it closes the connection. */
	@Test
	public void z_offlineBattlePermitBoughtAndTheGameLeft() throws Exception {
		GameHost.tap(955, 683);
		Module hub = (Module) await(() -> GameHost.top() instanceof ActivityScreen ? GameHost.top() : null);
		GameHost.pump(500);
		for (Object b : (Vector<?>) field(hub, "menu")) {
			if (b instanceof OfflineBattleBtn) {
				tap((JObject_2) b);
			}
		}
		OfflineBattleScreen offline = (OfflineBattleScreen) await(
				() -> GameHost.top() instanceof OfflineBattleScreen ? GameHost.top() : null);
		GameHost.pump(1000);
		// no permit yet: the box stays, with the refusal
		tap(button(field(offline, "plate", "btnArea"), "buttons", "OfflineBattleBtn"));
		Module box = (Module) await(() -> GameHost.top() instanceof RequestScreen ? GameHost.top() : null);
		tap((JObject_2) field(box, "ask", "confirm"));
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("您没有权限进行离线挂机"), 10000));
		tap((JObject_2) field(box, "ask", "cancel"));
		// a day's permit for gems, then the battle: the connection closes
		ASSETS.REFRESH();
		GameHost.pump(1500);
		int gems = ASSETS.GET_GEM();
		tap((JObject_2) field(offline, "context", "day", "btn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("购买成功"), 10000));
		ASSETS.REFRESH();
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GEM() == gems - ExpeditionArea.PERMIT_PRICES[0], 10000));
		tap(button(field(offline, "plate", "btnArea"), "buttons", "OfflineBattleBtn"));
		box = (Module) await(() -> GameHost.top() instanceof RequestScreen ? GameHost.top() : null);
		tap((JObject_2) field(box, "ask", "confirm"));
		assertTrue(GameHost.pumpUntil(() -> "BreakConnectScreen".equals(GameHost.top().getClass().getSimpleName()), 20000));
	}

	/** Waits until check holds, a field not there yet counting as not; fails after 10 s. */
	private static void until(Callable<Boolean> check) {
		await(() -> check.call() ? check : null);
	}

	/** The first team row of the expedition's list. */
	private static Object team(ExpeditionScreen expedition) throws Exception {
		return ((Vector<?>) field(expedition, "center", "list", "all")).elementAt(0);
	}

	/** Confirms the request box on top. */
	private static void confirm() throws Exception {
		Module box = (Module) await(() -> GameHost.top() instanceof RequestScreen ? GameHost.top() : null);
		tap((JObject_2) field(box, "ask", "confirm"));
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() != box, 5000));
	}

	/** The companion block of a list with this name, or null. */
	private static JObject_2 companion(Iterable<?> blocks, String name) {
		for (Object o : blocks) {
			if (o instanceof GuarderBlock && ((GuarderBlock) o).getData() != null
					&& name.equals(((GuarderBlock) o).getData().getName())) {
				return (JObject_2) o;
			}
		}
		throw new AssertionError(name);
	}

	private static JObject_2 button(Object row, String vector, String name) throws Exception {
		for (Object b : (Vector<?>) field(row, vector)) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject_2) b;
			}
		}
		throw new AssertionError(name);
	}

	/** Taps o on the screen on top: a scaled screen (MatrixChange) draws its plate scaled, at an offset. */
	private static void tap(JObject_2 o) throws Exception {
		tap(o, 100);
	}

	/** Presses o for ms, as tap does. */
	private static void tap(JObject_2 o, long ms) throws Exception {
		Object top = GameHost.top();
		if (top instanceof MatrixChange) {
			float scale = (Float) field(top, "SCALE_WIDTH");
			GameHost.hold((Integer) field(top, "POSITION_X") + (int) (o.getMiddleX() * scale),
					(Integer) field(top, "POSITION_Y") + (int) (o.getMiddleY() * scale), ms);
		} else {
			GameHost.hold(o.getMiddleX(), o.getMiddleY(), ms);
		}
		GameHost.pump(300);
	}

	private static Object field(Object o, String... path) throws Exception {
		for (String name : path) {
			o = GameHost.field(o, name);
		}
		return o;
	}
}
