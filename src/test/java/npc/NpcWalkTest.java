package npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.J2meTestRunner;

import ysj.main.GameActivity;

/** A queued path is walked one 48-pixel cell at a time, faster while the queue is long. */
@RunWith(J2meTestRunner.class)
public class NpcWalkTest {
	private Npc npc;

	@Before
	public void setUp() {
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		npc = new Npc(7, "walker", (byte) 3, 5, 5, new int[] { 1, 0, 0, 0, 0, 0, 0 });
	}

	private int slide() {
		int frames = 0;
		while (!npc.getStepState()) {
			npc.runStep();
			frames++;
		}
		return frames;
	}

	@Test
	public void lastStepSlidesOneCellAtTheNpcSpeedThenStands() {
		npc.walklist(new int[] { 5, 6, 3 });
		npc.NpcwalkB();

		assertEquals(6, npc.col);
		assertFalse(npc.getStepState());
		assertEquals(48 / npc.speed, slide());
		assertEquals(6 * 48, npc.npcx);

		npc.NpcwalkB();
		assertTrue(npc.walkset.isEmpty());
		// step direction 3 turns into stand direction 7
		assertEquals(7, npc.dir);
	}

	@Test
	public void longQueueJumpsAWholeCellPerFrame() {
		for (int c = 6; c <= 10; c++) {
			npc.walklist(new int[] { 5, c, 3 });
		}
		npc.NpcwalkB();
		assertEquals(1, slide());
		// the finished step is dropped and the next one starts in the same call
		npc.NpcwalkB();
		assertEquals(7, npc.col);
		assertEquals(1, slide());
		assertEquals(7 * 48, npc.npcx);
	}
}
