package HD.newhand.connect.task_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import HD.newhand.connect.task_block.event9.NewHandEventScreen9;

import engineModule.Manage;
import engineModule.Module;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A tutorial screen runs its step, ends when the step does, and lets the block move on. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskBlockStepTest {
	@Before
	public void desk() {
		new Manage(new Module() {}) {
			public void showNotify() {}

			public void hideNotify() {}
		};
		TaskBlockManage.init();
		TaskBlockManage.screen = 0;
	}

	@After
	public void reset() {
		TaskBlockManage.clear();
		TaskBlockManage.screen = 0;
	}

	@Test
	public void finishingTheStepEndsTheScreenAndOpensTheNext() {
		NewHandEventScreen9 first = new NewHandEventScreen9();
		TaskBlockManage.next(first);
		assertEquals(1, TaskBlockManage.screen);
		// While the first screen runs, the next one is refused.
		TaskBlockManage.next(new NewHandEventScreen9());
		assertEquals(1, TaskBlockManage.screen);

		// Input before the step has initialised does not reach it.
		first.pointerReleased(10, 10);
		assertNotNull(first.current());

		first.run();
		first.pointerReleased(10, 10);
		assertNull(first.current());
		// The screen has left the desk.
		assertFalse(Manage.remove(first));

		NewHandEventScreen9 second = new NewHandEventScreen9();
		TaskBlockManage.next(second);
		assertEquals(2, TaskBlockManage.screen);
		assertTrue(Manage.remove(second));
	}
}
