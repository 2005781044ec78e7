/*
 * Animates a sprite in one of two modes chosen by act. For acts 10, 13, 15, 18, 19 and 20 it shows
 * only a two-frame body hopping between the points of a three-entry ball table. Every other act
 * stacks body, hair, ear and a second accessory image, all picked by actionData[0], over a path
 * table. run toggles the two-frame animation and advances the path and ball steps together; paint
 * draws the layers and a shadow below them. The constructor fills only the fields its mode needs,
 * and paint reads only those.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YaoJingG2 implements ActionCon {
    private int act;
    private int[] actionData;
    private byte[][] picxy;
    /**
     * Single body offset; only its y (8) is read, and it pushes every layer down by 8.
     */
    private byte[][] bodyxy = {new byte[]{0, 8}};
    private byte[][] hairxy;
    private byte[][] earxy;
    private byte[][] hunjiexy;
    private Image[] imgbody;
    private Image[] imghair;
    private Image imgear;
    private Image imghudie;
    private YingziG yingzi;
    private byte frame;
    private byte delay;
    private byte picframe;
    /**
     * Step in the ball table; it advances together with picframe.
     */
    private byte ballframe;
    private byte picdelay;
    /**
     * Set only for the ball acts and null otherwise, which run checks before wrapping ballframe.
     */
    private byte[][] ballxy;

    public YaoJingG2(int act, int[] actionData) {
        this.act = act;
        this.actionData = actionData;
        // Ball acts load only the body; any other act loads all four part images.
        switch (act) {
            case 10:
            case 13:
            case 15:
            case 18:
            case 19:
            case 20:
                LoadAct();
                break;
            default:
                LoadAct();
                LoadHair();
                LoadHu();
                Loadear();
                break;
        }
        this.yingzi = new YingziG();
        this.yingzi.settime(5);
        this.yingzi.setframe(0);
        Data data = new Data();
        // Table choice mirrors the image loading above: ball acts need ballxy, which their paint
        // branch reads, while the others need the offsets of each part.
        switch (act) {
            case 10:
            case 13:
            case 15:
            case 18:
            case 19:
            case 20:
                this.ballxy = data.getBall();
                this.picxy = data.getpicxy();
                break;
            default:
                this.picxy = data.getpicxy();
                // Each part getter returns its only table, so the actionData value passed in does
                // not change the offsets returned.
                this.hairxy = data.gethair(actionData[2]);
                this.earxy = data.getear(actionData[3]);
                this.hunjiexy = data.gethujie(actionData[1]);
                break;
        }
        // Starts the path at a random step from 0 to the last index instead of at 0.
        this.picframe = (byte) Tools.getRandom(0, this.picxy.length - 1);
    }

    /**
     * Ball acts always use images 100 and 101 of the body pack, whatever actionData[0] is; every
     * other act goes through LoadBody.
     */
    private void LoadAct() {
        ImageManage im = null;
        switch (this.act) {
            case 9:
            case 11:
            case 12:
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
            case 10:
            case 13:
            case 15:
            case 18:
            case 19:
            case 20:
                int act = 100;
                im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction110.img");
                this.imgbody = new Image[2];
                for (int i = 0; i < 2; i++) {
                    this.imgbody[i] = im.getImage(String.valueOf(act) + ".png");
                    act++;
                }
                break;
            default:
                LoadBody(im);
                break;
        }
    }

    /**
     * Maps actionData[0] to a base (19→0, 20→20, 21→10, 22→30, otherwise 0) and loads base and
     * base+1 as the two body frames; for 21 these are 10.png and 11.png.
     */
    private void LoadBody(ImageManage im) {
        ImageManage im2 = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction110.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 19:
                act = 0;
                break;
            case 20:
                act = 20;
                break;
            case 21:
                act = 10;
                break;
            case 22:
                act = 30;
                break;
        }
        this.imgbody = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.imgbody[i] = im2.getImage(String.valueOf(act) + ".png");
            act++;
        }
    }

    /**
     * Same base mapping and frame numbering as LoadBody, taken from the hair pack.
     */
    private void LoadHair() {
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction337.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 19:
                act = 0;
                break;
            case 20:
                act = 20;
                break;
            case 21:
                act = 10;
                break;
            case 22:
                act = 30;
                break;
        }
        this.imghair = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.imghair[i] = im.getImage(String.valueOf(act) + ".png");
            act++;
        }
    }

    /**
     * Loads a single image at the base number; it does not change with frame.
     */
    private void LoadHu() {
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction232.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 19:
                act = 0;
                break;
            case 20:
                act = 20;
                break;
            case 21:
                act = 10;
                break;
            case 22:
                act = 30;
                break;
        }
        this.imghudie = im.getImage(String.valueOf(act) + ".png");
    }

    /**
     * Loads a single ear image at the base number and leaves it null when the pack lookup gives
     * null, a case paint skips.
     */
    public void Loadear() {
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction412.img");
        int act = 0;
        switch (this.actionData[0]) {
            case 19:
                act = 0;
                break;
            case 20:
                act = 20;
                break;
            case 21:
                act = 10;
                break;
            case 22:
                act = 30;
                break;
        }
        if (im != null) {
            this.imgear = im.getImage(String.valueOf(act) + ".png");
        }
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        switch (this.act) {
            case 10:
            case 13:
            case 15:
            case 18:
            case 19:
            case 20:
                // Ball branch: the body is drawn at the current ball point, 8 px down. The shadow
                // is centred under the body's middle at a fixed y + 40 and always uses frame 0;
                // the path table is not used for drawing here.
                g.drawImage(this.imgbody[this.frame], this.ballxy[this.ballframe][0] + x, this.ballxy[this.ballframe][1] + y + this.bodyxy[0][1], 20);
                this.yingzi.setframe(0);
                this.yingzi.paint(g, this.ballxy[this.ballframe][0] + x + (this.imgbody[0].getWidth() / 2), y + 40);
                return;
            default:
                // All layers share picxy[picframe] and the 8 px body drop, and hair, ear and
                // accessory add their own per-frame offsets. On path step {3,4} with frame 1, the
                // hair lands at (x-12, y+4).
                g.drawImage(this.imgbody[this.frame], this.picxy[this.picframe][0] + x, this.picxy[this.picframe][1] + y + this.bodyxy[0][1], 20);
                g.drawImage(this.imghair[this.frame], this.picxy[this.picframe][0] + x + this.hairxy[this.frame][0], this.picxy[this.picframe][1] + y + this.hairxy[this.frame][1] + this.bodyxy[0][1], 20);
                if (this.imgear != null) {
                    g.drawImage(this.imgear, this.picxy[this.picframe][0] + x + this.earxy[this.frame][0], this.picxy[this.picframe][1] + y + this.earxy[this.frame][1] + this.bodyxy[0][1], 20);
                }
                if (this.imghudie != null) {
                    g.drawImage(this.imghudie, this.picxy[this.picframe][0] + x + this.hunjiexy[this.frame][0], this.picxy[this.picframe][1] + y + this.hunjiexy[this.frame][1] + this.bodyxy[0][1], 20);
                }
                this.yingzi.setframe(0);
                // Only acts 9 and 11 switch to the second shadow frame, which happens whenever
                // picframe is not 0.
                if (this.act == 9 || this.act == 11) {
                    if (YinSmall()) {
                        this.yingzi.setframe(1);
                    } else {
                        this.yingzi.setframe(0);
                    }
                } else {
                    this.yingzi.setframe(0);
                }
                // The shadow's x follows the path step, but its y stays at y + 38 whatever the
                // path's y offset is.
                this.yingzi.paint(g, this.picxy[this.picframe][0] + x + (this.imgbody[0].getWidth() / 2), y + 38);
                return;
        }
    }

    /**
     * Body and hair share frame, which toggles between 0 and 1 every 5 ticks.
     */
    @Override
    public void run() {
        this.delay = (byte) (this.delay + 1);
        if (this.delay >= 5) {
            this.delay = (byte) 0;
            this.frame = (byte) (this.frame + 1);
            if (this.frame >= 2) {
                this.frame = (byte) 0;
            }
        }
        this.picdelay = (byte) (this.picdelay + 1);
        // Sets the path step interval by act: 19 steps every tick, 13 and 18 every 3 ticks, all
        // others every 6. For act 13 the three ball points therefore cycle every 9 ticks.
        int i = 6;
        if (this.act == 19) {
            i = 1;
        } else if (this.act == 13 || this.act == 18) {
            i = 3;
        }
        if (this.picdelay >= i) {
            this.picdelay = (byte) 0;
            this.picframe = (byte) (this.picframe + 1);
            if (this.picframe >= this.picxy.length) {
                this.picframe = (byte) 0;
            }
            // Moves with each path step, but wraps only when ballxy is set; only the ball acts
            // read it.
            this.ballframe = (byte) (this.ballframe + 1);
            if (this.ballxy != null && this.ballframe >= this.ballxy.length) {
                this.ballframe = (byte) 0;
            }
        }
    }

    @Override
    public int getWidth() {
        return 16;
    }

    @Override
    public int getHeight() {
        return 39;
    }

    /**
     * Clears the frame toggle and the path timer, but leaves picframe and ballframe where they
     * were.
     */
    @Override
    public void reset() {
        this.delay = (byte) 0;
        this.frame = (byte) 0;
        this.picdelay = (byte) 0;
    }

    /**
     * True on every path step except the first.
     */
    @Override
    public boolean YinSmall() {
        return this.picframe != 0;
    }

    public class Data {
        /**
         * Path tables: act 19 uses the seven-step table, 21 two fixed points, 25 one point, and
         * all other acts the four-step bob {3,4},{3,3},{3,2},{3,3}.
         */
        private byte[][][] picxy = {{{3, 4}, {3, 3}, {3, 2}, {3, 3}}, {{0, 0}, {0, 0}}, {{0, 0}}, {{0, 0}, {0, 0}, {10, 8}, {10, 8}, {28, 18}, {28, 25}, {28, 25}}};
        private byte[][][] hair = {{{-14, -16}, {-15, -8}}};
        private byte[][][] ear = {{{-1, -10}, {-1, -10}}};
        private byte[][][] hujie = {{{-2, -7}, {-2, -7}}};
        /**
         * The three points, relative to the caller's point, between which the ball-mode body
         * jumps.
         */
        private byte[][] ballxy = {new byte[]{0, 0}, new byte[]{15, 5}, new byte[]{14, -4}};

        public Data() {
        }

        public byte[][] getpicxy() {
            switch (YaoJingG2.this.act) {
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

        public byte[][] gethair(int act) {
            return this.hair[0];
        }

        public byte[][] getear(int act) {
            return this.ear[0];
        }

        public byte[][] gethujie(int act) {
            return this.hujie[0];
        }

        public byte[][] getBall() {
            return this.ballxy;
        }
    }
}
