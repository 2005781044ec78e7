/*
 * Shows an animated StatusWen marker centred on its own position for type codes 4, 10, 13 and 15,
 * and draws nothing for any other code; the marker's animation advances on each paint.
 */
package map.cellobj;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class ObjectHeadShow extends JObject_2{
    
    private StatusWen wen;
    
    private byte type;

    public ObjectHeadShow(int c){
        type = (byte)c;
        wen = new StatusWen();
        initialization(x, y, wen.getWidth(), wen.getHeight(), Graphics.TOP|Graphics.LEFT);
    }

    public void paint(Graphics g) {
        if(type == 10 || type == 13 || type == 15){
            wen.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
            wen.paint(g);
            wen.run();
        }else if(type == 4){
            wen.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
            wen.paint(g);
            wen.run();
        }
    }

}
