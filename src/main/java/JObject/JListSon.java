/*
 * Extends the vertical list with a scripted scroll that can replace the usual drag handling. When
 * iswillupdata is set, updata moves the first item in fixed 35-pixel steps in the direction chosen
 * by sonselect, then chains the rest below it. Otherwise updatasun runs the parent's edge and
 * coast logic. Neither path checks the parent's lock flag. addOption2 starts the first appended
 * item at the bottom edge, from where the update pulls it up.
 */
package JObject;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class JListSon extends JList {
    /**
     * Selects the scripted path in updata; only case 2 clears it when it arrives.
     */
    private boolean iswillupdata;
    /**
     * 1 scrolls the column up out of view, and 2 brings it back to the top. Other values move
     * nothing but still chain the items.
     */
    private byte sonselect;
    private boolean iswillppreset;

    public JListSon(int x, int y, int w, int h, int anchor) {
        super(x, y, w, h, anchor);
    }

    public void setwillsend(boolean bool) {
        iswillupdata = bool;
    }

    public boolean iswillupdata() {
        return iswillupdata;
    }

    public void setSonSelect(int ii) {
        // Stored as a byte, so values outside -128..127 wrap.
        sonselect = (byte) ii;
    }

    @Override
    protected void updata() {
        if (iswillupdata) {
            if (!v.isEmpty()) {
                JObject_2 first = (JObject_2) v.firstElement();
                JObject_2 object = (JObject_2) v.lastElement();
                if (!isDragged) {
                }
                switch (sonselect) {
                    case 1:
                        // The target getTop() - des puts the whole column above the top edge. With
                        // top 0, des 100 and the first item at 0, the steps give -35, -70, then
                        // the clamp gives -100. Arrival leaves iswillupdata set, so the column
                        // stays there.
                        if (getTop() - des == first.getTop()) {
                        } else {
                            int speed = 35;
                            int ss = first.getTop() - speed;
                            if (ss < getTop() - des) {
                                ss = getTop() - des;
                            }
                            first.position(getLeft(), ss, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 2:
                        // Case 2 moves the first item 35 toward getTop() from either side and
                        // clamps there. Top 0 and first at -100 give -65, then -30, then 0.
                        // Reaching the top clears the flag and the selection.
                        if (getTop() == first.getTop()) {
                            iswillupdata = false;
                            sonselect = 0;
                        } else {
                            int speed = 35;
                            int ss;
                            if (first.getTop() < getTop()) {
                                ss = first.getTop() + speed;
                                if (ss > getTop()) {
                                    ss = getTop();
                                }
                            } else {
                                ss = first.getTop() - speed;
                                if (ss < getTop()) {
                                    ss = getTop();
                                }
                            }
                            first.position(getLeft(), ss, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                }
                JObject_2 c;
                JObject_2 l;
                for (int i = 1, length = v.size(); i < length; i++) {
                    c = (JObject_2) v.elementAt(i);
                    l = (JObject_2) v.elementAt(i - 1);
                    c.position(getLeft(), l.getBottom() + delay, Graphics.TOP | Graphics.LEFT);
                }
                // speedlimit still halves here, although neither scripted case applies it.
                speedlimit /= 2;
            }
        } else {
            // Without a scripted move, this falls back to the ordinary drag and pull-back
            // behaviour.
            updatasun();
        }
    }

    /**
     * Same steps as JList.updata but without the lock check, so a locked JListSon still moves.
     */
    protected void updatasun() {
        if (!v.isEmpty()) {
            JObject_2 first = (JObject_2) v.firstElement();
            JObject_2 last = (JObject_2) v.lastElement();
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
                        first.position(getLeft(), Tools.wavex(getBottom() - des, first.getTop()), Graphics.TOP | Graphics.LEFT);//移动为波段曲线
                    }
                    break;
            }

            JObject_2 c;
            JObject_2 l;
            for (int i = 1, length = v.size(); i < length; i++) {
                c = (JObject_2) v.elementAt(i);
                l = (JObject_2) v.elementAt(i - 1);
                c.position(getLeft(), l.getBottom() + delay, Graphics.TOP | Graphics.LEFT);
            }
            speedlimit /= 2;
        }
    }

    /**
     * 在列表最后面加一个内容
     */
    public void addOption2(JObject_2 o) {
        JObject_2 l;
        if (v.isEmpty()) {
            // The first item starts at the bottom edge rather than the top. With the pointer up,
            // the ordinary update then finds it below the top and eases it up.
            o.position(getLeft(), getBottom(), Graphics.TOP | Graphics.LEFT);
            des += o.getHeight();
        } else {
            l = ((JObject_2) v.elementAt(v.size() - 1));
            o.position(getLeft(), l.getBottom() + delay, Graphics.TOP | Graphics.LEFT);
            des += o.getHeight() + delay;
        }
        v.addElement(o);
        // Sets a downward speed that the update applies only while moveStats is 0, halving it each
        // frame: 20, 10, 5, 2, 1, 0.
        speedlimit=20;
    }
}
