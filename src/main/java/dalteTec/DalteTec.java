/*
 * Wraps one displayed body described by an int array whose slots 0 to 3 are read by getBody,
 * getClothing, getHair and getWeapon. All animation work goes to an ActionCon picked from the low
 * byte of slot 0, and run, paint, size and reset are forwarded to it. paint uses the position
 * stored through setX and setY. The ImageControlG in the static imgcontrol field is shared by
 * every instance and created on first construction, before getActCon runs. That order matters
 * because MengGui, BaoXiangG and FeiNiaoG fetch their archives through it in their constructors.
 * The sword getters and setters act only for body kinds 47 to 58.
 */
package dalteTec;

import dalteTec.actionf.ActionCon;
import dalteTec.actionf.BaoXiangG;
import dalteTec.actionf.FeiNiaoG;
import dalteTec.actionf.MengGui;
import dalteTec.actionf.ShiZiG;
import dalteTec.actionf.XiaoNiaoG;
import dalteTec.actionf.YaoJingG2;
import dalteTec.actionf.YouLing;
import dalteTec.actionf.YuanSuG;

import javax.microedition.lcdui.Graphics;

public class DalteTec {

    /**
     * These slot numbers match the array indices read by getBody, getClothing, getHair and
     * getWeapon.
     */
    public static final byte BODY = 0;
    public static final byte CLOTH = 1;
    public static final byte HAIR = 2;
    public static final byte WEAPON = 3;
    public static final byte PART_AMOUNT = 4;//有多少个图片组成
    public static ImageControlG imgcontrol;
    private int x, y;
    private int data[];
    private int act;
    public ActionCon actionCon;

    public DalteTec(int data[], int act) {
        this.data = data;
        this.act = act;
        if (imgcontrol == null) {
            imgcontrol = new ImageControlG();
        }
        // The ActionCon is chosen only here, so changing data afterwards does not swap the
        // implementation.
        actionCon = getActCon();
    }

    public ActionCon getActCon() {
        ActionCon con;
        // Only the low byte selects the class. Ranges of four kinds share one class, 35 to 58 all
        // use ShiZiG, and any other value falls back to MengGui. Example: slot 0 = 33 selects
        // FeiNiaoG.
        switch (getBody() & 0xff) {
            case 7:
            case 8:
            case 9:
            case 10:
                con = new MengGui(act, data);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
                con = new YouLing(act, data);
                break;
            case 15:
            case 16:
            case 17:
            case 18:
                con = new BaoXiangG(act, data);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                con = new YaoJingG2(act, data);
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                con = new YuanSuG(act, data);
                break;
            case 27:
            case 28:
            case 29:
            case 30:
                con = new XiaoNiaoG(act, data);
                break;
            case 31:
            case 32:
            case 33:
            case 34:
                con = new FeiNiaoG(act, data);
                break;
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                con = new ShiZiG(act, data);
                break;

            default:
                con = new MengGui(act, data);
                break;
        }
        return con;
    }

    /**
     * 逻辑
     */
    public void run() {
        actionCon.run();
    }

    /**
     * 绘制主体
     *
     * @param g Graphics
     */
    public void paint(Graphics g) {
        // Offsets inside the action class are added to x and y, which stay 0 until setX and setY
        // are called.
        actionCon.paint(g, x, y);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Both placement getters return 0 whatever the body is.
     */
    public byte getPicSitX() {
        return 0;
    }

    public byte getPicSitY() {
        return 0;
    }

    public int getWidth() {
        return actionCon.getWidth();
    }

    public int getHeight() {
        return actionCon.getHeight();
    }

    public void reset() {
        actionCon.reset();
    }

    /**
     * 获取ACT
     *
     * @return int
     */
    public int getAct() {
        return act;
    }

    /**
     * 获取种族
     *
     * @return int
     */
    public int getBody() {
        return data[0];
    }

    /**
     * 获取装备类型
     *
     * @return int
     */
    public int getClothing() {
        return data[1];
    }

    /**
     * 获取头发类型
     *
     * @return int
     */
    public int getHair() {
        return data[2];
    }

    /**
     * 获取武器类型
     *
     * @return int
     */
    public int getWeapon() {
        return data[3];
    }

    /**
     * 阴影是否缩小
     *
     * @return boolean true 缩小 false 不缩小
     */
    public boolean YinSmall() {
        return actionCon.YinSmall();
    }

    /**
     * 设置主体剑的数值（仅种族47至58有效）
     *
     * @param value 数值
     */
    public void setbodyjian(int value) {
        // Bodies 47 to 58 lie inside the ShiZiG range of getActCon, so the cast holds; for any
        // other body the call does nothing.
        if ((getBody() & 0xff) >= 47 && (getBody() & 0xff) <= 58) {
            ((ShiZiG) actionCon).setbodyjian(value);
        }
    }

    /**
     * 设置翅剑的数值（仅种族47至58有效）
     *
     * @param value 数值
     */
    public void setchijian(int value) {
        if ((getBody() & 0xff) >= 47 && (getBody() & 0xff) <= 58) {
            ((ShiZiG) actionCon).setchijian(value);
        }
    }

    /**
     * 获得主体剑的数值，其他种族返回0
     */
    public int getbodyjian() {
        // Returns 0 for bodies outside 47 to 58 without touching actionCon.
        int value = 0;
        if ((getBody() & 0xff) >= 47 && (getBody() & 0xff) <= 58) {
            value = ((ShiZiG) actionCon).getbodyjian();
        }
        return value;
    }

    /**
     * 获得翅剑的数值，其他种族返回0
     */
    public int getchijian() {
        int value = 0;
        if ((getBody() & 0xff) >= 47 && (getBody() & 0xff) <= 58) {
            value = ((ShiZiG) actionCon).getchijian();
        }
        return value;
    }
}
