/*
 * Draws an image rotated about a pivot point and turns it in steps, with a timed hold after each
 * sweep. paint does both jobs. It draws through the Android Canvas with the pivot placed on the
 * object's middle, then advances the rotation state, so the speed of the animation depends on how
 * often paint is called.
 */
package pritaTra;

import JObject.JObject_2;

import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotateObject2 extends JObject_2 {

	private Image img;
	private int count, angle, frame, delay, addAngle, willRotAngle;
	private int rotateX, rotateY;
	private int LeiRotAngle;
	private long currenttime;
	private byte waittime;
	
	public RotateObject2(Image img, int delay, int angle, int rotateX, int rotateY, int rotateangle,int waittime) {
		this.img = img;
		this.delay = delay;
		this.addAngle = angle;
		this.rotateX = rotateX;
		this.rotateY = rotateY;
		this.waittime = (byte)waittime;
		this.willRotAngle = rotateangle;
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}
		
	public void setImage(Image i) {
		img = i;
	}
	
	public void paint(Graphics g) {
		Canvas canvas = g.getGraphics();
		canvas.save();
		canvas.translate(getMiddleX(), getMiddleY());
		canvas.rotate(angle);
		canvas.drawBitmap(img.getBitmap(), -rotateX, -rotateY, null);
		canvas.restore();
		
		// One paint in delay+1 adds addAngle to the angle. Once the accumulated turn reaches
		// willRotAngle, the image holds until waittime whole seconds have passed since the hold
		// began, and then a new sweep starts. With delay 1, step 30 and limit 180, six steps over
		// 12 paints make a half turn.
		if (count<delay) {
			count += 1;
		} else if(LeiRotAngle >= willRotAngle){
			if(currenttime == 0){
				currenttime = System.currentTimeMillis();
			}
			if(((System.currentTimeMillis() - currenttime)/1000) >= waittime){
				LeiRotAngle = 0;
				currenttime = 0;
			}
		}else{
			count = 0;
			LeiRotAngle += addAngle;
			angle = (angle+addAngle)%360;
			frame ++;
		}
	}
	
	public void released() {
		img = null;
	}

	
}
