package engineModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameActivity;
import ysj.main.GameView;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMIDletTest {
	@Test
	public void logoFramesReachGameView() throws Exception {
		// onCreate builds GameView and the MIDlet, as on a device; the view is put on screen.
		Robolectric.buildActivity(GameActivity.class).create().visible();
		GameView view = GameActivity.gameView;

		// The setup record that startApp packs, followed by two logo entries: background colour,
		// then a red 10x10 PNG.
		Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(0xffff0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeShort((int)GameView.WIDTH);
		dos.writeShort((int)GameView.HEIGHT);
		dos.writeByte(-6);
		dos.writeByte(-7);
		dos.writeByte(40);
		dos.writeByte(40);
		for (int i = 0; i < 2; i++) {
			dos.writeInt(0x0000ff);
			dos.writeInt(png.size());
			dos.write(png.toByteArray());
		}
		((MainMIDlet)GameActivity.midlet).readData(new ByteArrayInputStream(bos.toByteArray()));
		assertSame(MainMIDlet.canvas, view.canvas);

		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(view).clearWasInvalidated();
		view.getGraphics().showNotify();
		try {
			Bitmap frame = view.g.getBitmap();
			int cx = GameCanvas.width >> 1, cy = GameCanvas.height >> 1;
			for (int i = 0; i < 100 && frame.getPixel(cx, cy) != 0xffff0000; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				view.draw(new android.graphics.Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
			}
			assertEquals(0xffff0000, frame.getPixel(cx, cy));
			assertEquals(0xff0000ff, frame.getPixel(1, GameCanvas.height - 2));
			// The Drive loop asks the view to draw each frame (posted to the main looper).
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shadowOf(view).wasInvalidated());
		} finally {
			GameCanvas.closeApp();
		}
	}
}
