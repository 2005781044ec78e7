/*
 * Animates a twinkling star. array is a sequence of indices into the image array, stepped one
 * entry per run call. After the last entry the star hides for a pause and then restarts from the
 * first entry. The first pause is 1000 ms, and later pauses are chosen at random between startime
 * and endtime. Both paint methods draw the current image centred at the star's position, either
 * offset by a given origin or as is, and both draw nothing while the star is hidden.
 */
package Object;

import battle.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_Star {
    private Image[] img_star;
    /**
     * The default sequence uses image indices 0 to 3, so img needs at least four images.
     */
    private byte[] array = {0, 3, 0, 0, 3, 3, 2, 2, 2, 1, 1, 1, 1, 0, 0};
    private byte length;
    private Star star;
    private long scoreTime;
    private int time;
    private int startime;
    private int endtime;
    private int w;
    private int h;

    public Eff_Star(int _x, int _y, Image[] img) {
        img_star = img;
        length = (byte) array.length;
        // The y passed here is negated again in the Star constructor, so the star's y equals _y.
        star = new Star(_x, -_y);
        time = 1000;
        startime = 1500;
        endtime = 2000;
    }

    public Eff_Star(int _x, int _y, Image[] img, byte[] _array) {
        img_star = img;
        // frame count follows the supplied frame sequence
        length = (byte) (_array != null ? _array.length : array.length);
        star = new Star(_x, -_y);
        time = 1000;
        startime = 1500;
        endtime = 2000;
        if (_array != null) {
            array = _array;
        }
    }

    public Eff_Star(Image[] img, int _w, int _h) {
        img_star = img;
        length = (byte) array.length;
        w = _w / 2;
        h = _h / 3;
        // Star negates h, so this star sits _w/2 to the right of the drawing origin and _h/3 above
        // it.
        star = new Star(w, h);
        time = 1000;
        startime = 1500;
        endtime = 2000;
    }

    public void paint(Graphics g, int _x, int _y) {
        star.paint(g, _x, _y);
    }

    public void paint(Graphics g) {
        star.paint(g);
    }

    public void run() {
        star.run();
    }

    public byte getpointerIndex() {
        return star.getpointerIndex();
    }

    public boolean isLast() {
        return star.isLast();
    }

    public class Star {
        private byte index;
        /**
         * 0 while stepping through the sequence, 1 while hidden and waiting.
         */
        private byte select;
        private int x;
        private int y;

        public Star(int _x, int _y) {
            x = _x;
            y = -_y;
        }

        public void paint(Graphics g, int _x, int _y) {
            if (select != 1) {
                g.drawImage(img_star[array[index]], x + _x, y + _y, Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        public void paint(Graphics g) {
            if (select != 1) {
                g.drawImage(img_star[array[index]], x, y, Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        public void run() {
            switch (select) {
                case 0:
                    if (index < length - 1) {
                        index++;
                    } else {
                        // Reached on the run after the last entry, so that entry is drawn for one
                        // frame before the star hides; the pause is timed from here.
                        scoreTime = System.currentTimeMillis();
                        select = 1;
                    }
                    break;
                case 1:
                    if (System.currentTimeMillis() - scoreTime > time) {
                        select = 0;
                        index = 0;
                        time = Tools.getRandom(startime, endtime);
                    }
                    break;
            }
        }

        public boolean isLast() {
            // index stays on the last entry while the star is hidden, so this is also true
            // throughout the pause.
            return (index == array.length - 1);
        }

        public byte getpointerIndex() {
            // This is the position in the sequence, not the image index it maps to.
            return index;
        }
    }
}
