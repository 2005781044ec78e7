/*
 * Draws a bouncing arrow animation: movement() steps through two arrow images and a blank slot,
 * and paint() draws whichever frame is current, passing the flip value to flipConnect.
 */
package HD.ui.object.arrow;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlickerArrow extends JObject_2{
	private int frame;
	private int translate;
	private Image[] img;
	private boolean reverse;
	private int delay;
	public FlickerArrow(int flip) {
		this(flip,0,0,Graphics.TOP | Graphics.LEFT);
	}
	
	public FlickerArrow(int flip ,int w, int h) {
		this(flip, 0, 0, w, h, Graphics.TOP | Graphics.LEFT);
	}
	
	public FlickerArrow(int flip,int x, int y, int anchor) {
		this.translate = flip;
		img = getImageArray();
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}
	
	public FlickerArrow(int flip,int x, int y,int w ,int h, int anchor) {
		this.translate = flip;
		img = getImageArray();
		initialization(x, y, w, h, anchor);
	}

	public void paint(Graphics g) {
		// The null third slot draws nothing, which produces the blink; the other frames sit
		// centered on middle X with their bottom edge on middle Y.
		if(img[frame]!=null)
			GameCanvas.flipConnect.drawImage(g, img[frame],this.getMiddleX()-(img[frame].getWidth()>>1), this.getMiddleY()-img[frame].getHeight() ,translate);
	}
	
	/**
	 * Advances once every four calls and bounces, giving frames 0,1,2,2,1,0,0,1…, since reaching
	 * an end only flips the direction on that step.
	 */
	public void movement() {
		if(delay < 3)
			delay++;
		else{
			delay =0;
			if(reverse){
				if(frame > 0)
					frame--;
				else
					reverse = false;
			}
			else{
				if(frame < img.length-1)
					frame++;
				else
					reverse = true;
					
			} 
		}
	}

	private Image[] getImageArray() {
		return new Image[] {getImage("arrow.png", 5),getImage("arrow1.png", 5),null};
	}
}
