/*
 * Draws an HP bar over an MP bar, each image scaled horizontally by a Matrix to show the current
 * over maximum ratio. The setters keep only the scale in each matrix; paint adds the object's
 * screen position before drawing and removes it afterwards.
 */
package battle;

import JObject.JObject_2;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp2 extends JObject_2 {

    private Image img_hp;

    private Image img_mp;

    private int hph, mph;

    private byte type;

    private Matrix matmp, mathp;

    public DrawMpHp2() {
        img_hp = getImage("hp2.png", 5);
        img_mp = getImage("mp2.png", 5);
        hph = img_hp.getHeight();
        mph = img_mp.getHeight();
        matmp = new Matrix();
        matmp.setScale(1, 1);
        mathp = new Matrix();
        mathp.setScale(1, 1);
        // Sized to the HP width and the two bar heights stacked.
        initialization(x, y, img_hp.getWidth(), img_hp.getHeight() + img_mp.getHeight(), anchor);
    }

    @Override
    public void paint(Graphics g) {
        if (mathp != null) {
            // HP sits at the top-left; MP is aligned to the bottom edge.
            mathp.postTranslate(this.getLeft(), this.getTop());
        }
        if (matmp != null) {
            matmp.postTranslate(this.getLeft(), this.getBottom() - mph);
        }
        g.drawImage(img_hp, mathp);
        g.drawImage(img_mp, matmp);
        // Reversing the translation leaves only the scale, so repeated paints do not drift.
        if (mathp != null) {
            mathp.postTranslate(-this.getLeft(), -this.getTop());
        }
        if (matmp != null) {
            matmp.postTranslate(-this.getLeft(), -(this.getBottom() - mph));
        }
    }

    public void setMpW(int current, int max) {
        if (matmp == null) {
            matmp = new Matrix();
        }
        // Example: 30 of 120 gives a scale of 0.25; negative ratios become 0.
        float v = (float) current / max;
        if (v<0) {
            v=0;
        }
        matmp.setScale(v, 1);
    }

    public void setHpW(int current, int max) {
        if (mathp == null) {
            mathp = new Matrix();
        }
        float v = (float) current / max;
        if (v<0) {
            v=0;
        }
        mathp.setScale(v, 1);
    }

    public void setType(int _type) {
        type = (byte) _type;
    }
}
