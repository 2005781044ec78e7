/*
 * Plays a poison debuff effect around a point set by setX/setY. The first run plays the debuff
 * sound and starts the du_c animation. After 10 frames, each of three bone images waits its own
 * shuffled delay and then drops away with growing speed. isEnd is set once all three bones have
 * finished, even if the animation is still running.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.SimplePicture;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ZDu implements EffectConnect,ShowConnect,RunConnect {

	private byte state;
	
	private SimplePicture du;
	
	private Bone[] bone;
	private byte amount=3;
	
	private byte delay;
	
	private boolean isEnd;
	
	private int xDu,yDu;
	
	private byte endAmount;
	
	private boolean isStart;
	public ZDu(ImageManage im) {

		//提供错落关系
		byte[] tmpDelayMax=new byte[amount];
		// Base delays are i*5 plus a random 0..2, giving about 0-2, 5-7 and 10-12 frames before
		// shuffling.
		int i;
		for(i=0;i<tmpDelayMax.length;i++){
			tmpDelayMax[i]=(byte) (i*5+Tools.getRandom(0, 2));
		}
		int lastIndex=tmpDelayMax.length-1;
		// Each pass picks an index in 0..lastIndex-j, shifts the entries after it left by one and
		// puts the picked value last. This permutes which bone gets which delay.
		for(int j=0;j<tmpDelayMax.length;j++){
			int ran=Tools.getRandom(0, lastIndex-j);
			byte temp=tmpDelayMax[ran];
			for(i=0;i<tmpDelayMax.length-ran-1;i++){
				tmpDelayMax[ran+i]=tmpDelayMax[ran+i+1];
			}
			tmpDelayMax[lastIndex]=temp;
		}
		bone=new Bone[amount];
		// Each bone is centred horizontally on the point by the Bone constructor and placed 28 or
		// 31 pixels above it.
		bone[0]=new Bone(im.getImage("bone0.png"),0,-28,tmpDelayMax[0]);
		bone[1]=new Bone(im.getImage("bone1.png"),0,-31,tmpDelayMax[1]);
		bone[2]=new Bone(im.getImage("bone1.png"),0,-31,tmpDelayMax[2]);
		
		du=new SimplePicture(im, "du_c",14,2);
		Voice.addVoice("/res/music/debuff.wav","debuff");
	}

	
	public void addEffect(byte effectType) {

	
	}

	
	public byte getFrame() {

		return du.getFrame();
	}

    
	public int getHeight() {
		
		return 0;
	}

	
	public int getWidth() {
		
		return 0;
	}

	
	public int getX() {
		
		return 0;
	}

	
	public int getY() {
		
		return 0;
	}

	
	public boolean isEnd() {
		
		return isEnd;
	}

	
	public void paint(Graphics g,int viewX,int viewY) {
	
		// Bone 2 reuses bone1.png but is drawn through GameCanvas.flipConnect. Bone 0 is painted
		// last, so it is on top.
		bone[1].paint(g, viewX, viewY);
		bone[2].paintTurn(g, viewX, viewY);
		bone[0].paint(g, viewX, viewY);

		if(!du.isEnd){
			// The animation is centred (anchor 3) 10 pixels below the point.
			du.paint(g, xDu-viewX, yDu-viewY+10, 3);
		}
		
	}

	
	public void reset() {

		
	}

	
	public void setAddEffect(byte add) {

		
	}

	
	public void setAnchor(int anchor) {

		
	}

	
	public void setAngle(int angle) {

		
	}

	
	public void setFrame(byte frame) {

		
	}

	
	public void setRoleDirect(byte direct) {

		
	}

	
	public void setSortY(int sortY) {
		

		
	}

	
	public void setSpeed(int speed) {

		
	}

	
	public void setTurn(byte x) {

		
	}

	
	public void setX(int x) {

		this.xDu=x;
	}

	
	public void setY(int y) {
	
		this.yDu=y;
	}

	
	public int getCenterX() {
		
		return 0;
	}

	
	public int getCenterY() {
		
		return 0;
	}

	
	public int getSortY() {
		
		return 0;
	}

	
	public byte getType() {
		
		return 0;
	}

	public void run() {
		switch(state){
		case 0:
			sound();
			delay++;
			// delay only counts toward 10 here, and du keeps running in both states until its own
			// isEnd.
			if(delay>=10){
				state=1;
			}

			if(!du.isEnd){
				du.run();
			}
			break;
		case 1:
			for(int i=0;i<amount;i++){
				bone[i].run();
			}
			
			// endAmount is raised by Bone.run as each bone finishes.
			if(endAmount>=amount){
				isEnd=true;
			}
			
			if(!du.isEnd){
				du.run();
			}
			break;
		}
	}

	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("debuff", 1);
		}
	}
	
	private class Bone{
		private Image image;
		private byte state;
		private int offx,offy;
		private byte speed;
		private int speedy;
		
		private byte delay;
		private byte delayMax;
		
		private Bone(Image _image,int _x,int _y,byte _delayMax) {
			image=_image;
			this.offx=_x-(image.getWidth()>>1);
			this.offy=_y;
			delayMax=_delayMax;//错落延时
		}
		
		private void paint(Graphics g,int viewX,int viewY){
			if(state<2){
				int x=xDu+offx;
				int y=yDu+offy;
				g.drawImage(image, x-viewX, y-viewY+speedy, 20);
			}
		}
		
		private void paintTurn(Graphics g,int viewX,int viewY){
			if(state<2){
				int x=xDu+offx;
				int y=yDu+offy;
				GameCanvas.flipConnect.drawImage(g, image, x-viewX, speedy+(y-viewY), 1);
			}
		}
		
		/**
		 * A bone first waits delayMax frames, and a delay of 0 switches on its first run. Then
		 * speedy gains 0, 1, 2 and so on. After 11 steps speed reaches 11 and the bone stops at a
		 * 55-pixel drop (0+1+...+10); paint then skips it.
		 */
		private void run(){
			switch(state){
			case 0:
				delay++;
				if(delay>=delayMax){
					state=1;
				}
				break;
			case 1:
				 speedy +=speed;
				 speed ++;
					if(speed >10){
						endAmount++;
						state=2;
					}
					break;
			}
		}
	}
}
