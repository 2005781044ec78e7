package HD.screen.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import HD.data.prop.Prop;
import HD.screen.MissionListArea;
import HD.screen.activity.screen.ActivityScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.newtype.EveryDayActivityScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.daymission.DayMissionScreen;
import HD.ui.map.MapScreenUI;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTaskManage;

import JObject.JObject_2;

import engineModule.Manage;
import engineModule.Module;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import menu.list.function.NpcFunctionList;

import npc.Npc;
import npc.RoleManage;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import toolPack.Record;

import ysj.main.GameHost;

/**
 * The NPC and quest jobs on the stand-in's map, as a user does them: talk, a quest taken from the
 * quest NPC, its target met and handed in for the reward chosen, the quest log and the trace bar,
 * the daily tasks, the player guide's missions, and the activity hub's day of activities.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestWorldTest {
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			// the daily tasks open at level 15
			System.setProperty("standin.level", "20");
			GameHost.enterWorld("quests", "Seeker");
			// The tutorial's first dialog: skip.
			assertTrue(GameHost.pumpUntil(() -> top() instanceof HD.newhand.NewHandRequestScreen, 20000));
			GameHost.pump(500);
			JObject_2 skip = button(field(top(), "plate"), "CancelBtn");
			GameHost.tap(skip.getMiddleX(), skip.getMiddleY());
			assertTrue(GameHost.pumpUntil(() -> top() instanceof MapManage, 20000));
			// skipped for good: kept in the role's record
			assertEquals(3, Record.loadDate(HD.newhand.NewHandManage.getRmsTitle() + "_newhandstate", (byte) 0, 1));
			entered = true;
		}
	}

	@Test
	public void a_talkShowsTheNpcsWords() throws Exception {
		Npc bank = shown("银行");
		choose(bank, 0);
		assertTrue(GameHost.pumpUntil(() -> bank.getDialogCon() != null, 10000));
	}

	@Test
	public void ab_traceBarOpensTheQuestsToTakeWhileNoneIsTraced() throws Exception {
		assertTrue(TraceTaskManage.traceTask.isEmpty());
		MissionListArea log = open(100, 178, MissionListArea.class);
		GameHost.betweenFrames(() -> GameManage.remove(log));
	}

	@Test
	public void b_questLogListsTheQuestsTakesTheRoleThereAndGivesUp() throws Exception {
		Npc priest = shown("大祭司"), giver = shown("任务");
		choose(priest, 1);
		TaskScreen offer = movieThen(TaskScreen.class);
		GameHost.betweenFrames(() -> offer.acceptBtn.action());
		assertTrue(until(() -> TraceTaskManage.traceTask.containsKey("1_0")));
		// the trace bar's first entry: the quests the role can take, now the quest NPC's alone
		MissionListArea log = open(100, 178, MissionListArea.class);
		assertTrue(until(() -> field(log, "later") == null));
		Object list = field(field(field(log, "plate"), "center"), "list");
		assertEquals(1, ((JObject.PreciseList) list).size());
		JObject_2 entry = ((JObject.PreciseList) list).elementAt(0);
		GameHost.tap(entry.getMiddleX(), entry.getMiddleY());
		TaskInfoScreen info = until(TaskInfoScreen.class);
		press(field(info, "plate"), "TransferBtn2");
		assertTrue(until(() -> MapManage.role.col == giver.col && MapManage.role.row == giver.row + 1));
		GameHost.betweenFrames(() -> GameManage.remove(log));
		// the trace bar's entry of the quest taken opens it, and it is given up
		TaskInfoScreen taken = new TaskInfoScreen("1_0");
		GameHost.betweenFrames(() -> GameManage.loadModule(taken));
		assertTrue(until(() -> field(taken, "later") == null));
		press(field(taken, "plate"), "GiveupBtn");
		invoke(field(until("AskModule"), "ask"), "confirm");
		assertTrue(until(() -> !TraceTaskManage.traceTask.containsKey("1_0")));
		// the map was loaded anew by the move: its NPCs too
		Npc again = shown("大祭司");
		assertTrue(until(() -> mark(again) == 1));
	}

	@Test
	public void c_questIsTakenMetAndHandedInForTheRewardChosen() throws Exception {
		Npc giver = shown("任务"), bank = shown("银行");
		assertTrue(until(() -> mark(giver) == 1));
		// the quest entry: the NPC's words, then the quest to take
		choose(giver, 1);
		TaskScreen offer = movieThen(TaskScreen.class);
		GameHost.betweenFrames(() -> offer.acceptBtn.action());
		assertTrue(until(() -> TraceTaskManage.traceTask.containsKey("2_1")));
		assertTrue(until(() -> mark(bank) == 2 && mark(giver) == 4));
		assertFalse(((TraceTask) TraceTaskManage.traceTask.get("2_1")).finish());
		// its target: talk to the bank
		choose(bank, 0);
		assertTrue(until(() -> ((TraceTask) TraceTaskManage.traceTask.get("2_1")).finish()));
		assertTrue(until(() -> mark(giver) == 3));
		choose(giver, 0);
		TaskScreen handIn = movieThen(TaskScreen.class);
		assertEquals(0, ((TaskPlate) field(handIn, "plate")).getRewardIndex());
		GameHost.betweenFrames(() -> handIn.completeBtn.action());
		assertTrue(until(() -> !TraceTaskManage.traceTask.containsKey("2_1")));
		assertTrue(until(() -> mark(giver) == 0));
		BaseScreen base = open(955, 603, BaseScreen.class);
		PropScreen bag = (PropScreen) field(base, "screen");
		assertTrue(GameHost.pumpUntil(bag::finish, 10000));
		GameHost.tap(180, 424);
		GameHost.pump(300);
		assertEquals(12, owned(bag, "铁矿石"));
		// the choice, first of two, stacked onto the five the role had
		assertEquals(8, owned(bag, "生命药水"));
		GameHost.betweenFrames(() -> GameManage.remove(base));
	}

	@Test
	public void d_dailyTaskIsTakenDoneAndHandedIn() throws Exception {
		EveryDayTaskListScreen daily = dailyList();
		Object list = field(field(field(daily, "plate"), "center"), "list");
		assertEquals(2, ((JObject.PreciseList) list).size());
		JObject_2 entry = ((JObject.PreciseList) list).elementAt(0);
		GameHost.tap(entry.getMiddleX(), entry.getMiddleY());
		TaskScreen offer = until(TaskScreen.class);
		GameHost.betweenFrames(() -> offer.acceptBtn.action());
		assertTrue(until(() -> ((JObject.PreciseList) list).size() == 1));
		GameHost.betweenFrames(() -> GameManage.remove(daily));
		assertTrue(until(() -> TraceTaskManage.traceTask.containsKey("3_1")));
		choose(shown("治疗"), 0);
		assertTrue(until(() -> ((TraceTask) TraceTaskManage.traceTask.get("3_1")).finish()));
		GameHost.betweenFrames(() -> GameManage.loadModule(new EveryDayTaskScreen((TraceTask) TraceTaskManage.traceTask.get("3_1"))));
		TaskScreen handIn = until(TaskScreen.class);
		GameHost.betweenFrames(() -> handIn.completeBtn.action());
		assertTrue(until(() -> !TraceTaskManage.traceTask.containsKey("3_1")));
	}

	@Test
	public void e_dailyResetsRunOut() throws Exception {
		EveryDayTaskListScreen daily = dailyList();
		for (int i = 0; i < 4; i++) {
			invoke(field(daily, "resetBtn"), "action");
			Module ask = until("PriceRequest");
			// the resets left, 3 a day, and the price in gems
			assertEquals(3 - i, field(ask, "times"));
			assertEquals(20, field(ask, "price"));
			invoke(ask, "confirm");
			assertTrue(until(() -> top() == daily));
		}
		assertFalse(top() instanceof NotEnoughGemScreen);
		GameHost.betweenFrames(() -> GameManage.remove(daily));
	}

	@Test
	public void f_activityHubOpensTheDaysActivities() throws Exception {
		ActivityScreen hub = open(955, 683, ActivityScreen.class);
		GameHost.pump(300);
		JObject_2 daily = (JObject_2) ((Vector<?>) field(hub, "menu")).firstElement();
		GameHost.tap(daily.getMiddleX(), daily.getMiddleY());
		until(EveryDayActivityScreen.class);
	}

	@Test
	public void g_guideMissionsGoToTheirPlacesAndGiveTheirRewards() throws Exception {
		// the top bar's player guide, which the stand-in opens on entry
		assertTrue(until(() -> field(MapScreenUI.topBtns, "buttonGuide") != null));
		invoke(field(MapScreenUI.topBtns, "buttonGuide"), "action");
		DayMissionScreen guide = until(DayMissionScreen.class);
		// the quest list was looked at (b): its reward is taken
		Object looked = row(guide, 84);
		invoke(field(looked, "state"), "action");
		assertTrue(until(() -> field(looked, "state") instanceof HD.tool.CString));
		// the role's state: its go-to opens the buff list, which counts the mission
		Object state = row(guide, 40);
		assertEquals("GotoBtn", field(state, "state").getClass().getSimpleName());
		invoke(field(state, "state"), "action");
		HD.screen.BuffListScreen buffs = until(HD.screen.BuffListScreen.class);
		GameHost.betweenFrames(() -> GameManage.remove(buffs));
		invoke(field(MapScreenUI.topBtns, "buttonGuide"), "action");
		assertEquals("GetBtn", field(row(until(DayMissionScreen.class), 40), "state").getClass().getSimpleName());
		// the recovery NPC's: the stand-in takes the role there
		Npc recover = shown("恢复");
		invoke(field(row((DayMissionScreen) top(), 3), "state"), "action");
		assertTrue(until(() -> MapManage.role.col == recover.col && MapManage.role.row == recover.row + 1));
	}

	@Test
	public void h_takingAndHandingInAreRefusedWithTheirReasons() throws Exception {
		// the nun's quest before the high priest's is handed in, the bank's handed in already
		assertEquals("没有完成前置任务", refusal(1, "1_1"));
		assertEquals("该任务已存在", refusal(1, "2_1"));
		// the high priest's, given up in b, handed in
		assertEquals("任务状态异常", refusal(3, "1_0"));
	}

	/** The message the client shows for S87 with this state and quest, as TaskScreen sends it. */
	private static String refusal(int state, String key) throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(b);
		out.writeByte(state);
		out.writeInt(0);
		out.writeUTF(key);
		if (state == 3) {
			out.writeByte(0);
		}
		// the message box's queue, and what it shows
		Object box = field(HD.messagebox.MessageBox.getInstance(), "sender");
		Vector<?> queued = (Vector<?>) field(box, "list"), shown = (Vector<?>) field(box, "render");
		queued.clear();
		shown.clear();
		GameManage.net.sendData((byte) 87, b.toByteArray());
		assertTrue(until(() -> !queued.isEmpty() || !shown.isEmpty()));
		Object message = queued.isEmpty() ? shown.firstElement() : queued.firstElement();
		return ((HD.tool.CString) field(message, "text")).getString();
	}

	/** The guide's row of the mission with this number, once the day's list has come. */
	private static Object row(DayMissionScreen guide, int id) {
		Vector<?> rows = (Vector<?>) field(field(field(field(guide, "plate"), "context"), "list"), "render");
		Object[] found = new Object[1];
		assertTrue(String.valueOf(id), until(() -> {
			try {
				for (Object r : rows) {
					if ((Integer) field(field(r, "ai"), "id") == id) {
						found[0] = r;
						return true;
					}
				}
			} catch (java.util.ConcurrentModificationException e) {
				// the game thread is filling the list: looked at again
			}
			return false;
		}));
		return found[0];
	}

	/** Closes what a test left open, back to the map. */
	@After
	public void close() {
		while (!(top() instanceof MapManage)) {
			GameHost.betweenFrames(() -> GameManage.remove(top()));
			GameHost.pump(500);
		}
	}

	private static EveryDayTaskListScreen dailyList() throws Exception {
		choose(shown("日常任务"), 1);
		EveryDayTaskListScreen daily = until(EveryDayTaskListScreen.class);
		assertTrue(until(() -> field(daily, "later") == null));
		return daily;
	}

	/** Taps the NPC, then entry i of its function list. */
	private static void choose(Npc npc, int i) throws Exception {
		tapCell(npc.col, npc.row);
		NpcFunctionList list = until(NpcFunctionList.class);
		if (list.group.getSize() > 1) {
			GameHost.pump(500);
			JObject_2 lab = (JObject_2) list.group.vec.elementAt(i);
			GameHost.tap(lab.getMiddleX(), lab.getMiddleY());
		}
		assertTrue(until(() -> top() != list));
	}

	/** Taps through the NPC's words until a screen of type cls shows. */
	private static <T> T movieThen(Class<T> cls) {
		assertTrue(cls.getSimpleName(), GameHost.pumpUntil(() -> {
			if (!cls.isInstance(top())) {
				GameHost.tap(600, 360);
			}
			return cls.isInstance(top());
		}, 30000));
		return cls.cast(top());
	}

	/** The quest mark over the NPC, 0 for none. */
	private static int mark(Npc npc) {
		return npc.getMissionNpcShow() == null ? 0 : npc.getMissionNpcShow().getMissionType();
	}

	private static int owned(PropScreen bag, String name) {
		for (int i = 0; i < bag.propList.size(); i++) {
			Prop p = ((PropBlock) bag.propList.elementAt(i)).getProp();
			if (p.getName().equals(name)) {
				return p.getAmounts();
			}
		}
		return 0;
	}

	/** Presses the button of the plate's bottom row whose class is named name. */
	private static void press(Object plate, String name) throws Exception {
		invoke(button(plate, name), "action");
	}

	/** The button of an InfoPlate's bottom row whose class is named name. */
	public static JObject_2 button(Object plate, String name) {
		for (Object b : (java.util.Vector<?>) field(field(plate, "btnArea"), "buttons")) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject_2) b;
			}
		}
		throw new AssertionError(name);
	}

	private static void invoke(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name);
				m.setAccessible(true);
				GameHost.betweenFrames(() -> {
					try {
						m.invoke(o);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				});
				return;
			} catch (NoSuchMethodException e) {
			}
		}
		throw new AssertionError(name);
	}

	private static boolean until(BooleanSupplier done) {
		return GameHost.pumpUntil(done, 20000);
	}

	private static <T> T until(Class<T> cls) {
		assertTrue(cls.getSimpleName(), GameHost.pumpUntil(() -> cls.isInstance(top()), 20000));
		return cls.cast(top());
	}

	private static Module until(String cls) {
		assertTrue(cls, GameHost.pumpUntil(() -> top().getClass().getSimpleName().equals(cls), 20000));
		return top();
	}

	private static <T> T open(int x, int y, Class<T> cls) {
		GameHost.tap(x, y);
		return until(cls);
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
		assertNotNull(found[0]);
		return found[0];
	}

	/** Taps the middle of a map cell, placed from where the role stands on screen. */
	private static void tapCell(int col, int row) {
		npc.Role role = MapManage.role;
		GameHost.tap(role.posx + 24 + (col - role.col) * 48, role.posy + 72 + (row - role.row) * 48);
	}

	private static Module top() {
		return (Module) field(null, Manage.class, "controlModule");
	}

	public static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return field(o, c, name);
			} catch (AssertionError e) {
			}
		}
		throw new AssertionError(name);
	}

	public static Object field(Object o, Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(name);
		}
	}
}
