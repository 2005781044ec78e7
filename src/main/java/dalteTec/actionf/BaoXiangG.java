/*
 * Animates one body from three images taken from a shared archive, choosing the image set from
 * actionData[0]. run advances two counters. One is a frame index over a per-act image sequence
 * every 8 ticks. The other is a position index over per-act x/y offsets every 6 ticks, or every
 * tick for acts 19 and 21. Acts 21 and 25 hold on their last entry, while all others wrap to the
 * start. paint draws the current image at the current offset, shifted 18 down.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 宝箱怪动作类
 */
public class BaoXiangG implements ActionCon {
    private int act;//动作类别
    private int[] actionData;//主体完整数据
    private Image imgbody[];//主体身体图片
    private byte delay;
    private byte frame;//身体帧
    private byte picdelay;
    private byte picframe;
    private YingziG yingzi;
    private short[][] picxy;
    private byte ActionFrame[];
    private boolean isloop;

    public BaoXiangG(int act, int actionData[]) {
        this.act = act;
        this.actionData = actionData;
        LoadAct();
        yingzi = new YingziG();
        yingzi.settime(6);
        yingzi.setframe(1);
        // Data is an inner class whose getters switch on act, so act must be set before it is
        // built. ActionFrame and picxy come from separate tables and may differ in length.
        Data data = new Data();
        picxy = data.getpicxy();
        ActionFrame = data.getDongFrame();

        if (act == 21 || act == 25) {
            isloop = false;
        } else {
            isloop = true;
        }
        // Random starting offset index, so several such bodies do not move in step.
        picframe = (byte) Tools.getRandom(0, picxy.length - 1);
    }

    /**
     * 载入动作
     */
    private void LoadAct() {
        boolean flag = false;
        ImageManage im = null;
        switch (act) {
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
        // Every act, listed or not, loads the body images here; a repeat load reuses the archive
        // cached by path in DalteTec.imgcontrol.
        if (!flag) {//始终再载入一次身体
            LoadBody(im);
        }
    }

    private void LoadBody(ImageManage im) {
        im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction19.img");
        int gap = 0;//间隔值
        // Kinds 15 to 18 select image numbers starting at 0, 20, 10 and 30, so kind 16 loads
        // "20.png" to "22.png". Any other value keeps base 0.
        switch (actionData[0]) {
            case 15://第1个
                gap = 0;
                break;
            case 16://第2个
                gap = 20;
                break;
            case 17://第3个
                gap = 10;
                break;
            case 18://第4个
                gap = 30;
                break;
        }
        imgbody = new Image[3];
        for (int i = 0; i < 3; i++) {
            imgbody[i] = im.getImage("" + (gap + i) + ".png");
        }
    }

    /**
     * 绘制自身
     *
     * @param g Graphics
     * @param x 主角的x坐标
     * @param y 主角的y坐标
     */
    @Override
    public void paint(Graphics g, int x, int y) {
        // The image is looked up through the act's sequence, and 0 | 20 is the top-left anchor.
        // Example: act 19 with frame 2 and picframe 2 draws imgbody[2] at x+19, y-8+18 = y+10.
        g.drawImage(imgbody[ActionFrame[frame]], picxy[picframe][0] + x, picxy[picframe][1] + y + 18, 0 | 20);
    }

    /**
     * 逻辑，动作帧刷新
     */
    @Override
    public void run() {
        delay++;
        if (delay >= 8) {//延时
            delay = 0;
            frame++;
            if (frame >= ActionFrame.length) {//如果帧超过当前动作总帧
                if (isloop) {
                    frame = 0;
                } else {
                    // Non-looping acts stay on the last sequence entry until reset puts the frame
                    // back to 0.
                    frame = (byte) (ActionFrame.length - 1);
                }
            }
        }
        // The YingziG counter advances every tick whatever the act.
        yingzi.run();
        picdelay++;
        byte a = 6;
        // Acts 19 and 21 step their offsets every tick instead of every 6 ticks.
        if (act == 19 || act == 21) {
            a = 1;
        }
        if (picdelay >= a) {
            picdelay = 0;
            picframe++;
            if (picframe >= picxy.length) {
                if (isloop) {
                    picframe = 0;
                } else {
                    picframe = (byte) (picxy.length - 1);
                }
            }

        }

    }

    /**
     * 返回自身图片宽度
     *
     * @return int 宽度
     */
    @Override
    public int getWidth() {
        // Fixed size, independent of the loaded images.
        return 16;
    }

    /**
     * 返回自身图片高度
     *
     * @return int 高度
     */
    @Override
    public int getHeight() {
        return 39;
    }

    @Override
    public void reset() {
        delay = 0;
        frame = 0;
        picdelay = 0;
        picframe = 0;
    }

    @Override
    public boolean YinSmall() {
        return false;
    }

    public class Data {
        private short police[][][] = {
                {{0, 0}, {1, -4}, {1, 3}},
                {{-3, -6}, {-5, -6}, {-7, -8}, {-7, -8}, {-9, -9}, {-9, -9}, {-9, -9}, {-9, -9}},
                {{0, 0}},
                {{0, 0}, {9, -6}, {19, -8}, {30, 17}, {25, 35}, {25, 32}},
                {{0, 0}, {0, -6}, {0, -8}, {0, -10}, {0, -8}, {0, -6}}};
        private byte[][] Dongframe =
                {{0, 0, 1}, {0, 0, 2, 2, 1, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 2}};

        /**
         * 取得人物该动作的x与y坐标偏移
         *
         * @return short[][] 人物该动作的x与y坐标偏移
         */
        public short[][] getpicxy() {
            // Acts 23 and 34 share offset table 3 with act 19, and acts without a case use table
            // 0.
            switch (act) {
                case 9:
                    return police[0];
                case 13:
                    return police[4];
                case 19:
                case 23:
                case 34:
                    return police[3];
                case 21:
                    return police[1];
                case 25:
                    return police[2];
                default:
                    return police[0];
            }
        }

        public byte[] getDongFrame() {
            // Act 21 uses sequence 3, which shows only image 0, while its offsets come from table
            // 1.
            switch (act) {

                case 9:
                    return Dongframe[0];
                case 19:
                    return Dongframe[1];
                case 21:
                    return Dongframe[3];
                case 25:
                    return Dongframe[2];
                case 13:
                    return Dongframe[4];
                default:
                    return Dongframe[0];
            }
        }
    }
}
