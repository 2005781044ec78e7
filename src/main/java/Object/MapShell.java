/*
 * Places a drawable ObjectS on the map at the position and angle stored in its ObjectData.
 * paint(g,x,y) adds the given offsets to the map position, caches the result in leftx and topy,
 * paints any attached AlphaPaintConnect first, and then draws the object. The bounds getters read
 * the cached values, so they describe where that method last drew the object and are 0 before the
 * first call.
 */
package Object;

import Object.Sprite.ImageConnectSprite;

import javax.microedition.lcdui.Graphics;

public class MapShell {
    public ObjectData objdata;
    public ObjectS objects;
    public int leftx, topy;
    public byte offrow;
    public byte offcol;
    public byte downy;
    private AlphaPaintConnect connect;

    public MapShell(ObjectData _objdata, ObjectS _objects) {
        objdata = _objdata;
        objects = _objects;
        // Copied once, so later changes in objdata are not seen here.
        offrow = objdata.offrow;
        offcol = objdata.offcol;
        downy = objdata.downy;
    }

    public void paint(Graphics g, int _x, int _y) {
        leftx = objdata.x + _x; //绝对x
        topy = objdata.y + _y;  //绝对y
        if (connect != null) {
            connect.paint(g);
        }
        objects.paint(g, leftx, topy, objdata.angle);
        // Resets the alpha value to 255 so a value set during this paint does not carry over to
        // later drawing.
        g.setAlphaValue(255);
    }

    public void paint(Graphics g, int _x, int _y, int clipw, int cliph, int _val) {
        // Does not update leftx and topy, so the bounds getters keep the values from the last
        // paint(g,x,y).
        objects.paint(g, _x + objdata.x, _y + objdata.y, objdata.angle, _val, clipw, cliph);
    }

    public void addPaintAlpha(AlphaPaintConnect connect) {
        this.connect = connect;
    }

    public void painttest(Graphics g, int _x, int _y, int index) {
        objects.paint(g, objdata.x + _x, objdata.y + _y, objdata.angle);
    }

    public void render(Graphics g, int _x, int _y)
    {
        // Ignores objdata's position and angle, and draws at the given point raised by
        // objdata.imageH with angle 0.
        objects.paint(g, _x, _y - objdata.imageH, 0);
    }

    public void run() {
        objects.run();
    }

    public int getRight() {
        return getLeft() + objects.getWidth();
    }

    public int getTop() {
        return objects instanceof ImageConnectSprite
                ? (topy + ((ImageConnectSprite) objects).getMinY())
                : topy;
    }

    public int getLeft() {
        return objects instanceof ImageConnectSprite
                ? (leftx + ((ImageConnectSprite) objects).getMinX())
                : leftx;
    }

    public int getBottom() {
        return getTop() + objects.getHeight();
    }

    public int getMiddleX() {
        return getLeft() + (objects.getWidth() >> 1);
    }

    public int getWidth() {
        return objects.getWidth();
    }

    public int getHeight() {
    	return objects.getHeight();
    }
}
