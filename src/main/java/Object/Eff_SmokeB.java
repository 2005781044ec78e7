/*
 * Draws smoke puffs that drift sideways from a shared origin and loop through their frames until
 * they move out of range. addsmoke adds a puff and turns drawing on. Each paint then moves, draws
 * and animates every puff, drops those past the width limit, and turns drawing off once none are
 * left. The inner Damage class holds one puff's offset and frame, and it reads the outer images,
 * frame count and height.
 */
package Object;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class Eff_SmokeB {
    private boolean isShow;
    int speedX = 2;
    Vector smoke_set;
    private Image[] img_smoke;
    private int w;
    private int h;
    byte imgnum;

    public Eff_SmokeB(Image[] _img, int _speedx, int _w, int _h) {
        smoke_set = new Vector();
        img_smoke = _img;
        speedX = _speedx;
        w = _w;
        h = _h;
        imgnum = (byte) _img.length;
    }

    public void setW(int _w) {
        w = _w;
    }

    public void setH(int _h) {
        h = _h;
    }

    public void addsmoke(int _dir, int _speed) {
        isShow = true;
        smoke_set.addElement(new Damage(_dir, _speed));
    }

    public void paint(Graphics g, int _x, int _y) {
        if (isShow) {
            // Walks backwards because puffs are removed inside the loop; a removal then shifts
            // only elements already visited.
            for (int i = smoke_set.size() - 1; i >= 0; i--) {
                Damage _damage = (Damage) smoke_set.elementAt(i);
                // Direction 0 moves left and direction 1 moves right by speedX on each paint; any
                // other value leaves the puff where it is.
                if (_damage.i_dir == 0) {
                    _damage.i_x -= speedX;
                } else if (_damage.i_dir == 1) {
                    _damage.i_x += speedX;
                }
                _damage.paint(g, _damage.i_x + _x, _damage.i_y + _y);
                // A puff is dropped once its distance from the origin exceeds w on either side,
                // using the w in force at this paint.
                if (Tools.abs(_damage.i_x) > w)
                    smoke_set.removeElement(_damage);
            }
            if (smoke_set.isEmpty()) {
                isShow = false;
            }
        }
    }

    public void run() {
    }

    private void draw(Graphics g, int x, int y) {
    }

    public void reset() {
        smoke_set.removeAllElements();
        isShow = false;
    }


    public boolean getShow() {
        return isShow;
    }

    public class Damage {
        byte index;
        byte count;
        int i_speed = -10;
        int i_x;
        int i_y;
        int i_dir;

        public Damage(int _dir, int _speed) {
            i_dir = _dir;
            i_speed = _speed;
            // The vertical offset is chosen once at creation from h, so setH affects only puffs
            // added later.
            i_y = Tools.getRandom(h);
        }

        public void paint(Graphics g, int _x, int _y) {
            g.drawImage(img_smoke[index], _x, _y, Graphics.VCENTER | Graphics.HCENTER);
            run();
        }

        public void setIndex(int i) {
            index = (byte) i;
        }

        private void run() {
            // The frame advances on every third paint, when count is 0, 3, 6 and so on.
            if (count++ % 3 == 0) {
                // Frames run from 0 up to imgnum-2 and then wrap to 0; with 4 images the sequence
                // is 0,1,2,0.
                if (index < imgnum - 2) {
                    index++;
                } else {
                    index = 0;
                }
            }
        }
    }
}
