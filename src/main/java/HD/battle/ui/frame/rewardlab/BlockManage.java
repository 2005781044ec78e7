/*
 * Pages reward icons five at a time inside a fixed box and swipes between the pages. Icons are
 * appended into MenuGroup pages held in vec, and menugroup is the page that is shown. A horizontal
 * drag picks the neighbouring page, sets the shown page to slide out and queues the neighbour in
 * nextvec. run animates the shown page and, once it stops, swaps in the queued page, which then
 * slides into place. Pointer input is taken only while the shown page is stopped.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuGroup;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 奖励物品管理
 *
 */

public class BlockManage extends JObject_2{

    /**
     * Page that is painted, run and given pointer events; the first add sets it, and after that
     * only run replaces it, from nextvec.
     */
    private MenuGroup menugroup;//奖励物品图标列表
    private int px,py;//拖动起点坐标
    private short singlew;
    private byte shownum = 5;//每组显示5个
    private boolean isdragged;
    private Vector vec = new Vector();
    /**
     * Holds at most one page: the neighbour waiting to slide in after the shown page finishes
     * sliding out.
     */
    private Vector nextvec = new Vector();//下一页

    public BlockManage(int w,int x,int y,int anchor){
        singlew = (short)w;
        this.y = y;
        this.x = x;
        // Box width fits shownum icons spaced singlew apart plus 95 for the last one; for example
        // w = 70 gives 4*70+95 = 375.
        this.w = (shownum -1)*w +95;
        h = 119;
        initialization(x,y,this.w,this.h,anchor);
    }

    public void add(IconManage m)
    {
        // The first icon opens the first page and makes it the shown page.
        if(vec.isEmpty())
        {
            MenuGroup mg = new MenuGroup(singlew,this.getMiddleY());
            mg.add(m);
            vec.addElement(mg);
            menugroup = mg;
        }
        else
        {
            // A page is laid out by init only at the moment it fills to shownum icons; the next
            // icon after that starts a new page.
            if(((MenuGroup)vec.lastElement()).getsize()<shownum)
            {
                ((MenuGroup)vec.lastElement()).add(m);
                if(((MenuGroup)vec.lastElement()).getsize() == shownum)
                    init();
            }
            else
            {
                MenuGroup mg = new MenuGroup(singlew,this.getMiddleY());
                mg.add(m);
                vec.addElement(mg);
            }
        }
    }

    public void init()
    {
        MenuGroup mg = (MenuGroup)vec.lastElement();
        // init2 fills the targets and size only when the page has none yet. The setPosition calls
        // then move the left and right rest points to the box's left edge and to that edge plus
        // the page width. Mode 1 makes the page's first run slide its icons to the left rest
        // point.
        mg.init2();
        mg.setWay(1);
        mg.setPosition(this.getLeft(),1);
        mg.setPosition(this.getLeft() + mg.getWidth(),2);
        mg.position(getLeft(), getMiddleY(), 6);
    }

    public void paint(Graphics g)
    {
        // Clips to the box so pages sliding in or out are cut at its edges; the full-screen clip
        // is restored afterwards.
        g.setClip(getLeft(),getTop(),getWidth(),getHeight());
        if(menugroup!=null)
        {
            // Rest points are reapplied every frame, so they follow the box if it moves.
            menugroup.position(getLeft(), getMiddleY(), 6);
            menugroup.setPosition(this.getLeft(),1);//靠左滑动
            menugroup.setPosition(this.getLeft() + menugroup.getWidth(),2);//靠右滑动
            menugroup.paint(g);
        }
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public void run()
    {
        if(menugroup!=null)
        {
            menugroup.run();
            // The swap waits until the outgoing page reaches STOP. The queued page already has its
            // slide-in way and reset counters, so the next run starts moving it.
            if(menugroup.getWay() == menugroup.STOP && !nextvec.isEmpty())
            {
                 menugroup = (MenuGroup)nextvec.firstElement();
                 nextvec.removeAllElements();
            }
        }

    }

    public void pointerPressed(int x, int y) {
        // isstop reads menugroup, so the pointer handlers need at least one add to have happened
        // first.
        if (isstop()) {
            this.px = x;
            this.py = y;
            this.isdragged = false;
            this.menugroup.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {

        if(isstop()){
            // A press that turned into a drag only clears pushed states, so a swipe never triggers
            // an icon's action.
            if(this.isdragged)
            {
                this.menugroup.DraggedReleased(x, y);
            }
            else
            {
                this.menugroup.pointerReleased(x, y);
            }
        }
    }

    public void pointerDragged(int x, int y) {

        if (!isstop()) {
            return;
        }
        if (this.isdragged) {
            return;
        }
        // Only horizontal travel of more than 8 pixels counts: px = 100 with x = 90 gives 10, a
        // drag, while x = 95 does not. Once the flag is set, later drag events of the same press
        // are ignored, even at the first or last page where no page change happens.
        if (Math.abs(x - px) > 8) {

            this.isdragged = true;
            // Finger moving left: the shown page leaves with way 0 toward the off-screen left
            // point, and the next page is queued with way 1 to come to the left rest point.
            if (x < px) {
                MenuGroup temp;
                if (vec.indexOf(this.menugroup) == vec.size() - 1) {
                    return;
                }
                this.menugroup.setWay(0);
                menugroup.reset();
                nextvec.removeAllElements();
                temp = (MenuGroup) vec.elementAt(vec.indexOf(this.menugroup) + 1);
                temp.setWay(1);
                temp.reset();
                nextvec.addElement(temp);
            } else if (x > px) {
                MenuGroup temp;
                if (vec.indexOf(this.menugroup) == 0) {
                    return;
                }
                this.menugroup.setWay(3);
                this.menugroup.reset();
                nextvec.removeAllElements();
                temp = (MenuGroup) vec.elementAt(vec.indexOf(this.menugroup) - 1);
                temp.setWay(2);
                temp.reset();
                nextvec.addElement(temp);
            }
        }
        if (py >= menugroup.getTop() && py > menugroup.getBottom()) {
            return;
        }
    }

    public boolean ispush(){
        return menugroup.ispush();
    }

    public void released()
    {
        // Frees the icons of every page and empties the page list.
        for(int i = 0;i<vec.size();i++)
        {
            ((MenuGroup)vec.elementAt(i)).released();
        }
        vec.removeAllElements();
    }

    public boolean isstop(){
        return (menugroup.getWay() == menugroup.STOP);
    }

    public MenuGroup getgroup()
    {
        return menugroup;
    }

}
