/*
 * Background frame of a menu icon, built from three images. A back frame is drawn on top, and
 * beneath it one of two state frames, chosen by the push state. The images are loaded in the
 * constructor and the icon is sized to the back frame.
 */
package HD.battle.ui.menulistbar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BKIcon extends BKIconBase{

    private Image   frameOff,frameOn,frameback;

    public BKIcon(int x,int y,int anchor)
    {
        frameback = getImage("battle_skill_frame1.png", 12);
        frameOff  = getImage("battle_skill_frame3.png", 12);
        frameOn = getImage("battle_skill_frame2.png", 12);
        initialization(x,y,frameback.getWidth(), frameback.getHeight(), anchor);
    }

    //使用另一种背景框
    public BKIcon(int x,int y,int anchor,String s)
    {
    	frameback = getImage("battle_skill_frame1a.png", 12);
		frameOff  = getImage("battle_skill_frame3.png", 12);
		frameOn = getImage("battle_skill_frame2.png", 12);
		initialization(x,y,frameback.getWidth(), frameback.getHeight(), anchor);    	
    }
    
    public void action()
    {

    }

    public void paint(Graphics g)
    {
        // The state frame is drawn before the back frame, so the back frame covers it; anchor 3
        // centres both images on the icon.
        if(ispush())
        {
        	g.drawImage(frameOff,getMiddleX(),getMiddleY(),3);
          g.drawImage(frameback,getMiddleX(),getMiddleY(),3);
        }
        else
        {
            g.drawImage(frameOn,getMiddleX(),getMiddleY(),3);
        	g.drawImage(frameback,getMiddleX(),getMiddleY(),3);
        }
    }

    /**
     * render1 and render2 draw the two layers separately, so a caller can paint other content
     * between them.
     */
    public void render1(Graphics g)
    {
      if(ispush())
      {
          g.drawImage(frameOff,getMiddleX(),getMiddleY(),3);
      }
      else
      {
          g.drawImage(frameOn,getMiddleX(),getMiddleY(),3);

      }
    }
    
    public void render2(Graphics g)
    {
      if(ispush())
      {
    	  g.drawImage(frameback,getMiddleX(),getMiddleY(),3);
      }
      else
      {
          g.drawImage(frameback,getMiddleX(),getMiddleY(),3);

      }
    }
    
    public void gray()
    {

    }

    /**
     * After this call painting would pass null images to drawImage, which throws, so the icon must
     * not be painted again.
     */
    public void released() 
    {
        frameOn = null;
        frameOff = null;
        frameback = null;
    }
}
