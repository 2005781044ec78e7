/*
 * Animates a two-frame body with an eye layer and a shadow, moving along a path table chosen by
 * act. The constructor loads both body frames and the eye from one pack chosen by actionData[0],
 * reads offsets from the inner Data class and starts the body on a random frame. run advances the
 * body toggle and the path step, and paint draws body, eye and shadow at the summed offsets. The
 * shadow frame follows the body frame.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YouLing implements ActionCon {
    private int act;
    private int[] actionData;
    private Image[] imgbody;
    private Image imgeye;
    private byte frame;
    private byte delay;
    private byte picframe;
    private byte picdelay;
    private YingziG yingzi;
    private short[][] picxy;
    private byte[][] eyexy;
    private byte[][] bodyxy;

    public YouLing(int act, int[] actionData) {
        this.actionData = actionData;
        this.act = act;
        LoadAct();
        this.yingzi = new YingziG();
        this.yingzi.settime(6);
        this.yingzi.setframe(1);
        Data data = new Data();
        this.picxy = data.getpicxy();
        this.eyexy = data.getEye();
        this.bodyxy = data.getbodyarray();
        // Picks a random start frame from 0 to bodyxy.length - 1, that is 0 or 1, so bodyxy must
        // be set before this line.
        this.frame = (byte) Tools.getRandom(0, this.bodyxy.length - 1);
    }

    private ImageManage LoadAct() {
        boolean load = false;
        ImageManage im = null;
        switch (this.act) {
            case 9:
                LoadBody(im);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 19:
            case 21:
            case 23:
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
            case 36:
                LoadBody(im);
                break;
        }
        // the flag is never set, so the body is always loaded once more here
        if (!load) {
            LoadBody(im);
        }
        return im;
    }

    /**
     * Maps actionData[0] to a base (11→0, 12→20, 13→10, 14→30, otherwise 0), loads base and base+1
     * as the body frames, and also loads eye.png from the same pack.
     */
    private void LoadBody(ImageManage im) {
        ImageManage im2 = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction18.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 11:
                act = 0;
                break;
            case 12:
                act = 20;
                break;
            case 13:
                act = 10;
                break;
            case 14:
                act = 30;
                break;
        }
        this.imgbody = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.imgbody[i] = im2.getImage(String.valueOf(act) + ".png");
            act++;
        }
        this.imgeye = im2.getImage("eye.png");
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        g.drawImage(this.imgbody[this.frame], this.picxy[this.picframe][0] + x + this.bodyxy[this.frame][0], this.picxy[this.picframe][1] + y + this.bodyxy[this.frame][1], 20);
        // The eye offset is added on top of the body offset. On path {0,0}, frame 0 puts the eye
        // at (x+10, y+11), and frame 1 puts it at (x+2+8, y-1+11) = (x+10, y+10), so the eye
        // barely moves while the body shifts.
        g.drawImage(this.imgeye, this.picxy[this.picframe][0] + x + this.eyexy[this.frame][0] + this.bodyxy[this.frame][0], this.picxy[this.picframe][1] + y + this.eyexy[this.frame][1] + this.bodyxy[this.frame][1], 20);
        if (YinSmall()) {
            this.yingzi.setframe(1);
        } else {
            this.yingzi.setframe(0);
        }
        // The shadow sits half a body width right of the path x, minus 3, and 38 px below the path
        // y, so it ignores the per-frame body offset.
        this.yingzi.paint(g, this.picxy[this.picframe][0] + x + (this.imgbody[0].getWidth() / 2) + -3, this.picxy[this.picframe][1] + y + 38);
    }

    /**
     * The body toggles every 14 ticks; the path steps every 3 ticks and wraps at the length of the
     * act's table.
     */
    @Override
    public void run() {
        this.delay = (byte) (this.delay + 1);
        if (this.delay >= 14) {
            this.delay = (byte) 0;
            this.frame = (byte) (this.frame + 1);
            if (this.frame >= 2) {
                this.frame = (byte) 0;
            }
        }
        this.yingzi.run();
        this.picdelay = (byte) (this.picdelay + 1);
        if (this.picdelay >= 3) {
            this.picdelay = (byte) 0;
            this.picframe = (byte) (this.picframe + 1);
            if (this.picframe >= this.picxy.length) {
                this.picframe = (byte) 0;
            }
        }
    }

    @Override
    public int getWidth() {
        return 16;
    }

    @Override
    public int getHeight() {
        return 38;
    }

    /**
     * Leaves the body frame alone, so the random start phase survives a reset.
     */
    @Override
    public void reset() {
        this.delay = (byte) 0;
        this.picdelay = (byte) 0;
        this.picframe = (byte) 0;
    }

    /**
     * True on body frame 1, which paint turns into shadow frame 1.
     */
    @Override
    public boolean YinSmall() {
        return this.frame == 1;
    }

    public class Data {
        private short[][][] picxy = {{{0, 0}}, {{-3, -6}, {-5, -6}, {-7, -8}, {-7, -8}, {-9, -9}, {-9, -9}, {-9, -9}, {-9, -9}}, {{0, 0}}, {{0, 0}, {0, 0}, {10, 8}, {10, 8}, {28, 18}, {28, 18}, {28, 18}}};
        private byte[][] eye = {new byte[]{10, 11}, new byte[]{8, 11}};
        private byte[][] body = {new byte[]{0, 0}, new byte[]{2, -1}};

        public Data() {
        }

        /**
         * Act 19 gets the seven-step table and 21 the eight-step one easing to (-9,-9); 25 and
         * every other act get a single point at the origin.
         */
        public short[][] getpicxy() {
            switch (YouLing.this.act) {
                case 19:
                    return this.picxy[3];
                case 21:
                    return this.picxy[1];
                case 23:
                default:
                    return this.picxy[0];
                case 25:
                    return this.picxy[2];
            }
        }

        public byte[][] getEye() {
            return this.eye;
        }

        public byte[][] getbodyarray() {
            return this.body;
        }
    }
}
