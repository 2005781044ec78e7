/*
 * Plays the start cover animation as a Module, then hands off to Begin. StartManage drops six
 * heads with staggered delays onto a background that is drawn into an off-screen buffer, and a
 * Matrix scales that buffer to the canvas. Once the last head finishes, it starts a MoControl. run
 * waits for MoControl to finish, paints the final frame into a screen-sized image, clears the
 * cover and changes the desk to Begin with that image.
 */
package EvsaRen;

import A.begin.Begin;

import EvsaRen.star.MoControl;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import engineModule.GameCanvas;
import engineModule.Manage;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class StartCover extends Module {
    private StartManage sm;
    private Image BinImage;
    private ImageObject ver = new ImageObject(ImageReader.getImage("ver.png", 21));

    int alpha;

    public class StartManage extends JObject_2 {

        private Image bg = getImage("bg.png", 41);
        /**
         * Six heads, each taking one six-name row of the name table below.
         */
        private DownControl[] dcontrol = new DownControl[6];
        private MoControl mostarcontrol;

        private Image buffimg;
        private Graphics buffg;
        private Matrix matrix;// 图形处理矩阵

        public StartManage() {
            String[][] name =
                    {{"M0", "M1", "M2", "M3", "M4", "M5",}, {"oa0", "oa1", "oa2", "oa3", "oa4",
                            "oa5",}, {"ha0", "ha1", "ha2", "ha3", "ha4", "ha5"},
                            {"ob0", "ob1", "ob2", "ob3", "ob4", "ob5",},
                            {"hb0", "hb1", "hb2", "hb3", "hb4", "hb5"},
                            {"oc0", "oc1", "oc2", "oc3", "oc4", "oc5"}};
            int zimuw = 0;
            // 初始化控制文字下降的方法
            for (int i = 0; i < dcontrol.length; i++) {
                // limity 310 gives every head the same resting line in bg.
                dcontrol[i] = new DownControl(0, 0, 33, 310, name[i],
                        6);
                // Delays of 0, 200 and so on up to 1000 ms make the heads drop one after another.
                dcontrol[i].setTime(i * 200);
                zimuw += (dcontrol[i].getWidth());
            }
            mostarcontrol = new MoControl();
            // 文字的开始绘制坐标
            int x = (bg.getWidth() - zimuw) / 2;
            int aw = 0;
            for (int i = 0; i < dcontrol.length; i++) {
                if (i == 0) {
                    // Each head is placed at x plus the widths before it, forming a row without
                    // gaps; this first branch matches the other with aw at 0.
                    dcontrol[i].position(x, 0, 36);
                    aw += dcontrol[i].getWidth();
                } else {
                    dcontrol[i].position(x + aw, 0, 36);
                    aw += dcontrol[i].getWidth();
                }
            }
            // The buffer is sized to bg, so all drawing happens in bg coordinates before scaling.
            buffimg = GameManage.shadeImage(bg.getWidth(), bg.getHeight());
            buffg = buffimg.getGraphics();
            float ww = bg.getWidth();
            float hh = bg.getHeight();
            // 计算伸缩比例
            float wc = GameCanvas.width / ww;
            float wr = GameCanvas.height / hh;
            matrix = new Matrix();// 实例处理矩阵
            matrix.setScale(wc, wr);// 设置比例
            matrix.postTranslate(0, 0);// 设置偏移坐标
        }

        public void paint(Graphics g) {
            if (buffimg != null) {
                // Renders first, so the buffer holds this frame before it is scaled onto g;
                // rendering also advances every head.
                render(buffg);
                g.drawImage(buffimg, matrix);
            }
        }

        public void render(Graphics g) {
            g.drawImage(bg, 0, 0, 20);
            for (int i = 0; i < dcontrol.length; i++) {
                dcontrol[i].paint(g);
            }
            // These are bg coordinates, because render draws into the buffer.
            mostarcontrol.position(610, 365, 20);
            // The last head has the longest delay, so its finish starts MoControl.
            if (dcontrol[5].isfinish()) {
                mostarcontrol.setplay(true);
            }
            mostarcontrol.paint(g);
        }

        public boolean isend() {
            return mostarcontrol.isfinish();
        }

        public void released() {
            for (int i = 0; i < dcontrol.length; i++) {
                dcontrol[i].clear();
            }
            mostarcontrol.clear();
            buffimg = null;
        }
    }

    public void createRes() {
        sm = new StartManage();// 代码启动图
    }

    public void paint(Graphics g) {
        if (sm != null) {
            sm.paint(g);
        }
        if (ver != null) {
            // Version image centred horizontally, a fifth of the height above the bottom; a
            // 480-high canvas puts it at y 384.
            ver.position(GameCanvas.width >> 1, GameCanvas.height - GameCanvas.height / 5,
                    3);
            ver.paint(g);
        }
    }

    public void run() {
        if (sm != null && sm.isend()) {
            // The snapshot and desk change happen once; afterwards sm is null and this branch is
            // skipped.
            if (BinImage == null) {
                BinImage = GameManage.shadeImage(GameCanvas.width, GameCanvas.height);
                Graphics g = BinImage.getGraphics();
                // Captures the final cover frame into BinImage, which Begin receives.
                sm.paint(g);
                sm.clear();// 释放资源
                sm = null;
                Manage.changeDesk(new Begin(BinImage));
            }
        }
    }

    public void end() {

    }
}
