/*
 * Blinking two-image marker, sized from the first image's width and the second image's height and
 * drawn from its top-left corner.
 */
package map.cellobj;

import HD.tool.ImageReader;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusWen extends JObject_2{

    private Image[] img;

    private byte frame;
    private byte count;

    public StatusWen(){
        img = new Image[2];
        img[0] = ImageReader.getImage("wen1.png", 29);
        img[1] = ImageReader.getImage("wen2.png", 29);
        initialization(x, y, img[0].getWidth(), img[1].getHeight(), Graphics.TOP|Graphics.LEFT);
    }

    public void paint(Graphics g){
        g.drawImage(img[frame], getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
    }

    /**
     * The frame flips once every four calls. count goes 1, 2, 3, then the fourth call resets it to
     * 0 and advances the frame, wrapping from 1 back to 0.
     */
    public void run(){
        if(count<3){
            count++;
        }else{
            count = 0;
            frame++;
            if(frame>1)
                frame = 0;
        }
    }
}
