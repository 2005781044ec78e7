/*
 * A spray of a hundred soil particles around a point. In state 0 they are revealed three per tick,
 * lowest first. In state 1 they are all launched upward together and fall back under a speed that
 * grows each tick. Each particle adds to the shared endAmount when it finishes, and run sets isEnd
 * once all hundred have. The "debuff" sound plays once, on the first run.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ShiHua implements EffectConnect,ShowConnect,RunConnect {
	private SmallSoil[] smallSoil;
	private Image[] imgSoil;
	private int amount,showAmount;
	
	private int indexSoil,endAmount;
	private boolean isEnd;
	private byte state;
	private int sortY;
	
	public ShiHua(ImageManage im,int x,int y){
		showAmount=3;
		amount=100;
		imgSoil=new Image[5];
		int i;
		for(i=0;i<imgSoil.length;i++){
			imgSoil[i]=im.getImage("soil"+i+".png");
		}
		// Depth is fixed at the base y, because setSortY leaves it unchanged.
		sortY=y;
		smallSoil=new SmallSoil[amount];
		for(i=0;i<smallSoil.length;i++){
			// Particles spread across 10 px either side of x and up to 50 px above y. Each one
			// uses a random one of the five soil images.
			int yArea=Tools.getRandom(y-50, y);
			smallSoil[i]=new SmallSoil(imgSoil[Tools.getRandom(0, 4)],Tools.getRandom(x-10, x+10),yArea);
		}
		for(i=0;i<amount;i++){
			// This swap pass leaves slot i holding the largest y among the remaining particles, so
			// the array ends in descending y. Lower particles are revealed and painted first, and
			// higher ones are drawn over them.
			for(int j=amount-1;j>i;j--){
				if(smallSoil[j].y>smallSoil[i].y){
					SmallSoil temp=smallSoil[j];
					smallSoil[j]=smallSoil[i];
					smallSoil[i]=temp;
				}
			}
		}
		Voice.addVoice("/res/music/debuff.wav","debuff");
	}
	
	@Override
	public void run() {
		switch(state){
		case 0:
			sound();
			for(int i=0;i<showAmount;i++){
				// With 100 particles, ticks 1 to 33 reveal 99 of them. On tick 34 the last one is
				// revealed, and the next pass launches them all and moves to state 1. The break
				// leaves only the for loop.
				if(indexSoil<amount){
					smallSoil[indexSoil].state=1;
					indexSoil++;
				}else{
					for(int j=0;j<amount;j++){
						smallSoil[j].state=2;
					}
					state=1;
					break;
				}
			}
			break;
		case 1:
			for(int i=0;i<amount;i++){
				smallSoil[i].run();
			}
			if(endAmount>=amount){
				isEnd=true;
			}
			break;
		}
	}

	@Override
	public void addEffect(byte effectType) {
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void paint(Graphics g, int logicX, int logicY) {
		for(int i=0;i<amount;i++){
			smallSoil[i].paint(g, logicX, logicY);
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void setAddEffect(byte effectType) {
	}

	@Override
	public void setAnchor(int anchor) {
	}

	@Override
	public void setAngle(int angle) {
	}

	@Override
	public void setFrame(byte frame) {
	}

	@Override
	public void setRoleDirect(byte direct) {
	}

	@Override
	public void setSortY(int sortY) {
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setX(int x) {
	}

	@Override
	public void setY(int y) {
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	@Override
	public byte getType() {
		return 0;
	}

	private class SmallSoil{
		private byte state;
		private int x,y;
		private Image imgSoil;
		private byte speedX,speed;
		private SmallSoil(Image imgSoil,int x,int y){
			this.imgSoil=imgSoil;
			this.x=x;
			this.y=y;
			// The horizontal step is a random 0 to 2 px with a random sign. The vertical step
			// starts at 3 to 6 px upward.
			speedX=(byte) Tools.getRandom(0, 2);
			if(Tools.getRandom(0, 1)==0){
				speedX*=-1;
			}
			int tmp=-Tools.getRandom(3, 6);
			speed=(byte) tmp;
		}
		
		private void paint(Graphics g , int logicX,int logicY){
			switch(state){
			case 1:
			case 2:
				g.drawImage(imgSoil, x-logicX,y-logicY,3);			
				break;
			}
		}
		
		private void run(){
			switch(state){
			case 2:
				x+=speedX;
				y+=speed;
				speed++;
				// The growing speed acts as gravity. A particle starting at -6 passes 8 after 15
				// ticks, counts itself in endAmount and enters state 3, where it is no longer
				// drawn.
				if(speed>8){
					endAmount++;
					state=3;
				}
				break;
			}
		}
	}

	/**
	 * The isStart flag limits the sound to the first call.
	 */
	public void sound(){
		if(!isStart){
			isStart=true;
			Voice.play("debuff", 1);
		}
	}
	private boolean isStart;

}
