package A.begin.dialogFrame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import engineModule.GameCanvas;

import javax.microedition.J2meTestRunner;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The login screens' error board slides in from the right edge and shows its text. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorBoardTest {

	private static boolean drawn(Bitmap b, int left, int right, int top, int bottom) {
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				if (b.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void slidesInToTheMiddle() {
		GameCanvas.width = 400;
		GameCanvas.height = 720;
		ErrorBoard board = new ErrorBoard("连接溢出");
		board.createRes();
		// Without art the frame is one pixel wide: it rests at x 199, its text centred there.
		Graphics g = new Graphics(400, 720, Bitmap.Config.ARGB_8888);
		board.paint(g);
		assertFalse(drawn(g.getBitmap(), 180, 220, 157, 190));
		for (int i = 0; i < 40; i++) {
			board.run();
		}
		g = new Graphics(400, 720, Bitmap.Config.ARGB_8888);
		board.paint(g);
		assertTrue(drawn(g.getBitmap(), 180, 220, 157, 190));
	}
}
