/*
 * Plays a seven-image red arrow animation in the same way as the blue one: each image holds for
 * seven run calls, each full pass triggers a ten-tick pause, and each unstable pass uses up one of
 * limitCount cycles until getEnd turns true. Because paint advances the animation itself, nothing
 * moves between pauses unless it is painted or run directly.
 */
package npc.eat;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EatRedArrow extends JObject_2 {

	private Image[] imgeatred;
	
	private byte count;
	private byte index;
	private byte delay;
	
	private boolean isfinish;
	private boolean isstable;
	
	/**
	 * Defaults to 3, so an unstable arrow finishes after three complete passes.
	 */
	private byte limitCount;

	public EatRedArrow() {
		limitCount = 3;
		imgeatred = new Image[7];
		for (byte i = 0; i < imgeatred.length; i++) {
			imgeatred[i] = getImage("eatred" + i + ".png", 38);
		}
		initialization(x, y, imgeatred[0].getWidth(), imgeatred[0].getHeight(),
				anchor);
	}

	public void paint(Graphics g) {
		// Nothing is drawn during the pause, which makes the arrow blink out between passes.
		if(delay<=0){
			g.drawImage(imgeatred[index], getMiddleX(), getBottom(),
					33);
			run();
		}
	}

	public void run() {
		if(delay>0){
			delay--;
			return;
		}
		if (count < 6) {
			count++;
		} else {
			count = 0;
			if (index < imgeatred.length - 1) {
				index++;
			} else {
				//一轮播完，停顿并计次
				if(index>=imgeatred.length-1){
					// Going back to image 0 and setting delay together starts the blank pause
					// before the next pass.
					index = 0;
					delay = 10;
					if(!isstable){
						limitCount--;
					}
					// Worked case: limit 3 gives 2, 1, 0 after three passes, and only the third
					// sets isfinish.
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
