/*
 * An on-screen joystick that turns touch drags or TV key presses into movement orders for the
 * player role. A press inside the hit area records the start point. Drags move the inner knob
 * (MoveKey), which is clamped inside the frame, and its angle is reduced to a direction mark from
 * 1 to 8. On each paint, while canwalk allows it, runstep sends RoleManage.ControlDragged toward a
 * point 48 pixels from the role and highlights the matching arrow. Both classes share push, mark,
 * the press point and the stop timer, and RockerStatic.RockerProtected chooses the hit test.
 */
package HD.ui.borad;

import HD.tool.Config;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.arrow.Arrow;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Bitmap;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import melviRa.Triangle;

import npc.RoleManage;

import other.Tools;

/**
 * 屏幕遥控类
 */
public class Rocker extends JObject_2 implements UIConnect {
    private int px, py;//按键按下的起始点
    /**
     * Set from an accepted press or TV key until its release. MoveKey sends release orders only
     * while this is set.
     */
    private boolean push;//是否挂起
    /**
     * When true, drags still move the knob, but neither drags nor TV keys send orders or change
     * mark.
     */
    private boolean lock;
    private ImageObject frame;
    private MoveKey movekey;
    private int originX, originY;// 摇杆的中心原点
    private RoleManage role;
    /**
     * Half the frame width. The knob centre is kept within Radius minus the knob's own half width
     * of originX/originY.
     */
    private int Radius;
    private Arrow[] arrow;// 方向箭头
    private Arrow[] arrowlg;
    /**
     * Pause in milliseconds that canwalk waits after stop stamps scoretime. At 0 there is no
     * pause.
     */
    private int needtime = 0;
    private long scoretime;// 摇杆
    /**
     * Direction code: 0 is idle, 1-2 move along +y, 3-4 along -x, 5-6 along -y and 7-8 along +x,
     * as runstep and renderArrow read it.
     */
    private byte mark;
    private Image arrowOn;
    private Image arrowOff;

    public Rocker(RoleManage role, int x, int y, int anchor) {
        this.role = role;
        Bitmap bitmap = Image.rotationImage(getImage("income_arrow.png", 5).getBitmap(), 270);
        arrowOn = new Image(bitmap);
        Bitmap bitmap_1 = Image.rotationImage(getImage("income_arrow.png", 5).getBitmap(), 90);
        arrowOff = new Image(bitmap_1);

        Image f = getImage("rocker_frame.png",
                24);

        initialization(x, y, f.getWidth(), f.getHeight(), anchor);
        frame = new ImageObject(f, this.getLeft(), this.getTop(), 20);
        originX = this.getMiddleX();
        originY = this.getMiddleY();
        Radius = frame.getWidth() / 2;
        // The knob is created at the frame centre, so it starts at the origin.
        movekey = new MoveKey(this.getMiddleX(), this.getMiddleY(),
                3);

        // arrow holds the base arrows, drawn every frame, inset 6 px at the top, bottom, left and
        // right of the frame. arrowlg holds a highlight for each one, centred on it, so index i of
        // both arrays is the same side.
        arrow = new Arrow[4];
        arrow[0] = new Arrow(
                getImage("arrow5.png", 24), 8,
                frame.getMiddleX(), frame.getTop() + 6,
                17);
        arrow[1] = new Arrow(
                getImage("arrow5.png", 24), 2,
                frame.getMiddleX(), frame.getBottom() - 6,
                33);
        arrow[2] = new Arrow(
                getImage("arrow5.png", 24), 1,
                frame.getLeft() + 6, frame.getMiddleY(),
                6);
        arrow[3] = new Arrow(
                getImage("arrow5.png", 24), 0,
                frame.getRight() - 6, frame.getMiddleY(),
                10);
        arrowlg = new Arrow[4];
        arrowlg[0] = new Arrow(
                getImage("arrow6.png", 24), 8,
                arrow[0].getMiddleX(), arrow[0].getMiddleY(),
                3);
        arrowlg[1] = new Arrow(
                getImage("arrow6.png", 24), 2,
                arrow[1].getMiddleX(), arrow[1].getMiddleY(),
                3);
        arrowlg[2] = new Arrow(
                getImage("arrow6.png", 24), 1,
                arrow[2].getMiddleX(), arrow[2].getMiddleY(),
                3);
        arrowlg[3] = new Arrow(
                getImage("arrow6.png", 24), 0,
                arrow[3].getMiddleX(), arrow[3].getMiddleY(),
                3);
    }

    public void paint(Graphics g) {
        // Nothing is drawn or sent while Config.b_leftIncome is set. During a quick battle no
        // movement is issued and mark is cleared, so no arrow is highlighted.
        if (!Config.b_leftIncome) {
            frame.paint(g);
            movekey.paint(g);
            if (MapManage.quicklyBattle == null) runstep(mark);
            else this.mark = 0;
            renderArrow(g);
        }
    }

    public void renderArrow(Graphics g) {

        arrow[0].paint(g);
        arrow[1].paint(g);
        arrow[2].paint(g);
        arrow[3].paint(g);
        // Each mark pair picks one highlight: 1-2 the bottom arrow, 3-4 left, 5-6 top and 7-8
        // right. Mark 0 shows only the base arrows.
        if (mark == 1 || mark == 2) {
            arrowlg[1].paint(g);
        } else if (mark == 3 || mark == 4) {
            arrowlg[2].paint(g);
        } else if (mark == 5 || mark == 6) {
            arrowlg[0].paint(g);
        } else if (mark == 7 || mark == 8) {
            arrowlg[3].paint(g);
        }

    }

    public boolean ispush() {
        return push;
    }

    public void push(boolean bool) {
        push = bool;
    }

    /**
     * Stores the raw value. Inside MoveKey, calls to setmark resolve to MoveKey's own version,
     * which converts an angle instead.
     */
    public void setmark(int i) {
        mark = (byte) i;
    }

    public void setlock(boolean bool) {// 是否不可用
        lock = bool;
    }

    /**
     * canwalk refuses until needtime ms have passed. With needtime still 0, the next check passes
     * at once.
     */
    public void stop() {
        setmark(0);
        scoretime = System.currentTimeMillis();
    }

    /**
     * For example, stop(500) blocks movement for 500 ms. The delay also stays in needtime for
     * later stop() calls.
     */
    public void stop(int needtime) {
        setmark(0);
        scoretime = System.currentTimeMillis();
        this.needtime = needtime;
    }

    /**
     * Extra hit-area margins to the right of and above the frame, used by collideWish. They are 0
     * until the setters below run.
     */
    private short adjustRightW, adjustUpH;
    /**
     * In protected mode the left and bottom edges are the screen's left edge and the full canvas
     * height.
     */
    private int xleft = 0, ybottom = GameCanvas.height;

    @Override
    public boolean collideWish(int x, int y) {
        // In protected mode the box spans from the screen's left edge to the canvas bottom,
        // widened right and up by the margins. Otherwise it is the frame grown 25 px left and
        // below plus the margins, with edges excluded, so a touch exactly at getLeft()-25 misses.
        if (RockerStatic.RockerProtected) {// 启动了保护才用这个
            if (x < xleft || x > getRight() + adjustRightW
                    || y < getTop() - adjustUpH
                    || y > ybottom) return false;
            return true;
        } else
            return x <= getLeft() - 25 ||
                    x >= getRight() + adjustRightW ||
                    y <= getTop() - adjustUpH ||
                    y >= getBottom() + 25 ? false : true;
    }

    /**
     * 设置右,边界外的多余宽度
     */
    public void setAdjRightW(int ww) {
        // Never stores less than 30: setAdjRightW(10) stores 30.
        adjustRightW = (short) (ww > 30 ? ww : 30);
    }

    /**
     * 设置上,顶部的多余高度
     */
    public void setAdjUpH(int hh) {
        // Negative heights are stored as 0.
        adjustUpH = (short) (hh > 0 ? hh : 0);
    }

    public void pointerPressed(int x, int y) {
        // Both branches record the press point that drag offsets are measured from.
        if (RockerStatic.RockerProtected) {// 启动才适应这个标准
            // Protected presses use collideWishbian, which ignores the margins.
            if (!Config.b_leftIncome && collideWishbian(x, y)) {
                px = x;
                py = y;
                push = true;
                movekey.pointerPressed(x, y);
            }
        } else {
            // super.collideWish is JObject_2's own test, not the override above, so the margins do
            // not apply to the press itself.
            if (!Config.b_leftIncome && super.collideWish(x, y)) {
                px = x;
                py = y;
                push = true;
                movekey.pointerPressed(x, y);
            }
        }
    }

    public boolean collideWishbian(int x, int y) {
        return x < xleft || x > getRight() ||
                y < getTop() ||
                y > ybottom ? false : true;
    }

    public void pointerReleased(int x, int y) {
        // The branches differ in order. With b_leftIncome set, push is cleared first, so MoveKey
        // sends no final order and only clears mark. Otherwise MoveKey runs while push is still
        // true and sends a ControlDragged for the release angle. Clearing scoretime drops any
        // pending stop delay.
        if (Config.b_leftIncome) {
            push = false;// 重置
            movekey.pointerReleased(x, y);// 必须让精灵也处理
            scoretime = 0;
            if (role.touchmg != null) role.touchmg.reset();
        } else {
            movekey.pointerReleased(x, y);// 必须让精灵也处理
            push = false;// 重置
            scoretime = 0;
            if (role.touchmg != null) role.touchmg.reset();
        }
    }

    public void forceReleased(int x, int y) {// 停止 屏幕遥感
        // Also reports to RoleManage that control was released at (0, 0).
        pointerReleased(x, y);
        role.ControlRealsed(0, 0);
    }

    public void pointerDragged(int x, int y) {
        if (!Config.b_leftIncome && push) movekey.pointerDragged(x, y);
    }

    public void KeyPressedTV(int keycode) {
        push = true;// 置挂起
        movekey.KeyPressedTV(keycode);
    }

    public void KeyReleasedTV(int keycode) {
        // MoveKey runs before push is cleared, so its release still sends the final order.
        movekey.KeyReleasedTV(keycode);
        push = false;// 重置
        scoretime = 0;
        if (role.touchmg != null) role.touchmg.reset();
    }

    private void runstep(byte mark) {
        // While canwalk holds, each paint sends a ControlDragged toward a point 48 pixels from the
        // role's yinx/yiny on the mark's axis, passing the mark. Mark 0 sends nothing, and
        // exceptions are printed without stopping the frame.
        if (canwalk()) {
            try {
                if (mark == 5 || mark == 6) role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny - 48, mark);
                else if (mark == 1 || mark == 2)
                    role.ControlDragged(MapManage.role.yinx, MapManage.role.yiny + 48, mark);
                else if (mark == 4 || mark == 3)
                    role.ControlDragged(MapManage.role.yinx - 48, MapManage.role.yiny, mark);
                if (mark == 7 || mark == 8) role.ControlDragged(MapManage.role.yinx + 48, MapManage.role.yiny, mark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public byte getMark() {
        return mark;
    }

    public boolean canwalk() {
        // Movement needs a press, an expired stop delay and a role that accepts control. On the
        // first check after the delay, scoretime is cleared and receivetime re-derives mark from
        // the knob. Because stop left mark at 0, receivetime also sends a ControlPressed.
        if (push && (scoretime == 0 || System.currentTimeMillis()
                - scoretime >= needtime)
                && MapManage.role.CanControl()) {
            if (scoretime != 0) {
                scoretime = 0;
                movekey.receivetime();
            }
            return true;
        }
        return false;
    }

    public void Origin() {
        movekey.Origin();
    }

    /**
     * Unlike stop, this clears scoretime so no delay applies, and it snaps the knob back at once.
     */
    public void stopno() {
        setmark(0);
        scoretime = 0;
        Origin();
    }

    public boolean isOrigin() {// 是否在原点
        return movekey.isOrigin();
    }

    /**
     * The draggable knob. It reads and writes the outer class's push, mark, lock and press point
     * directly.
     */
    public class MoveKey extends JObject_2 {
        private ImageObject rocker;
        private int keyCode;
        private int radius;

        public MoveKey(int x, int y, int anchor) {
            Image img = getImage("rocker.png",
                    24);
            this.initialization(x, y, img.getWidth(), img.getHeight(),
                    anchor);

            rocker = new ImageObject(img, getLeft(), getTop(), 20);

            this.radius = this.rocker.getWidth() / 2;

        }

        public void paint(Graphics g) {
            rocker.paint(g);
            // While not pushed and off the origin, the knob is repositioned each frame by
            // Tools.wavex, applied to the origin and MoveKey's own centre.
            if (!push) {
                if ((Rocker.this.originX != rocker.getMiddleX())
                        || (Rocker.this.originY != rocker.getMiddleY())) {
                    rocker.setMiddleX(Tools.wavex(Rocker.this.originX,
                            getMiddleX()));
                    rocker.setMiddleY(Tools.wavex(Rocker.this.originY,
                            getMiddleY()));
                }
            }
        }

        /**
         * Moves the knob in one step, unlike the per-frame return in paint.
         */
        public void Origin() {
            rocker.setMiddleX(getMiddleX());
            rocker.setMiddleY(getMiddleY());
        }

        public int getRockerX() {
            return rocker.getMiddleX();
        }

        public int getRockerY() {
            return rocker.getMiddleY();
        }

        public boolean isOrigin() {// 是否在原点
            return (Rocker.this.originX == rocker.getMiddleX())
                    && (Rocker.this.originY == rocker.getMiddleY());
        }

        public void KeyPressedTV(int keycode) {
            // Four key codes map to angles 270, 90, 180 and 0, and any other code gives 0. setmark
            // then yields 6, 2, 4 or 8. A ControlPressed goes out only on a press from idle; later
            // movement comes from runstep.
            if (!lock) {
                int angle = 0;
                switch (keycode) {
                    case 65536:
                        angle = 270;
                        break;
                    case 131072:
                        angle = 90;
                        break;
                    case 262144:
                        angle = 180;
                        break;
                    case 524288:
                        angle = 0;
                        break;
                }
                if (mark == 0 && canwalk()) checkdirect(angle, 1);
                setmark(angle);
            }
        }

        public void KeyReleasedTV(int keycode) {
            int angle = 0;
            switch (keycode) {
                case 65536:
                    angle = 270;
                    break;
                case 131072:
                    angle = 90;
                    break;
                case 262144:
                    angle = 180;
                    break;
                case 524288:
                    angle = 0;
                    break;
            }
            // The outer KeyReleasedTV calls this before clearing push, so the release order is
            // sent.
            if (push) checkdirect(angle, 2);
            mark = 0;
        }

        public void pointerPressed(int x, int y) {
        }

        public void pointerReleased(int x, int y) {
            if (push) {
                // The release angle is measured from the press point, not from the clamped knob.
                int angle = pointerReleasedAngle(x, y);
                checkdirect(angle, 2);
            }
            mark = 0;
        }

        public void pointerDragged(int x, int y) {
            // Drags within 8 px of the press point on both axes are ignored, so a tap does not
            // move the knob.
            if (Math.abs(px - x) > 8 || Math.abs(py - y) > 8) {
                int angle = initXY(x, y);
                if (!lock) {
                    if (mark == 0 && canwalk()) checkdirect(angle, 1);
                    setmark(angle);
                }
            }
        }

        public void receivetime() {
            // Called from canwalk when a stop delay expires. It runs the knob's current centre
            // through initXY, which also repositions the knob.
            int angle = initXY(this.rocker.getMiddleX(), this.rocker.getMiddleY());
            if (mark == 0) checkdirect(angle, 1);
            setmark(angle);
        }

        /**
         * Places the knob at the origin plus the drag offset from the press point, and returns the
         * angle from the origin. If the knob would pass the frame, it is pulled in along that
         * angle to Radius minus radius. For example, with Radius 60, radius 20 and an offset of
         * 60, 20+60 > 60, so the knob sits 40 from the origin.
         */
        public int initXY(int x, int y) {
            int tempx = originX + (x - px);
            int tempy = originY + (y - py);
            int r = getradius(tempx, tempy);
            int _angle = Triangle.angle(originX, originY, tempx, tempy);
            if ((radius + r) > Radius) {
                int _x = Triangle.cos(_angle, ((Radius) - radius)) + originX;
                int _y = Triangle.sin(_angle, ((Radius) - radius)) + originY;
                this.rocker.setMiddleX(_x);
                this.rocker.setMiddleY(_y);
            } else {
                this.rocker.setMiddleX(tempx);
                this.rocker.setMiddleY(tempy);
            }
            return _angle;
        }

        private int pointerReleasedAngle(int x, int y) {
            int tempx = originX + (x - px);
            int tempy = originY + (y - py);
            return Triangle.angle(originX, originY, tempx, tempy);
        }

        private int getradius(int x, int y) {
            return (int) Math.sqrt((x - originX) * (x - originX) + (y - originY) * (y - originY));
        }

        private void setmark(int angle) {
            // Splits the angle into 45-degree sectors: 45-89 gives 1, 90-134 gives 2, and so on up
            // to 315-359 giving 7. Anything below 45, negatives included, gives 8, and 360 or more
            // leaves mark unchanged.
            if (angle >= 45 && angle < 90) mark = 1;
            else if (angle >= 90 && angle < 135) mark = 2;
            else if (angle >= 135 && angle < 180) mark = 3;
            else if (angle >= 180 && angle < 225) mark = 4;
            else if (angle >= 225 && angle < 270) mark = 5;
            else if (angle >= 270 && angle < 315) mark = 6;
            else if (angle >= 315 && angle < 360) mark = 7;
            else if (angle < 45) mark = 8;
        }

        private void checkdirect(int angle, int mode) {
            // Mode 1 sends a ControlPressed toward the point 48 pixels away on the sector's axis,
            // and mode 2 sends a ControlDragged with mark 0. The four 90-degree ranges match
            // runstep's mark pairs, and other modes send nothing.
            try {
                if (angle >= 45 && angle < 90 || angle >= 90 && angle < 135) {
                    if (mode == 1) {
                        role.ControlPressed(MapManage.role.yinx,
                                MapManage.role.yiny + 48);
                    } else if (mode == 2) {
                        role.ControlDragged(MapManage.role.yinx,
                                MapManage.role.yiny + 48, (byte) 0);
                    }
                } else if (angle >= 225 && angle < 270 || angle >= 270
                        && angle < 315) {
                    if (mode == 1) {
                        role.ControlPressed(MapManage.role.yinx,
                                MapManage.role.yiny - 48);
                    } else if (mode == 2) {
                        role.ControlDragged(MapManage.role.yinx,
                                MapManage.role.yiny - 48, (byte) 0);
                    }
                } else if (angle >= 315 || angle < 45) {
                    if (mode == 1) {
                        role.ControlPressed(MapManage.role.yinx + 48,
                                MapManage.role.yiny);
                    } else if (mode == 2) {
                        role.ControlDragged(MapManage.role.yinx + 48,
                                MapManage.role.yiny, (byte) 0);
                    }
                } else if (angle >= 135 && angle < 180 || angle >= 180
                        && angle < 225) {
                    if (mode == 1) {
                        role.ControlPressed(MapManage.role.yinx - 48,
                                MapManage.role.yiny);
                    } else if (mode == 2) {
                        role.ControlDragged(MapManage.role.yinx - 48,
                                MapManage.role.yiny, (byte) 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void released() {// 回收
            // Releases the role's pointer at (0, 0) and prints any failure.
            try {
                role.pointerRealsed(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLeftDown(int x, int y) {// 左下角是否第三象限
        // True for angles from 45 up to 224 measured from the frame centre, the same span as marks
        // 1 to 4.
        int angle = Triangle.angle(originX, originY, x, y);// 角度

        if (angle >= 45 && angle < 135) {
            return true;
        } else if (angle >= 135 && angle < 225) {
            return true;
        }
        return false;
    }
}
