/*
 * Wraps an Android Bitmap as the J2ME Image. Images made from a size are mutable and start blank;
 * the others, decoded from bytes, streams or class-path resources, or scaled, turned, greyed or
 * faded from another image, or built from ARGB ints, are immutable. Only mutable images accept
 * getGraphics, which makes one Graphics on the bitmap on first use and hands back that same object
 * afterwards.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * The J2ME Image of this port over an android Bitmap. Images made from a size are mutable and
 * start transparent; getGraphics draws into their bitmap.
 */
public class Image {
	private Bitmap bitmap;
	private boolean mutable;
	private Graphics graphics;

	/**
	 * Keeps the given bitmap itself, not a copy, and leaves the image immutable.
	 */
	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	public static Image createImage(int width, int height) {
		return createImage(width, height, Bitmap.Config.ARGB_8888);
	}

	public static Image createImage(int width, int height, Bitmap.Config config) {
		return new Image(Bitmap.createBitmap(width, height, config), true);
	}

	/** The image of the named resource, looked up on the class path as MIDP does. */
	public static Image createImage(String name) throws IOException {
		// A missing resource gives null here; createImage(InputStream) turns that into an
		// IOException, and the finally closes only a stream that was opened.
		InputStream is = Image.class.getResourceAsStream(name);
		try {
			return createImage(is);
		} finally {
			if (is != null)
				is.close();
		}
	}

	public static Image createImage(byte[] data, int offset, int length) {
		// BitmapFactory returns null for bytes it cannot decode, which becomes an
		// IllegalArgumentException instead of an image without a bitmap.
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null)
			throw new IllegalArgumentException("image data can not be decoded");
		return new Image(b);
	}

	public static Image createImage(InputStream is) throws IOException {
		if (is == null)
			throw new IOException("no image stream");
		Bitmap b = BitmapFactory.decodeStream(is);
		if (b == null)
			throw new IOException("image data can not be decoded");
		return new Image(b);
	}

	/** The image scaled to width x height. */
	public static Image createImage(Image source, int width, int height) {
		// Each side is clamped to at least 1 because createScaledBitmap rejects sizes of zero or
		// less, so a requested 0 x 40 gives 1 x 40.
		return new Image(Bitmap.createScaledBitmap(source.bitmap, Math.max(1, width), Math.max(1, height), true));
	}

	/** The image turned clockwise by degrees. */
	public static Image createImage(Image source, float degrees) {
		return new Image(rotationImage(source.bitmap, degrees));
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] pixels = rgb;
		// Without alpha processing every pixel is forced opaque, so 0x00336699 becomes 0xff336699;
		// with it the caller's array goes in as it is, and rgb must hold width * height values.
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++)
				pixels[i] = 0xff000000 | rgb[i];
		}
		return new Image(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	/** The image in shades of grey, its alpha kept. */
	public static Image createGrayscaleImage(Image source) {
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each colour to its grey level; a paint alpha of 255 leaves the alpha
		// channel unchanged.
		cm.setSaturation(0);
		return filtered(source, cm, 255);
	}

	/** The image with its alpha multiplied by alpha / 255. */
	public static Image createAlphaImage(Image source, int alpha) {
		// An identity matrix keeps the colours, so only the paint alpha acts: 128 roughly halves
		// every pixel's alpha.
		return filtered(source, new ColorMatrix(), alpha);
	}

	private static Image filtered(Image source, ColorMatrix cm, int alpha) {
		// Drawing onto a fresh transparent bitmap of the same size applies the colour filter and
		// the paint alpha in one pass.
		Bitmap b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		p.setAlpha(alpha);
		new Canvas(b).drawBitmap(source.bitmap, 0, 0, p);
		return new Image(b);
	}

	/** The bitmap turned clockwise by degrees. */
	public static Bitmap rotationImage(Bitmap bitmap, float degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// The result is sized to the turned bounds, so turning a 40 x 20 bitmap by 90 degrees
		// gives 20 x 40.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Graphics getGraphics() {
		if (!mutable)
			throw new IllegalStateException("immutable image");
		// Made once and cached, so every caller draws through the same Graphics object.
		if (graphics == null)
			graphics = new Graphics(bitmap);
		return graphics;
	}

	public boolean isMutable() {
		return mutable;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		// Copies ARGB ints from the bitmap, scanlength apart per row; the region must lie inside
		// the image.
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
