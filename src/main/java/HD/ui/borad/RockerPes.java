/*
 * Tracks a floating joystick anchor. Dragged lets the anchor follow the finger and returns the
 * drag angle. pointerReleased opens a two-second protection window in RockerStatic, and run
 * restores the starting point once that window has passed. The anchor is mirrored into
 * RockerStatic.rockx/rocky so ExitBattle can restore it.
 */
package HD.ui.borad;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

public class RockerPes {
    private int rx, ry, ox, oy;// 当前位置,原点位置
    private int leftw, rightw, uph, bottomh;
    private long movetime;
    private long currentrocktime;// 松手时间,使保护延迟
    private int scorex, scorey;
    private int moveangle = -1;

    public RockerPes(int x, int y) {
        rx = x;
        ry = y;
        ox = x;
        oy = y;
    }

    public void setX(int x) {
        rx = x;
    }

    public void setY(int y) {
        ry = y;
    }

    public int getX() {
        return rx;
    }

    public int getY() {
        return ry;
    }

    public void setwh(int w1, int w2, int h1, int h2) {
        leftw = w1;
        rightw = w2;
        uph = h1;
        bottomh = h2;
    }

    public boolean collidePes(int x, int y) {
        return (x >= rx -leftw
                && x <= rx + rightw && y >= ry - uph
                && y <= ry + bottomh);
    }


    public void reset() {
        rx = ox;
        ry = oy;
        RockerStatic.RockerProtected = false;
        RockerStatic.rockx = rx;
        RockerStatic.rocky = ry;
    }

    public int Dragged(int x, int y) {
        // The anchor jumps to the finger only when at least 100 ms have passed and the finger is
        // 30 px or more away; the first call only starts the timer. The angle is then measured
        // from the possibly moved anchor if the finger is 10 px or more from it. After a jump the
        // angle therefore keeps its previous value, and -1 means no angle yet.
        if (movetime == 0) movetime = System.currentTimeMillis();
        if (System.currentTimeMillis() - movetime >= 100) {
            movetime = System.currentTimeMillis();
            if (getmoveR(rx, ry, x, y) >= 30) {
                rx = x;
                ry = y;
            }
        }
        if (scorex != x || scorey != y) {
            scorex = x;
            scorey = y;
            if (getmoveR(rx, ry, x, y) >= 10) {
                moveangle = Triangle.angle(rx, ry, x, y);
            }
        }
        RockerStatic.rockx = rx;
        RockerStatic.rocky = ry;
        return moveangle;
    }

    public int getProAngle(int x, int y) {
        return Triangle.angle(rx, ry, x, y);
    }

    private int getmoveR(int x, int y, int ox, int oy) {
        return (int) Math.sqrt((x - ox) * (x - ox) + (y - oy) * (y - oy));
    }

    public void pointerReleased(int x, int y) {
        RockerStatic.RockerProtected = true;// 启动挂起
        currentrocktime = System.currentTimeMillis();
        movetime = 0;
    }

    public boolean ProStatetime() {
        // This is also true before any release, since currentrocktime starts at 0, so getAllState
        // returns false until then.
        return (System.currentTimeMillis() - currentrocktime) > 2 * 1000;
    }

    public boolean getAllState(int x, int y) {
        return collidePes(x, y) && !ProStatetime();
    }


    public void paint(Graphics g) {

    }

    public void run() {
        if (RockerStatic.RockerProtected && ProStatetime()) reset();
    }

    public void ExitBattle() {// 播放动作返回,保留摇杆位置
        this.rx = RockerStatic.rockx;
        this.ry = RockerStatic.rocky;
        pointerReleased(0, 0);
    }
}
