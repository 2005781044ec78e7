/*
 * Plays a short sparkle animation from four images, picking the image for each step from a fixed
 * 15-entry frame sequence and sizing itself from the second image.
 */
package map.cellobj;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**特效-星星---动画*/
public class CaiStar extends JObject_2{

    private Image[] img;

    private boolean finish;
    
    /**帧序列*/
    private byte[] array = {0,3,0,0,3, 3,2,2,2,1,
                            1,1,1,0,0};

    private byte frame;
    private byte count;
    private byte length;

    public CaiStar(){
        img = new Image[4];
        for(int i=0;i<4;i++)
            img[i] = getImage("zhuanzhu"+i+".png", 29);
        length = (byte)array.length; 
        initialization(x, y, img[1].getWidth(), img[1].getHeight(), anchor);
    }

    public void paint(Graphics g){
        g.drawImage(img[array[frame]], getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
    }

    /**
     * Steps through the sequence and wraps to 0 after the last index. finish becomes true when
     * index 14 is reached and stays true across wraps until reset clears it.
     */
    public void run(){
        if(frame < length-1){
            frame++;
        }else{
            frame = 0;
        }
        if(frame == length-1){
            finish = true;
        }
    }

    public boolean isfinish(){
        return finish;
    }

    public void reset(){
        frame = 0;
        finish =false;
    }
}
