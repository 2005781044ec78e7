/*
 * Drives events of this package by hand and checks the tick on which each acts: an EvList running
 * its events one at a time, an EvEffState watching an effect's frame and firing an EvSimultaneity,
 * and an EvRemoveEffEd waiting for an effect to end.
 */
package battle.superaction.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import battle.BattleFakes;
import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import java.util.ArrayList;
import java.util.Vector;

import org.junit.Test;

/** Events of a list fire one after another; a state watcher fires its events together. */
public class EvListTest {
	private final BattleRoleConnect role = BattleFakes.role(0, 0, new ArrayList<int[]>());

	/**
	 * Copying first lets an event remove itself from vecRun during the pass.
	 */
	private static void tick(Vector vecRun) {
		RunConnect[] run = new RunConnect[vecRun.size()];
		vecRun.copyInto(run);
		for (int i = 0; i < run.length; i++) {
			run[i].run();
		}
	}

	@Test
	public void listFiresItsEventsInOrderThenLeaves() {
		Vector vecRun = new Vector();
		Vector vecTarget = new Vector();
		Event later = new Event();
		EvList evList = new EvList(vecRun);
		// The delay uses up two ticks, the act fires on the third and the add on the fourth, one
		// event per tick; the list leaves vecRun on that fourth tick.
		evList.addEvent(new EvDelay(evList.vecList, 2));
		evList.addEvent(new EvAct(evList.vecList, role, 7));
		evList.addEvent(new EvAddEvent(evList.vecList, vecTarget, later));
		vecRun.addElement(evList);

		tick(vecRun);
		tick(vecRun);
		assertEquals(0, role.getAct());
		tick(vecRun);
		assertEquals(7, role.getAct());
		assertTrue(vecTarget.isEmpty());
		tick(vecRun);
		assertTrue(vecTarget.contains(later));
		assertTrue(vecRun.isEmpty());
	}

	@Test
	public void effectFrameFiresTheSimultaneousEventsOnce() {
		Vector vecMonitor = new Vector();
		Vector vecRun = new Vector();
		EffectConnect effect = BattleFakes.effect(5);
		EffectConnect cure = BattleFakes.effect(5);
		EvSimultaneity evSimult = new EvSimultaneity();
		evSimult.addEvent(new EvAct(role, 3));
		evSimult.addEvent(new EvAddEffRun(vecRun, cure));
		EvEffState evEffState = new EvEffState(vecMonitor, effect, (byte) 2);
		evEffState.setEvent(evSimult);
		vecMonitor.addElement(evEffState);

		// The effect runs before its watcher, so the watcher sees frame 1 and then frame 2; at 2
		// both events fire, cure is added once, and the watcher leaves vecMonitor.
		effect.run();
		evEffState.run();
		assertFalse(vecRun.contains(cure));
		effect.run();
		evEffState.run();
		assertEquals(3, role.getAct());
		assertEquals(1, vecRun.size());
		assertTrue(vecMonitor.isEmpty());
	}

	@Test
	public void effectIsRemovedOnlyOnceEnded() {
		Vector vecRun = new Vector();
		Vector vecEffRun = new Vector();
		Vector vecPaint = new Vector();
		EffectConnect smoke = BattleFakes.effect(2);
		vecEffRun.addElement(smoke);
		vecPaint.addElement(smoke);
		EvRemoveEffEd remove = new EvRemoveEffEd(vecRun, vecEffRun, vecPaint, smoke);
		vecRun.addElement(remove);

		// smoke ends after 2 runs; until then the remover leaves both lists alone.
		smoke.run();
		tick(vecRun);
		assertTrue(vecPaint.contains(smoke));
		smoke.run();
		tick(vecRun);
		assertFalse(vecPaint.contains(smoke));
		assertFalse(vecEffRun.contains(smoke));
		assertTrue(vecRun.isEmpty());
	}
}
