/*
 * Shows a PlayerFrame at 70% size. The frame is drawn at full size into an offscreen image on
 * every paint, and that image is then drawn onto the target through a scaling Matrix, centred on
 * this component's middle. The component's own size is the frame's size times SCALE, so layout
 * sees the reduced size. getRole passes straight through to the wrapped frame.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.layout.Component;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class MemberFrame extends Component implements HeadFrameInterface {
    private PlayerFrame pf;
    private Image buff;
    private Graphics gBuff;
    private Matrix matrix;
    /**
     * One factor drives both the matrix and the bounds, so changing it keeps layout and drawing
     * consistent.
     */
    private final float SCALE = 0.7f;//缩小比例

    public MemberFrame(RoleConnect r) {
        pf = new PlayerFrame(r);
        create();
        // For example, a 200x100 frame gives bounds of 140x70 after truncation to int.
        initialization(x, y, (int) (pf.getWidth() * SCALE), (int) (pf.getHeight() * SCALE), anchor);
    }

    public MemberFrame(RoleConnect r, int x, int y, int anchor) {
        pf = new PlayerFrame(r);
        create();
        initialization(x, y, (int) (pf.getWidth() * SCALE), (int) (pf.getHeight() * SCALE), anchor);
    }

    private void create() {
        matrix = new Matrix();
        matrix.setScale(SCALE, SCALE);
        // The buffer is 24 px larger in each direction, so the centred frame has a 12 px margin on
        // every side.
        int w = pf.getWidth() + 24;
        int h = pf.getHeight() + 24;
        buff = GameManage.shadeImage(w, h);//图片设宽、高加24
        gBuff = buff.getGraphics();
    }

    /**
     * 绘制
     */
    @Override
    public void paint(Graphics g) {
        // The frame is painted into the buffer's centre each time, so changes to the role show on
        // the next paint.
        pf.position(buff.getWidth() >> 1, buff.getHeight() >> 1, 3);
        pf.paint(gBuff);

        int w = (int) (buff.getWidth() * SCALE);
        int h = (int) (buff.getHeight() * SCALE);
        // The offsets centre the scaled buffer; for example, a 224 px wide buffer scales to 156,
        // so mx is the middle minus 78.
        int mx = getMiddleX() - (w >> 1);
        int my = getMiddleY() - (h >> 1);

        //绘制缩小
        g.translate(mx, my);
        g.drawImage(buff, matrix);
        g.translate(-mx, -my);

        gBuff.createBitmap();
    }


    @Override
    public RoleConnect getRole() {
        return pf.getRole();
    }
}
