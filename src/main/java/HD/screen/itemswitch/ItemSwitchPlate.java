/*
 * Draws one side of an item exchange: a scrollable grid of item blocks, with a status strip below
 * it showing a name, a money amount and a confirmation label. The isleft flag mirrors the layout,
 * putting the list and its scroll indicator against the left or the right edge. Touch input goes
 * to the inner list. That list remembers a pressed block and, when the press is released on the
 * same block, plays a sound and passes the block's Prop to the listener set by setEvent. add and
 * remove change the list, and the other setters forward to the status strip.
 */
package HD.screen.itemswitch;

import HD.connect.PropEventConnect;
import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

import ui.OutMedia;

public class ItemSwitchPlate extends JObject_2
{
    /**
     * Grid of PropBlock options that draws a scroll indicator beside itself and turns taps into
     * prop events.
     */
    private class PropList extends ComponentList
    {

        @Override
        public void paint(Graphics g)
        {
            super.paint(g);
            // firstElement is only read when the list holds at least one block, so an empty list
            // draws no indicator.
            if(!isEmpty())
            {
                if(isleft)
                    slip.position(getLeft() - 2, getMiddleY(), 3);
                else
                    slip.position(getRight() + 2, getMiddleY(), 3);
                slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                slip.paint(g);
            }
        }

        /**
         * With no listener set on the outer plate, the tap is simply dropped.
         */
        public void action(Prop prop)
        {
            if(ItemSwitchPlate.this.event != null)
                ItemSwitchPlate.this.event.action(prop);
        }

        @Override
        public void pointerPressed(int x, int y)
        {
            super.pointerPressed(x, y);
            // The block under the pointer is marked pressed and remembered only when isDragged is
            // true after the base press handling.
            if(isDragged())
            {
                selected = (PropBlock)getObject(x, y);
                if(selected != null)
                    selected.push(true);
            }
        }

        @Override
        public void pointerReleased(int x, int y)
        {
            super.pointerReleased(x, y);
            // After a fire, selected is cleared, so the second check only un-presses a block whose
            // release missed it; that block stays remembered.
            if(selected != null)
            {
                if(selected.ispush() && selected.collideWish(x, y))
                {
                    OutMedia.playVoice((byte)4, 1);
                    selected.push(false);
                    action(selected.getProp());
                    selected = null;
                }
                if(selected != null)
                    selected.push(false);
            }
        }

        @Override
        public void pointerDragged(int x, int y)
        {
            super.pointerDragged(x, y);
            // Once overDraggedHeight reports the drag has gone far enough, the pending tap is
            // cancelled, so a scroll gesture does not fire the item action.
            if(overDraggedHeight(y) && selected != null)
            {
                selected.push(false);
                selected = null;
            }
            if(isDragged())
                slip.startTime();
        }

        private JSlipC slip;
        private PropBlock selected;
        private boolean isleft;

        /**
         * The indicator length is the list height less 24, which is 264 pixels for the 280x288
         * list the plate builds.
         */
        public PropList(int w, int h, boolean isleft)
        {
            super(w, h);
            this.isleft = isleft;
            super.setRowDes(4);
            super.setColDes(12);
            slip = new JSlipC(getHeight() - 24);
        }
    }

    /**
     * Status strip with a divider line, money, confirmation label and name, laid out on mirrored
     * sides depending on isleft.
     */
    private class StateArea extends JObject_2
    {

        @Override
        public void paint(Graphics g)
        {
            // Read as MIDP Graphics anchor flags, 3 centres the line; the isleft branch uses
            // right-edge anchors (40 = BOTTOM|RIGHT, 10 = VCENTER|RIGHT) and the other branch
            // left-edge ones (36, 6).
            line.position(getMiddleX(), getMiddleY(), 3);
            line.paint(g);
            if(isleft)
            {
                goldIcon.position(getRight() - 16, line.getTop() - 2, 40);
                goldIcon.paint(g);
                // The money text is rebuilt from the stored value on every paint, so a value given
                // to setMoney appears on the next paint.
                number.setNumber(String.valueOf(money), goldIcon.getLeft() - 16, goldIcon.getMiddleY(), 10);
                number.paint(g);
                state.position(getRight() - 24, line.getBottom() + 4, 24);
                state.paint(g);
                name.position(getLeft() + 128, line.getBottom() + 4, 17);
                name.paint(g);
            } else
            {
                goldIcon.position(getLeft() + 16, line.getTop() - 2, 36);
                goldIcon.paint(g);
                number.setNumber(String.valueOf(money), goldIcon.getRight() + 16, goldIcon.getMiddleY(), 6);
                number.paint(g);
                state.position(getLeft() + 24, line.getBottom() + 4, 20);
                state.paint(g);
                name.position(getRight() - 128, line.getBottom() + 4, 17);
                name.paint(g);
            }
        }

        public void setName(String name)
        {
            this.name.setString(name);
        }

        /**
         * Stores the flag and swaps the label text and colour; the confirmed colour 65280 is
         * 0x00FF00, and the other is white.
         */
        public void setState(boolean isOK)
        {
            this.isOK = isOK;
            if(isOK)
            {
                state.setString("\u5DF2\u786E\u8BA4");
                state.setInsideColor(65280);
            } else
            {
                state.setString("\u672A\u786E\u8BA4");
                state.setInsideColor(0xffffff);
            }
        }

        public boolean getState()
        {
            return isOK;
        }

        public void setMoney(int money)
        {
            this.money = money;
        }

        @Override
        protected void released()
        {
            if(number != null)
                number.clear();
        }

        private CString state;
        private CString name;
        private ImageObject goldIcon;
        private NumberC number;
        private int money;
        private ImageObject line;
        private boolean isOK;
        private boolean isleft;

        public StateArea(boolean isleft)
        {
            this.isleft = isleft;
            line = new ImageObject(getImage("line11.png", 5));
            goldIcon = new ImageObject(getImage("icon_money.png", 6));
            number = new NumberC("0");
            state = new CString(Config.FONT_22, "\u672A\u786E\u8BA4");
            state.setInsideColor(0xffffff);
            name = new CString(Config.FONT_22, "");
            name.setInsideColor(0xffffff);
            // Uses the inherited x, y and anchor with a fixed 420x72 size.
            initialization(x, y, 420, 72, anchor);
        }
    }


    /**
     * The height works out to 288 + 72 - 8 = 352, so the strip, bottom-anchored in paint, overlaps
     * the list's last 8 pixels.
     */
    public ItemSwitchPlate(boolean isleft)
    {
        this.isleft = isleft;
        list = new PropList(280, 288, isleft);
        stateArea = new StateArea(isleft);
        initialization(x, y, stateArea.getWidth(), list.getHeight() + stateArea.getHeight() - 8, anchor);
    }

    /**
     * Each prop gets its own PropBlock, so the list only ever holds PropBlock elements, which
     * remove relies on when casting.
     */
    public void add(Prop p)
    {
        PropBlock pb = new PropBlock();
        pb.add(p);
        list.addOption(pb);
    }

    /**
     * Only the first block whose prop code matches is removed; an unknown code leaves the list
     * unchanged.
     */
    public void remove(int code)
    {
        for(int i = 0; i < list.size(); i++)
        {
            PropBlock pb = (PropBlock)list.elementAt(i);
            if(pb.getProp().getCode() != code)
                continue;
            list.removeOption(pb);
            break;
        }

    }

    public Vector getOptions()
    {
        return list.getOptions();
    }

    public void setName(String name)
    {
        stateArea.setName(name);
    }

    public void setMoney(int money)
    {
        stateArea.setMoney(money);
    }

    public void setState(boolean isOK)
    {
        stateArea.setState(isOK);
    }

    public boolean getState()
    {
        return stateArea.getState();
    }

    @Override
    public void paint(Graphics g)
    {
        // 20 is TOP|LEFT and 24 is TOP|RIGHT, pinning the list to the plate's top-left or
        // top-right corner; 33 below is BOTTOM|HCENTER.
        if(isleft)
            list.position(getLeft(), getTop(), 20);
        else
            list.position(getRight(), getTop(), 24);
        list.paint(g);
        stateArea.position(getMiddleX(), getBottom(), 33);
        stateArea.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y)
    {
        // Presses outside the list are ignored, but releases and drags are always passed on, so a
        // gesture begun inside is still tracked after the pointer leaves.
        if(list.collideWish(x, y))
            list.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y)
    {
        list.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y)
    {
        list.pointerDragged(x, y);
    }

    @Override
    public boolean collideWish(int x, int y)
    {
        // The hit area includes the status strip, although only the list reacts to input.
        return list.collideWish(x, y) || stateArea.collideWish(x, y);
    }

    public void setEvent(PropEventConnect event)
    {
        this.event = event;
    }

    private PropEventConnect event;
    private PropList list;
    private StateArea stateArea;
    private boolean isleft;
}
