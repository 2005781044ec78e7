/*
 * Blinking prompt image. run() toggles its visibility on a frame counter. start() switches to a
 * fast blink that ends hidden after seven toggles, which getState() reports as 2.
 */
package A.begin;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnyKey extends JObject_2 {
	private int delayMax = 10;
	private int delay;
	private boolean isShow;
	private int time;
	

	private Image imgAnyKey = getImage("anyKey.png",Graphics.BOTTOM|Graphics.LEFT);
	private byte state;
	private boolean isStart;

	public AnyKey() {
		 x=GameCanvas.width>>1;
		 y =GameCanvas.height/3*2+25 ;
		 w=imgAnyKey.getWidth();
		 h=imgAnyKey.getHeight();
		 anchor=Graphics.TOP|Graphics.HCENTER;
		
	}

	public void paint(Graphics g) {
		if (isShow) {
			// The position comes from the screen size rather than the x and y fields: centred
			// horizontally, 50 pixels below two-thirds of the height.
			int x = (GameCanvas.width - imgAnyKey.getWidth()) >> 1;
			int y = (GameCanvas.height / 3) * 2 + 50;
			g.drawImage(imgAnyKey, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void run() {
		switch (state) {
		case 0:
			delay++;
			// With delayMax at 10 the image flips every 11 frames.
			if (delay > delayMax) {
				isShow = isShow ? false : true;
				delay = 0;
			}
			break;
		case 1:
			delay++;
			// After start() sets delayMax to 1 it flips every 2 frames, so seven toggles reach
			// state 2 after 14 frames.
			if (delay > delayMax) {
				isShow = isShow ? false : true;
				delay = 0;
				time++;
			}
			if (time >= 7) {
				isShow=false;
				state=2;
				
				
			}
			break;
		case 2:
			
		}
	}
	
	/**强制任意键显示或消失**/
	public void setShow(boolean show){
		this.isShow=show;
	}
	
	public void setY(int y) {
		this.y = y;
	}

	public int getHeight() {
		return imgAnyKey.getHeight();
	}
	
	public void start(){
		 delayMax=1;
		 state=1;
	}
	public byte getState(){
		return state;
	}

}
