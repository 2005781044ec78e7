/*
 * Draws an image as a stretchable nine-slice panel. The source is cut into a 3×3 grid of cells,
 * and render fills a target rectangle by tiling the middle cells along the edges and the centre,
 * then draws the four corner cells once. Each piece is made by setting a clip rectangle and
 * drawing the whole image offset so that only the wanted cell falls inside the clip. paint passes
 * the object's own bounds to render, adjusted by the push flag.
 */
package JObject;

import HD.tool.Config;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ViewClipObject extends JObject_2 {
  private Image img;
  /**
   * When true, paint draws one pixel lower and one pixel wider than the bounds.
   */
  private boolean push;

  public ViewClipObject(Image img, int x, int y, int w, int h, int anchor) {
    initialization(x, y, w, h, anchor);
    this.img = img;
  }

  public ViewClipObject(Image img, int w, int h) {
    this(img, 0, 0, w, h, Graphics.TOP | Graphics.LEFT);
  }

  public void paint(Graphics g) {
    if (push) {
      render(g, img, this.getLeft(), this.getTop() + 1, this.getWidth() + 1, this.getHeight());
    } else {
      render(g, img, this.getLeft(), this.getTop(), this.getWidth(), this.getHeight());
    }
  }

  public void push(boolean push) {
    this.push = push;
  }

  public boolean ispush() {
    return push;
  }

  public final void render(Graphics g, Image img, int x, int y, int w, int h) {
    // Each cell is a third of the image; max keeps it at least 1, so images under 3 pixels wide or
    // high still give a nonzero divisor below.
    int iw = Math.max(1, img.getWidth() / 3);
    int ih = Math.max(1, img.getHeight() / 3);
    int col, row, i;
    // col and row are ceil(w/iw) and ceil(h/ih), and the first and last of each are border cells.
    // For example, w=55 and iw=10 give col=6: four middle columns plus two borders.
    if (w % iw == 0) {
      col = w / iw;
    } else {
      col = w / iw + 1;
    }
    if (h % ih == 0) {
      row = h / ih;
    } else {
      row = h / ih + 1;
    }
    for (i = 0; i < row - 2; i++) {
      for (int j = 0; j < col - 2; j++) {
        if (i == row - 3) {
          if (j == col - 3) {
            // The last middle tile is cropped to the leftover w-(col-1)*iw. With w=55 and iw=10
            // that is 5, so the tile spans x+40..x+45 and meets the right border at x+w-iw = x+45.
            g.setClip(x + iw + iw * j, y + ih + ih * i, w - (col - 1) * iw, h - (row - 1) * ih);
          } else {
            g.setClip(x + iw + iw * j, y + ih + ih * i, iw, h - (row - 1) * ih);
          }
        } else {
          if (j == col - 3) {
            g.setClip(x + iw + iw * j, y + ih + ih * i, w - (col - 1) * iw, ih);
          } else {
            g.setClip(x + iw + iw * j, y + ih + ih * i, iw, ih);
          }
        }
        // The image is drawn one cell up and left of the clip origin, so the clip exposes exactly
        // the image's centre cell.
        g.drawImage(img, iw * j + x, ih * i + y, Graphics.TOP | Graphics.LEFT);
      }
    }

    for (i = 0; i < col - 2; i++) {
      if (i == col - 3) {
        g.setClip(x + iw + iw * i, y, w - (col - 1) * iw, ih);
      } else {
        g.setClip(x + iw + iw * i, y, iw, ih);
      }
      g.drawImage(img, iw * i + x, y, Graphics.TOP | Graphics.LEFT);
    }
    for (i = 0; i < row - 2; i++) {
      if (i == row - 3) {
        g.setClip(x, y + ih + i * ih, iw, h - (row - 1) * ih);
      } else {
        g.setClip(x, y + ih + i * ih, iw, ih);
      }
      g.drawImage(img, x, i * ih + y, Graphics.TOP | Graphics.LEFT);
    }
    for (i = 0; i < row - 2; i++) {
      if (i == row - 3) {
        g.setClip(x + w - iw, y + ih + i * ih, iw, h - (row - 1) * ih);
      } else {
        g.setClip(x + w - iw, y + ih + i * ih, iw, ih);
      }
      // Anchored RIGHT at x+w, so the image's right-hand third lines up with the clip that starts
      // at x+w-iw.
      g.drawImage(img, x + w, i * ih + y, Graphics.TOP | Graphics.RIGHT);
    }
    for (i = 0; i < col - 2; i++) {
      if (i == col - 3) {
        g.setClip(x + iw + iw * i, y + h - ih, w - (col - 1) * iw, ih);
      } else {
        g.setClip(x + iw + iw * i, y + h - ih, iw, ih);
      }
      // Anchored BOTTOM at y+h, so the clip at y+h-ih shows the image's bottom-middle cell.
      g.drawImage(img, iw * i + x, y + h, Graphics.BOTTOM | Graphics.LEFT);
    }
    // Corners are drawn after the edges and are never tiled.
    g.setClip(x, y, iw, ih);
    g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    g.setClip(x + w - iw, y, iw, ih);
    g.drawImage(img, x + w, y, Graphics.TOP | Graphics.RIGHT);
    g.setClip(x, y + h - ih, iw, ih);
    g.drawImage(img, x, y + h, Graphics.BOTTOM | Graphics.LEFT);
    g.setClip(x + w - iw, y + h - ih, iw, ih);
    g.drawImage(img, x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);
    Config.resetClip(g);
  }

}
