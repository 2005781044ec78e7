package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The J2ME Graphics of this port: draws into a Bitmap through an android.graphics.Canvas and one
 * shared Paint. Translation is added to the coordinates, the clip is kept on the canvas.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;
	private Matrix matrix;
	private Font font;
	private int translateX, translateY;
	private int clipX, clipY, clipWidth, clipHeight;
	private int baseSave;
	private final RectF rectF = new RectF();
	private final Matrix drawMatrix = new Matrix();

	public Graphics(int width, int height, Bitmap.Config config) {
		this(Bitmap.createBitmap(width, height, config));
	}

	public Graphics(Bitmap bitmap) {
		this.bitmap = bitmap;
		canvas = new Canvas(bitmap);
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setColor(0xff000000);
		matrix = new Matrix();
		font = Font.getDefaultFont();
		baseSave = canvas.save();
		setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The matrix with which the bitmap is copied to the screen. */
	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrixPostScale(float sx, float sy) {
		matrix.postScale(sx, sy);
	}

	/** The shared Paint; its alpha applies to every later drawing. */
	public Paint getPaint() {
		return paint;
	}

	/** The android Canvas that draws into the bitmap, for drawing that J2ME has no call for. */
	public Canvas getGraphics() {
		return canvas;
	}

	/** Clears the bitmap to transparent, ready for the next rendering into it. */
	public void createBitmap() {
		bitmap.eraseColor(0);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		setColor(((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff));
	}

	/** Sets an ARGB colour, its alpha included. */
	public void setAlphaColor(int argb) {
		paint.setColor(argb);
	}

	/** Sets only the alpha (0 to 255) of the colour and of image drawing. */
	public void setAlphaValue(int alpha) {
		paint.setAlpha(Math.max(0, Math.min(255, alpha)));
	}

	/** Sets the alpha as a fraction, 0 to 1. */
	public void setAlpha(float alpha) {
		setAlphaValue((int)(alpha * 255));
	}

	public void setFont(Font font) {
		this.font = font != null ? font : Font.getDefaultFont();
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public void setClip(int x, int y, int width, int height) {
		clipX = x + translateX;
		clipY = y + translateY;
		clipWidth = Math.max(0, width);
		clipHeight = Math.max(0, height);
		canvas.restoreToCount(baseSave);
		baseSave = canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
	}

	private Paint stroke() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		return paint;
	}

	private Paint fill() {
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		stroke();
		float ox = translateX + 0.5f, oy = translateY + 0.5f;
		canvas.drawLine(x1 + ox, y1 + oy, x2 + ox, y2 + oy, paint);
		// Android leaves out the end point, J2ME draws it.
		canvas.drawPoint(x2 + ox, y2 + oy, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0)
			return;
		stroke();
		float ox = translateX + 0.5f, oy = translateY + 0.5f;
		canvas.drawRect(x + ox, y + oy, x + width + ox, y + height + oy, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0)
			return;
		fill();
		x += translateX;
		y += translateY;
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		stroke();
		float ox = translateX + 0.5f, oy = translateY + 0.5f;
		rectF.set(x + ox, y + oy, x + width + ox, y + height + oy);
		canvas.drawRoundRect(rectF, arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill();
		rectF.set(x + translateX, y + translateY, x + translateX + width, y + translateY + height);
		canvas.drawRoundRect(rectF, arcWidth / 2f, arcHeight / 2f, paint);
	}

	/** J2ME angles run counter-clockwise from three o'clock, Android's clockwise. */
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		stroke();
		rectF.set(x + translateX, y + translateY, x + translateX + width, y + translateY + height);
		canvas.drawArc(rectF, -startAngle, -arcAngle, false, paint);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill();
		rectF.set(x + translateX, y + translateY, x + translateX + width, y + translateY + height);
		canvas.drawArc(rectF, -startAngle, -arcAngle, true, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		if (str == null)
			return;
		Paint p = font.getPaint();
		p.setColor(paint.getColor());
		if ((anchor & HCENTER) != 0) {
			x -= font.stringWidth(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= font.stringWidth(str);
		}
		int baseline;
		if ((anchor & BOTTOM) != 0) {
			baseline = y - font.getDescent();
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - font.getHeight() / 2 + font.getBaselinePosition();
		} else if ((anchor & BASELINE) != 0) {
			baseline = y;
		} else {
			baseline = y + font.getBaselinePosition();
		}
		canvas.drawText(str, x + translateX, baseline + translateY, p);
	}

	public void drawChar(char character, int x, int y, int anchor) {
		drawString(String.valueOf(character), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			return;
		Bitmap b = img.getBitmap();
		x = anchorX(x, b.getWidth(), anchor);
		y = anchorY(y, b.getHeight(), anchor);
		canvas.drawBitmap(b, x + translateX, y + translateY, paint);
	}

	/** Draws the image through a matrix, at the translated origin. */
	public void drawImage(Image img, Matrix m) {
		if (img == null)
			return;
		drawMatrix.set(m);
		drawMatrix.postTranslate(translateX, translateY);
		canvas.drawBitmap(img.getBitmap(), drawMatrix, paint);
	}

	/**
	 * Draws a region of the image turned by one of the Sprite transforms (0 none, 1 mirror
	 * vertically, 2 mirror horizontally, 3 rotate 180, 4 mirror and rotate 270, 5 rotate 90,
	 * 6 rotate 270, 7 mirror and rotate 90); the anchor applies to the transformed region.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		if (src == null || width <= 0 || height <= 0)
			return;
		boolean swap = transform >= 4;
		int w = swap ? height : width;
		int h = swap ? width : height;
		int x = anchorX(xDest, w, anchor) + translateX;
		int y = anchorY(yDest, h, anchor) + translateY;
		drawMatrix.reset();
		drawMatrix.postTranslate(-width / 2f, -height / 2f);
		transform(drawMatrix, transform);
		drawMatrix.postTranslate(x + w / 2f, y + h / 2f);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		canvas.concat(drawMatrix);
		canvas.drawBitmap(src.getBitmap(), -xSrc, -ySrc, paint);
		canvas.restore();
	}

	static void transform(Matrix m, int transform) {
		switch (transform) {
			case 1:
				m.postScale(1, -1);
				break;
			case 2:
				m.postScale(-1, 1);
				break;
			case 3:
				m.postRotate(180);
				break;
			case 4:
				m.postScale(-1, 1);
				m.postRotate(270);
				break;
			case 5:
				m.postRotate(90);
				break;
			case 6:
				m.postRotate(270);
				break;
			case 7:
				m.postScale(-1, 1);
				m.postRotate(90);
				break;
			default:
				break;
		}
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width <= 0 || height <= 0)
			return;
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int c = rgbData[offset + row * scanlength + col];
				pixels[row * width + col] = processAlpha ? c : (0xff000000 | c);
			}
		}
		Bitmap b = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		canvas.drawBitmap(b, x + translateX, y + translateY, paint);
		b.recycle();
	}

	static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0)
			return x - width / 2;
		if ((anchor & RIGHT) != 0)
			return x - width;
		return x;
	}

	static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0)
			return y - height / 2;
		if ((anchor & BOTTOM) != 0)
			return y - height;
		return y;
	}
}
