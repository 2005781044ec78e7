/*
 * Plays SuperAction cables against a fake role and fake effects, one frame per tick, and checks on
 * which frame each one acts and when its list empties. The cases cover a camera pan, a delayed
 * act, parallel and chained cables, damage, an effect shown and removed, an effect started by
 * another's frame, and a delayed runner.
 */
package battle.superaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import battle.BattleCam;
import battle.BattleFakes;
import battle.CamObject;
import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** A super action plays its cables frame by frame and leaves its list once they have all ended. */
public class SuperActionTest {
	/**
	 * Every checkzhan call on role lands here as {damage, typeDamage}.
	 */
	private final List<int[]> hits = new ArrayList<int[]>();

	private final BattleRoleConnect role = BattleFakes.role(0, 0, hits);

	/** One frame of a run list, as Battle and Script run theirs. */
	private static void tick(Vector vecRun) {
		// Copying first lets a cable or action remove itself from the list during the pass without
		// skipping the next one.
		RunConnect[] run = new RunConnect[vecRun.size()];
		vecRun.copyInto(run);
		for (int i = 0; i < run.length; i++) {
			run[i].run();
		}
	}

	@Test
	public void siteMovePansTheCameraToTheRoleThenHandsItOver() {
		Vector vecSuperAction = new Vector();
		BattleCam battleCam = new BattleCam();
		CamObject start = new CamObject();
		battleCam.setConnect(start);
		// Site 3 at (200, 139) with the fake's 16 by 39 size puts the role at x 200 - 8 = 192 and
		// y 139 - 39 = 100.
		vecSuperAction.addElement(new SuperAction61(vecSuperAction, (byte) 3, 200, 139, battleCam, role, 15));

		tick(vecSuperAction);
		// the role stands on its new site, given by its bottom centre, and a free point pans from
		// where the camera looked
		assertEquals(192, role.getX());
		assertEquals(100, role.getY());
		assertEquals(192, role.getXSite());
		CamObject pan = (CamObject) battleCam.showconnect;
		// After one frame the pan has not yet reached x 200.
		assertTrue(pan.centerX > 0 && pan.centerX < 200);
		for (int i = 0; i < 100 && !vecSuperAction.isEmpty(); i++) {
			tick(vecSuperAction);
		}
		assertTrue(vecSuperAction.isEmpty());
		// The pan ends on the role's centre, 192 + (16 >> 1) = 200 and 100 + (39 >> 1) = 119, and
		// the camera then shows the role itself.
		assertEquals(200, pan.centerX);
		assertEquals(119, pan.centerY);
		assertSame(role, battleCam.showconnect);
	}

	@Test
	public void actionEndsOnTheFrameItsLastCableEnds() {
		Vector vecSuperAction = new Vector();
		// The role gets act 7 on the third tick, and the action leaves its list on that same tick.
		vecSuperAction.addElement(new SuperAction23(vecSuperAction, role, 7, 3));

		tick(vecSuperAction);
		tick(vecSuperAction);
		assertEquals(0, role.getAct());
		assertEquals(1, vecSuperAction.size());

		tick(vecSuperAction);
		assertEquals(7, role.getAct());
		assertTrue(vecSuperAction.isEmpty());
	}

	@Test
	public void cablesOfAParallelListCountFromTheSameStart() {
		Vector vecRun = new Vector();
		SuperAction action = new SuperAction(new Vector());
		// Each delay counts from the list's first tick, not from the cable before it: the act
		// waits for frame 3, the site for frame 2 and the run for frame 1.
		action.setRoleAct(vecRun, role, 3, 5);
		action.setRoleSite(vecRun, role, 2, 50, 60);
		action.setRoleRunTarget(vecRun, role, 1, 80, 60, 10, false);

		tick(vecRun);
		tick(vecRun);
		// After two ticks y is already 60, so the site cable fired on frame 2.
		assertEquals(60, role.getY());
		assertEquals(0, role.getAct());
		tick(vecRun);
		assertEquals(5, role.getAct());
		// the site was set on frame 2, and the run queued on frame 1 has stepped from it twice
		assertEquals(70, role.getX());
	}

	@Test
	public void chainRunsEachStepAfterThePreviousEnds() {
		Vector vecRun = new Vector();
		Vector chain = new Vector();
		SuperAction action = new SuperAction(new Vector());
		action.setRoleAct(chain, role, 2, 5);
		action.setRoleRunTarget(chain, role, 1, 30, 0, 10, true);
		action.setRoleTargetAct(chain, role, 30, 0, 9);
		// The chain waits for each cable to end, so the act's 2-frame delay, the run's 1-frame
		// delay, three 10-pixel steps and the final act fill the seven ticks recorded.
		action.addCablePerform(vecRun, chain);

		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < 20 && !vecRun.isEmpty(); i++) {
			tick(vecRun);
			seen.add(role.getAct() + "@" + role.getX());
		}
		// act 5 first, then the walk, and act 9 only once the role stands on the target
		assertEquals("[0@0, 5@0, 5@0, 5@10, 5@20, 5@30, 9@30]", seen.toString());
		assertTrue(vecRun.isEmpty());
	}

	@Test
	public void damageIsDealtOnItsFrameWithItsValue() {
		Vector vecSuperAction = new Vector();
		SuperAction action = new SuperAction(vecSuperAction);
		vecSuperAction.addElement(action);
		// Frame 4 with value 30 and typeDamage 0, dealt to role.
		action.addDamageValue(action.vecPerform, null, 4, 30, 0, 0, 1, 0, role);

		for (int i = 0; i < 3; i++) {
			tick(vecSuperAction);
		}
		assertTrue(hits.isEmpty());
		tick(vecSuperAction);
		assertEquals(1, hits.size());
		// checkzhan receives 30 and 0 as its damage and typeDamage.
		assertArrayEquals(new int[] { 30, 0 }, hits.get(0));
		assertTrue(vecSuperAction.isEmpty());
	}

	@Test
	public void effectIsShownUntilItsLastFrameThenTakenOff() {
		Vector vecSuperAction = new Vector();
		Vector vecPaint = new Vector();
		SuperAction action = new SuperAction(vecSuperAction);
		vecSuperAction.addElement(action);
		EffectConnect effect = BattleFakes.effect(3);
		// The fake effect ends after 3 runs; removeEffectEnd takes it off vecPaint on that tick,
		// which is also when the action, with no cable left, leaves its list.
		action.addEffectRunPaint(action.vecPerform, vecPaint, effect);
		action.removeEffectEnd(action.vecPerform, vecPaint, effect);

		tick(vecSuperAction);
		tick(vecSuperAction);
		assertTrue(vecPaint.contains(effect));
		tick(vecSuperAction);
		assertFalse(vecPaint.contains(effect));
		assertTrue(vecSuperAction.isEmpty());
	}

	@Test
	public void secondEffectStartsAtTheFrameOfTheFirst() {
		Vector vecRun = new Vector();
		Vector vecPaint = new Vector();
		SuperAction action = new SuperAction(new Vector());
		EffectConnect first = BattleFakes.effect(5);
		EffectConnect second = BattleFakes.effect(5);
		action.addEffectRunPaint(vecRun, vecPaint, first);
		// second joins vecPaint and vecRun at (11, 12) on the tick in which first's frame reaches
		// 2.
		action.addEffectRunPaintEffectFrame(vecRun, vecPaint, first, (byte) 2, second, 11, 12);

		tick(vecRun);
		assertFalse(vecPaint.contains(second));
		tick(vecRun);
		assertTrue(vecPaint.contains(second));
		assertTrue(vecRun.contains(second));
		assertEquals(11, second.getX());
		assertEquals(12, second.getY());
	}

	@Test
	public void delayedRunnerJoinsTheListAfterItsDelay() {
		Vector vecRun = new Vector();
		SuperAction action = new SuperAction(new Vector());
		final int[] runs = new int[1];
		// A delay of 2 keeps the runner out for two ticks; it is called once on the third.
		action.addRunPerform(vecRun, () -> runs[0]++, 2, false);

		tick(vecRun);
		tick(vecRun);
		assertEquals(0, runs[0]);
		tick(vecRun);
		assertEquals(1, runs[0]);
	}
}
