/*
 * Lays out JObject_2 items in one row along the list's top edge and scrolls them sideways by
 * pointer drag. Each item sits delay pixels to the right of the previous item's right edge. des
 * holds the total row length, and the add, insert and remove methods keep it up to date. paint
 * compares des with the width to choose a fixed layout or a scrolling one. While scrolling, updata
 * moves only the first item, either by the drag speed or by an eased pull back to an edge, and
 * then chains every later item from it.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class JLinearList extends JObject_2 {
    /**
     * Recomputed by updata only while the pointer is up; during a drag, updata keeps using the
     * value it had in the last frame before the press.
     */
    protected byte moveStats; //0:正常滑动 1:把第一个元素拉到最左 2:把最后一个元素拉到最右，这三个状态在释放指针后被再次利用
    protected boolean isDragged;
    /**
     * Gap in pixels between neighbouring items; des counts it once for each item after the first.
     */
    private int delay;
    protected Vector v;
    private int startx;//操作指针的开始位置
    private int pointerStartX;
    /**
     * Applied to the first item's left in state 0 and halved after every updata. A last drag delta
     * of 40 therefore coasts 40, 20, 10, 5, 2, 1, then stops.
     */
    private int speedlimit;//每次操作指针的速度
    private int des;//一共需要画的长度
    /**
     * Set by the first paint that finds overflowing content, so reset runs from paint at most once
     * per list.
     */
    private boolean once;

    /**
     * 指针拖动的水平线性列表，锚点固定在左上角
     */
    public JLinearList(int w, int h) {
        this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 指针拖动的水平线性列表
     */
    public JLinearList(int x, int y, int w, int h, int anchor) {
        initialization(x, y, w, h, anchor);
        v = new Vector();
    }

    @Override
    public void paint(Graphics g) {
        // Clips to the list bounds so items scrolled partly out are cut at the edges; the last
        // line of paint restores a full-canvas clip.
        g.setClip(getLeft(), getTop(), getWidth(), getHeight());
        // Overflowing content is animated, and only the items overlapping the bounds are drawn.
        // Content that fits is rebuilt from the left edge every frame and never scrolls.
        if (des > getWidth()) {
            if (!once) {
                once = true;
                // The first overflowing paint puts the row back at the left edge before any
                // animation runs.
                reset();
            }
            updata();
            int limit = size();
            for (int i = 0; i < limit; i++) {
                JObject_2 o = elementAt(i);
                if (isDraw(o)) {
                    o.paint(g);
                }
            }
        } else {
            if (!isEmpty()) {
                firstElement().position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            }
            int limit = v.size();
            for (int i = 0; i < limit; i++) {
                JObject_2 o = elementAt(i);
                JObject_2 l;
                if (i > 0) {
                    l = elementAt(i - 1);
                    o.position(l.getRight() + delay, getTop(), Graphics.TOP | Graphics.LEFT);
                }
                o.paint(g);
            }
        }
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    protected void updata() {
        if (!v.isEmpty()) {
            JObject_2 first = (JObject_2) v.firstElement();
            JObject_2 last = (JObject_2) v.lastElement();
            // Edge checks run only with the pointer up, so a drag can push the row past either
            // end; the pull-back starts once the pointer is released.
            if (!isDragged) {//指针松开处理曲线
                if (haveSurplus()) {
                    if (first.getLeft() > getLeft()) {
                        moveStats = 1;//在最左边插入
                    } else if (first.getLeft() != getLeft() && last.getRight() < getRight()) {
                        moveStats = 2;//第一次画列表不在区域内，从右边插入
                    } else {
                        moveStats = 0;//正常滑动
                    }
                } else {
                    // Content that fits always returns to the left edge.
                    if (first.getLeft() != getLeft()) {
                        moveStats = 1;//从左边插入
                    } else {
                        moveStats = 0;//正常滑动
                    }
                }
            }
            switch (moveStats) {
                case 0:
                    // Normal slide: shifts the first item by the latest drag delta or the decaying
                    // coast speed.
                    first.position(first.getLeft() + speedlimit, getTop(), Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    // The pull ends only on exact equality, then falls back to the normal slide on
                    // this same frame's state.
                    if (getLeft() == first.getLeft()) {
                        moveStats = 0;
                    } else {
                        first.position(Tools.wavex(getLeft(), first.getLeft()), getTop(), Graphics.TOP | Graphics.LEFT);//移动为波段曲线
                    }
                    break;
                case 2:
                    if (getRight() == last.getRight()) {
                        moveStats = 0;
                    } else {
                        // getRight() - des is the left at which the last item's right meets the
                        // list's right edge. With right 240 and des 400, the first item heads for
                        // -160.
                        first.position(Tools.wavex(getRight() - des, first.getLeft()), getTop(), Graphics.TOP | Graphics.LEFT);//移动为波段曲线
                    }
                    break;
            }

            JObject_2 c;
            JObject_2 l;
            // Only the first item was moved above, so each later item is re-placed after its
            // predecessor.
            for (int i = 1, length = v.size(); i < length; i++) {
                c = (JObject_2) v.elementAt(i);
                l = (JObject_2) v.elementAt(i - 1);
                c.position(l.getRight() + delay, getTop(), Graphics.TOP | Graphics.LEFT);
            }
            // Integer halving decays the speed toward zero: 40 gives 20, 10, 5, 2, 1, 0, and -5
            // gives -2, -1, 0.
            speedlimit /= 2;
        }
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
        // An empty list ignores the press and does not start a drag.
        if (!v.isEmpty()) {
            pointerStartX = x;
            startx = x;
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
        // Every item receives the release, not just the one that was pressed.
        isDragged = false;
        int length = v.size();
        for (int i = 0; i < length; i++) {
            JObject_2 o = (JObject_2) v.elementAt(i);
            o.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Dragging has effect only while the content is longer than the list.
        if (isDragged && des > w) {
            int endx = x;
            // Stores the movement since the previous drag event; updata applies it to the first
            // item on the next paint.
            speedlimit = endx - pointerStartX;
            pointerStartX = x;
            int length = v.size();
            for (int i = 0; i < length; i++) {
                JObject_2 o = (JObject_2) v.elementAt(i);
                //把拖拽传给每个内容
                o.pointerDragged(x, y);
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
        // Clears each item before emptying the list, whereas removeAll only drops the references
        // and zeroes des.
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
        return des > getWidth();
    }

    /**
     * 获取内容滚动比例
     */
    public int getDraggedRatio() {
        if (v.isEmpty()) {
            return 0;
        } else {
            // Percent scrolled. Left 0, first item at -80, des 400 and w 240 give 80*100/160 = 50.
            // Math.max keeps the divisor at least 1 when the content does not overflow.
            return (getLeft() - ((JObject_2) v.firstElement()).getLeft()) * 100 / Math.max(1, des - w);
        }
    }

    /**
     * 获取内容剩余长度
     */
    public int getSurplus() {
        return Math.max(0, des - getWidth());
    }

    /**
     * 获取内容滚动过去的长度
     */
    public int getMoveDes() {
        if (!v.isEmpty() && des > getWidth()) {
            // Positive once the row has scrolled left; 0 when it fits.
            return getLeft() - ((JObject_2) v.firstElement()).getLeft();
        } else {
            return 0;
        }
    }

    /**
     * 在列表最后面加一个内容
     */
    public void addOption(JObject_2 o) {
        JObject_2 l;
        if (v.isEmpty()) {
            o.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            // The first item adds no gap; each later item adds its width plus delay.
            des += o.getWidth();
        } else {
            l = ((JObject_2) v.lastElement());
            o.position(l.getRight() + delay, getTop(), Graphics.TOP | Graphics.LEFT);
            des += o.getWidth() + delay;
        }
        v.addElement(o);
    }

    /**
     * 删除列表中的某个内容
     */
    public void removeOption(int index) {
        if (!v.isEmpty()) {
            // Subtracts the width plus delay even for a lone item, so the clamp absorbs the gap
            // that was never added. A lone 50-wide item with delay 10 gives -10, which is clamped
            // to 0. The remaining items are not moved here.
            des -= ((JObject_2) v.elementAt(index)).getWidth() + delay;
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
            des -= o.getWidth() + delay;
            if (des < 0) {
                des = 0;
            }
            v.removeElement(o);
        }
    }

    /**
     * 移除所有内容
     */
    public void removeAll() {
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
                c.position(l.getRight() + delay, getTop(), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * 按第一个内容重新排列后面内容的位置
     */
    public void refresh() {
        if (!v.isEmpty()) {
            JObject_2 c, l;
            // Keeps the first item's current offset and rebuilds only the spacing after it, so a
            // changed width or delay shows without scrolling back.
            for (int i = 1, length = v.size(); i < length; i++) {
                c = (JObject_2) v.elementAt(i);
                l = (JObject_2) v.elementAt(i - 1);
                c.position(l.getRight() + delay, getTop(), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * 指定位置插入新对象
     */
    public void insterOption(JObject_2 o, int index) {
        if (v.isEmpty()) {
            des += o.getWidth();
        } else {
            des += o.getWidth() + delay;
        }
        // The new item is put at the origin whatever its index; its real place comes from the next
        // chaining pass in updata, reset, refresh or paint.
        o.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        v.insertElementAt(o, index);
    }

    protected boolean isDraw(JObject_2 o) {
        // Items that only touch an edge still count as visible.
        if (o.getLeft() > getRight() || o.getRight() < getLeft()) {
            return false;
        }
        return true;
    }

    public boolean overDraggedSize(int x) {
        // True once the pointer has moved more than 8 pixels from where it was pressed.
        return Math.abs(startx - x) > 8;
    }

    public int getTotal() {
        return des;
    }

    public void setTotal(int t) {
        // Replaces the tracked length without moving any item; later adds and removes adjust from
        // this value.
        des = t;
    }

    public boolean isstop() {
        // Stopped means no pull is running and the coast speed has fully decayed.
        if (moveStats == 0 && speedlimit == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDragged() {
        return isDragged;
    }

    public boolean isDownOver() {
        // An empty or fitting list reports true; otherwise the result is true when the last item's
        // right is at or inside the right edge.
        return (!v.isEmpty() && des > getWidth()) ? (getRight() >= ((JObject_2) v.lastElement()).getRight()) : true;
    }

    public boolean isUpOver() {
        // An empty or fitting list reports true; otherwise the result is true when the first
        // item's left is at or right of the left edge.
        return (!v.isEmpty() && des > getWidth()) ? (getLeft() <= ((JObject_2) v.firstElement()).getLeft()) : true;
    }
}
