/*
 * Animates a falling clod of soil that scatters into debris at a target point. run() advances a
 * state machine once per frame: it waits delayMax frames, then flies toward the target while
 * trailing smoke and speeding up. On arrival it plays the soil sound once and runs eight SmallSoil
 * fragments until every one has dropped out, then sets isEnd. paint() draws only the stage that
 * matches the current state. It offsets the drawing by the gap between the position given through
 * setX/setY and the constructor's target.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StepSmoke;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class ZAerolite implements EffectConnect,ShowConnect,RunConnect {

	private byte state;
	private Image imgSoil;
	private int aerx,aery;
	private StepSmoke stepSmoke;
	private int targetX,targetY;//终点坐标
	private int x,y,stepCorrectX,stepCorrectY;
	private int angle;
	private int speed;
	private boolean isEnd;
	private int delay;

	private int sortY;
	
	private int debrisAmount;//碎块数量
	private Image[] imgSoilDebris;
	private SmallSoil[] smallSoil;
	private boolean isStart;
	public ZAerolite(ImageManage im,byte direct,int targetX,int targetY,int index) {
		imgSoil=im.getImage("soil.png");
		this.targetX=targetX;
		this.targetY=targetY;
		
		// index staggers several clods: index 0 starts at speed 26 with no wait, and index 2
		// starts at speed 46 after a 20-frame wait.
		speed=16+index*10+10;
		delayMax=index*10;
		// Direct 0 starts 60 pixels left of the target and direct 1 starts 60 pixels right, both
		// half a screen height above it. stepCorrect shifts the smoke 20 pixels up and toward the
		// start side.
		if(direct==0){
			angle=Triangle.angle(targetX-80, 0, targetX, targetY);
			x=targetX-60;
			y=targetY-(GameCanvas.height>>1);
			stepCorrectX=-20;
			stepCorrectY=-20;
		}else if(direct==1){
			x=targetX+60;
			y=targetY-(GameCanvas.height>>1);
			stepCorrectX=20;
			stepCorrectY=-20;
		}
		
		stepSmoke=new StepSmoke(im);
		stepSmoke.setSmokeDelayMax((byte)1);
		stepSmoke.setX(x+stepCorrectX);
		stepSmoke.setY(y+stepCorrectY);
		stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));
		
		imgSoilDebris=new Image[5];
		for(int i=0;i<imgSoilDebris.length;i++){
			imgSoilDebris[i]=im.getImage("soil"+i+".png");
		}
		smallSoil=new SmallSoil[8];
		for(int i=0;i<smallSoil.length;i++){
			// The random index 0..4 picks one of the five debris images loaded just above.
			smallSoil[i]=new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if(direct==0){
				smallSoil[i].x=Tools.getRandom(targetX, targetX+20);
			}else{
				smallSoil[i].x=Tools.getRandom(targetX-10, targetX+16);
			}
			smallSoil[i].y=Tools.getRandom(targetY-13, targetY+13);
		}
		Voice.addVoice("/res/music/soil.wav","soil");
	}
	
	public void addEffect(byte effectType) {
	
	}

	
	public byte getFrame() {
		
		return state;
	}


	public int getHeight() {
		
		return 0;
	}


	public byte getType() {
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
		
		//特效是否播放完毕
		return isEnd;
	}


	
	public void reset() {

		
	}

	
	public void setAddEffect(byte add) {


	}

	
	public void setAnchor(int anchor) {

		
	}

	
	public void setAngle(int angle) {

		
	}


	private int delayMax;
	
	public void run() {
		
		// State 0 waits, 1 flies, 2 scatters debris and 3 is finished. State 3 has no case, so run
		// does nothing once the effect ends.
		switch(state){
		case 0://等待阶段
			delay++;
			
			if(delay>=delayMax){
				state=1;
			}
			break;
		case 1://行动拖尾阶段
			stepSmoke.setX(x+stepCorrectX+Tools.getRandom(-15, 15));
			stepSmoke.setY(y+stepCorrectY+Tools.getRandom(-15, 15));
			stepSmoke.run();
			// The heading is recomputed from the current position every frame. On each axis, once
			// the remaining gap is no more than one step the coordinate snaps onto the target, so
			// it cannot overshoot. Speed then grows by 1, so the fall accelerates.
			angle=Triangle.angle(targetX, targetY, x, y);
			
			if(Math.abs(targetX-x)>speed){
				x-=Triangle.cos(angle, speed);
			}else{
				x=targetX;
			}
			if(Math.abs(targetY-y)>speed){
				y-=Triangle.sin(angle, speed);
			}else{
				y=targetY;
			}
			
			if(x==targetX&&y==targetY){
				state=2;
			}
			speed++;
			break;
		case 2://爆炸阶段
			sound();
			int length=smallSoil.length;
			for(int i=0;i<length;i++){
				smallSoil[i].run();
			}
			// SmallSoil.run raises debrisAmount when a piece hides, so this fires once all eight
			// pieces are gone.
			if(debrisAmount>=length){
				state=3;
				isEnd=true;
			}
			break;
		}
	}

	
	public void paint(Graphics g,int x,int y) {

		if(state==1){
			// fx and fy move the clod and its smoke by how far the setX/setY position differs from
			// the constructor target.
			int fx=aerx-targetX;
			int fy=aery-targetY;
			g.drawImage(imgSoil, this.x-x+fx, this.y-y+fy, 3);
			stepSmoke.paint(g, x-fx, y-fy);
		}else if(state==2){
			int length=smallSoil.length;
			int fx=aerx-targetX;
			int fy=aery-targetY;
			for(int i=0;i<length;i++){
				smallSoil[i].paint(g, x-fx, y-fy);
			}
		}
	}

	
	public void setFrame(byte frame) {

		//不能设置状态
	}

	
	public void setRoleDirect(byte direct) {

		
	}

	
	public void setSortY(int sortY) {

		this.sortY=sortY;
	}

	
	public void setSpeed(int speed) {

		
	}

	
	public void setTurn(byte x) {


	}

	
	public void setX(int x) {

		this.aerx=x;
	}

	
	public void setY(int y) {
		
		this.aery=y;
	}

	
	public int getCenterX() {
		
		return 0;
	}

    
	public int getCenterY() {
		
		return 0;
	}

	
	public int getSortY() {
		
		return sortY;
	}

	/**
	 * sound() is called on every frame of state 2, and isStart makes the clip play only on the
	 * first call.
	 */
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("soil", 1);
		}
	}
	/**
	 * A debris fragment with random x and y velocities in -3..3. Each run adds 1 to the y
	 * velocity, and once it passes 8 the piece hides and is counted. A start of -3 hides after 12
	 * runs, and a start of 3 after 6.
	 */
	private class SmallSoil{
		private int x,y;
		private boolean isShow=true;
		private Image imgSoil;
		private int speed;
		private int speedX;
		
		private SmallSoil(Image _imgSoil){
			imgSoil=_imgSoil;
			speed=Tools.getRandom(-3, 3);
			speedX=Tools.getRandom(-3, 3);
		}
		
		private void paint(Graphics g,int x,int y){
			if(isShow){
				// Anchor 3 centres the image on its point.
				g.drawImage(imgSoil, this.x-x, this.y-y, 3);
			}
		}
		
		private void run(){
			if(isShow){
				
				this.x+=speedX;
				this.y+=speed;
				speed++;
				if(speed>8){
					debrisAmount++;
					isShow=false;
				}
			}
		}
	}
}
