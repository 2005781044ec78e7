/*
 * Last step of the item tutorial. It shows an explanatory text in a framed box centred on the
 * canvas, drawn over the full-size RGB layer from NewHandManage.getRGB. Presses are ignored. A
 * release removes the step and saves tutorial progress with the current UseItemBlockManage.screen.
 */
package HD.newhand.connect.useitem_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class UseItemEnd implements NewHandConnect {
    private CString context;
    private ViewClipObject clipFrame;

    private UseItemEventScreen3 manage;

    public UseItemEnd(UseItemEventScreen3 manage){
        this.manage = manage;
    }

    public void init() {
        String s = "    物品包括很多种类，能使用的物品基本包括“药水”、“料理”、以及一些特殊的物品。“药水”能够恢复人物的各种状态，比如“体力”、“魔力”。“料理”可以暂时提升人物的某些属性，在挑战高级敌人或者PK时是非常必要的东西。“药水”还能对队员及佣兵使用，效果都是一样的哦。";
        context = new CString(Config.FONT_24, s, 480, 8);
        context.setInsideColor(0xFFFFFF);
        // The frame is 48 wider and 48 taller than the text, and paint places the text at the
        // frame's middle.
        clipFrame = new ViewClipObject(ImageReader.getImage("rect5.png", 5),context.getWidth()+48, context.getHeight()+48);
        rgb = NewHandManage.getRGB();
        ininfinish = true;
    }

    private boolean ininfinish;
    public boolean initFinish() {
        return ininfinish;
    }

    private int[] rgb;
    public void paint(Graphics g) {
        // The layer spans BG_WIDTH by BG_HEIGHT from the origin, with alpha processing on and a
        // scan length equal to the width.
        if(rgb != null)
            g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
        // The position is recomputed on every paint from the current canvas size, so the box
        // follows a change of canvas size.
        clipFrame.position(GameCanvas.width >> 1, GameCanvas.height>>1, 3);
        clipFrame.paint(g);
        context.position(clipFrame.getMiddleX(),clipFrame.getMiddleY(),3);
        context.paint(g);
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
        // Any release ends the step: it is removed first, then progress is saved with type 1 and
        // the current step count.
        manage.remove(this);
        NewHandManage.save((byte)1,UseItemBlockManage.screen);
    }

    public void pointerDragged(int x, int y) {
    }

    public void clear() {
        // clipFrame is built only in init, so clear must follow init.
        clipFrame.clear();
        rgb = null;
    }
}
