package mapModule;

import javax.microedition.lcdui.Graphics;

/**
 * A map object of the tile map: (x, y) is its bottom-left corner on screen, z its drawing order.
 * key is set by ObjectManage from the object number and its cell.
 */
public abstract class ObjectParent {
    public int x;
    public int y;
    public int z;
    public boolean active;
    public String key;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void run();

    public abstract void paint(Graphics g, int x, int y);

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Whether the two boxes overlap; an object does not collide with itself.
     */
    public boolean objectCol(ObjectParent other) {
        return other != this && x < other.x + other.getWidth() && other.x < x + getWidth()
                && y - getHeight() < other.y && other.y - other.getHeight() < y;
    }
}
