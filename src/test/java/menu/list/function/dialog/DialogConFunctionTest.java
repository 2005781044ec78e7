package menu.list.function.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** Npc dialog bubbles: a press goes to the first bubble under it and its release to the same one. */
public class DialogConFunctionTest {

	private static class Bubble implements NpcDialogConnect {
		final int left;
		boolean end;
		int presses, releases;

		Bubble(int left) {
			this.left = left;
		}

		public void paint(Graphics g, int x, int y) {
		}

		public boolean isend() {
			return end;
		}

		public void willend() {
			end = true;
		}

		public boolean collidewish(int x, int y) {
			return x >= left && x < left + 100;
		}

		public void pointerPressed(int x, int y) {
			presses++;
		}

		public void pointerReleased(int x, int y) {
			releases++;
		}
	}

	@Test
	public void pressGoesToTheFirstBubbleHitAndReleaseToTheSameBubble() {
		DialogConFunction d = new DialogConFunction();
		Bubble a = new Bubble(0), b = new Bubble(50);
		d.addData(a);
		d.addData(b);

		assertTrue(d.pointerPressed(60, 0));
		assertEquals(1, a.presses);
		assertEquals(0, b.presses);
		// released outside every bubble: still delivered to the pressed one, but not a hit
		assertFalse(d.pointerReleased(400, 0));
		assertEquals(1, a.releases);
		// a release with no press before it goes nowhere
		assertFalse(d.pointerReleased(60, 0));
		assertEquals(1, a.releases);
		assertFalse(d.pointerPressed(400, 0));
	}

	@Test
	public void endedBubblesNoLongerTakePresses() {
		DialogConFunction d = new DialogConFunction();
		Bubble a = new Bubble(0), b = new Bubble(50);
		d.addData(a);
		d.addData(b);
		a.willend();

		assertTrue(d.pointerPressed(60, 0));
		assertEquals(0, a.presses);
		assertEquals(1, b.presses);
	}
}
