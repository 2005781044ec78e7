/*
 * Keeps the objects on screen in a list ordered by z and draws them each frame. Map's paint calls
 * getObjectConnect and addObject for each object cell it covers, which calls setActive(true);
 * paint draws each object whose active flag is set and then clears it, so an object not re-added
 * before the next paint is dropped from the list and from the key table. Objects are cached by a
 * key built from type and cell, so one keeps its state while it stays in view.
 */
package mapModule;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ObjectManage {
    /**
     * Largest width and height of any object created so far, or the values from setDefaultLength;
     * read by Map.paint.
     */
    int maxLengthx;
    int maxLengthy;
    private Vector activeList = new Vector();
    /**
     * Maps a "type:px:py" key to its object so the same cell returns the same object across
     * frames.
     */
    private Hashtable indexTable = new Hashtable();
    private ObjectCreate oCreate;

    public ObjectManage(ObjectCreate oc) {
        oCreate = oc;
    }

    public void paint(Graphics g) {
        // Looping over a copy lets removeElement change activeList without disturbing the loop.
        ObjectParent[] drawList = new ObjectParent[activeList.size()];
        activeList.copyInto(drawList);
        for (int i = 0; i < drawList.length; i++) {
            if (drawList[i].active) {
                // Drawn when its left edge is on screen and its bottom y is not below the screen,
                // or when it still reaches x=0 from the left and its top (y minus height) is not
                // below the screen.
                if ((drawList[i].x >= 0 && drawList[i].y <= GameCanvas.height)
                        || (drawList[i].getWidth() >= -drawList[i].x && drawList[i].y
                                - drawList[i].getHeight() <= GameCanvas.height)) {
                    drawList[i].run();
                    drawList[i].paint(g, drawList[i].x, drawList[i].y);
                    drawList[i].setActive(false);
                } else {
                    drawList[i].setActive(false);
                }
            } else {
                // Not re-added since the last paint, so it has left the view and is forgotten, key
                // included.
                activeList.removeElement(drawList[i]);
                if (drawList[i].key != null) {
                    indexTable.remove(drawList[i].key);
                }
            }
        }
    }

    public final void addObject(ObjectParent oc) {
        oc.setActive(true);
        if (!activeList.contains(oc)) {
            ObjectParent[] op = new ObjectParent[activeList.size()];
            activeList.copyInto(op);
            // Inserted at the position getIndex finds for oc.z, keeping ascending z so higher z
            // draws on top; z values [10,20,30] with z=25 give index 2.
            activeList.insertElementAt(oc, getIndex(op, oc.z));
        }
        if (oc.key != null) {
            if (!indexTable.contains(oc.key)) {
                indexTable.put(oc.key, oc);
            }
        }        
    }

    public final void addActiveObject(ObjectParent oc) {
        // Removing first makes addObject re-insert it at the position for its current z, such as
        // after z changed.
        activeList.removeElement(oc);
        addObject(oc);
    }

    ObjectParent getObjectConnect(int index, int px, int py) {
        // Type 3 at cell (5,2) gives key "3:5:2"; a key already in the table returns the cached
        // object instead of creating one.
        String key = String.valueOf(index) + ":" + String.valueOf(px)
                + ":" + String.valueOf(py);
        ObjectParent oc;
        if (indexTable.containsKey(key)) {
            oc = (ObjectParent) indexTable.get(key);
        } else {
            oc = oCreate.createObjectConnect(index);
            // Widen the stored maxima whenever a new object is larger than any seen before.
            maxLengthx = oc.getWidth() > maxLengthx ? oc.getWidth() : maxLengthx;
            maxLengthy = oc.getHeight() > maxLengthy ? oc.getHeight()
                    : maxLengthy;
            oc.key = key;
        }
        return oc;
    }

    public boolean getObjectCol(ObjectParent incol) {
        // Checks every active object without stopping at the first hit, and returns true if any
        // objectCol call reports a collision.
        boolean colFlag = false;
        Enumeration enu = activeList.elements();
        while (enu.hasMoreElements()) {
            ObjectParent oc = (ObjectParent) enu.nextElement();
            if (oc.objectCol(incol)) {
                colFlag = true;
            }
        }
        return colFlag;
    }

    public void setDefaultLength(int width, int height) {
        maxLengthx = width;
        maxLengthy = height;
    }

    private int getIndex(int[] array, int val) {
        int index = array.length >> 1;
        if (val != array[index]
                || (index + 1 != array.length && val >= array[index + 1])) {
            int[] temp = new int[index];
            if (val > array[index]) {
                System.arraycopy(array, index, temp, 0, index);
            } else {
                System.arraycopy(array, 0, temp, 0, index);
            }
            index = getIndex(temp, val);
        }
        return index;
    }

    private int getIndex(ObjectParent[] array, int val) {
        int i;
        int left = 0;
        int right = array.length - 1;
        // An empty list or a z below the first gives 0; a z above the last gives array.length,
        // appending.
        if (array.length == 0 || (val < array[0].z)) {
            i = 0;
        } else if (val > array[right].z) {
            i = array.length;
        } else {
            do {
                if (left > right) {
                    return 0;
                }
                i = (left + right) >> 1;
                if (val != array[i].z) {
                    if (val > array[i].z) {
                        left = i + 1;
                    } else {
                        right = i - 1;
                    }
                } else {
                    // On an equal z the search steps past it, so a new object goes after at least
                    // one existing object with the same z.
                    i++;
                    if (i >= array.length || array[i].z > val) {
                        return i;
                    }
                    if (array[i].z == val) {
                        left = i;
                        i = (left + right) >> 1;
                        if (array[left].z < array[i].z) {
                            right = i;
                        } else if (array[left] == array[i]) {
                            left = i;
                        }
                    }
                }
                if (val < array[left].z) {
                    return left;
                }
            } while (val <= array[right].z);
            return right + 1;
        }
        return i;
    }
}
