/*
 * Groups menu icons into MenuGroup objects held in vec. Painting, running and pointer input all go
 * to menugroup, which is the group created by the first add or add2. add puts every icon into a
 * single group. add2 fills the front group up to seven icons and then starts a new one at the
 * front. init or init2 must run after the icons are added, because they lay out the group and size
 * this object to it.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuGroup;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ConfigManage extends JObject_2 {
    private MenuGroup menugroup;
    private short singlew;
    /**
     * Holds the MenuGroups built by add and add2. menugroup points at the first one created.
     */
    private Vector vec=new Vector();

    public ConfigManage(int width, int x, int y, int anchor) {
        singlew = (short) width;
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }
    
    /**
     * Example: the first icon creates a group. Icons two to seven join it, and the seventh makes
     * it init, set way 2 and reset. The eighth finds seven icons, so it gets a new group at index
     * 0, and later icons fill that group. menugroup stays the first group.
     */
    public void add2(IconManage icon) {
        if (vec.isEmpty()) {
            MenuGroup mg = new MenuGroup(singlew, y);
            mg.add(icon);
            vec.insertElementAt(mg, 0);
            menugroup = mg;
        } else {
            if(((MenuGroup) vec.firstElement()).getsize()<7){
                ((MenuGroup) vec.firstElement()).add(icon);
                
                if(((MenuGroup) vec.firstElement()).getsize()==7){
                    ((MenuGroup) vec.firstElement()).init();
                    ((MenuGroup) vec.firstElement()).setWay((byte) 2);
                    ((MenuGroup) vec.firstElement()).reset();
                }
            }else{
                MenuGroup mg = new MenuGroup(singlew, y);
                mg.add(icon);
                vec.insertElementAt(mg, 0);
            }
        }
    }

    
    /**
     * A group is only created when vec is empty, so every later icon goes into that same group.
     */
    public void add(IconManage icon) {
        if (vec.isEmpty()) {
            MenuGroup mg = new MenuGroup(singlew, y);
            mg.add(icon);
            vec.addElement(mg);
            menugroup = mg;
        }else{
        MenuGroup mg=(MenuGroup) vec.lastElement();
          mg.add(icon);
        }
    }

    /**
     * Lays out the last group with way 1. It records two positions, the left edge and the left
     * edge plus the width, then centres the group vertically on this object and takes its size.
     */
    public void init() {
        MenuGroup mg = (MenuGroup) vec.lastElement();
        mg.init2();
        mg.setWay((byte) 1);
        mg.setPosition(this.getLeft(), 1);
        mg.setPosition(this.getLeft() + mg.getWidth(), 2);

        mg.position(this.getLeft(), this.getMiddleY(), Graphics.LEFT
                | Graphics.VCENTER);
        initialization(x, y, mg.getWidth(), mg.getHeight(), anchor);
    }
    
    /**
     * Lays out the front group with way 2 and sizes this object to it. The front group is the one
     * add2 fills.
     */
    public void init2(){
        MenuGroup mg = (MenuGroup) vec.firstElement();
        mg.init2();
        mg.setWay((byte) 2);
        mg.reset();
        initialization(x, y, mg.getWidth(), mg.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        menugroup.paint(g);
    }

    public void run() {
        menugroup.run2();
    }

    public void pointerPressed(int px, int py) {
        menugroup.pointerPressed(px, py);
    }

    public void pointerReleased(int px, int py) {
        menugroup.pointerReleased(px, py);
    }

    public void DraggedA(int px, int py) {
        menugroup.DraggedA(px, py);
    }

    public boolean ispush() {
        return menugroup.ispush();
    }

    /**
     * Releases every group and empties vec. menugroup still refers to the old first group.
     */
    public void released() {
        for(int i=0;i<vec.size();i++){
        ((MenuGroup)(vec.elementAt(i))).released();
        }
        vec.removeAllElements();
    }

    /**
     * A way of -1 counts as stopped.
     */
    public boolean isstop() {
        return menugroup.getWay() == (byte) -1;
    }

    /**
     * Way 0 followed by reset() starts the group's closing movement.
     */
    public void ConfigClose() {
        menugroup.setWay((byte) 0);
        menugroup.reset();
    }

    public MenuGroup getgroup() {
        return menugroup;
    }

    /**
     * The null check is needed because menugroup exists only after the first add. Both recorded
     * positions follow the new left edge.
     */
    public void positionConfig(int x, int y, int anchor) {
        if (menugroup != null) {
            menugroup.position(x, y, anchor);
            menugroup.setPosition(menugroup.getLeft(), 1);
            menugroup
                    .setPosition(menugroup.getLeft() + menugroup.getWidth(), 2);
        }
    }

    public int getLeftgp() {
        return menugroup.getLeft();
    }

    public int getTopgp() {
        return menugroup.getTop();
    }

    public int getWidthgp() {
        return menugroup.getWidth();
    }

    public int getHeightgp() {
        return menugroup.getHeight();
    }
}
