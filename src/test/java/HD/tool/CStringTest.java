package HD.tool;

import static org.junit.Assert.assertEquals;

import HD.connect.EventConnect;

import android.graphics.Bitmap;

import javax.microedition.J2meTestRunner;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Text of descriptions and dialogs: its lines, and the phrases in it that can be tapped. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CStringTest {
	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);
	private int taps;

	@Test
	public void dollarAndWidthBreakLinesButColourCodesTakeNoRoom() {
		assertEquals(2 * font.getHeight(), new CString(font, "ab$cd").getHeight());
		int w = 3 * font.charWidth('a');
		assertEquals(1, new CString(font, "\u00a4ff0000aaa", w).getlineNum());
		assertEquals(2, new CString(font, "aaaa", w).getlineNum());
	}

	@Test
	public void tappedPhraseFiresItsEventOnce() {
		CString s = new CString(font, "ab$\u221acd#ef");
		s.addEvent("cd", new EventConnect() {
			public void action() {
				taps++;
			}
		});
		s.position(0, 0, Graphics.TOP | Graphics.LEFT);
		// The characters take their places when the text is drawn.
		s.paint(new Graphics(200, 100, Bitmap.Config.ARGB_8888));
		int y = font.getHeight() + 2;

		s.pointerPressed(2, y);
		s.pointerReleased(2, y);
		assertEquals(1, taps);

		int efX = font.charWidth('c') + font.charWidth('d') + 2;
		s.pointerPressed(efX, y);
		s.pointerReleased(efX, y);
		// A press that leaves the phrase before release does not fire.
		s.pointerPressed(2, y);
		s.pointerReleased(2, 3 * y);
		assertEquals(1, taps);
	}
}
