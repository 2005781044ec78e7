package HD.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.screen.RequestScreen;

import engineModule.Manage;
import engineModule.Module;

import java.lang.reflect.Field;

import javax.microedition.J2meTestRunner;

import JObject.JObject_2;

import map.MapManage;

import menu.list.function.NpcFunctionList;

import npc.Npc;
import npc.RoleManage;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameActivity;
import ysj.main.GameHost;
import ysj.main.GameView;

/**
 * Battles against the stand-in, entered as a user does from the first map: the guard's fight
 * entry, played round by round through the battle's menus to the result and back to the map, and
 * again as a quick battle; the other player challenged, challenging back and robbed; PK mode; the
 * arena's battle watched; auto-hunt's battles; a challenger that beats the role.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleWorldTest {
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			GameHost.enterWorld("battles", "Fighter");
			GameHost.skipTutorial();
			entered = true;
		}
	}

	@Test
	public void a_guardFightPlaysRoundByRoundToTheResultAndBackToTheMap() throws Exception {
		fightGuard();
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle, 20000));
		JBattle battle = (JBattle) control();
		battle.Role foe = foe(battle);
		// a potion from the bag on the role, while its companion strikes the guard: the next
		// round's list has one fewer, and is closed again
		int potions = potions(battle);
		GameHost.tap(first().getX(), first().getY());
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.battle.screen.SelectObjectItemScreen, 5000));
		GameHost.pump(500);
		tap(battle, (battle.Role) battle.htRole.get(String.valueOf(MapManage.role.key)));
		play(battle);
		assertTrue(foe.getHp() < foe.getHpMax());
		assertEquals(potions - 1, potions(battle));
		tap((JObject_2) field(control(), HD.battle.screen.ItemSelectScreen.class, "closeBtn"));
		GameHost.pump(1500);
		// attack the guard, which falls
		GameHost.tap(ATTACK[0], ATTACK[1]);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.battle.screen.SelectObjectScreen, 5000));
		tap(battle, foe);
		play(battle);
		assertTrue(foe.dead());
		// the result, then the map again
		backOnMap();
	}

	@Test
	public void b_quickBattleIsPlayedThroughToItsReport() throws Exception {
		// the chat command, typed through the bottom bar's write button
		GameHost.tap(748, 704);
		assertTrue(GameHost.pumpUntil(() -> GameHost.type("/iamsuperman"), 5000));
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(GameHost.pumpUntil(() -> GameActivity.quickBattle, 5000));
		fightGuard();
		assertTrue(GameHost.pumpUntil(() -> MapManage.quicklyBattle != null, 20000));
		QuicklyBattle quick = MapManage.quicklyBattle;
		assertTrue(GameHost.pumpUntil(() -> (Boolean) field(quick, QuicklyBattle.class, "battleEnd"), 60000));
		// the report shows what the win brought: the guard's 10 experience and a potion
		Object report = field(quick, QuicklyBattle.class, "report");
		assertEquals(10, field(report, BattleReport.class, "exp"));
		assertEquals(1, ((java.util.Vector<?>) field(report, BattleReport.class, "prop")).size());
		// a tap leaves the report
		GameHost.tap(600, 360);
		assertTrue(GameHost.pumpUntil(() -> MapManage.quicklyBattle == null && control() instanceof MapManage, 5000));
		GameActivity.quickBattle = false;
	}

	@Test
	public void c_challengeOfTheOtherPlayerIsTakenAndItChallengesBack() throws Exception {
		// fire, learnt first at the skill teacher (the first skill it offers)
		Npc teacher = shown("技能");
		walkTo(teacher.col - 2, teacher.row);
		entry(teacher, 1);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.newtype.StudySkillScreen, 10000));
		HD.screen.newtype.StudySkillScreen study = (HD.screen.newtype.StudySkillScreen) control();
		Object plate = field(study, study.getClass(), "plate");
		JObject.PreciseList taught = (JObject.PreciseList) GameHost.field(GameHost.field(plate, "center"), "list");
		assertTrue(GameHost.pumpUntil(() -> taught.size() == 2, 10000));
		for (Object b : (java.util.Vector<?>) GameHost.field(GameHost.field(plate, "btnArea"), "buttons")) {
			if (b.getClass().getSimpleName().equals("StudyBtn")) {
				tap((JObject_2) b);
			}
		}
		assertTrue(GameHost.pumpUntil(() -> control() instanceof RequestScreen, 5000));
		tap((JObject_2) field(field(control(), RequestScreen.class, "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
		assertTrue(GameHost.pumpUntil(() -> taught.size() == 1, 10000));
		GameHost.betweenFrames(() -> main.GameManage.remove(study));
		// the challenge: the other player takes it, and the battle starts after the versus screen
		entry(shown("Other"), 3);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle, 30000));
		JBattle battle = (JBattle) control();
		battle.Role me = (battle.Role) battle.htRole.get(String.valueOf(MapManage.role.key));
		// auto plays the first round, skills first (fire: the role's MP falls by its 10); off again
		// while its script plays
		assertTrue(GameHost.pumpUntil(() -> battle.getTime() != null, 30000));
		int mp = me.getMp();
		GameHost.pump(1500);
		tap(battle.getAutoLab());
		assertTrue(GameHost.pumpUntil(() -> battle.playingScript, 10000));
		assertEquals(1, JBattle.auto);
		tap(battle.getAutoLab());
		assertEquals(-1, JBattle.auto);
		assertTrue(GameHost.pumpUntil(() -> !battle.playingScript, 30000));
		assertEquals(mp - 10, me.getMp());
		// defend: the other player's blow takes HP off the role
		int hp = me.getHp();
		menu(battle, DEFEND);
		assertTrue(me.getHp() < hp);
		// fire on the other player, its one target taken from the skill's ways: its HP falls, and
		// the role's MP by the skill's
		battle.Role other = foe(battle);
		int otherHp = other.getHp();
		mp = me.getMp();
		menu(battle, MAGIC);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.battle.screen.SkillSelectiveScreen
				&& field(control(), HD.battle.screen.SkillSelectiveScreen.class, "later") == null, 10000));
		GameHost.pump(1500);
		tapFirst(HD.battle.screen.SkillSelectiveScreen.class, "menulist");
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.battle.screen.MagicTypeScreen
				&& field(control(), HD.battle.screen.MagicTypeScreen.class, "skilltypelist") != null, 5000));
		GameHost.pump(1500);
		tapFirst(HD.battle.screen.MagicTypeScreen.class, "skilltypelist");
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.battle.screen.SelectObjectScreen, 5000));
		GameHost.pump(500);
		tap(battle, other);
		play(battle);
		assertTrue(other.getHp() < otherHp);
		assertEquals(mp - 10, me.getMp());
		menu(battle, ESCAPE);
		// back on the map, the other player challenges back: taken, the battle starts
		assertTrue(GameHost.pumpUntil(() -> control() instanceof RequestScreen, 60000));
		tap((JObject_2) field(field(control(), RequestScreen.class, "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle && control() != battle, 30000));
		JBattle back = (JBattle) control();
		menu(back, ESCAPE);
		backOnMap();
	}

	@Test
	public void d_robOfAPlayerInPkModeStartsABattle() throws Exception {
		entry(shown("Other"), 5);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle, 30000));
		menu((JBattle) control(), ESCAPE);
		backOnMap();
	}

	@Test
	public void e_pkModeTurnsOnAndOff() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			GameHost.tap(559, 703);
			assertTrue(GameHost.pumpUntil(() -> control() instanceof RequestScreen, 5000));
			tap((JObject_2) field(field(control(), RequestScreen.class, "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
			assertTrue(GameHost.pumpUntil(() -> MapManage.role.getisRobber() == on, 5000));
		}
	}

	@Test
	public void f_autoHuntMeetsTheFieldsMonstersAgainAndAgain() throws Exception {
		GameHost.member("Fighter");
		GameHost.tap(496, 703);
		// the hunt walks until monsters are met; the battle plays itself to the win, and the hunt
		// walks on to the next
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle, 60000));
		JBattle first = (JBattle) control();
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle && control() != first, 180000));
		// auto off, which ends the hunt, and away
		JBattle second = (JBattle) control();
		assertTrue(GameHost.pumpUntil(() -> second.playingScript, 20000));
		tap(second.getAutoLab());
		menu(second, ESCAPE);
		backOnMap();
	}

	@Test
	public void g_arenasBattleIsWatchedToItsEnd() throws Exception {
		Npc arena = shown("擂台");
		walkTo(arena.col - 2, arena.row);
		// talk, then watch
		entry(arena, 1);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle, 30000));
		JBattle watch = (JBattle) control();
		assertTrue(GameHost.pumpUntil(() -> watch.playingScript, 20000));
		backOnMap();
	}

	@Test
	public void h_challengerBeatsTheRoleWhichIsBackAtItsRevivePointWithOneHp() throws Exception {
		Npc challenger = shown("挑战");
		walkTo(challenger.col - 2, challenger.row);
		entry(challenger, 1);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof JBattle, 30000));
		JBattle battle = (JBattle) control();
		battle.Role me = (battle.Role) battle.htRole.get(String.valueOf(MapManage.role.key));
		// the role defends each round until it falls; its companion fights on alone
		while (!me.dead()) {
			menu(battle, DEFEND);
		}
		// no result report; the town (map 1), where no revive point is bound, with 1 HP
		backOnMap();
		assertEquals(1, MapManage.role.mapNO);
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.hp == 1, 10000));
	}

	/** Waits for the map to be on screen again, its fade in done. */
	private static void backOnMap() {
		assertTrue(GameHost.pumpUntil(() -> control() instanceof MapManage && MapManage.role.OpenKey == 0
				&& field(control(), MapManage.class, "cmap") == null, 120000));
	}

	/** Taps a character on the map and the entry of its function list at index. */
	private static void entry(Npc npc, int index) throws Exception {
		// a tap while the map still scrolls after a walk can miss, or find a neighbour whose list
		// then opens: the character is tapped again, from where it stands now
		for (int tries = 0; tries < 3 && !listed(npc); tries++) {
			if (control() instanceof NpcFunctionList) {
				GameHost.betweenFrames(() -> Manage.remove(control()));
			}
			for (int i = 0, x = -1, y = -1; i < 10 && (x != npc.posx || y != npc.posy); i++) {
				x = npc.posx;
				y = npc.posy;
				GameHost.pump(300);
			}
			GameHost.tap(npc.posx + 24, npc.posy + 48);
			GameHost.pumpUntil(() -> listed(npc), 10000);
		}
		assertTrue(listed(npc));
		GameHost.pump(1000);
		tap((JObject_2) ((NpcFunctionList) control()).group.vec.elementAt(index));
	}

	/** Whether npc's function list is the control. */
	private static boolean listed(Npc npc) {
		return control() instanceof NpcFunctionList && field(control(), NpcFunctionList.class, "npc") == npc;
	}

	/** Walks beside the guard, taps it and confirms its fight entry. */
	private static void fightGuard() throws Exception {
		Npc guard = shown("守卫");
		walkTo(guard.col - 2, guard.row);
		entry(guard, 1);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof RequestScreen, 5000));
		tap((JObject_2) field(field(control(), RequestScreen.class, "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
	}

	/** Places of the battle menu's entries, as the menu shows them once it has slid in. */
	private static final int[] ATTACK = { 725, 524 }, DEFEND = { 815, 524 }, MAGIC = { 905, 524 }, ITEM = { 1085, 524 },
			ESCAPE = { 1170, 524 };

	/** Waits for the round's call and taps an entry of the battle menu. */
	private static void menu(JBattle battle, int[] entry) throws Exception {
		assertTrue(GameHost.pumpUntil(() -> battle.getTime() != null, 30000));
		GameHost.pump(1500);
		GameHost.tap(entry[0], entry[1]);
		if (entry == DEFEND || entry == ESCAPE) {
			play(battle);
		}
	}

	/** Waits for the round's call and opens the battle's item list; the count of its first item (a potion). */
	private static int potions(JBattle battle) throws Exception {
		menu(battle, ITEM);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.battle.screen.ItemSelectScreen
				&& field(control(), HD.battle.screen.ItemSelectScreen.class, "menulist") != null, 10000));
		GameHost.pump(1500);
		Object shell = field(first(), first().getClass(), "shell");
		return ((HD.data.prop.Prop) field(shell, shell.getClass(), "p")).getAmounts();
	}

	/** Taps the first entry of the list that the screen on top (of class cls) holds in field. */
	private static void tapFirst(Class<?> cls, String field) {
		HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect first = ((HD.battle.ui.menulistbar.MenuListManage) field(
				control(), cls, field)).getfirst();
		GameHost.tap(first.getX(), first.getY());
	}

	/** The first entry of the item list on top. */
	private static HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect first() {
		return ((HD.battle.ui.menulistbar.MenuListManage) field(control(), HD.battle.screen.ItemSelectScreen.class,
				"menulist")).getfirst();
	}

	/** Waits for the round's script to be played through. */
	private static void play(JBattle battle) throws Exception {
		assertTrue(GameHost.pumpUntil(() -> battle.playingScript, 10000));
		assertTrue(GameHost.pumpUntil(() -> !battle.playingScript, 30000));
	}

	/** The first fighter of the side facing the player's. */
	public static battle.Role foe(JBattle battle) {
		int side = ((battle.Role) battle.htRole.get(String.valueOf(MapManage.role.key))).getSiteDirect();
		for (Object o : battle.htRole.values()) {
			if (((battle.Role) o).getSiteDirect() != side) {
				return (battle.Role) o;
			}
		}
		throw new AssertionError("no foe");
	}

	/** Taps a fighter on the field, which the battle draws scaled about the screen's middle. */
	private static void tap(JBattle battle, battle.Role r) {
		GameHost.tap((int) ((r.getSJX() + r.getWidth() / 2) * GameView.battlecofX) + battle.battle.standx,
				(int) ((r.getSJY() + r.getHeight() / 2) * GameView.battlecofY) + battle.battle.standy);
	}

	/** The map's character with this name, once its information has come. */
	private static Npc shown(String name) {
		Npc[] found = new Npc[1];
		assertTrue(name, GameHost.pumpUntil(() -> {
			for (Object o : RoleManage.npcHash.values()) {
				if (name.equals(((Npc) o).name)) {
					found[0] = (Npc) o;
					return true;
				}
			}
			return false;
		}, 20000));
		return found[0];
	}

	/**
	 * Walks the role to a cell, a few cells at a time so that each tap lands on the screen. A tap
	 * while the map still scrolls can find a character on the way, whose list then opens: it is
	 * closed and the step tapped again.
	 */
	private static void walkTo(int col, int row) {
		for (int i = 0; i < 10 && (MapManage.role.col != col || MapManage.role.row != row); i++) {
			int c = MapManage.role.col + Math.max(-5, Math.min(5, col - MapManage.role.col));
			int r = MapManage.role.row + Math.max(-3, Math.min(3, row - MapManage.role.row));
			tapCell(c, r);
			GameHost.pumpUntil(() -> MapManage.role.col == c && MapManage.role.row == r
					|| control() instanceof NpcFunctionList, 10000);
			if (control() instanceof NpcFunctionList) {
				GameHost.betweenFrames(() -> Manage.remove(control()));
				GameHost.pump(500);
			}
		}
		assertEquals(col, MapManage.role.col);
		assertEquals(row, MapManage.role.row);
	}

	/** Taps the middle of a map cell, placed from where the role stands on screen. */
	private static void tapCell(int col, int row) {
		npc.Role role = MapManage.role;
		GameHost.tap(role.yinx + (col - role.col) * 48, role.yiny + (row - role.row) * 48);
	}

	private static void tap(JObject_2 o) {
		GameHost.tap(o.getMiddleX(), o.getMiddleY());
	}

	private static Module control() {
		return (Module) field(null, Manage.class, "controlModule");
	}

	private static Object field(Object o, Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
