/*
 * Drives an anonymous 100-by-40 Button placed at 0,0, whose event counts into the fired field, and
 * checks when that event fires and how the frame site and pixel offset move the area that
 * collideWish accepts.
 */
package A.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Press, release and placement of the login screens' buttons. */
public class ButtonTest {

	/**
	 * JUnit makes a new instance for each test method, so each test starts counting from 0.
	 */
	private int fired;

	private Button button() {
		Button b = new Button() {
			{
				initialization(0, 0, 100, 40, TOP | LEFT);
			}
		};
		b.setEvent(new Event() {
			public void event() {
				fired++;
			}
		});
		return b;
	}

	@Test
	public void eventFiresOnlyForAPressAndReleaseBothInside() {
		Button b = button();
		b.pointerPressed(10, 10);
		// A release at x 150 lies past the button's 100-pixel width, so this pair fires nothing.
		b.pointerReleased(150, 10);
		assertEquals(0, fired);

		b.pointerPressed(150, 10);
		b.pointerReleased(10, 10);
		assertEquals(0, fired);

		b.pointerPressed(10, 10);
		b.pointerReleased(90, 30);
		assertEquals(1, fired);
		// The press is spent: a second release alone does nothing.
		b.pointerReleased(90, 30);
		assertEquals(1, fired);
	}

	@Test
	public void frameSiteAddsThePixelOffset() {
		Button b = button();
		b.setPixel(20, 5);
		b.setFrameSite(100, -115);
		assertFalse(b.collideWish(10, 10));
		// With the pixel offset added, the box starts at 120,-110 and spans 100 by 40, so 125,-105
		// is inside it and 10,10 is not.
		assertTrue(b.collideWish(125, -105));
		b.setFrameSite(100, 0);
		assertTrue(b.collideWish(125, 10));
	}
}
