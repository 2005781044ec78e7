/*
 * Highlights the "use" button in the button area of the item screen held by manage.manage. A
 * Shadow with a hint is built over it. A press inside both the button and the shadow is passed on
 * to that screen. A release there removes this step and passes the release on, which completes the
 * button tap. If the button is missing, init unloads the current module and initFinish stays
 * false.
 */
package HD.newhand.connect.useitem_block.event2;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class TouchUseButton implements NewHandConnect {
    private JButton useButton;
    private Shadow shadow;
    private UseItemEventScreen2 manage;

    public TouchUseButton(UseItemEventScreen2 manage){
        this.manage =manage;
    }

    public void init() {
        // The button is reached through context and btnArea, so this step relies on that screen
        // having built its button area.
        useButton = manage.manage.context.btnArea.useBtn;
        if(useButton != null){
            int x = useButton.getLeft();
            int y = useButton.getTop();
            int w = useButton.getWidth();
            int h = useButton.getHeight();
            String s = "点击“使用”按钮，使用物品物品。";
            shadow = new Shadow(s,x, y, w, h,NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
            ininfinish = true;
        }else{
            // With no button there is nothing to highlight, so the loaded module is cleared
            // instead.
            GameManage.loadModule(null);
        }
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
        if(useButton != null && useButton.collideWish(x, y)){
            if(shadow != null && shadow.collideWish(x, y)){
                // Only a press inside both bounds is forwarded, which keeps taps elsewhere from
                // reaching the screen.
                manage.manage.pointerPressed(x, y);
            }
        }
        if(shadow != null)
            shadow.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if(useButton != null && useButton.collideWish(x, y)){
            if(shadow != null && shadow.collideWish(x, y)){
                // The step is removed before the release is forwarded to the screen.
                manage.remove(this);
                manage.manage.pointerReleased(x, y);
            }
        }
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
