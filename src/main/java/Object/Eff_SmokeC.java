/*
 * Animates a cluster of smoke puffs placed at random offsets in a box above and beside a drawing
 * origin. The constructor creates the puffs through initEff and starts a timer. run advances each
 * puff: after its last frame, a puff respawns at a new random spot while stable is true, and
 * otherwise removes itself. paint draws whatever puffs remain. getisfinish turns true once stable
 * is false, at least limitTime ms have passed since initEff, and every puff is gone.
 */
package Object;

import battle.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_SmokeC {
    private boolean isfinish;
    private long scoreTime;
    private long limitTime;
    private boolean stable;
    private Image[] img_smoke;
    private Vector v_set;
    private byte smokeNum;
    public int radstartx;
    private boolean itemshow;
    private short showW;
    private short showH;

    public Eff_SmokeC(Image[] img, int _num, int _w, int _h) {
        img_smoke = img;
        v_set = new Vector();
        smokeNum = (byte) _num;
        itemshow = true;
        showW = (short) _w;
        showH = (short) _h;
        // Puffs made here read radstartx before setStartx can be called, so their first x offset
        // uses 0 as its lower bound; later respawns use the current value.
        initEff();
    }

    public void setSmokeW(int w) {
        showW = (short) w;
    }

    public void setSmokeH(int h) {
        showH = (short) h;
    }

    public void initEff() {
        // Appends to the existing puffs, so a second call adds more puffs instead of replacing
        // them, and it also restarts the timer.
        for (byte i = 0; i < smokeNum; i++) {
            v_set.addElement(new Smoke());
        }
        scoreTime = System.currentTimeMillis();
    }

    public void setstable(boolean bool) {
        stable = bool;
    }

    public void setTime(int time) {
        // limitTime starts at 0, so without this call the effect can finish as soon as all puffs
        // are removed.
        limitTime = time;
    }

    public void paint(Graphics g, int _x, int _y) {
        for (int i = v_set.size() - 1; i >= 0; i--) {
            ((Smoke) v_set.elementAt(i)).paint(g, img_smoke, _x, _y);
        }
    }

    public void run() {
        // Iterates in reverse because a puff may remove itself from v_set during its own run.
        for (int i = v_set.size() - 1; i >= 0; i--) {
            ((Smoke) v_set.elementAt(i)).run();
        }
        if (!stable && System.currentTimeMillis() - scoreTime >= limitTime && v_set.isEmpty()) {
            isfinish = true;
        }
    }

    public boolean getisfinish() {
        return isfinish;
    }

    public void setStable(boolean _bool) {
        stable = _bool;
    }

    public boolean getItemShow() {
        return itemshow;
    }

    public void setItemShow(boolean bool) {
        itemshow = bool;
    }

    public void paint(Graphics g) {

    }

    public void setStartx(int x) {
        radstartx = x;
    }

    public class Smoke {
        private short offsetx;
        private short offsety;
        private byte index;
        private byte count;
        private byte time = 1;

        public Smoke() {
            createSmoke();
        }

        public void paint(Graphics g, Image[] img, int _x, int _y) {
            g.drawImage(img[index], offsetx + _x, offsety + _y, Graphics.VCENTER | Graphics.HCENTER);
        }

        public void run() {
            // This is a random start delay: the puff stays on frame 0 until count runs down.
            if (count > 0) {
                count--;
            } else if (time++ % 3 == 0) {
                // Only images 0 to 2 of the array are ever drawn.
                if (index < 2) {
                    index++;
                } else {
                    // stable is the outer field read at this moment, so setting it false lets each
                    // puff finish its current cycle and then disappear.
                    if (stable) {
                        index = 0;
                        createSmoke();
                    } else {
                        v_set.removeElement(this);
                    }
                }
            }
        }

        private void createSmoke() {
            offsetx = (short) Tools.getRandom(radstartx, showW);
            // Negated so puffs sit above the origin, between 0 and showH pixels up.
            offsety = (short) -Tools.getRandom(0, showH);
            count = (byte) Tools.getRandom(0, 10);
            time = 1;
            index = 0;
        }
    }
}
