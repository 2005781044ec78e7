/*
 * Draws findServer.png in the lower third of the screen and animates it by widening the clip every
 * few frames.
 */
package A.begin;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImgGate extends JObject_2 {
	private int delay;
	private int delayMax = 5;
	int clipWidth = 0;
	
	private Image image = getImage("findServer.png", 36);
    
	public ImgGate() {
          x =GameCanvas.width>>1;
          y =GameCanvas.height /3 * 2 + 25;
          w = image.getWidth();
          h = image.getHeight();
          
          anchor = Graphics.TOP | Graphics.HCENTER;
    }
    
    @Override
    public void paint(Graphics g) {
          int x = ((GameCanvas.width -image.getWidth())>>1)+66;
          int y = GameCanvas.height /3 * 2 + 50;
         
          delay ++;
          // delay passes delayMax on every sixth paint, so clipWidth steps 0, 22, 44, 66 and
          // wraps, and the visible width cycles from 220 to 286 pixels.
          if(delay >delayMax) {
               delay = 0;
               clipWidth += 22;
               if(clipWidth>66) {
                    clipWidth = 0;
               }
          }
          g.setClip(x, y, clipWidth + 220, image.getHeight());
          g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
          
          // Resets the clip to the full screen for later drawing.
          g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }
}
