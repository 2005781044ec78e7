/*
 * Draws digits, '/' and ':' as glyph images that overlap by 2 px, drawing and measuring only up to
 * the first character it has no image for. The colon reuses NumberC's number_c_..png image and the
 * slash loads number_h_`.png. setNumber and paint apply the same overlap and stop rule so the
 * bounds fit the drawn glyphs; size() still counts the whole text.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberH extends Number {

  private Image[] images;
  private final String charSet = "0123456789/:";
  private String number;
  private int size;

  public NumberH(final String text, final int x, final int y, final int anchor) {
    final char[] c = charSet.toCharArray();
    images = new Image[c.length];
    for (int i = 0; i < images.length; i++) {
      if (c[i] == '/') {
        images[i] = getImage("number_h_`.png", 8);
      } else if (c[i] == ':') {
        images[i] = getImage("number_c_..png", 8);
      } else {
        images[i] = getImage("number_h_" + c[i] + ".png", 8);
      }
    }
    setNumber(text, x, y, anchor);
  }

  public NumberH() {
    this("", 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public NumberH(final String text) {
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
      // An unknown character ends drawing rather than throwing, so "12a3" paints only "12".
      final int index = charSet.indexOf(number.charAt(i));
      if (index < 0 || index > (images.length - 1)) {
        return;
      }
      final Image img = images[index];
      g.drawImage(img, getLeft() + h, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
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
      final int index = charSet.indexOf(text.charAt(i));
      if (index < 0 || index > (images.length - 1)) {
        break;
      }
      // Each glyph adds width - 2 and the last drawn one its full width, so three 10 px glyphs
      // give 26. Summing stops at the same unknown character where paint stops.
      w += images[index].getWidth() - 2;
    }
    // The 2 px overlap is trimmed from every glyph, so adding 2 back gives the last one its full
    // width; an empty or immediately stopped string stays 0 wide.
    if (w != 0) {
      w += 2;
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
