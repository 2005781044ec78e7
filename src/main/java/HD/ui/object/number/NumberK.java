/*
 * Draws digits and a lowercase 'x' from number_k_ images, each glyph overlapping the previous one
 * by 2 px, for strings like "x3". setNumber measures with the same overlap so the bounds end at
 * the last glyph's edge; height is that of the 0 glyph, and toGray swaps every glyph for a grayed
 * copy.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberK extends Number {

  private Image[] images;
  private final String charSet = "0123456789x";
  private String number;
  private int size;

  public NumberK(final String text, final int x, final int y, final int anchor) {
    final char[] c = charSet.toCharArray();
    images = new Image[c.length];
    for (int i = 0; i < images.length; i++) {
      images[i] = getImage("number_k_" + c[i] + ".png", 8);
    }
    // Runs after images is loaded because measuring reads glyph widths; size() then reports the
    // text length.
    setNumber(text, x, y, anchor);
  }

  public NumberK() {
    this("", 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public NumberK(final String text) {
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
      // Overlap step matching the measurement in setNumber; any character not in charSet,
      // including uppercase 'X', gives indexOf -1 and throws.
      h += img.getWidth() - 2;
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
      // Same width - 2 step as paint, with the last glyph at full width, so "x3" with 11 px
      // glyphs gives 20. Characters outside charSet throw.
      w += images[charSet.indexOf(text.charAt(i))].getWidth() - (i < length - 1 ? 2 : 0);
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
