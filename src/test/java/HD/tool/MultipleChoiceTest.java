/*
 * Checks how MultipleChoice keeps its choices of PropBlocks. Choosing a block twice keeps one
 * entry, and choices stay in first-pick order. Cancel unticks a block and drops it, and remove
 * takes a block out of the choices and out of its tick box.
 */
package HD.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import HD.screen.component.propcomponent.PropBlock;

import org.junit.Test;

public class MultipleChoiceTest {

	@Test
	public void blocksAreTickedInOrderAndUntickedOnCancel() {
		MultipleChoice mc = new MultipleChoice();
		PropBlock a = new PropBlock(), b = new PropBlock();
		mc.add(a);
		mc.add(b);

		// The picks b, a, b leave two choices, with b still first.
		mc.choice(b);
		mc.choice(a);
		mc.choice(b);
		assertEquals(2, mc.getChoices().size());
		assertEquals(b, mc.getChoices().elementAt(0));
		assertTrue(a.hasSelected());

		mc.cancel(b);
		assertFalse(b.hasSelected());
		assertEquals(1, mc.getChoices().size());
	}

	@Test
	public void removedBlockLeavesTheChoicesAndLosesItsBox() {
		MultipleChoice mc = new MultipleChoice();
		PropBlock a = new PropBlock();
		mc.add(a);
		mc.choice(a);
		mc.remove(a);
		assertTrue(mc.getChoices().isEmpty());
		// Without its box the block can no longer be ticked.
		a.select(true);
		assertFalse(a.hasSelected());
	}
}
