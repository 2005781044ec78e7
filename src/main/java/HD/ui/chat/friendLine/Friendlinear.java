/*
 * Draws a notification frame as one image tiled num times vertically. The outer object loads the
 * image and sizes itself to one tile. An inner Frame, positioned at the outer object's top-left on
 * each paint, draws the full stack.
 */
package HD.ui.chat.friendLine;

import JObject.ImageObject;
import JObject.JObject_2;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Friendlinear extends JObject_2{
    private int FRAME_WIDTH;
    private int FRAME_HEIGHT;
    private Image img;
    private ImageObject frame;
    private Frame Lframe;
    private byte num;
    public Friendlinear(int num){
         // img is an instance field and is still null here, so every new object loads the image.
         if(img==null){
             try {
                 img = Image.createImage("/res/notiefy_frame.png");
                 FRAME_WIDTH = img.getWidth();
                 FRAME_HEIGHT = img.getHeight();
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }  
         // x and y are the inherited current values. The size is that of one tile.
         initialization(x, y, FRAME_WIDTH,  FRAME_HEIGHT,Graphics.TOP|Graphics.LEFT);
         if(frame==null){
             frame=new ImageObject(img);
         }
         // num must be set before the Frame is built, because the Frame's constructor reads it for
         // its height.
         this.num = (byte) num;
         Lframe = new Frame();
    }
    
    public void paint(Graphics g){
        Lframe.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        Lframe.paint(g);
    }
    
    /**
     * Inner class that shares the outer img, frame, num and size fields. Its height is
     * FRAME_HEIGHT*num, so a 20-pixel image with num 3 gives 60.
     */
    public class Frame extends JObject_2{
        public Frame() {
            initialization(x, y, FRAME_WIDTH, FRAME_HEIGHT * num,Graphics.TOP | Graphics.LEFT);
        }

        @Override
        public void paint(Graphics g) {
            // Tile i is drawn i image-heights below the top, for example at 0, 20 and 40 with a
            // 20-pixel image.
            for (int i = 0; i < num; i++) {
                frame.position(getLeft(), getTop() + i * frame.getHeight(), Graphics.TOP | Graphics.LEFT);
                frame.paint(g);
            } 
        }
    }
}
