/*
 * Plays a soil-shell effect. 100 soil pieces are scattered in a narrow area above the given point
 * and revealed three per frame, then all are flung up at once and fall until each is counted and
 * hidden. Pieces share the outer endAmount counter, and isEnd turns true once every piece has
 * finished. paint shifts every piece by how far setX/setY have moved the effect from its
 * construction point, so those setters should be given the current position before drawing.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ZShiHua implements EffectConnect, ShowConnect, RunConnect {

	private int sortY;
	private int shix;
	private int shiy;
	private byte state;
	private Image[] imgSoil;
	private SmallSoil[] smallSoil;
	/** 当前正在显示泥土下标 */
	private int indexSoil;
	/** 当前显示数量 */
	private int showAmount = 3;
	/** 泥土壳总数量 */
	private int amount = 100;
	/** 已执行效果泥土数量 */
	private int endAmount;
	/** 是否播放完成 */
	private boolean isEnd;
	private int ox;
	private int oy;
	private boolean isStart;
	
	public ZShiHua(ImageManage im,int x,int y){
		imgSoil = new Image[5];
		for(int i=0;i<imgSoil.length;i++){
			imgSoil[i] = im.getImage("soil"+i+".png");
		}
		ox = x;
		oy = y;
		sortY = y;
		smallSoil = new SmallSoil[amount];
		int i=0;
		// Pieces spread between x-10..x+10 and y-50..y, each with a random one of the five loaded
		// images.
		for(i=0;i<smallSoil.length;i++){
			int yArea = Tools.getRandom(y-50, y);
			smallSoil[i] = new SmallSoil(imgSoil[Tools.getRandom(0, 4)],Tools.getRandom(x-10, x+10),yArea);
		}
		// 按y从大到小排序
		for(i=0;i<amount;i++){
			for(int j=amount-1;j>i;j--){
				if(smallSoil[j].y>smallSoil[i].y){
					SmallSoil temp = smallSoil[j];
					smallSoil[j] = smallSoil[i];
					smallSoil[i] = temp;
				}
			}
		}
		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}

	@Override
	public void run() {
		switch(state){
		case 0:
			sound();
			// Reveals up to three pieces per frame, in sorted order. With 100 pieces, frames 1-33
			// reveal 99; on frame 34 the first pass reveals the last piece and the next pass
			// switches every piece to its fall and moves to stage 1. The break leaves only this
			// for loop.
			for(int i=0;i<showAmount;i++){
				if(indexSoil<amount){
					smallSoil[indexSoil].state = 1;
					indexSoil++;
				}else{
					for(int j=0;j<amount;j++){
						smallSoil[j].state = 2;
					}
					state = 1;
					break;
				}
			}
			break;
		case 1:
			// Every piece is run each frame; finished pieces (state 3) ignore it, and each piece
			// adds to endAmount once.
			for(int i=0;i<amount;i++){
				smallSoil[i].run();
			}
			if(endAmount>=amount){
				isEnd = true;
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
	public void paint(Graphics g, int viewX, int viewY) {
		for(int i=0;i<amount;i++){
			smallSoil[i].paint(g, viewX, viewY);
		}
	}

	@Override
	public void reset() {
		
	}

	private class SmallSoil{
		private Image imgSoil;
		private int x;
		private int y;
		private byte speedX;
		private byte speed;
		private byte state;
		private SmallSoil(Image img,int posX,int posY){
			imgSoil = img;
			x = posX;
			y = posY;
			// Sideways drift of up to 2 either way, and an upward start speed of -3 to -6 for the
			// fall in stage 1.
			speedX = (byte) Tools.getRandom(0, 2);
			if(0==Tools.getRandom(0, 1)){
				speedX *= -1;
			}
			speed = (byte) -Tools.getRandom(3, 6);
		}
		/**
		 * Pieces are drawn while waiting (state 1) and falling (state 2), shifted by the effect's
		 * displacement. Before setX/setY are called, shix and shiy are 0, so the shift is -ox,
		 * -oy.
		 */
		private void paint(Graphics g,int viewX,int viewY){
			switch(state){
			case 1:
			case 2:
				int fx = shix-ox;
				int fy = shiy-oy;
				g.drawImage(imgSoil, x-viewX+fx, y-viewY+fy, 3);
				break;
			}
		}
		private void run(){
			switch(state){
			case 2:
				x += speedX;
				// Speed rises by one per frame, so a piece starting at -6 takes 15 frames to pass
				// 8 and be counted.
				y += speed;
				speed++;
				if(speed>8){
					endAmount++;
					state = 3;
				}
				break;
			}
		}
	}
	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setSpeed(int speed) {
		
	}

	@Override
	public void setAngle(int angle) {
		
	}

	@Override
	public void setTurn(byte turn) {
		
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	@Override
	public void setSortY(int x) {
		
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
	public void setAnchor(int type) {
		
	}

	@Override
	public void setAddEffect(byte effectType) {
		
	}

	@Override
	public void setFrame(byte frameRole) {
		
	}

	@Override
	public void setRoleDirect(byte direct) {
		
	}

	@Override
	public void setX(int x) {
		shix = x;
	}

	/**
	 * setY also updates the depth key that getSortY returns.
	 */
	@Override
	public void setY(int y) {
		shiy = y;
		sortY = y;
	}
	
	/**
	 * Plays the debuff sound on the first stage-0 frame only; isStart is set once here and nothing
	 * shown clears it.
	 */
	public void sound(){
		if(!isStart){
			isStart = true;
			Voice.play("debuff", 1);
		}
	}
}
