/*
 * Draws digits, '/', '-' and the letters a to e as glyph images laid edge to edge, treating a
 * space as a blank 12 px gap. setNumber sums widths with the same rule paint uses to advance, so
 * the bounds match the drawn row; height comes from the 0 glyph, and toGray replaces every glyph
 * with a grayed copy.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberF extends Number {

  private Image[] images;
  private final String charSet = "0123456789/-abcde";
  private String number;
  private int size;

  public NumberF(final String text, final int x, final int y, final int anchor) {
    final char[] c = charSet.toCharArray();
    images = new Image[c.length];
    for (int i = 0; i < images.length; i++) {
      // Only '/' maps to a different file name, number_f_`.png; the others load number_f_ plus the
      // character.
      if (c[i] == '/') {
        images[i] = getImage("number_f_`.png", 8);
      } else {
        images[i] = getImage("number_f_" + c[i] + ".png", 8);
      }
    }
    setNumber(text, x, y, anchor);
  }

  public NumberF() {
    this("", 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public NumberF(final String text) {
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
      if (number.charAt(i) == ' ') {
        h += 12;
      } else {
        final Image img = images[charSet.indexOf(number.charAt(i))];
        g.drawImage(img, getLeft() + h, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
        h += img.getWidth();
      }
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
      // Spaces skip the lookup, so "1 -2" with 9, 7 and 9 px glyphs measures 9 + 12 + 7 + 9 = 37;
      // other characters outside charSet throw.
      if (text.charAt(i) == ' ') {
        w += 12;
      } else {
        w += images[charSet.indexOf(text.charAt(i))].getWidth();
      }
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
