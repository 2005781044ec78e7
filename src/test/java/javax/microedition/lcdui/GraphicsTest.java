/*
 * Draws into an off-screen Graphics of the javax.microedition layer and reads pixels of its
 * backing Bitmap to check clipping under translation, anchor placement, drawRegion transforms and
 * the alpha value. setColor takes 0xRRGGBB and the pixels come back as opaque ARGB, hence the 0xff
 * alpha in the constants; untouched pixels read as NONE.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	private static final int RED = 0xffff0000, BLUE = 0xff0000ff, NONE = 0;

	@Test
	public void clipAndTranslateBoundFills() {
		Graphics g = new Graphics(20, 20, Bitmap.Config.ARGB_8888);
		g.translate(5, 5);
		// The clip is in translated coordinates, so it covers device pixels 5 to 9; the fill from
		// -5 spans device pixels 0 to 19 but paints only inside the clip.
		g.setClip(0, 0, 5, 5);
		g.setColor(0xff0000);
		g.fillRect(-5, -5, 20, 20);
		Bitmap b = g.getBitmap();
		assertEquals(RED, b.getPixel(5, 5));
		assertEquals(RED, b.getPixel(9, 9));
		assertEquals(NONE, b.getPixel(4, 4));
		assertEquals(NONE, b.getPixel(10, 10));
	}

	@Test
	public void anchorsPlaceImagesAndRegionsTurn() {
		// A 4x2 image: left half red, right half blue.
		Image img = Image.createImage(4, 2);
		Graphics ig = img.getGraphics();
		ig.setColor(0xff0000);
		ig.fillRect(0, 0, 2, 2);
		ig.setColor(0x0000ff);
		ig.fillRect(2, 0, 2, 2);

		Graphics g = new Graphics(20, 20, Bitmap.Config.ARGB_8888);
		// RIGHT|BOTTOM at (10,10) puts the 4x2 image at x 6..9, y 8..9: red at x 6-7, blue at x
		// 8-9, and (10,10) falls outside.
		g.drawImage(img, 10, 10, Graphics.RIGHT | Graphics.BOTTOM);
		Bitmap b = g.getBitmap();
		assertEquals(RED, b.getPixel(6, 8));
		assertEquals(BLUE, b.getPixel(9, 9));
		assertEquals(NONE, b.getPixel(10, 10));

		// Transform 2 mirrors left and right.
		g.drawRegion(img, 0, 0, 4, 2, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Mirrored at the origin, blue now fills columns 0-1 and red columns 2-3.
		assertEquals(BLUE, b.getPixel(0, 0));
		assertEquals(RED, b.getPixel(3, 1));

		// Transform 5 turns by 90 degrees clockwise into a 2x4 region, centred on the anchor.
		g.drawRegion(img, 0, 0, 4, 2, 5, 15, 15, Graphics.HCENTER | Graphics.VCENTER);
		// The turned region is 2 wide and 4 tall; centred on (15,15) it covers x 14..15, y 13..16,
		// red on top, so (13,15) and (16,15) lie just outside it.
		assertEquals(RED, b.getPixel(14, 13));
		assertEquals(BLUE, b.getPixel(15, 16));
		assertEquals(NONE, b.getPixel(13, 15));
		assertEquals(NONE, b.getPixel(16, 15));
	}

	@Test
	public void alphaValueAppliesUntilReset() {
		Graphics g = new Graphics(4, 4, Bitmap.Config.ARGB_8888);
		g.setColor(0xff0000);
		g.setAlphaValue(0x80);
		g.fillRect(0, 0, 2, 4);
		g.setAlphaValue(255);
		g.fillRect(2, 0, 2, 4);
		// The unsigned shift leaves the alpha byte, 0x80 from the first fill; the second fill
		// after the reset is opaque.
		assertEquals(0x80, g.getBitmap().getPixel(0, 0) >>> 24);
		assertEquals(RED, g.getBitmap().getPixel(3, 0));
	}
}
