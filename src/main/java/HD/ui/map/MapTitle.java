/*
 * Map-title element for the dynamic list that fades an image and an underline in, holds them,
 * fades them out, then reports finish so its owner can remove it.
 */
package HD.ui.map;

import HD.ui.map.uiinterface.DynamicUIConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapTitle extends JObject_2 implements DynamicUIConnect {

    private int holdTime;
    private boolean finish;
    private int state;
    private int alpha = 10;
    private Image img;
    private Image line;

    public MapTitle(int maptype, int x, int y, int anchor) {
        initialization(x, y, 400, 100, anchor);
        // The image file name is the map type number.
        img = getImage(maptype + ".png", 15);
        line = getImage("white_line.png", 15);
    }

    public void paint(Graphics g) {

        if (img != null) {
            // Both images are bottom-centred (anchor 33), with the title 6 px above the line, and
            // alpha is restored to 255 so later drawing is unaffected.
            g.setAlphaValue(alpha);
            g.drawImage(img, getMiddleX(), getBottom()-6, 33);
             g.drawImage(line, getMiddleX(), getBottom(), 33);
            g.setAlphaValue(255);
        }

    }

    public void movement() {

        // Starting from 10, alpha passes 255 after 25 ticks and is clamped; the hold lasts 21
        // ticks (until holdTime > 20); the fade-out drops 10 per tick until alpha falls below 10.
        switch (state) {
            case 0:
                alpha += 10;
                if (alpha > 255) {
                    alpha = 255;
                    state = 1;
                }
                break;
            case 1:
                holdTime++;
                if (holdTime > 20) {
                    state = 2;
                }

                break;
            case 2:
                alpha -= 10;
                if (alpha < 10) {
                    alpha = 0;
                    finish = true;
                }
                break;
        }
    }

    public boolean finish() {

        return finish;
    }

    /**
     * Returns the image's ARGB pixels with each alpha capped at alphaLimit: with a limit of 128, a
     * pixel alpha of 200 becomes 128 while 50 stays 50.
     */
    private int[] fadeImage(Image img, int alphaLimit) {
        int w = img.getWidth();
        int h = img.getHeight();

        int[] argb = new int[w * h];

        img.getRGB(argb, 0, w, 0, 0, w, h);

        int[] alpha = new int[argb.length];
        int[] rgb = new int[argb.length];

        for (int i = 0; i < alpha.length; i++) {
            alpha[i] = argb[i] & 0xFF000000;
            rgb[i] = argb[i] & 0x00FFFFFF;
        }
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (alphaLimit > (alpha[i] >>> 24) ? alpha[i] : alphaLimit << 24) | rgb[i];
        }

        return argb;
    }
}
