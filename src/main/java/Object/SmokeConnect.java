/*
 * Wraps an Eff_Smoke effect as an innerObj map object. It draws and advances the effect, then
 * removes its own entry from a shared Hashtable once the effect reports that it has finished.
 */
package Object;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import map.cellobj.innerObj;

public class SmokeConnect extends innerObj {

    private Hashtable hash;
    private Eff_Smoke smoke;
    public int maxY;

    /**
     * The key is prefixed with "c", and maxY is stored one above the given value; e.g. _maxY 10
     * gives getmaxy() 11.
     */
    public SmokeConnect(Eff_Smoke _smoke, int _x, int _y, String _strkey, int _maxY) {
        objcol = _x;
        objrow = _y;
        strkey = "c" + _strkey;
        maxY = _maxY + 1;
        smoke = _smoke;
    }

    /**
     * The effect advances here rather than in run. setHash must be called first, and the entry
     * must be stored under strkey for the removal to find it.
     */
    public void paint(Graphics g) {
        smoke.paint(g, sx, sy);
        smoke.run();
        if (smoke.getisfinish()) {
            hash.remove(strkey);
        }
    }

    public void run() {
    }

    public void clearSmoke() {
        if (smoke != null) {
            smoke.setStable(false);
        }
    }

    public void setHash(Hashtable h) {
        hash = h;
    }

    /**
     **************************************************************************************************************
     * <b>官方接口方法<b>
     * <p>
     **************************************************************************************************************
     */
    public int getmaxy() {
        return maxY;
    }

    public int getObjCol() {
        return objcol;
    }

    public int getObjRow() {
        return objrow;
    }

    /**
     * Offsets, collision sizes and type are all reported as zero.
     */
    public byte getOffrow() {
        return 0;
    }

    public byte getOffcol() {
        return 0;
    }

    public short getCldCol() {
        return 0;
    }

    public short getCldRow() {
        return 0;
    }

    public byte getType() {
        return 0;
    }

    public String getKey() {
        return strkey;
    }

    public void setsx(int x) {
        sx = x;
    }

    public void setsy(int y) {
        sy = y;
    }
}
