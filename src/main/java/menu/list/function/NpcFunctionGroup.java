/*
 * Holds a horizontal row of menu labels, lays them out side by side with overlapping edges, and
 * passes touch input to them. init must run after all add calls so the group's bounds span every
 * label. paint then lays out the row again each frame from the group's current left and top, which
 * a caller can move with position. A press marks the first label it hits, a release fires that
 * label's action if the touch is still on it, and then every label is un-pressed.
 */
package menu.list.function;

import JObject.JObject_2;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * npc菜单Lab的组合
 */
public class NpcFunctionGroup extends JObject_2 {
    /**
     * The methods below read elements back both as NpcFunctionLab and as ListIconManage.
     */
    public Vector vec = new Vector();
    private int tx;
    private int ty;
    private int tanchor;
    /**
     * Set on release when a label's action fired; cleared on every press.
     */
    private boolean push;

    // 构造器
    public NpcFunctionGroup(int x, int y, int anchor) {
        this.tx = x;
        this.ty = y;
        this.tanchor = anchor;
    }

    public void add(NpcFunctionLab lab) {
        vec.addElement(lab);
    }

    public int getSize() {
        return vec.size();
    }

    public boolean ispush() {
        return push;
    }

    public NpcFunctionLab getfirstLab() {
        return (NpcFunctionLab) vec.firstElement();
    }

    public void init() {
        int ww = 0;
        if (!vec.isEmpty()) {
            NpcFunctionLab lab = (NpcFunctionLab) vec.firstElement();
            // Each label after the first starts 20 pixels before the previous one's right edge.
            // For example, labels 100 wide give a step of 80, and three of them give a group width
            // of 240.
            ww = lab.getWidth() - 20;
            initialization(tx, ty, ww * vec.size(), lab.getHeight(), tanchor);
        }

        NpcFunctionLab pre = null;

        for (int i = 0; i < vec.size(); i++) {
            NpcFunctionLab lab = (NpcFunctionLab) vec.elementAt(i);
            if (i == 0) {
                lab.getBk().position(getLeft(), getTop(), 20);
                lab.set(getLeft(), getTop(), 20);
            } else {
                lab.getBk().position(pre.getBk().getLeft() + ww, getTop(), 20);
                lab.set(pre.getBk().getLeft() + ww, getTop(), 20);
            }
            pre = lab;
        }
    }

    @Override
    public void paint(Graphics g) {
        NpcFunctionLab pre = null;
        // Unlike init, paint starts the row 10 pixels left of the group's left edge.
        int fw = 10;
        for (int i = 0; i < vec.size(); i++) {
            NpcFunctionLab lab = (NpcFunctionLab) vec.elementAt(i);
            if (i == 0) {
                lab.set(getLeft() - fw, getTop(), 20);
                lab.getBk().setLeft(getLeft() - fw);
            } else {
                lab.set(pre.getBk().getLeft() + (lab.getWidth() - 20), getTop(), 20);
                lab.getBk().setLeft(pre.getBk().getLeft() + (lab.getWidth() - 20));
            }
            pre = lab;
        }
        Enumeration e = vec.elements();
        while (e.hasMoreElements()) {
            NpcFunctionLab lm = (NpcFunctionLab) e.nextElement();
            lm.paint(g);
        }
    }

    public void run() {

    }

    @Override
    public void pointerPressed(int x, int y) {
        int len = vec.size();
        for (int i = 0; i < len; i++) {
            ListIconManage lm = (ListIconManage) vec.elementAt(i);
            if (lm.collide(x, y)) {
                lm.push(true);
                break;
            }
        }
        push = false;
    }

    @Override
    public void pointerReleased(int x, int y) {
        int len = vec.size();
        for (int i = 0; i < len; i++) {
            ListIconManage lm = (ListIconManage) vec.elementAt(i);
            if (lm.ispush() && lm.collide(x, y)) {
                lm.action();
                push = true;
                break;
            }
        }
        for (int i = 0; i < len; i++) {
            ((ListIconManage) vec.elementAt(i)).push(false);
        }

    }

    @Override
    public void released() {
        int len = vec.size();
        for (int i = 0; i < len; i++) {
            ((NpcFunctionLab) vec.elementAt(i)).clear();
        }
    }
}
