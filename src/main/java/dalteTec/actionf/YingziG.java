/*
 * Holds a two-frame shadow image that other animations own, place and draw themselves. The caller
 * picks the frame with setframe, run does nothing, and paint centres the image on the given point,
 * since anchor 3 is HCENTER|VCENTER.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;
import dalteTec.ImageControlG;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YingziG implements ActionCon {
    private Image[] yingzi;
    private byte time;
    private byte frame;
    private byte delay;

    public YingziG() {
        // Creates the shared DalteTec.imgcontrol on first use so the load below has a manager.
        if (DalteTec.imgcontrol == null) {
            DalteTec.imgcontrol = new ImageControlG();
        }
        // Loads yingzi0.png and yingzi1.png, so the frame used by paint must stay 0 or 1.
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction51.img");
        this.yingzi = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.yingzi[i] = im.getImage("yingzi" + i + ".png");
        }
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        g.drawImage(this.yingzi[this.frame], x, y, 3);
    }

    @Override
    public void run() {
    }

    public void settime(int time) {
        this.time = (byte) time;
    }

    /**
     * Narrows the value to byte without a check; only 0 and 1 index the shadow images.
     */
    public void setframe(int frame) {
        this.frame = (byte) frame;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void reset() {
        this.delay = (byte) 0;
        this.frame = (byte) 0;
    }

    @Override
    public boolean YinSmall() {
        return false;
    }
}
