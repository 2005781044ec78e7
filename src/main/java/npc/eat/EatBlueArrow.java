/*
 * Plays a seven-image blue arrow animation that loops with a pause after each full pass and
 * reports finished once a cycle limit counts down to zero. paint both draws the current image and
 * advances the animation by calling run, so a caller that also calls run each frame advances it
 * twice as fast.
 */
package npc.eat;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EatBlueArrow extends JObject_2{
	/**
	 * Loaded once in the constructor; the first image's size sets this object's bounds.
	 */
	private Image[] imgeatblue;
	
	private byte count;
	private byte index;
	private byte delay;
	private boolean isfinish;
	private boolean isstable;
	private byte limitCount;
	
	public EatBlueArrow(){
		limitCount = 3;
		imgeatblue = new Image[7];
		for(byte i = 0;i<imgeatblue.length;i++){
			imgeatblue[i] = getImage("eatblue"+i+".png", 38);
		}
		initialization(x, y, imgeatblue[0].getWidth(),
				imgeatblue[0].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		if(delay<=0){
			// Anchor 33 is Graphics.BOTTOM | HCENTER, so the image sits centred on the object's
			// bottom edge.
			g.drawImage(imgeatblue[index], getMiddleX(), getBottom(), 33);
			run();
		}
	}
	
	public void run(){
		if(delay>0){
			delay--;
			return;
		}
		// count runs 0 to 6, so each image stays up for seven run calls before index moves on.
		if(count<6){
			count++;
		} else {
			count = 0;
			if(index<imgeatblue.length-1){
				index++;
			} else {
				//一轮播完，停顿并计次
				if(index>=imgeatblue.length-1){
					index = 0;
					// While delay is positive, paint neither draws nor calls run, so the ten-tick
					// pause only drains if run is also called from outside.
					delay = 10;
					// With isstable true the limit is never consumed, so the arrow keeps looping
					// and getEnd stays false.
					if(!isstable){
						limitCount--;
					}
					if(limitCount == 0){
						isfinish = true;
					}
				}
			}
		}
	}
	
	public void setCount(int count){
		limitCount = (byte)count;
	}
	
	public boolean getEnd(){
		return isfinish;
	}
	
	public void setStable(boolean _bool){
		isstable = _bool;
	}
}
