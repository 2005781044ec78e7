/*
 * Plays one to three wind gusts, as set by level. Each gust is a PictureEffect that starts after a
 * staggered delay and then moves along its own path. Gusts alternate between two starting setups,
 * and direct decides which setup the first gust gets. The effect counts as ended when the last
 * gust, the one with the longest delay, finishes its animation, and paint shifts every gust by how
 * far setX/setY have moved the effect from its construction point.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

import belroVel.Voice;

public class ZWind implements EffectConnect, ShowConnect, RunConnect {

	private int sortY;
	private int windx;
	private int windy;
	/** 修正区域 */
	private byte[][] correct = { { 5, 17 }, { 2, 5 }, { 2, 3 }, { 1, 0 },
			{ 0, 8 } };
	private SingleWind[] singleWind;
	private int amount;
	private int ox;
	private int oy;
	
	/**
	 * Gust i waits i*8 frames. With direct 0 the setups go 0,1,0, and with direct 1 they go 1,0,1.
	 */
	public ZWind(ImageManage im,int x,int y,byte level,byte direct){
		switch(level){
		case 1:
			amount = 1;
			break;
		case 2:
			amount = 2;
			break;
		case 3:
			amount = 3;
			break;
		}
		singleWind = new SingleWind[amount];
		if(direct==0){
			for(int i=0;i<singleWind.length;i++){
				singleWind[i] = new SingleWind(im,x,y,(byte)(i%2),i*8);
			}
		}else if(direct==1){
			for(int i=0;i<singleWind.length;i++){
				singleWind[i] = new SingleWind(im,x,y,(byte)((i+1)%2),i*8);
			}
		}
		ox = x;
		oy = y;
	}
	@Override
	public void run() {
		for(int i=0;i<amount;i++){
			singleWind[i].run();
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
		// Only the last gust is checked; it starts after (amount-1)*8 frames, the longest delay.
		return singleWind[amount-1].state==2;
	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		// Gusts are built at the construction point; subtracting the displacement from the view
		// origin draws them moved by windx-ox, windy-oy.
		int fx = windx-ox;
		int fy = windy-oy;
		for(int i=0;i<amount;i++){
			singleWind[i].paint(g, viewX-fx, viewY-fy);
		}
	}

	@Override
	public void reset() {

	}

	/** 小风 */
	private class SingleWind {
		private PictureEffect picWind;
		private byte direct;
		private byte state;
		private int delay;
		private int delayMax;
		private int x;
		private int y;
		private boolean isStart;
		private int angle;

		/**
		 * Setup 0 starts 66 left of and 65 above the given point, with turn flag 1 and angle 180.
		 * Setup 1 starts 35 above it, with turn flag 0 and angle 330.
		 */
		public SingleWind(ImageManage im,int startX,int startY,byte startDirect,int startDelayMax){
			picWind = new PictureEffect(im, "wind", 5, 1, correct);
			direct = startDirect;
			delayMax = startDelayMax;
			if(direct==0){
				picWind.setTurn((byte) 1);
				x = startX-66;
				y = startY-65;
				picWind.setX(x);
				picWind.setY(y);
				angle = 180;
			}else if(direct==1){
				picWind.setTurn((byte) 0);
				x = startX;
				y = startY-35;
				picWind.setX(x);
				picWind.setY(y);
				angle = 330;
			}
			Voice.addVoice("/res/music/wind.wav", "wind");
		}

		private void run() {
			switch (state) {
			case 0:
				// Counts frames up to delayMax; the first gust has delayMax 0, so it moves to
				// state 1 on its first run.
				delay++;
				if (delay >= delayMax) {
					state++;
				}
				break;
			case 1:
				sound();
				picWind.run();
				// Both setups move alike: angle grows by 12 per frame, and x and y are stepped
				// back by Triangle values of that angle, with 8 and 4 as the second argument. Only
				// the starting angle and position differ.
				if(direct==0){
					angle += 12;
					x -= Triangle.cos(angle,8);
					y -= Triangle.sin(angle,4);
					picWind.setX(x);
					picWind.setY(y);
				}else if(direct==1){
					angle += 12;
					x -= Triangle.cos(angle,8);
					y -= Triangle.sin(angle,4);
					picWind.setX(x);
					picWind.setY(y);
				}
				// State 2 hides the gust and stops its updates; isEnd reads this state for the
				// last gust.
				if(picWind.isEnd()){
					state++;
				}
				break;
			}
		}

		private void paint(Graphics g,int viewX,int viewY){
			if(state==1){
				picWind.paint(g, viewX, viewY);
			}
		}
		
		/**
		 * Each gust plays the wind sound once, when its own animation starts, so staggered gusts
		 * give staggered sounds.
		 */
		public void sound(){
			if(!isStart){
				isStart = true;
				Voice.play("wind", 1);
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
	public void setSortY(int sortY) {
		this.sortY = sortY;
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
		// windx and windy only feed the draw offset in paint; they are 0 until set.
		windx = x;
		System.out.println("windx "+x);
	}

	@Override
	public void setY(int y) {
		windy = y;
		System.out.println("windy "+y);
	}
}
