/*
 * Checks ButtonArea's rule that only a release on the button that was pressed acts. Btn is a
 * JButton that counts action calls instead of drawing.
 */
package HD.screen.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ButtonAreaTest {

	@Test
	public void releaseOnThePressedButtonActs() {
		ButtonArea area = new ButtonArea();
		Btn ok = new Btn(0), cancel = new Btn(200);
		area.addButton(ok);
		area.addButton(cancel);

		// (20,20) is inside ok, which spans x 0 to 100, and far from cancel at x 200.
		area.pointerPressed(20, 20);
		assertTrue(ok.ispush());
		assertFalse(cancel.ispush());
		area.pointerReleased(25, 20);
		assertEquals(1, ok.actions);
		assertEquals(0, cancel.actions);
		assertFalse(ok.ispush());
	}

	@Test
	public void releaseOffTheButtonOrWithoutPressDoesNothing() {
		ButtonArea area = new ButtonArea();
		Btn ok = new Btn(0);
		area.addButton(ok);

		area.pointerPressed(20, 20);
		// A release at x 120 is past ok's width, so it clears the push without acting.
		area.pointerReleased(120, 20);
		assertFalse(ok.ispush());
		// A release with no press before it must not act either.
		area.pointerReleased(20, 20);
		// The edge itself is outside the button.
		area.pointerPressed(0, 20);
		area.pointerReleased(0, 20);
		assertEquals(0, ok.actions);
	}

	/** A 100 by 40 button whose left edge is at x. */
	private static class Btn extends JButton {
		int actions;

		Btn(int x) {
			initialization(x, 0, 100, 40, Graphics.TOP | Graphics.LEFT);
		}

		public void action() {
			actions++;
		}

		public void paint(Graphics g) {}
	}
}
