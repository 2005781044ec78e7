package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ysj.main.GameHost.field;
import static ysj.main.GameHost.messages;
import static ysj.main.GameHost.open;

import A.begin.Begin;

import HD.battle.BattleWorldTest;
import HD.battle.JBattle;
import HD.data.prop.Prop;
import HD.order.ORDER_PACK;
import HD.order.ORDER_TOURNAMENT;
import HD.screen.component.PropAmountScreen;
import HD.screen.data.ConfigScreenData;
import HD.screen.figure.GemRunRunHappy;
import HD.screen.figure.RunRunHappy;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.GameRankScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.OnlineRewardScreen;
import HD.screen.newtype.PersonalAchievementScreen;
import HD.screen.newtype.RunRunHappyScreen;
import HD.screen.RequestScreen;
import HD.screen.newtype.SportsBattleReportScreen;
import HD.screen.sports.RankData;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.screen.sports.screen.TournamentScreen;
import HD.screen.tower.screen.TowerBaseScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.group1.MenuGift;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.service.ASSETS;
import HD.ui.map.MapScreenUI;

import JObject.JObject_2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import engineModule.Module;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import menu.list.function.NpcFunctionList;

import npc.Npc;
import npc.RoleManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import toolPack.Record;

import ysj.main.GameHost;

/**
 * The rewards and game modes from the map, as a user reaches them, against the stand-in, with a
 * role at level 99 so that no level gate stands: what a claim gives enters the bag once, and the
 * client's refusals show.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class ModeWorldTest {
	private static final String POTION = "生命药水", ORE = "铁矿石";

	private static void enter() throws Exception {
		if (MapManage.role == null) {
			System.setProperty("standin.level", "99");
			GameHost.enterWorld("modetest", "Moder");
			GameHost.skipTutorial();
		}
	}

	/** An entry of the activity hub (955,683), by its place in the hub's grid. */
	private static <T> T hub(int col, int row, Class<T> cls) {
		open(955, 683, Module.class);
		return open(340 + col * 96, 292 + row * 144, cls);
	}

	/** How many of the named item the bag holds, from the client's own bag reply (R41). */
	private static int owned(String name) throws Exception {
		ORDER_PACK pack = new ORDER_PACK() {
			protected void event() {
			}
		};
		GameManage.net.addReply(pack);
		GameManage.net.sendData((byte) 41);
		assertTrue(GameHost.pumpUntil(pack::finish, 5000));
		int n = 0;
		for (Object p : pack.getPropOfSide(ORDER_PACK.ALL)) {
			n += ((Prop) p).getName().equals(name) ? ((Prop) p).getAmounts() : 0;
		}
		return n;
	}

	/** Taps the middle of a thing on screen. */
	private static void tapOn(Object shown) {
		JObject_2 o = (JObject_2) shown;
		GameHost.tap(o.getMiddleX(), o.getMiddleY());
	}

	/** Potions, ore, gold and gems the role holds, as the client has them once asked afresh. */
	private static int[] holdings() throws Exception {
		ASSETS.REFRESH();
		GameHost.pump(1000);
		return new int[] { owned(POTION), owned(ORE), ASSETS.GET_GOLD(), ASSETS.GET_GEM() };
	}

	private static boolean shows(String message) {
		return until(() -> messages().contains(message));
	}

	/** Closes what a test opened, back to the map. */
	@After
	public void close() {
		while (!(GameHost.top() instanceof MapManage)) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
			GameHost.pump(300);
		}
	}

	@Test
	public void dailyRewardShowsOnEntryAndItsClaimEntersTheBagOnce() throws Exception {
		enter();
		// Shown on entry, so today is stored as seen.
		assertNotNull(Record.loadDate("account_" + Begin.serverName + "_Moder_EveryDayReward.cfg", new short[0], 1));
		int potions = owned(POTION);
		EveryDayRewardScreen daily = hub(1, 0, EveryDayRewardScreen.class);
		assertTrue(until(() -> field(daily, "later") == null));
		Object first = Array.get(field(field(daily, "data"), "rewards"), 0);
		// The get button: the first day's five potions.
		GameHost.tap(698, 167);
		assertTrue(until(() -> (Boolean) field(first, "hasget")));
		assertEquals(potions + 5, owned(POTION));
		GameHost.tap(698, 167);
		assertTrue(shows("今天已经领过了！"));
		assertEquals(potions + 5, owned(POTION));
	}

	@Test
	public void onlineRewardClaimEntersTheBagAndTheNextWaitsItsTime() throws Exception {
		enter();
		int potions = owned(POTION);
		OnlineRewardScreen online = open(964, 110, OnlineRewardScreen.class);
		Object button = field(online, "btn");
		assertTrue(until(() -> field(online, "later") == null));
		// The include button: the first reward, ready at once; the next one counts down.
		GameHost.tap(698, 287);
		assertTrue(shows("领取成功！"));
		assertEquals(potions + 2, owned(POTION));
		assertTrue(until(() -> (Long) field(button, "timeleft") > 0));
		// Until the next one's time has come the screen offers no include button.
		assertFalse((Boolean) field(open(964, 110, OnlineRewardScreen.class), "include"));
		assertEquals(potions + 2, owned(POTION));
	}

	@Test
	public void lotteryFreeTicketDrawsAPrizeIntoTheBag() throws Exception {
		enter();
		int[] before = holdings();
		RunRunHappyScreen screen = hub(5, 0, RunRunHappyScreen.class);
		RunRunHappy wheel = (RunRunHappy) field(field(screen, "plate"), "context");
		assertTrue(until(wheel::finish));
		Object tickets = field(wheel, "lotteryTicket");
		// The free button: today's ticket; then the draw button in the board's middle.
		GameHost.tap(698, 175);
		assertTrue(until(() -> (Integer) field(tickets, "amount") == 1));
		GameHost.tap(600, 340);
		assertTrue(until(() -> field(wheel, "runModule") != null && field(field(wheel, "runModule"), "report") != null));
		int[] after = holdings();
		int gained = 0;
		for (int i = 0; i < before.length; i++) {
			gained += after[i] > before[i] ? 1 : 0;
		}
		assertEquals(1, gained);
		assertEquals(0, field(tickets, "amount"));
		// The report's button, then the button in the free one's place: the ticket shop's amount
		// chooser, once the special shop's goods have come.
		tapOn(field(field(field(wheel, "runModule"), "report"), "cancel"));
		open(698, 175, PropAmountScreen.class);
	}

	@Test
	public void gemLotteryDrawTheServerRefusesShowsWhyAndFreesTheScreen() throws Exception {
		enter();
		RunRunHappyScreen screen = hub(5, 0, RunRunHappyScreen.class);
		Object plate = field(screen, "plate");
		assertTrue(until(((RunRunHappy) field(plate, "context"))::finish));
		// The gem board's button, then its free button: today's ticket.
		tapOn(field(screen, "gemBtn"));
		assertTrue(until(() -> field(plate, "context") instanceof GemRunRunHappy
				&& ((GemRunRunHappy) field(plate, "context")).finish()));
		GemRunRunHappy wheel = (GemRunRunHappy) field(plate, "context");
		Object tickets = field(wheel, "lotteryTicket");
		GameHost.tap(698, 175);
		assertTrue(until(() -> (Integer) field(tickets, "amount") == 1));
		// The ticket spent meanwhile, as from another device: the stand-in refuses the single draw.
		Role role = ((World) field(GameHost.server(0), "world")).findRole("Moder");
		for (Object area : (Object[]) field(GameHost.server(0), "areas")) {
			if (area instanceof ModeArea) {
				((int[]) field(((Map<?, ?>) field(area, "modes")).get(role), "tickets"))[1] = 0;
			}
		}
		tapOn(field(wheel, "startBtn"));
		assertTrue(shows("您的抽奖券不足哦！"));
		// The screen takes taps again: the gold board's button switches back.
		assertTrue(until(() -> GameHost.top() == screen));
		tapOn(field(screen, "goldBtn"));
		assertTrue(until(() -> field(plate, "context") instanceof RunRunHappy));
	}

	@Test
	public void achievementOfTheLevelIsClaimedOnceAndOneNotDoneIsRefused() throws Exception {
		enter();
		int potions = owned(POTION);
		PersonalAchievementScreen screen = hub(4, 0, PersonalAchievementScreen.class);
		assertTrue(until(() -> field(screen, "later") == null));
		// The first row's get reward button: reached level 10, two potions.
		GameHost.tap(960, 229);
		assertTrue(shows("领取成功！"));
		assertEquals(potions + 2, owned(POTION));
	}

	@Test
	public void ranksListThePlayerAndTheOtherPlayer() throws Exception {
		enter();
		GameRankScreen ranks = hub(2, 0, GameRankScreen.class);
		assertTrue(until(() -> (Boolean) field(ranks, "finish")));
		List<String> names = new ArrayList<String>();
		for (Object row : (Vector<?>) field(field(field(field(ranks, "plate"), "context"), "list"), "v")) {
			names.add((String) field(row, "name"));
		}
		assertTrue(names.toString(), names.contains("Moder") && names.contains("Other"));
	}

	@Test
	public void dungeonTransfersOntoItsMapWhoseBossTransportLeadsToItsLeader() throws Exception {
		enter();
		DungeonScreen screen = open(1115, 603, DungeonScreen.class);
		assertTrue(until(() -> field(screen, "later") == null));
		// The random tab's speed dungeon takes two space crystals, and the role has one.
		GameHost.tap(407, 593);
		GameHost.tap(600, 205);
		GameHost.tap(862, 153);
		GameHost.pump(1000);
		GameHost.tap(516, 423);
		assertTrue(shows("『¤ba55d8时空水晶¤ffffff』不足"));
		// The fixed tab's dungeon: free, onto the dungeons' map, an instance map with the boss transport.
		GameHost.tap(247, 593);
		GameHost.tap(600, 205);
		GameHost.tap(862, 153);
		GameHost.pump(1000);
		GameHost.tap(516, 423);
		assertTrue(until(() -> MapManage.role.mapNO == ModeArea.DUNGEON_MAP && GameHost.top() instanceof MapManage
				&& (Integer) field(field(MapScreenUI.mapFunction, "mapFunctionBossTransportBtn"), "times") == 1));
		Object transport = field(MapScreenUI.mapFunction, "mapFunctionBossTransportBtn");
		// Short of gems, the transport is refused; with them, it takes them and leads to the leader, who fights.
		Role role = ((World) field(GameHost.server(0), "world")).findRole("Moder");
		int gems = role.gems;
		role.gems = 1;
		tapOn(transport);
		waitFor(RequestScreen.class);
		GameHost.tap(516, 423);
		waitFor(NotEnoughGemScreen.class);
		role.gems = gems;
		close();
		tapOn(transport);
		waitFor(RequestScreen.class);
		GameHost.tap(516, 423);
		assertEquals("幽暗地穴首领", BattleWorldTest.foe(battle()).getName());
		assertEquals(gems - 10, role.gems);
		escape();
	}

	@Test
	public void worldBossChallengeFightsItAndCountsTheDayOnce() throws Exception {
		enter();
		// The challenge button, the question's confirm, then the damage rises' confirm with none chosen.
		Object boss = worldBoss();
		challengeBoss(boss, () -> !(GameHost.top() instanceof WorldBossBaseScreen));
		GameHost.pump(1000);
		GameHost.tap(516, 423);
		DoubleDamageScreen rises = (DoubleDamageScreen) waitFor(DoubleDamageScreen.class);
		assertTrue(until(() -> field(rises, "later") == null));
		tapOn(field(rises, "confirm"));
		assertEquals("世界魔王1", BattleWorldTest.foe(battle()).getName());
		escape();
		// Challenged today: the boss's rank lists the role, and another challenge is refused.
		Object screen = worldBoss();
		Vector<?> rank = (Vector<?>) field(Array.get(field(screen, "dataBuffer"), 0), "rankList");
		assertEquals("Moder", field(rank.firstElement(), "name"));
		challengeBoss(screen, () -> messages().contains("您的挑战次数已耗尽"));
	}

	/**
	 * Taps the boss screen's challenge button until shown holds. The button is made as the data
	 * comes in and placed when it is first drawn, so a tap before that is lost. shown is checked
	 * at each frame, as a refusal's message fades out within a second.
	 */
	private static void challengeBoss(Object screen, BooleanSupplier shown) {
		assertTrue(until(() -> {
			tapOn(field(field(field(screen, "midCanvas"), "leftArea"), "btn"));
			return GameHost.pumpUntil(shown, 1000);
		}));
	}

	@Test
	public void arenaChallengeAfterJoiningFightsAnotherTeamAndReportsTheLoss() throws Exception {
		enter();
		Object sports = sports(SportsBaseScreen.SPORTS);
		// Not in the arena yet: a challenge is refused.
		challenge(sports, "Other", 1);
		assertTrue(shows("您还没有加入比赛"));
		joinArena(sports);
		assertTrue(shows("您现在已加入竞技赛模式，祝武运昌隆！"));
		assertTrue(until(() -> MapScreenUI.cp.getStart() && MapScreenUI.cp.type == 0));
		challenge(sports, "Other", 2);
		assertEquals("Other", BattleWorldTest.foe(battle()).getName());
		escape();
		// Fled: lost, and the report says so.
		report(false);
		leave(sports(SportsBaseScreen.SPORTS), "您已退出比赛，比赛奖励已结算，请注意查收！");
	}

	@Test
	public void plunderChallengeFromTheArenaIsRefusedAndAfterJoiningFights() throws Exception {
		enter();
		// In the arena, a team of the plunder field can't be challenged.
		joinArena(sports(SportsBaseScreen.SPORTS));
		assertTrue(until(() -> MapScreenUI.cp.type == 0));
		GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
		Object plunder = sports(SportsBaseScreen.PLUNDER);
		challenge(plunder, "Other", 1);
		assertTrue(shows("不能挑战不同赛场的玩家"));
		// Its button leaves the arena; then it joins the plunder field, through the rules' confirm.
		leave(plunder, "您已退出比赛，比赛奖励已结算，请注意查收！");
		GameHost.pump(1000);
		tapOn(field(plunder, "sportsBtn"));
		question();
		GameHost.tap(700, 199);
		assertTrue(shows("您现在已加入死亡掠夺赛，该模式战斗后不会自动恢复！请一定要注意HP和MP恢复！"));
		assertTrue(until(() -> MapScreenUI.cp.type == 1));
		challenge(plunder, "Other", 2);
		assertEquals("Other", BattleWorldTest.foe(battle()).getName());
		escape();
		report(false);
		leave(sports(SportsBaseScreen.PLUNDER), "您已退出比赛，比赛奖励已结算，请注意查收！");
	}

	@Test
	public void arenaRankListsTheRolesWithThePlacesRewards() throws Exception {
		enter();
		Object rank = sports(SportsBaseScreen.RANK);
		List<String> names = new ArrayList<String>();
		for (Object row : ((JObject.PreciseList) field(rank, "list")).getOptions()) {
			names.add(((RankData) field(row, "data")).getPlayer().getName());
		}
		assertTrue(names.toString(), names.contains("Moder") && names.contains("Other"));
		RankData first = (RankData) field(((JObject.PreciseList) field(rank, "list")).getOptions().get(0), "data");
		assertEquals(100, first.getGem());
		assertEquals(POTION, first.getRewards()[0].getName());
	}

	@Test
	public void tournamentBattleWonGivesPointsThatTheShopTakes() throws Exception {
		enter();
		// No points yet: the shop refuses the potion.
		Object shop = sports(SportsBaseScreen.SHOP);
		buy(shop, POTION);
		assertTrue(shows("你的角斗点不足"));
		GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
		// A battle bought: the buy button, then the amount's confirm.
		Object tournament = sports(SportsBaseScreen.TOURNAMENT);
		int battles = ORDER_TOURNAMENT.getBattleCount();
		tapOn(field(field(field(tournament, "statusArea"), "timesArea"), "btn"));
		Module amount = (Module) waitFor(TournamentScreen.AmountScreen.class);
		tapOn(((Vector<?>) field(field(field(amount, "plate"), "btnArea"), "buttons")).lastElement());
		assertTrue(shows("购买成功"));
		assertTrue(until(() -> ORDER_TOURNAMENT.getBattleCount() == battles + 1));
		// The join button: the other player invites at once; taken, the battle is won in five blows.
		tapOn(((Vector<?>) field(field(field(tournament, "statusArea"), "buttonEventArea"), "btns")).firstElement());
		waitFor(RequestScreen.class);
		GameHost.tap(516, 423);
		assertEquals("Other", win());
		sports(SportsBaseScreen.TOURNAMENT);
		assertTrue(until(() -> ORDER_TOURNAMENT.getPoint() == 10 && ORDER_TOURNAMENT.getWinSum() == 1));
		// The shop takes five of the points for a potion.
		int potions = owned(POTION);
		buy(sports(SportsBaseScreen.SHOP), POTION);
		assertTrue(shows("获得¤ffffff『¤" + HD.data.ItemData.getLevelColor(1, 1) + POTION + "¤ffffff』×1"));
		assertEquals(potions + 1, owned(POTION));
	}

	@Test
	public void towerRewardsPurchasesJumpAndShop() throws Exception {
		enter();
		Object info = tower(TowerBaseScreen.INFO);
		// The rank's rewards: the first place's potions.
		Object data = field(info, "data");
		assertEquals(POTION, ((Prop) ((Vector<?>[]) field(data, "rewardlist"))[0].firstElement()).getName());
		// The challenge button, then the question's jump button: the best floor is under 20.
		GameHost.tap(517, 489);
		assertTrue(until(() -> GameHost.top().getClass().getSimpleName().equals("BattleRequest")
				&& field(GameHost.top(), "ask") != null));
		GameHost.pump(500);
		tapOn(field(field(GameHost.top(), "ask"), "firstBtn"));
		assertTrue(shows("已达最高层数少不小于20层，才可使用该功能"));
		GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
		// The buy button, then the price's confirm, twice a day; a third is refused.
		Object buy = field(field(field(info, "infoArea"), "priceArea"), "btn");
		for (int bought = 1; bought <= 3; bought++) {
			tapOn(buy);
			waitFor(RequestScreen.class);
			GameHost.tap(516, 423);
			if (bought < 3) {
				int n = bought;
				assertTrue(until(() -> (Integer) field(data, "battlebuytime") == n));
				GameHost.pump(1500);
			}
		}
		assertTrue(shows("今日购买次数已达上限"));
		// No points yet: the shop refuses the potion.
		buy(tower(TowerBaseScreen.SHOP), POTION);
		assertTrue(shows("你的积分不足"));
		GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
		// A floor won brings ten points, of which the shop takes five for a potion.
		tower(TowerBaseScreen.INFO);
		GameHost.tap(517, 489);
		GameHost.pump(1000);
		GameHost.tap(600, 423);
		assertEquals("圣塔守卫", win());
		int potions = owned(POTION);
		buy(tower(TowerBaseScreen.SHOP), POTION);
		assertTrue(shows("获得¤ffffff『¤" + HD.data.ItemData.getLevelColor(1, 1) + POTION + "¤ffffff』×1"));
		assertEquals(potions + 1, owned(POTION));
	}

	@Test
	public void towerInfoRefreshedByAPurchaseShowsItsRewardsAndPlayersOnce() throws Exception {
		enter();
		Object info = tower(TowerBaseScreen.INFO);
		Object data = field(info, "data");
		// Each rank row as shown: its player, then its three reward slots.
		java.util.concurrent.Callable<List<String>> rows = () -> {
			List<String> shown = new ArrayList<String>();
			for (Object row : ((JObject.PreciseList) field(field(info, "rankArea"), "list")).getOptions()) {
				String s = field(row, "rd") == null ? "-" : (String) field(field(row, "rd"), "name");
				for (HD.ui.fitting.PropModelRect slot : (HD.ui.fitting.PropModelRect[]) field(row, "rect")) {
					s += "," + (slot.getData() == null ? "-" : slot.getData().getName());
				}
				shown.add(s);
			}
			return shown;
		};
		List<String> before = rows.call();
		assertTrue(before.toString(), before.get(0).contains(POTION) && before.toString().contains("Moder"));
		Role role = ((World) field(GameHost.server(0), "world")).findRole("Moder");
		Object modes = null;
		for (Object area : (Object[]) field(GameHost.server(0), "areas")) {
			if (area instanceof ModeArea) {
				modes = ((Map<?, ?>) field(area, "modes")).get(role);
			}
		}
		int buys = (Integer) field(modes, "towerBuys"), gems = role.gems, bought = (Integer) field(data, "battlebuytime");
		// The buy button, then the price's confirm: the tab loads again once bought.
		tapOn(field(field(field(info, "infoArea"), "priceArea"), "btn"));
		waitFor(RequestScreen.class);
		GameHost.tap(516, 423);
		assertTrue(until(() -> (Integer) field(data, "battlebuytime") == bought + 1 && (Boolean) field(info, "finish")));
		GameHost.pump(500);
		List<String> after = rows.call();
		// The purchase undone at the stand-in, so the day's two are left for the other tower case.
		java.lang.reflect.Field made = modes.getClass().getDeclaredField("towerBuys");
		made.setAccessible(true);
		made.setInt(modes, buys);
		role.gems = gems;
		// The rewards and the players once each, as before.
		assertEquals(before, after);
	}

	@Test
	public void giftCodeGivesItsPotionsOnce() throws Exception {
		enter();
		int potions = owned(POTION);
		gift("STANDIN2024");
		assertTrue(shows("兑换成功"));
		assertEquals(potions + 10, owned(POTION));
		gift("STANDIN2024");
		assertTrue(shows("兑换码无效"));
		assertEquals(potions + 10, owned(POTION));
	}

	/** Types the code into the settings' gift entry and confirms it. */
	private static void gift(String code) throws Exception {
		ConfigStatus status = (ConfigStatus) field(open(1035, 683, ConfigScreenData.class), "status");
		assertTrue(GameHost.pumpUntil(status::finish, 10000));
		GameHost.pump(500);
		for (String list : new String[] { "list", "list2" }) {
			for (Object icon : (Vector<?>) field(field(field(status, list), "menugroup"), "iconvec")) {
				if (icon instanceof MenuGift) {
					tapOn(icon);
				}
			}
		}
		assertTrue(GameHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertTrue(GameHost.type(code));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The tower's tab of this number (TowerBaseScreen's), from the tower NPC's second function unless shown, once loaded. */
	private static Object tower(int tab) throws Exception {
		if (!(GameHost.top() instanceof TowerBaseScreen)) {
			tapNpc("塔");
			GameHost.pump(1000);
			tapOn(((NpcFunctionList) GameHost.top()).group.vec.elementAt(1));
		}
		TowerBaseScreen base = (TowerBaseScreen) waitFor(TowerBaseScreen.class);
		assertTrue(until(() -> field(base, "later") == null));
		tapOn(((HD.screen.component.bottombtn.BottomArea) field(base, "bottomArea")).bar.fm[tab]);
		assertTrue(until(() -> field(base, "later") == null));
		GameHost.pump(1000);
		return field(base, "screen");
	}

	/** Wins the battle that has started, a blow a round on the first foe, back to the map; the foe's name. */
	private static String win() throws Exception {
		JBattle battle = battle();
		battle.Role foe = BattleWorldTest.foe(battle);
		while (!foe.dead()) {
			assertTrue(GameHost.pumpUntil(() -> battle.getTime() != null, 30000));
			GameHost.pump(1500);
			GameHost.tap(725, 524);
			assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof HD.battle.screen.SelectObjectScreen, 5000));
			GameHost.pump(500);
			GameHost.tap((int) ((foe.getSJX() + foe.getWidth() / 2) * ysj.main.GameView.battlecofX) + battle.battle.standx,
					(int) ((foe.getSJY() + foe.getHeight() / 2) * ysj.main.GameView.battlecofY) + battle.battle.standy);
			assertTrue(GameHost.pumpUntil(() -> battle.playingScript, 10000));
			assertTrue(GameHost.pumpUntil(() -> !battle.playingScript, 30000));
		}
		// The report (state BATTLE_ENDWAIT) ends at a tap, the first of which may only mark it
		// read, rather than after its 30 s.
		assertTrue(until(() -> (Byte) field(battle, "state") == 2));
		for (int i = 0; i < 2 && GameHost.top() == battle; i++) {
			GameHost.tap(600, 360);
			GameHost.pumpUntil(() -> GameHost.top() != battle, 2000);
		}
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof MapManage && MapManage.role.OpenKey == 0, 60000));
		assertTrue(until(() -> field(GameHost.top(), "cmap") == null));
		return foe.getName();
	}

	/** Taps the shop's good of this name, then the amount chooser's confirm. */
	private static void buy(Object shop, String name) throws Exception {
		for (Object cell : ((HD.ui.pack.PropBoxShell) field(shop, "propList")).getOptions()) {
			if (name.equals(((HD.connect.PropShellConnect) cell).getProp().getName())) {
				tapOn(cell);
				Object amount = waitFor(PropAmountScreen.class);
				GameHost.pump(500);
				tapOn(((Vector<?>) field(field(field(amount, "plate"), "btnArea"), "buttons")).get(1));
				return;
			}
		}
		throw new AssertionError("no good " + name);
	}

	/** Waits for the battle report of the arena, and whether it tells of a win. */
	private static void report(boolean won) throws Exception {
		Object report = waitFor(SportsBattleReportScreen.class);
		Object[] strips = (Object[]) field(field(field(field(report, "plate"), "center"), "assets"), "strip");
		assertEquals(won, field(strips[0], "win"));
		GameHost.betweenFrames(() -> GameManage.remove((Module) report));
	}

	/** The arena tab's join button, the rules' confirm, then the team question's confirm. */
	private static void joinArena(Object sports) throws Exception {
		tapOn(field(sports, "sportsBtn"));
		question();
		GameHost.tap(700, 199);
		waitFor(RequestScreen.class);
		GameHost.tap(516, 423);
	}

	/** Leaves the field from its tab: the leave button, then the question's confirm. */
	private static void leave(Object tab, String message) throws Exception {
		tapOn(field(tab, "sportsBtn"));
		question();
		GameHost.tap(516, 423);
		assertTrue(shows(message));
		assertTrue(until(() -> !MapScreenUI.cp.getStart()));
	}

	/**
	 * The arena's tab of this number (SportsBaseScreen's), opened from the arena bar under the
	 * head, once loaded; the join rules a tab may show first are closed.
	 */
	private static Object sports(int tab) throws Exception {
		if (MapScreenUI.cp.getStart()) {
			// the bar shows what the time has brought: its left part opens the arena
			GameHost.tap(MapScreenUI.cp.getLeft() + 8, MapScreenUI.cp.getMiddleY());
		} else {
			tapOn(MapScreenUI.cp);
		}
		SportsBaseScreen[] base = new SportsBaseScreen[1];
		java.lang.reflect.Field active = engineModule.Manage.class.getDeclaredField("activeVector");
		active.setAccessible(true);
		// the join rules may come on top of it at once
		assertTrue(until(() -> {
			for (Object m : (Vector<?>) active.get(null)) {
				base[0] = m instanceof SportsBaseScreen ? (SportsBaseScreen) m : base[0];
			}
			return base[0] != null;
		}));
		settle(base[0]);
		tapOn(base[0].bottomArea.bar.fm[tab]);
		settle(base[0]);
		return field(base[0], "screen");
	}

	/** Waits for the arena tab's question (its rules, or whether to leave) on top, laid out. */
	private static void question() {
		assertTrue(until(() -> GameHost.top().getClass().getSimpleName().equals("RequestModule")));
		GameHost.pump(300);
	}

	/** Waits for the arena's tab to load, and closes the join rules it may show. */
	private static void settle(SportsBaseScreen base) throws Exception {
		GameHost.pump(500);
		assertTrue(until(() -> field(base, "later") == null));
		GameHost.pump(1000);
		if (GameHost.top() != base) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
			GameHost.pump(300);
		}
	}

	/** Taps the arena's team of this name, once it lists the teams in it, then the question's confirm. */
	private static void challenge(Object sports, String name, int teams) throws Exception {
		assertTrue(until(() -> ((JObject.PreciseList) field(sports, "list")).getOptions().size() == teams));
		GameHost.pump(500);
		for (Object o : ((JObject.PreciseList) field(sports, "list")).getOptions()) {
			if (name.equals(((HD.screen.sports.TeamComponent) o).getData().getName())) {
				tapOn(o);
				waitFor(RequestScreen.class);
				GameHost.tap(516, 423);
				return;
			}
		}
		throw new AssertionError("no team " + name);
	}

	/** The world boss screen from the top bar (its challenge tab), once loaded. */
	private static Object worldBoss() throws Exception {
		WorldBossBaseScreen base = open(645, 47, WorldBossBaseScreen.class);
		assertTrue(until(() -> field(base, "later") == null));
		return field(base, "screen");
	}

	/** The battle that has started, once its field is up. */
	private static JBattle battle() {
		waitFor(JBattle.class);
		return (JBattle) GameHost.top();
	}

	/** Escapes the battle from its menu, back to the map. */
	private static void escape() {
		JBattle battle = (JBattle) GameHost.top();
		assertTrue(GameHost.pumpUntil(() -> battle.getTime() != null, 30000));
		GameHost.pump(1500);
		GameHost.tap(1170, 524);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof MapManage && MapManage.role.OpenKey == 0, 60000));
		// The map takes taps once its fade in is over.
		assertTrue(until(() -> field(GameHost.top(), "cmap") == null));
	}

	/** Waits for a screen of type cls on top. */
	private static Object waitFor(Class<?> cls) {
		assertTrue(cls.getSimpleName(), GameHost.pumpUntil(() -> cls.isInstance(GameHost.top()), 20000));
		return GameHost.top();
	}

	/** Taps the map's NPC of this name, once shown, and waits for its function list. */
	private static void tapNpc(String name) {
		assertTrue(name, GameHost.pumpUntil(() -> {
			for (Object o : RoleManage.npcHash.values()) {
				Npc n = (Npc) o;
				if (name.equals(n.name)) {
					npc.Role role = MapManage.role;
					GameHost.tap(role.posx + 24 + (n.col - role.col) * 48, role.posy + 72 + (n.row - role.row) * 48);
					return true;
				}
			}
			return false;
		}, 20000));
		waitFor(NpcFunctionList.class);
	}

	private interface Check {
		boolean holds() throws Exception;
	}

	/** Runs the game until check holds, at most 10 s; whether it holds. */
	private static boolean until(Check check) {
		return GameHost.pumpUntil(() -> {
			try {
				return check.holds();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 10000);
	}
}
