package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The J2ME Font of this port over an android Paint. The size is a pixel text size; SIZE_MEDIUM
 * (0) takes the medium size.
 */
public final class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static final int MEDIUM_PIXELS = 12;
	private static Font defaultFont;

	private final int face, style, size;
	private final Paint paint;
	private final int ascent, descent;

	private Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Typeface family = Typeface.DEFAULT;
		int tf = Typeface.NORMAL;
		if ((style & STYLE_BOLD) != 0)
			tf |= Typeface.BOLD;
		if ((style & STYLE_ITALIC) != 0)
			tf |= Typeface.ITALIC;
		paint.setTypeface(Typeface.create(family, tf));
		paint.setTextSize(size == SIZE_MEDIUM ? MEDIUM_PIXELS : size);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		ascent = -fm.ascent;
		descent = fm.descent;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null)
			defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
		return defaultFont;
	}

	/** The paint that draws this font; Graphics sets its colour before each string. */
	Paint getPaint() {
		return paint;
	}

	public int getSize() {
		return size;
	}

	/** The width of a full-width character, which all Chinese characters share. */
	public int getWidth() {
		return charWidth('\u4e00');
	}

	public int getHeight() {
		return ascent + descent;
	}

	public int getBaselinePosition() {
		return ascent;
	}

	int getDescent() {
		return descent;
	}

	public int charWidth(char ch) {
		return (int)Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	public int stringWidth(String str) {
		return (int)Math.ceil(paint.measureText(str));
	}
}
