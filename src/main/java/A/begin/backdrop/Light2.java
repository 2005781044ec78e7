/*
 * Animates a sweeping ray built from six images laid on a line out from a fixed point near the
 * top-right. run advances the angle, fades alpha and then repositions the images. paint draws them
 * with that alpha only while shown; paint2 draws them regardless.
 */
package A.begin.backdrop;

import JObject.JObject_2;

import android.graphics.Paint;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

public class Light2 extends JObject_2{

	private int initX;
	private int initY;
	private int initLength;
	private int speed;
	private int angle;
	private boolean isShow;
	private int alpha;
	private int delay;
	private int delayMax;
	private ShowElement[] showElement;
	public Light2(){
		initLength = 100;
		speed = 1;

		alpha = 255;
		delayMax = 1;
		initX = GameCanvas.width-10;
		initY = 120;
		showElement = new ShowElement[6];
		showElement[0] = new ShowElement(getImage("huan2.png",36));
		showElement[1] = new ShowElement(getImage("guang2.png",36));
		showElement[2] = new ShowElement(getImage("huan1.png",36));
		showElement[3] = new ShowElement(getImage("guang1.png",36));
		showElement[4] = new ShowElement(getImage("huan0.png",36));
		showElement[5] = new ShowElement(getImage("guang0.png",36));
		
		showElement[0].radioRate = 0;
		showElement[1].radioRate = 5;
		showElement[2].radioRate = 15;
		showElement[3].radioRate = 35;
		showElement[4].radioRate = 65;
		showElement[5].radioRate = 100;
		
		showElementSite();
	}
	public void paint(Graphics g) {
		if(isShow){
			// The shared Paint's alpha is put back to 255 afterwards, so later drawing is not
			// faded.
			Paint p = g.getPaint();
			p.setAlpha(alpha);
			
			for(int i=0;i<showElement.length;i++){
				showElement[i].paint(g,p);
			}
			
			p.setAlpha(255);
		}
	}
	public void paint2(Graphics g) {
		
		Paint p = g.getPaint();
		p.setAlpha(alpha);
		
		for(int i=0;i<showElement.length;i++){
			showElement[i].paint(g,p);
		}
		
		p.setAlpha(255);
		
	}
	/**
	 * angle advances by speed on every second call, but on every call between 70 and 110 degrees,
	 * so the sweep speeds up there. After it passes 360 it wraps to 0.
	 */
	public void run() {
		
		delay++;
		if(delay>delayMax){
			delay = 0;
			angle+=speed;
			if(angle>360){
				angle = 0;
			}
		}
		
		if((angle>=70&&angle<=110)){
			delayMax = 0;
		}
		else{
			delayMax = 1;
		}
		
		// Alpha rises by 20 per call while angle is 110 to 170 and falls by 20 otherwise, clamped
		// to 0..255, so the ray is visible only around that arc.
		if(angle>=110&&angle<=170){
			alpha+=20;
			if(alpha>255){
				alpha = 255;
			}
		}
		else{
			alpha-=20;
			if(alpha<0){
				alpha = 0;
			}
		}		
		
		showElementSite();
	}
	public void setShow(boolean isShow){
		this.isShow = isShow;
	}
	private void showElementSite(){
		for(int i=0;i<showElement.length;i++){
			showElement[i].x = initX+Triangle.cos(angle,getRadius(showElement[i].radioRate));
			showElement[i].y = initY+Triangle.sin(angle,getRadius(showElement[i].radioRate));
		}
	}
	private int getRadius(int radioRate){
		// radioRate is a percentage of the total length, so element 5 (100) sits at the tip and
		// element 0 (0) at the origin.
		return getLengthTotal()*radioRate/100;
	}
	private int getLengthRate(){
		// Grows by 6 per degree up to 180 and shrinks symmetrically after; e.g. angle 90 and angle
		// 270 both give 540.
		return 	(angle<=180)?(angle*6):((180-(angle-180))*6);
	}
	private int getLengthTotal(){
		// The rate acts as a percentage added to initLength; e.g. angle 90 gives 100+100*540/100 =
		// 640.
		return initLength+initLength*getLengthRate()/100;
	}
}
