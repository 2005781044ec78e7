/*
 * Animates a sprite built from a body, two wing layers and a tail, each cut from its own image
 * pack and chosen by actionData[0]. The constructor loads the images, creates a shadow helper,
 * then takes fixed offset tables from the inner Data class. run advances four separate tick
 * counters: body bob, wing flap, tail sway and path step. paint draws each layer at the caller's
 * point plus the current path offset plus the current body offset, so all parts move as one.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import torleNia.ImageManage;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class XiaoNiaoG implements ActionCon {
    private int act;
    private int[] actionData;
    private Image[][] imgchibang;
    private Image imgbody;
    private Image[] imgweiba;
    private YingziG yingzi;
    /**
     * Position in the four-step wing cycle; it indexes chiindex, never the wing images directly.
     */
    private byte chiframe;
    private byte chidelay;
    private byte frame;
    private byte delay;
    private byte weibaframe;
    private byte weibadelay;
    private byte picdelay;
    /**
     * Current step along picxy; it wraps at that table's length.
     */
    private byte picframe;
    private byte bodylength;
    /**
     * Path offsets for the current act, one {x, y} per step.
     */
    private short[][] picxy;
    private byte[][] bodyxy;
    private byte[][] weibaxy;
    /**
     * Wing offsets as [layer][pose]: paint draws layer 1 behind the body and layer 0 in front of
     * it.
     */
    private byte[][][] chibangxy;
    /**
     * Maps the four wing steps onto the three wing images as 0,1,2,1, so the flap runs forward
     * then back without jumping from the last pose to the first.
     */
    private byte[] chiindex = {0, 1, 2, 1};

    /**
     * The loaders call DalteTec.imgcontrol before YingziG can create it, so it must already exist
     * here. act is stored first because Data.getpicxy reads it.
     */
    public XiaoNiaoG(int act, int[] actionData) {
        this.act = act;
        this.actionData = actionData;
        LoadAct();
        loadChiBang();
        loadweiba();
        this.yingzi = new YingziG();
        this.yingzi.settime(4);
        this.yingzi.setframe(0);
        Data data = new Data();
        // Every table taken here must be non-empty, because run and paint index each one from step
        // 0.
        this.picxy = data.getpicxy();
        this.weibaxy = data.getweibaxy();
        this.bodyxy = data.getbodyarray();
        this.chibangxy = data.getchibangxy();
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
     * Maps actionData[0] to a base image number (27→0, 28→20, 29→30, 30→10, anything else 0) and
     * loads that one png as the whole body.
     */
    private void LoadBody(ImageManage im) {
        ImageManage im2 = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction112.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 27:
                act = 0;
                break;
            case 28:
                act = 20;
                break;
            case 29:
                act = 30;
                break;
            case 30:
                act = 10;
                break;
        }
        this.imgbody = im2.getImage(String.valueOf(act) + ".png");
    }

    /**
     * Uses the same base mapping as LoadBody, then loads three poses per layer. For actionData[0]
     * 28 the base is 20, so row 0 gets 21-1, 22-1 and 23-1, and row 1 gets 21-2, 22-2 and 23-2.
     */
    private void loadChiBang() {
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction228.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 27:
                act = 0;
                break;
            case 28:
                act = 20;
                break;
            case 29:
                act = 30;
                break;
            case 30:
                act = 10;
                break;
        }
        // Builds an Image[2][3]: row 0 is the front wing layer and row 1 the back layer, matching
        // the order in paint.
        this.imgchibang = (Image[][]) Array.newInstance(Image.class, 2, 3);
        for (int i = 0; i < 3; i++) {
            this.imgchibang[0][i] = im.getImage(String.valueOf(act + i + 1) + "-1.png");
            this.imgchibang[1][i] = im.getImage(String.valueOf(act + i + 1) + "-2.png");
        }
    }

    /**
     * Loads two tail frames, numbered base and base+1, with the same base mapping as the body.
     */
    private void loadweiba() {
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction410.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 27:
                act = 0;
                break;
            case 28:
                act = 20;
                break;
            case 29:
                act = 30;
                break;
            case 30:
                act = 10;
                break;
        }
        System.out.println("loadweiba" + this.actionData[0]);
        this.imgweiba = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.imgweiba[i] = im.getImage(String.valueOf(act + i) + ".png");
        }
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        // For acts 21 and 25 the wing step is pinned to 2 on every paint, which holds the third
        // pose (chiindex[2] = 2) whatever step run has reached.
        if (this.act == 21 || this.act == 25) {
            this.chiframe = (byte) 2;
        }
        // The back wing is drawn first so the body covers it; anchor 20 is TOP|LEFT. Worked case
        // for act 23 on the first tick: path {-4,-10}, body {5,11} and back pose 0 {7,-12} place
        // it at (x+8, y-11).
        g.drawImage(this.imgchibang[1][this.chiindex[this.chiframe]], this.picxy[this.picframe][0] + x + this.chibangxy[1][this.chiindex[this.chiframe]][0] + this.bodyxy[this.frame][0], this.picxy[this.picframe][1] + y + this.chibangxy[1][this.chiindex[this.chiframe]][1] + this.bodyxy[this.frame][1], 20);
        g.drawImage(this.imgbody, this.picxy[this.picframe][0] + x + this.bodyxy[this.frame][0], this.picxy[this.picframe][1] + y + this.bodyxy[this.frame][1], 20);
        g.drawImage(this.imgchibang[0][this.chiindex[this.chiframe]], this.picxy[this.picframe][0] + x + this.chibangxy[0][this.chiindex[this.chiframe]][0] + this.bodyxy[this.frame][0], this.picxy[this.picframe][1] + y + this.chibangxy[0][this.chiindex[this.chiframe]][1] + this.bodyxy[this.frame][1], 20);
        // The tail is drawn last, so it sits on top of the body and both wings.
        g.drawImage(this.imgweiba[this.weibaframe], this.picxy[this.picframe][0] + x + this.weibaxy[this.weibaframe][0] + this.bodyxy[this.frame][0], this.picxy[this.picframe][1] + y + this.weibaxy[this.weibaframe][1] + this.bodyxy[this.frame][1], 20);
    }

    /**
     * Each counter counts ticks and steps its frame at a threshold. The body steps every 6 ticks
     * over 4 bob offsets, a 24-tick cycle; the wings step every 3 ticks over 4 steps; the path
     * steps every 3 ticks over the act's table.
     */
    @Override
    public void run() {
        this.delay = (byte) (this.delay + 1);
        if (this.delay >= 6) {
            this.delay = (byte) 0;
            this.frame = (byte) (this.frame + 1);
            // Wraps by table length, so the body bob follows however many rows Data supplies.
            if (this.frame >= this.bodyxy.length) {
                this.frame = (byte) 0;
            }
        }
        this.chidelay = (byte) (this.chidelay + 1);
        if (this.chidelay >= 3) {
            this.chidelay = (byte) 0;
            this.chiframe = (byte) (this.chiframe + 1);
            if (this.chiframe >= 4) {
                this.chiframe = (byte) 0;
            }
        }
        this.yingzi.run();
        this.weibadelay = (byte) (this.weibadelay + 1);
        // Uses > rather than >=, so the tail changes pose every 7 ticks rather than every 6.
        if (this.weibadelay > 6) {
            this.weibadelay = (byte) 0;
            this.weibaframe = (byte) (this.weibaframe + 1);
            if (this.weibaframe >= 2) {
                this.weibaframe = (byte) 0;
            }
        }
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
     * Restarts only the body bob and the path; the wing, tail and shadow counters keep their
     * phase.
     */
    @Override
    public void reset() {
        this.delay = (byte) 0;
        this.frame = (byte) 0;
        this.picdelay = (byte) 0;
        this.picframe = (byte) 0;
    }

    /**
     * False only on body frame 2, the pose with the largest downward offset (y 13).
     */
    @Override
    public boolean YinSmall() {
        return this.frame != 2;
    }

    /**
     * Fixed offset tables: getpicxy chooses one of the four path tables by act, and every act
     * shares the rest.
     */
    public class Data {
        private short[][][] picxy = {{{-4, -10}, {-4, -10}}, {{-10, -14}, {-10, -14}, {-15, -18}, {-15, -18}, {-20, -24}, {-20, -24}}, {{0, -5}}, {{0, 0}, {0, 0}, {10, 8}, {10, 8}, {28, 18}, {28, 25}, {28, 25}}};
        private byte[][] weibaxy = {new byte[]{-5, 14}, new byte[]{-7, 14}};
        private byte[][] body = {new byte[]{5, 11}, new byte[]{5, 12}, new byte[]{5, 13}, new byte[]{5, 12}};
        private byte[][][] chibangxy = {{{-19, -5}, {-18, 4}, {-14, 5}}, {{7, -12}, {8, -3}, {10, 5}}};

        public Data() {
        }

        /**
         * Act 19 gets the seven-step table, 21 the six-step one, 25 a single point, and every
         * other act, 23 included, the two-step table.
         */
        public short[][] getpicxy() {
            switch (XiaoNiaoG.this.act) {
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

        public byte[][] getweibaxy() {
            return this.weibaxy;
        }

        public byte[][] getbodyarray() {
            return this.body;
        }

        public byte[][][] getchibangxy() {
            return this.chibangxy;
        }
    }
}
