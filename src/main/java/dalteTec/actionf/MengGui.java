/*
 * Animates a two-image body taken from a shared archive, chosen by actionData[0], with a YingziG
 * drawn under it. run swaps the body image every 6 ticks and steps a per-act x/y offset every 3
 * ticks. paint draws the body at the caller's position plus a fixed -4 x shift and that offset. It
 * then sets the YingziG frame from YinSmall and draws it below the body.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 怪物萌鬼动作类
 */
public class MengGui implements ActionCon {
    private int act;//动作类别
    private int[] actionData;//主体完整数据

    private Image imgbody[];//主体身体图片

    private byte delay;
    private byte frame;//身体帧
    private byte picdelay;
    private byte picframe;
    private short[][] picxy; //整体x,y偏移
    /**
     * A single fixed offset added to the x of both the body and the shadow position.
     */
    private byte[][] bodyxy = {
            {-4,0}

    };
    private YingziG yingzi;

    public MengGui(int act, int[] actionData) {
        this.act = act;
        this.actionData = actionData;
        LoadAct();
        yingzi = new YingziG();
        yingzi.settime(4);
        yingzi.setframe(1);
        data data = new data();
        picxy = data.getpicxy();
        // Random starting body image, so such bodies do not swap in step.
        frame = (byte) Tools.getRandom(0, 1);
    }

    /**
     * 载入动作
     *
     * @return ImageManage
     */
    private ImageManage LoadAct() {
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
        if (!flag) {//始终再载入一次身体
            LoadBody(im);
        }
        return im;
    }

    private void LoadBody(ImageManage im) {
        im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction17.img");
        int gap = 0;//间隔值
        // Kinds 7 to 10 pick base 0, 20, 10 or 30, so kind 8 loads "20.png" and "21.png". Any
        // other value keeps base 0.
        switch (actionData[0]) {
            case 7://第1个
                gap = 0;
                break;
            case 8://第2个
                gap = 20;
                break;
            case 9://第3个
                gap = 10;
                break;
            case 10://第4个
                gap = 30;
                break;
        }
        imgbody = new Image[2];
        for (int i = 0; i < 2; i++) {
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
        g.drawImage(imgbody[frame], x + bodyxy[0][0] + picxy[picframe][0], y + picxy[picframe][1], 0 | 20);

        // The YingziG frame follows the body image: frame 1 while the body shows image 0, frame 0
        // otherwise.
        if(YinSmall()){

            yingzi.setframe(1);
        }else{
            yingzi.setframe(0);
        }
        // The YingziG is centred on the first body image and placed 40 below the offset top. With
        // a 20-wide image and zero offsets it goes at x+10-4 = x+6, y+40.
        yingzi.paint(g,x+(imgbody[0].getWidth()>>1)+bodyxy[0][0]+picxy[picframe][0], y+picxy[picframe][1]+40);



    }

    /**
     * 逻辑，动作帧刷新
     */
    @Override
    public void run() {
        delay++;
        if (delay >= 6) {//延时
            delay = 0;
            frame++;
            // Wraps at 2 because imgbody holds exactly two images.
            if (frame >= 2) {//如果帧超过当前动作总帧
                frame = 0;
            }
        }

        yingzi.run();
        picdelay++;
        if (picdelay >= 3) {
            picdelay = 0;
            picframe++;
            if (picframe >= picxy.length) {
                picframe = 0;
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
        // The body image index is left as it is; only the timers and the offset index restart.
        delay = 0;
        picdelay = 0;
        picframe = 0;
    }

    @Override
    public boolean YinSmall() {
        return frame == 0;
    }

    public class data {
        private short police[][][] = {
                {{0, 0}},

                {{-3, -6}, {-5, -6}, {-7, -8}, {-7, -8}, {-9, -9}, {-9, -9},
                {-9, -9}, {-9, -9}},

                {{0, 0} },

                {{0, 0}, {0, 0}, {0,0 }, {0, 0}, {0, 0}, {0, 0},
                {0, 0}}


        };


        /**
         * 取得人物该动作的x与y坐标偏移
         *
         * @return short[][] 人物该动作的x与y坐标偏移
         */
        public short[][] getpicxy() {
            // Act 19's table holds seven zero entries and act 25's a single one, and other acts
            // use table 0, so only act 21 moves the body.
            switch (act) {
                case 19:
                    return police[3];
                case 21:
                    return police[1];
                case 25:
                    return police[2];
                default:
                    return police[0];
            }

        }
    }


}
