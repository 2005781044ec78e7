package HD.newhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.QuestWorldTest;

import JObject.JObject_2;

import engineModule.Manage;

import java.lang.reflect.Field;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The newbie tutorial on a new role's first entry, opened: the task block's steps, each done by a
 * tap inside its highlight, run through the stand-in's first quest (the high priest's, to meet a
 * nun in the town and hand it in to the other) to its end, and the use-item block follows.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class TutorialWorldTest {
	@Test
	public void taskBlockRunsToItsEnd() throws Exception {
		GameHost.enterWorld("newhand", "Novice");
		assertTrue(GameHost.pumpUntil(() -> top() instanceof NewHandRequestScreen, 20000));
		GameHost.pump(500);
		JObject_2 open = QuestWorldTest.button(QuestWorldTest.field(top(), "plate"), "ConfirmBtn");
		GameHost.tap(open.getMiddleX(), open.getMiddleY());
		assertTrue(GameHost.pumpUntil(NewHandManage::canStart, 5000));
		// each step of the task block: the narration, then a tap in each highlight
		StringBuilder seen = new StringBuilder();
		boolean ended = GameHost.pumpUntil(() -> {
			if (NewHandManage.hasActive((byte) 1)) {
				return true;
			}
			Object top = top();
			String now = top.getClass().getSimpleName() + TaskBlockManage.screen;
			if (!seen.toString().endsWith(now)) {
				seen.append(' ').append(now);
			}
			if (top instanceof NewHandScreen && ((NewHandScreen) top).current() != null) {
				NewHandConnect step = ((NewHandScreen) top).current();
				Object shadow = field(step, "shadow");
				if (shadow == null) {
					// the narration and the closing words: a tap anywhere
					GameHost.tap(600, 360);
				} else {
					int left = (Integer) field(shadow, "left"), top2 = (Integer) field(shadow, "top");
					GameHost.tap(left + (Integer) field(shadow, "width") / 2,
							top2 + (Integer) field(shadow, "height") / 2);
				}
			} else if (top.getClass().getSimpleName().equals("EventModule")) {
				// the NPCs' words
				GameHost.tap(600, 360);
			}
			GameHost.pump(300);
			return false;
		}, 180000);
		assertTrue(seen.toString(), ended);
		// the task block is over, and the use-item block is next
		assertEquals(2, NewHandManage.block[0]);
		assertEquals(1, NewHandManage.block[1]);
	}

	private static Object top() {
		return field(null, Manage.class, "controlModule");
	}

	private static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return field(o, c, name);
			} catch (AssertionError e) {
			}
		}
		return null;
	}

	private static Object field(Object o, Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(name);
		}
	}
}
