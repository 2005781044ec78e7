/*
 * Highlights the bag button of the screen held by manage.manage and waits for a tap on it. init
 * copies the button's bounds into a Shadow overlay that carries a hint text. A press inside both
 * the button and the shadow removes this step, plays a sound and triggers the button. Presses and
 * releases always reach the shadow as well.
 */
package HD.newhand.connect.useitem_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class TouchBagButton implements NewHandConnect{

    private JButton bagButton;
    private Shadow shadow;

    private UseItemEventScreen0 manage;

    public TouchBagButton(UseItemEventScreen0 manage){
        this.manage =manage;
    }

    public void init() {
        bagButton = manage.manage.bagBtn;
        if(bagButton != null){
            int x = bagButton.getLeft();
            int y = bagButton.getTop();
            int w = bagButton.getWidth();
            int h = bagButton.getHeight();
            String s = "点击“背包图标”按钮，进入人物背包界面。";
            shadow = new Shadow(s,x, y, w, h,NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
        }

        // This is set even when the button is null; the step then draws nothing and ignores taps.
        ininfinish = true;
    }

    private boolean ininfinish;

    public boolean initFinish() {
        return ininfinish;
    }

    public void paint(Graphics g) {
        if(shadow != null)
            shadow.paint(g);
    }

    public void pointerPressed(int x, int y) {
        if(bagButton != null && bagButton.collideWish(x, y)){
            if(shadow != null && shadow.collideWish(x, y)){
                // The step acts on the press itself rather than waiting for a release, and both
                // the button and the shadow must report a hit.
                manage.remove(this);
                OutMedia.playVoice((byte)4,1);
                bagButton.action();
            }
        }
        // The shadow still gets the press that removed this step.
        if(shadow != null)
            shadow.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if(shadow != null)
        shadow.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
    }

    public void clear() {
        if(shadow != null)
        shadow.clear();
    }
}
