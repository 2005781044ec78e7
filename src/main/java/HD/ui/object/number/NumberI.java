package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws digits, '/' and '%' edge to edge using the same number_h_ image files as NumberH, with
 * width the sum of glyph widths and height that of the 0 glyph. setNumber stores the text and
 * measures it, paint walks it with the same full-width advance, and toGray replaces each glyph
 * with a grayed copy.
 */
public class NumberI extends Number {

  private Image[] images;
  private final String charSet = "0123456789/%";
  private String number;
  private int size;

  public NumberI(final String text, final int x, final int y, final int anchor) {
    final char[] c = charSet.toCharArray();
    images = new Image[c.length];
    for (int i = 0; i < images.length; i++) {
      if (c[i] == '/') {
        // '/' loads number_h_`.png and '%' loads number_h_%.png; unlike NumberH there is no colon,
        // and an unknown character throws instead of stopping.
        images[i] = getImage("number_h_`.png", 8);
      } else {
        images[i] = getImage("number_h_" + c[i] + ".png", 8);
      }
    }
    setNumber(text, x, y, anchor);

  }

  public NumberI() {
    this("", 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public NumberI(final String text) {
    this(text, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  @Override
  public void paint(final Graphics g) {
    if (number == null || number.equals("")) {
      return;
    }
    final int length = number.length();
    int h = 0;
    for (int i = 0; i < length; i++) {
      final Image img = images[charSet.indexOf(number.charAt(i))];
      g.drawImage(img, getLeft() + h, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
      h += img.getWidth();
    }
  }

  @Override
  public void setNumber(final String text) {
    setNumber(text, x, y, anchor);
  }

  @Override
  public void setNumber(final String text, final int x, final int y, final int anchor) {
    number = text;
    size = number.length();
    int w = 0;
    final int length = text.length();
    for (int i = 0; i < length; i++) {
      // For example "50%" with 9, 9 and 12 px glyphs measures 30, with no overlap between glyphs.
      w += images[charSet.indexOf(text.charAt(i))].getWidth();
    }
    initialization(x, y, w, images[0].getHeight(), anchor);
  }

  @Override
  public void toGray() {
    for (int i = 0; i < images.length; i++) {
      images[i] = Brush.grayImage(images[i], 100);
    }
  }

  @Override
  public int size() {
    return size;
  }

}
