package HD.newhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.task.QuestWorldTest;
import HD.screen.task.TaskScreen;

import JObject.JObject_2;

import engineModule.Manage;
import engineModule.Module;

import java.util.function.BooleanSupplier;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import npc.Npc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The newbie tutorial on a new role's first entry, opened: each step done by a tap inside its
 * highlight. The task block runs through the stand-in's first quest (the high priest's, to meet a
 * nun in the temple and hand it in to the other); the use-item block uses its reward from the bag;
 * the nun's next quest, handed in, gives the clothes the equipment block puts on; the transfer
 * block shows the temple's transport array.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class TutorialWorldTest {
	@Test
	public void blocksRunToTheirEnds() throws Exception {
		GameHost.enterWorld("newhand", "Novice");
		assertTrue(GameHost.pumpUntil(() -> top() instanceof NewHandRequestScreen, 20000));
		GameHost.pump(500);
		JObject_2 open = QuestWorldTest.button(QuestWorldTest.field(top(), "plate"), "ConfirmBtn");
		GameHost.tap(open.getMiddleX(), open.getMiddleY());
		assertTrue(GameHost.pumpUntil(NewHandManage::canStart, 5000));
		steps(() -> NewHandManage.block[0] == 2);
		assertEquals(1, NewHandManage.block[1]);
		// the use-item block: the bag, the quest's reward, its use button, the closing words
		steps(() -> UseItemBlockManage.screen == 4 && !(top() instanceof NewHandScreen));
		backToMap();
		// the nun's next quest: taken, its target met, handed in for the clothes
		talkTo(60);
		steps(() -> top() instanceof TaskScreen);
		GameHost.betweenFrames(() -> ((TaskScreen) top()).acceptBtn.action());
		talkTo(61);
		talkTo(60);
		steps(() -> top() instanceof TaskScreen);
		GameHost.betweenFrames(() -> ((TaskScreen) top()).completeBtn.action());
		// the equipment block: the head, the equipment tab, the clothes, the equip button
		steps(() -> NewHandManage.block[2] == 2);
		backToMap();
		// the transfer block, in the temple by its transport array: the array, then its tile
		steps(() -> TranferBlockManage.screen == 2 && !(top() instanceof NewHandScreen));
	}

	/** Closes the screens a block left open, as a user does once it is over. */
	private static void backToMap() {
		while (!(top() instanceof MapManage) && !(top() instanceof NewHandScreen)) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) top()));
			GameHost.pump(300);
		}
	}

	/** Taps the NPC with this number, whose one function, talk, runs at once. */
	private static void talkTo(int npcNO) {
		Npc[] found = new Npc[1];
		steps(() -> {
			found[0] = MapManage.role.getRoleManage().getNpcFromID(npcNO);
			return found[0] != null && top() instanceof MapManage;
		});
		npc.Role role = MapManage.role;
		GameHost.tap(role.posx + 24 + (found[0].col - role.col) * 48,
				role.posy + 72 + (found[0].row - role.row) * 48);
		assertTrue(GameHost.pumpUntil(() -> !(top() instanceof MapManage), 20000));
		steps(() -> top() instanceof MapManage || top() instanceof TaskScreen);
	}

	/**
	 * Does the tutorial's steps until done holds: a tap inside each highlight, a tap anywhere on
	 * the narration, the closing words and the NPCs' words, and on the role when an item's use
	 * asks on whom.
	 */
	private static void steps(BooleanSupplier done) {
		StringBuilder seen = new StringBuilder();
		boolean ended = GameHost.pumpUntil(() -> {
			if (done.getAsBoolean()) {
				return true;
			}
			Object top = top();
			String now = top.getClass().getSimpleName() + TaskBlockManage.screen + UseItemBlockManage.screen;
			if (!seen.toString().endsWith(now)) {
				seen.append(' ').append(now);
			}
			if (top instanceof NewHandScreen && ((NewHandScreen) top).current() != null) {
				NewHandConnect step = ((NewHandScreen) top).current();
				Object shadow = field(step, "shadow");
				if (shadow == null) {
					GameHost.tap(600, 360);
				} else {
					int left = (Integer) field(shadow, "left"), top2 = (Integer) field(shadow, "top");
					GameHost.tap(left + (Integer) field(shadow, "width") / 2,
							top2 + (Integer) field(shadow, "height") / 2);
				}
			} else if (top.getClass().getSimpleName().equals("EventModule")) {
				GameHost.tap(600, 360);
			} else if (top.getClass().getName().endsWith("PropFunctionScreen$Screen")) {
				// the item's use asks on whom: the role, first of the list
				Object picker = field(field(field(top, "context"), "plate"), "context");
				JObject_2 role = (JObject_2) ((java.util.Vector<?>) field(picker, "render")).firstElement();
				GameHost.tap(role.getMiddleX(), role.getMiddleY());
			}
			GameHost.pump(300);
			return false;
		}, 180000);
		assertTrue(seen.toString(), ended);
	}

	private static Object top() {
		return QuestWorldTest.field(null, Manage.class, "controlModule");
	}

	/** The field's value, or null when o has no such field. */
	private static Object field(Object o, String name) {
		try {
			return QuestWorldTest.field(o, name);
		} catch (AssertionError e) {
			return null;
		}
	}
}
