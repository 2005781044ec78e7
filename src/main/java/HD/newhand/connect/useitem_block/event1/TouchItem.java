/*
 * Tutorial step that finds the prop named "1级生命精华" in the item list and highlights it with a
 * Shadow. A press inside both the item and the shadow is forwarded to the underlying screen. A
 * release there removes this step and forwards the release too, so the real list gets a complete
 * tap. Taps elsewhere go only to the shadow. If no such item exists, init unloads the current
 * module and initFinish stays false.
 */
package HD.newhand.connect.useitem_block.event1;

import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class TouchItem implements NewHandConnect {
    private JObject_2 propItem;
    private Shadow shadow;
    private UseItemEventScreen1 manage;

    public TouchItem(UseItemEventScreen1 manage){
        this.manage =manage;
    }

    public void init() {
        Vector v = manage.manage.propList.getOptions();
        // This is a linear scan where the first match wins, and blocks whose getProp returns null
        // are skipped.
        for(int i=0; i<v.size();i++){
            PropBlock pb = (PropBlock) v.elementAt(i);
            Prop p = pb.getProp();
            if(p != null && p.getName().equals("1级生命精华")){
                propItem = pb;
                break;
            }
        }
        if(propItem != null){
            int x = propItem.getLeft();
            int y = propItem.getTop();
            int w = propItem.getWidth();
            int h = propItem.getHeight();
            String s = "点击“1级生命精华”物品，进行操作。";
            shadow = new Shadow(s,x, y, w, h,NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
            ininfinish = true;
        }else{
            // Without a matching item no shadow is built, and the loaded module is cleared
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
        if(propItem != null && propItem.collideWish(x, y)){
            if(shadow != null && shadow.collideWish(x, y)){
                // The press is forwarded only on a hit, so the screen beneath sees taps on the
                // highlighted item alone.
                manage.manage.pointerPressed(x, y);
            }
        }
        if(shadow != null)
            shadow.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if(propItem != null && propItem.collideWish(x, y)){
            if(shadow != null && shadow.collideWish(x, y)){
                // The step is removed before the release is forwarded, so this step is already
                // gone when the screen handles the tap.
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
