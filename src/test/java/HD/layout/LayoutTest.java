/*
 * Drives a Layout through press, release and drag calls on one page holding two 50 by 50 cells,
 * and records each onceTouch and twiceTouch callback as text so tests can compare the exact order.
 * A tap is a press and release at one point; after each tap the tests check which cell is lit or
 * pushed.
 */
package HD.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

public class LayoutTest {

	private Layout layout;
	private Cell a, b;
	/**
	 * Filled by the listener set in setUp; Cell.toString returns the name, so entries read like
	 * "once a".
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		layout = new Layout(0, 0, 400, 300, Graphics.TOP | Graphics.LEFT);
		Page page = new Page(400, 300, 2, 2, 100, 100);
		// Cell a starts at (10,10) and b at (200,10), so taps at (30,30) and (220,30) each hit one
		// cell, and (150,200) hits neither.
		a = new Cell("a", 10, 10);
		b = new Cell("b", 200, 10);
		page.addElement(a);
		page.addElement(b);
		layout.addPage(page);
		layout.setEvent(new LayoutEventConnect() {
			public void onceTouch(Component c) {
				events.add("once " + c);
			}

			public void twiceTouch(Component c) {
				events.add("twice " + c);
			}
		});
	}

	private void tap(int x, int y) {
		layout.pointerPressed(x, y);
		layout.pointerReleased(x, y);
	}

	@Test
	public void firstTapLightsSecondTapConfirms() {
		tap(30, 30);
		assertTrue(a.islight());
		tap(30, 30);
		assertEquals("[once a, twice a]", events.toString());
		assertFalse(a.ispush());
	}

	@Test
	public void tappingAnotherCellMovesTheLight() {
		tap(30, 30);
		tap(220, 30);
		assertEquals("[once a, once b]", events.toString());
		assertFalse(a.islight());
		assertTrue(b.islight());
	}

	@Test
	public void dragDropsTheSelectionAndTapOutsideClearsIt() {
		tap(30, 30);
		layout.pointerPressed(30, 30);
		// The test expects a move of 15 px after the press to leave a neither lit nor pushed.
		layout.pointerDragged(45, 30);
		assertFalse(a.islight());
		assertFalse(a.ispush());

		tap(220, 30);
		tap(150, 200);
		assertFalse(b.islight());
	}

	/** A 50 by 50 cell at a fixed place. */
	private static class Cell extends Component {
		private final String name;

		Cell(String name, int x, int y) {
			this.name = name;
			initialization(x, y, 50, 50, Graphics.TOP | Graphics.LEFT);
		}

		public void paint(Graphics g) {}

		public String toString() {
			return name;
		}
	}
}
