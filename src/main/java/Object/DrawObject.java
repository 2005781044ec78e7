/*
 * Keeps a painter's-order list of ShowConnect objects sorted ascending by getmaxy, so objects with
 * larger maxy are painted later and appear in front. Add inserts each object at its place with the
 * binary search in sortObj. paint walks the list in order, and front compares two objects' places
 * in that order.
 */
package Object;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

public class DrawObject {
    private Vector v_set;

    public DrawObject() {
        v_set = new Vector();
    }

    public void paint(Graphics g) {
        Enumeration elements = v_set.elements();
        while (elements.hasMoreElements()) {
            ShowConnect sc = (ShowConnect) elements.nextElement();
            sc.paint(g);
        }
    }

    public boolean front(ShowConnect a, ShowConnect b) {
        int a_index = v_set.indexOf(a);
        int b_index = v_set.indexOf(b);
        // True only when both are in the list and a sits at or after b, meaning a is painted over
        // b; comparing an object with itself gives true.
        return a_index != -1 && b_index != -1 && a_index >= b_index;
    }

    public void Add(ShowConnect _sc) {
        // sortObj needs at least one element: on an empty list its loop never runs and it would
        // insert at position 1, so the first element is added directly.
        if (v_set.isEmpty()) {
            v_set.addElement(_sc);
        } else {
            sortObj(_sc);
        }
    }

    public void clear() {
        v_set.removeAllElements();
    }

    public void sortObj(ShowConnect _sc) {
        int start = 0;
        int end = v_set.size() - 1;
        int index = 0;
        // Records whether the last comparison moved left; if so the insertion point is index,
        // otherwise it is index+1.
        boolean isMin = false;
        while (start <= end) {
            index = (start + end) >> 1;
            ShowConnect sortTmp = (ShowConnect) v_set.elementAt(index);
            if (_sc.getmaxy() < sortTmp.getmaxy()) {
                end = index - 1;
                isMin = true;
            } else if (_sc.getmaxy() == sortTmp.getmaxy()) {
                // On equal maxy, two objects of type -41 are cast to Npc and ordered by npcy.
                // Every other tie goes after the existing element, so equal keys keep their
                // insertion order.
                if (_sc.getType() == -41) {
                    if (sortTmp.getType() == -41) {
                        if (((Npc) _sc).npcy < ((Npc) sortTmp).npcy) {
                            end = index - 1;
                            isMin = true;
                        } else {
                            start = index + 1;
                            isMin = false;
                        }
                    } else {
                        start = index + 1;
                        isMin = false;
                    }
                } else {
                    start = index + 1;
                    isMin = false;
                }
            } else {
                start = index + 1;
                isMin = false;
            }
        }
        // Example: inserting 20 into maxy [10,20,30]. Index 1 ties and moves right; index 2 (30)
        // is larger, so the search moves left with isMin true. The new object lands at 2, giving
        // [10,20,20,30].
        if (isMin) {
            v_set.insertElementAt(_sc, index);
        } else {
            v_set.insertElementAt(_sc, index + 1);
        }
    }
}
