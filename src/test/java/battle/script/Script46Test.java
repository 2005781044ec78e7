package battle.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import battle.BattleFakes;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction23;

import java.util.ArrayList;
import java.util.Vector;

import org.junit.Test;

/** Scripts merged into one run side by side; the merge leaves the list when the last is done. */
public class Script46Test {

	private static Script script(Vector vecScript, BattleRoleConnect role, int id, int act, int springTime) {
		Script s = new Script(vecScript);
		s.vecRole.addElement(new Integer(id));
		s.vecSuperAction.addElement(new SuperAction23(s.vecSuperAction, role, act, springTime));
		return s;
	}

	@Test
	public void mergedScriptsRunTogetherUntilTheLastEnds() {
		Vector vecScript = new Vector();
		BattleRoleConnect a = BattleFakes.role(0, 0, new ArrayList<int[]>());
		BattleRoleConnect b = BattleFakes.role(0, 0, new ArrayList<int[]>());
		Script46 merged = new Script46(vecScript, new Script[] { script(vecScript, a, 1, 4, 2), script(vecScript, b, 2, 6, 4) });
		vecScript.addElement(merged);
		assertEquals("[1, 2]", merged.getVecRole().toString());

		merged.run();
		merged.run();
		assertEquals(4, a.getAct());
		assertEquals(0, b.getAct());
		merged.run();
		merged.run();
		assertEquals(6, b.getAct());
		assertEquals(1, vecScript.size());
		// each script leaves on the frame after its last action, and the merge with the last one
		merged.run();
		assertTrue(vecScript.isEmpty());
	}
}
