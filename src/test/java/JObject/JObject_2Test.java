/*
 * Checks how JObject_2 turns an anchor point and a size into its edges, how the edge setters move
 * that point back, and how its point and rectangle hit tests treat the border. Each case uses a 40
 * by 30 box built by box, whose paint does nothing.
 */
package JObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class JObject_2Test {

	private static JObject_2 box(int x, int y, int anchor) {
		JObject_2 o = new JObject_2() {
			public void paint(Graphics g) {}
		};
		o.initialization(x, y, 40, 30, anchor);
		return o;
	}

	@Test
	public void anchorPointGivesTheEdges() {
		// Centred at (100, 100), half of 40 and half of 30 give the edges 80, 85, 120 and 115.
		JObject_2 c = box(100, 100, JObject_2.HCENTER | JObject_2.VCENTER);
		assertEquals(80, c.getLeft());
		assertEquals(85, c.getTop());
		assertEquals(120, c.getRight());
		assertEquals(115, c.getBottom());

		// With the point at the bottom right, the box reaches back its full size: left 100 - 40 =
		// 60, top 100 - 30 = 70, and middle 60 + 20 = 80.
		JObject_2 br = box(100, 100, JObject_2.BOTTOM | JObject_2.RIGHT);
		assertEquals(60, br.getLeft());
		assertEquals(70, br.getTop());
		assertEquals(80, br.getMiddleX());
	}

	@Test
	public void edgeSettersMoveTheAnchorPoint() {
		JObject_2 c = box(0, 0, JObject_2.HCENTER | JObject_2.TOP);
		// With HCENTER|TOP, left 10 puts the point at x 10 + 20 = 30, and bottom 100 puts it at y
		// 100 - 30 = 70.
		c.setLeft(10);
		c.setBottom(100);
		assertEquals(30, c.getPositionX());
		assertEquals(70, c.getPositionY());
		assertEquals(10, c.getLeft());
		assertEquals(100, c.getBottom());

		// An anchor outside the nine combinations leaves the point where it is.
		JObject_2 odd = box(5, 5, 0);
		odd.setLeft(50);
		assertEquals(5, odd.getPositionX());
	}

	@Test
	public void hitTestExcludesTheEdges() {
		JObject_2 c = box(0, 0, JObject_2.TOP | JObject_2.LEFT);
		// The box spans 0 to 40 by 0 to 30; a point on its left or right border misses, yet a 10
		// by 10 rectangle touching only its corner at (40, 30) hits.
		assertTrue(c.collideWish(1, 1));
		assertFalse(c.collideWish(0, 10));
		assertFalse(c.collideWish(40, 10));
		assertTrue(c.collideWish(40, 30, 10, 10));
		assertFalse(c.collideWish(41, 0, 10, 10));
	}
}
