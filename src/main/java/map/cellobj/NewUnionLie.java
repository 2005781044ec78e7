/*
 * Draws a union map object with a looping star effect anchored bottom-left, 70 pixels left of and
 * 19 below the object's screen position, and reports a single collision cell.
 */
package map.cellobj;

import Object.MapShell;

import javax.microedition.lcdui.Graphics;

import map.cellobj.unioncell.UnionLieStar;

public class NewUnionLie extends innerObj {

    /**
     * One-element arrays holding the object's collision column and row, filled from _x and _y in
     * the constructor.
     */
    public short[] collidex = new short[]{0};
    public short[] collidey = new short[]{0};

    private UnionLieStar star;

    public NewUnionLie(MapShell _ms, int _x, int _y, String _strkey, int _type, int _cx, int _cy) {
        super(_ms, _x, _y, _strkey, _type);
        collidex[0] =(short)_x;
        collidey[0] =(short)_y;

        star = new UnionLieStar();
    }

    public void paint(Graphics g) {
        super.paint(g);
        star.position(sx-70, sy + 19, Graphics.BOTTOM|Graphics.LEFT);
        star.paint(g);
        star.run();
    }

    public short[] getCldColarray() {
        return collidex;
    }

    public short[] getCldRowarray() {
        return collidey;
    }

}
