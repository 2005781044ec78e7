/*
 * Stacks JObject_2 items in one column at the list's left edge and scrolls them by vertical
 * pointer drag, easing them back at either end. Each item sits delay pixels below the previous
 * item's bottom. des holds the total column height and is kept by the add, insert and remove
 * methods. Each paint runs updata, which moves only the first item and chains the rest below it,
 * then draws the visible items with a shared separator in each gap. Drags more than 24 pixels past
 * either end set flags that pointerReleased turns into beTopEvent or beBottomEvent calls.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class JList extends JObject_2 {
    protected boolean isDragged;
    /**
     * A single object that is moved and drawn in every gap, so its own position changes many times
     * per paint.
     */
    protected JObject_2 separator;
    protected int delay;
    protected Vector v;
    protected int pointerStartY;
    protected int starty;//操作指针的开始位置
    protected int speedlimit;//每次操作指针的速度
    protected int des;//一共需要画的长度
    protected boolean once;
    protected byte moveStats;//0:正常滑动 1:把第一个元素拉到最顶部 2:把最后一个元素拉到最底部，这三个状态在释放指针后被再次利用
    /**
     * Allows content that fits to be dragged too; on release, updata pulls it back to the top.
     */
    protected boolean alwaysCanDragged;
    /**
     * beTop and beBottom are refreshed on each qualifying drag event and consumed by
     * pointerReleased, which fires at most one event per release.
     */
    protected boolean beTop;
    protected boolean beBottom;
    /**
     * While set, updata skips all movement, so items stay where they are even after a release.
     */
    protected boolean isLock;

    /**
     * 指针拖动的垂直列表，锚点固定在左上角
     */
    public JList(int w, int h) {
        this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 指针拖动的垂直列表
     */
    public JList(int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        v = new Vector();
    }

    @Override
    public void paint(Graphics g) {
        // reset runs on the first paint whether or not the content overflows.
        if (!once) {
            once = true;
            reset();
        }
        updata();
        // The clip reaches 40 pixels past each side, so items may draw outside the list width; the
        // height is clipped exactly.
        g.setClip(getLeft() - 40, getTop(), getWidth() + 80, getHeight());
        int limit = v.size();
        for (int i = 0; i < limit; i++) {
            JObject_2 o = (JObject_2) v.elementAt(i);
            if (isDraw(o)) {
                o.paint(g);
            }
            // The separator is centred half a gap below each item except the last, and is drawn
            // even beside items outside the view.
            if (null != separator && i < limit - 1) {
                separator.position(getMiddleX(), o.getBottom() + (delay >> 1), Graphics.VCENTER | Graphics.HCENTER);
                separator.paint(g);
            }
        }
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    protected void updata() {
        // A locked or empty list is left untouched.
        if (!isLock && !v.isEmpty()) {
            JObject_2 first = (JObject_2) v.firstElement();
            JObject_2 last = (JObject_2) v.lastElement();
            // Edge checks run only with the pointer up, so drags may overshoot; content that fits
            // always returns to the top.
            if (!isDragged) {//指针松开处理曲线
                if (haveSurplus()) {
                    if (first.getTop() > getTop()) {
                        moveStats = 1;//拉回到最顶部
                    } else if (first.getTop() != getTop() && last.getBottom() < getBottom()) {
                        moveStats = 2;//拉回到最底部
                    } else {
                        moveStats = 0;//正常滑动
                    }
                } else {
                    if (first.getTop() != getTop()) {
                        moveStats = 1;//拉回到最顶部
                    } else {
                        moveStats = 0;//正常滑动
                    }
                }
            }
            switch (moveStats) {
                case 0:
                    first.position(getLeft(), first.getTop() + speedlimit, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    if (getTop() == first.getTop()) {
                        moveStats = 0;
                    } else {
                        first.position(getLeft(), Tools.wavex(getTop(), first.getTop()), Graphics.TOP | Graphics.LEFT);//移动为波段曲线
                    }
                    break;
                case 2:
                    if (getBottom() == last.getBottom()) {
                        moveStats = 0;
                    } else {
                        // getBottom() - des is the top at which the last item's bottom meets the
                        // bottom edge. With bottom 320 and des 500, the first item heads for -180.
                        first.position(getLeft(), Tools.wavex(getBottom() - des, first.getTop()), Graphics.TOP | Graphics.LEFT);//移动为波段曲线
                    }
                    break;
            }

            JObject_2 c;
            JObject_2 l;
            for (int i = 1, length = v.size(); i < length; i++) {
                c = (JObject_2) v.elementAt(i);
                l = (JObject_2) v.elementAt(i - 1);
                // Only the first item was moved above, so each later item is re-placed under its
                // predecessor.
                c.position(getLeft(), l.getBottom() + delay, Graphics.TOP | Graphics.LEFT);
            }
            // Integer halving decays the coast speed: 40 gives 20, 10, 5, 2, 1, 0.
            speedlimit /= 2;
        }
    }

    /**
     * 内容不超出区域时也允许拖拽
     */
    public void setAlwaysCanDragged(boolean b) {
        alwaysCanDragged = b;
    }

    /**
     * 设置内容之间的分隔符
     */
    public void setSeparator(JObject_2 separator) {
        this.separator = separator;
    }

    public JObject_2 firstElement() {
        return ((JObject_2) v.firstElement());
    }

    public JObject_2 lastElement() {
        return ((JObject_2) v.lastElement());
    }

    public JObject_2 elementAt(int i) {
        return ((JObject_2) v.elementAt(i));
    }

    public int size() {
        return v.size();
    }

    public boolean isEmpty() {
        return v.isEmpty();
    }

    /**
     * 设置内容之间的间隔
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * 根据坐标获取控件对象
     */
    public JObject_2 getObject(int x, int y) {
        JObject_2 object;
        // Returns the first item in list order whose hit test contains the point, or null when
        // none does.
        for (int i = 0, length = v.size(); i < length; i++) {
            object = (JObject_2) v.elementAt(i);
            if (object.collideWish(x, y)) {
                return object;
            }
        }
        return null;
    }

    /**
     * 按下指针，开始拖动并把事件传给被按中的内容
     */
    @Override
    public void pointerPressed(int x, int y) {
        if (!v.isEmpty()) {
            pointerStartY = y;
            starty = y;
            // Only a press inside the list starts a drag, and only the first item hit receives the
            // press.
            if (collideWish(x, y)) {
                isDragged = true;
                for (int i = 0, length = v.size(); i < length; i++) {
                    JObject_2 o = (JObject_2) v.elementAt(i);
                    if (o.collideWish(x, y)) {
                        o.pointerPressed(x, y);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        isDragged = false;
        JObject_2 o;
        for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
            o = ((JObject_2) e.nextElement());
            o.pointerReleased(x, y);
        }

        // Bottom takes precedence if both flags are set, and each flag is cleared before its event
        // runs.
        if (beBottom) {
            beBottom = false;
            beBottomEvent();
        } else if (beTop) {
            beTop = false;
            beTopEvent();
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Short content can be dragged only when alwaysCanDragged is set.
        if (isDragged && (alwaysCanDragged || des > h)) {
            int endy = y;
            // Stores the movement since the previous drag event; updata applies it on the next
            // paint.
            speedlimit = endy - pointerStartY;
            pointerStartY = y;

            //把拖拽传给每个内容
            JObject_2 o;
            for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
                o = ((JObject_2) e.nextElement());
                o.pointerDragged(x, y);
            }
            // More than 24 pixels of empty space above the first item marks an overscroll at the
            // top. For example, a list top of 100 with the first item at 125 sets the flag.
            if (((JObject_2) v.firstElement()).getTop() > getTop() + 24) {
                beTop = true;
            } else {
                beTop = false;
            }
            // The bottom flag needs overflowing content, so a short list dragged upward never
            // raises it.
            if (haveSurplus() && ((JObject_2) v.lastElement()).getBottom() < getBottom() - 24) {
                beBottom = true;
            } else {
                beBottom = false;
            }
        }
    }

    /**
     * 获取所有内容
     */
    public Vector getOptions() {
        // Returns the live Vector; changes made through it do not update des.
        return v;
    }

    @Override
    protected void released() {
        // Clears each item before emptying the list, whereas removeAllElements only drops the
        // references.
        for (int i = 0; i < v.size(); i++) {
            JObject_2 o = (JObject_2) v.elementAt(i);
            if (o != null) {
                o.clear();
            }
        }
        v.removeAllElements();
        des = 0;
    }

    public boolean haveSurplus() {
        return des > getHeight();
    }

    /**
     * 获取内容滚动比例
     */
    public int getDraggedRatio() {
        if (v.isEmpty()) {
            return 0;
        } else {
            // Percent scrolled. Top 0, first item at -100, des 600 and h 400 give 100*100/200 =
            // 50. Math.max keeps the divisor at least 1.
            return (getTop() - ((JObject_2) v.firstElement()).getTop()) * 100 / Math.max(1, des - h);
        }
    }

    /**
     * 获取内容剩余长度
     */
    public int getSurplusHeight() {
        return Math.max(0, des - getHeight());
    }

    /**
     * 获取内容滚动过去的长度
     */
    public int getMoveHeight() {
        if (!v.isEmpty() && des > getHeight()) {
            return getTop() - ((JObject_2) v.firstElement()).getTop();
        } else {
            return 0;
        }
    }

    public boolean isDownOver() {
        // An empty or fitting list reports true; otherwise the result is true when the last item's
        // bottom is at or above the bottom edge.
        return (!v.isEmpty() && des > getHeight()) ? (getBottom() >= ((JObject_2) v.lastElement()).getBottom()) : true;
    }

    public boolean isUpOver() {
        return (!v.isEmpty() && des > getHeight()) ? (getTop() <= ((JObject_2) v.firstElement()).getTop()) : true;
    }

    /**
     * 锁死列表
     */
    public void lock(boolean b) {
        isLock = b;
    }

    public boolean isLock() {
        return isLock;
    }

    public int indexOf(JObject_2 o) {
        return v.indexOf(o);
    }

    /**
     * 在列表最后面加一个内容
     */
    public void addOption(JObject_2 o) {
        JObject_2 l;
        if (v.isEmpty()) {
            o.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            // The first item adds no gap; each later item adds its height plus delay.
            des += o.getHeight();
        } else {
            l = ((JObject_2) v.elementAt(v.size() - 1));
            o.position(getLeft(), l.getBottom() + delay, Graphics.TOP | Graphics.LEFT);
            des += o.getHeight() + delay;
        }
        v.addElement(o);
    }

    /**
     * 删除列表中的某个内容
     */
    public void removeOption(int index) {
        if (!v.isEmpty()) {
            // The gap is subtracted even for a lone item, so the clamp at 0 absorbs it. The
            // remaining items are not moved here.
            des -= ((JObject_2) v.elementAt(index)).getHeight() + delay;
            if (des < 0) {
                des = 0;
            }
            v.removeElementAt(index);
        }
    }

    /**
     * 删除列表中的某个内容
     */
    public void removeOption(JObject_2 o) {
        if (!v.isEmpty()) {
            des -= o.getHeight() + delay;
            if (des < 0) {
                des = 0;
            }
            v.removeElement(o);
        }
    }

    /**
     * 移除所有内容
     */
    public void removeAllElements() {
        v.removeAllElements();
        des = 0;
    }

    /**
     * 将列表重置到初始位置
     */
    public void reset() {
        // Puts the first item at the top-left corner and chains the rest, undoing any scroll.
        if (!v.isEmpty()) {
            ((JObject_2) v.firstElement()).position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            JObject_2 c, l;
            for (int i = 1, length = v.size(); i < length; i++) {
                c = (JObject_2) v.elementAt(i);
                l = (JObject_2) v.elementAt(i - 1);
                c.position(getLeft(), l.getBottom() + delay, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * 让列表回到第一个的位置
     */
    public void positionReset() {
        // Only the first item moves here; the others follow when updata next chains them, which it
        // skips while the list is locked.
        speedlimit = 0;
        pointerStartY = starty = 0;
        if (!isEmpty()) {
            JObject_2 o = firstElement();
            o.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 指定位置插入新对象
     */
    public void insterOption(JObject_2 o, int index) {
        if (v.isEmpty()) {
            des += o.getHeight();
        } else {
            des += o.getHeight() + delay;
        }
        // The new item is put at the origin whatever its index; its real place comes from the next
        // chaining pass.
        o.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        v.insertElementAt(o, index);
    }

    protected boolean isDraw(JObject_2 o) {
        // Items that only touch an edge still count as visible.
        if (o.getTop() > getBottom() || o.getBottom() < getTop()) {
            return false;
        }
        return true;
    }

    public boolean overDraggedHeight(int y) {
        // True once the pointer has moved more than 8 pixels vertically from where it was pressed.
        return Math.abs(starty - y) > 8;
    }

    public int getTotalHeight() {
        return des;
    }

    public boolean isstop() {
        if (moveStats == 0 && speedlimit == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDragged() {
        return isDragged;
    }

    /**
     * Called from pointerReleased after an overscroll; these hooks do nothing here, and subclasses
     * can override them.
     */
    protected void beTopEvent() {
    }

    protected void beBottomEvent() {
    }

    /**
     * 直接把列表拉到底部
     */
    public void gotoBottom() {
        if (haveSurplus()) {
            JObject_2 first = firstElement();
            // Does nothing when the content fits. With top 0, height 300 and des 500, the first
            // item goes to -200, so the column ends at 300. The later items follow at the next
            // chaining pass.
            int top = getTop() - (des - getHeight());
            first.position(first.getLeft(), top, Graphics.TOP | Graphics.LEFT);
        }
    }
}
