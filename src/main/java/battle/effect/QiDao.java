/*
 * An angel sprite spirals in to a point 17 px above the given position, pauses, and then spirals
 * away. Meanwhile eight tinted stars fall and animate around the position. runEff drives an outer
 * state that follows the angel's own state: 0 while the angel gathers, 1 and 2 while the stars run
 * and are drawn, and 3 once the angel has left. The stars share endAmount with the outer class. In
 * state 3, once that count reaches all eight, the effect ends and, if a role was given, correctHp
 * is added to its HP.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class QiDao implements EffectConnect,ShowConnect,RunConnect {
	private BattleRoleConnect br2;
	private int correctHp;
	private int xLeft,xRight,yTop,yBottom;
	private int endAmount;
	private Star[] star;
	private Angel angel;
	private byte state;//State=0:形成,State=1:向下. 
	private boolean isEnd;
	private int amount ;
	private int sortY;
	public QiDao(ImageManage effImgManage,int x,int y,int color1,int color2,int color3){
		// Stars spawn at random inside a box from 11 px left to 11 px right of x and from 3 px
		// above to 20 px below y. Star reads these fields in its constructor, so they must be set
		// before the stars are built.
		xLeft=x-11;
		xRight=x+11;
		yTop=y-3;
		yBottom=y+20;
		Image[] imgStar = new Image[6];
		int i;
		for(i=0;i<imgStar.length;i++){
			// Each of the six star frames is recoloured through Brush.shadeImage with the three
			// colour arguments.
			imgStar[i]=Brush.shadeImage(effImgManage.getImage("lixing"+i+".png"), 0, color1, color2, color3);
		}
		amount = 8;
		star=new Star[amount];
		for(i=0;i<amount;i++){
			star[i]=new Star(imgStar);
		}
		angel=new Angel(effImgManage,x,y-17);
		// Registers the sound under the key "up" so that runEff can play it by that key.
		Voice.addVoice("/res/music/up.wav", "up");
	}
	
	public QiDao(ImageManage effImgManage,int x,int y,int color1,int color2,int color3,BattleRoleConnect br2,int correctHp){
		// Only this constructor sets the target role and HP change. With the other constructor br2
		// stays null and no HP changes.
		this.br2 = br2;
		this.correctHp = correctHp;
		xLeft=x-11;
		xRight=x+11;
		yTop=y-3;
		yBottom=y+20;
		Image[] imgStar = new Image[6];
		int i;
		for(i=0;i<imgStar.length;i++){
			imgStar[i]=Brush.shadeImage(effImgManage.getImage("lixing"+i+".png"), 0, color1, color2, color3);
		}
		amount = 8;
		star=new Star[amount];
		for(i=0;i<amount;i++){
			star[i]=new Star(imgStar);
		}
		angel=new Angel(effImgManage,x,y-17);
		Voice.addVoice("/res/music/up.wav", "up");
		System.out.println("ooooooooooooooooooooooooooooooo");
	}
	
	@Override
	public void paint(Graphics g, int logicX, int logicY) {
		// Stars are drawn only in states 1 and 2, while the angel is drawn in every state.
		switch(state){
		case 1:
		case 2:
			for(int i=0;i<amount;i++){
				star[i].paint(g, logicX, logicY);
			}
			break;
		}
		angel.paint(g, logicX, logicY);
	}

	@Override
	public void run() {
		runEff();
	}
	public void runEff(){
		switch(state){
		case 0:
			angel.run();
			// The angel reaches its state 1 when it has finished gathering. This transition
			// happens once, so the sound plays once.
			if(angel.state==1){
				Voice.play("up", 1);
				state=1;
			}
			break;
		case 1:
			angel.run();
			for(int i=0;i<amount;i++){
				star[i].run();
			}
			if(angel.state==2){
				state=2;
			}
			break;
		case 2:
			angel.run();
			for(int i=0;i<amount;i++){
				star[i].run();
			}
			if(angel.state==3){
				state=3;
			}
			break;
		case 3:
			// Stars advance only in states 1 and 2, so by state 3 endAmount no longer changes.
			if(endAmount>=amount){
				isEnd=true;
				if(br2!=null){
					// Adds correctHp to the role's current HP through its getter and setter.
					br2.setHp(br2.getHp()+correctHp);
				}
			}
			break;
		}
	}

	@Override
	public void addEffect(byte effectType) {
	}

	@Override
	public byte getFrame() {
		// The outer state is exposed as the frame number.
		return state;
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
		this.sortY = sortY;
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
	
	private class Star{
		private Image[] imgStar;
		private int x,y;
		private int index;
		private int length;
		private int jishi,jishiMax;
		/**
		 * Inside Star, state means the star's own field and not the outer effect's state.
		 */
		private byte state;//State=0:等待;State=1:向下;State=2:完毕.
		private int delay,delayMax=1;
		private Star(Image[] imgStar){
			this.imgStar=imgStar;
			this.length=imgStar.length;
			x=Tools.getRandom(xLeft, xRight);
			y=Tools.getRandom(yTop, yBottom);
			// The starting frame is random between 0 and 2, so some stars pass through fewer
			// frames before finishing.
			index=Tools.getRandom(0, 2);
			// A star waits jishiMax+1 ticks in state 0 before it starts falling, which staggers
			// the stars.
			jishiMax=Tools.getRandom(0, 10);
		}
		private void paint(Graphics g , int logicX,int logicY){
			if(state==1){
				g.drawImage(imgStar[index], x-logicX, y-logicY, 3);
			}
		}
		private void run(){
			switch(state){
			case 0:
				jishi++;
				if(jishi>jishiMax){
					state=1;
				}
				break;
			case 1:
				y+=2;
				delay++;
				// With delayMax 1 the frame advances every second tick. A star starting at frame 0
				// passes all six frames in 12 ticks, falling 24 px, and then counts itself in the
				// outer endAmount.
				if(delay>delayMax){
					delay=0;
					index++;
					if(index>=length){
						endAmount++;
						state=2;	
					}
				}
				break;
			}
		}
	}
	
	private class Angel{
		private Image[] imgAngel;
		private int delay,delayMax=1;
		private int index;
		private byte state;//State=0:集中;State=1:等待.
		private int distance=200;
		private int speed=20;
		private int angle=315;
		private int x,y;
		private int endX,endY,wait,waitMax=10;
		private Angel(ImageManage effImgManage,int endX,int endY){
			this.endX=endX;
			this.endY=endY;
			// The angel starts 200 px from its target in the 315-degree direction, with the
			// offsets taken from Triangle.
			x=endX+Triangle.cos(angle, distance);
			y=endY+Triangle.sin(angle, distance);
			imgAngel=new Image[2];
			for(int i=0;i<imgAngel.length;i++){
				imgAngel[i]=effImgManage.getImage("angel"+i+".png");
			}
		}
		private void paint(Graphics g , int logicX,int logicY){			
			g.drawImage(imgAngel[index], x-logicX, y-logicY, 3);
		}
		private void run(){
			delay++;
			// The two angel sprites alternate every second tick, whatever the movement state.
			if(delay>delayMax){
				delay=0;
				index++;
				if(index>1){
					index=0;
				}
			}
			switch(state){
			case 0:
				// Each tick shrinks the radius by 20 and turns the angle by 4 degrees, giving an
				// inward spiral. From 200 the radius reaches 20 after 9 ticks, and the 10th tick
				// snaps onto the target.
				if(distance-speed>0){
					distance-=speed;
					angle+=4;
					if(angle>=360){
						angle=0;
					}
					x=endX+Triangle.cos(angle, distance);
					y=endY+Triangle.sin(angle, distance);
				}else{
					x=endX;
					y=endY;
					state=1;
				}
				break;
			case 1:
				wait++;
				if(wait>waitMax){
					distance=250;
					// The new target lies 250 px from where the angel stopped, in the 225-degree
					// direction, and angle 45 is the opposite direction. The radius then shrinks
					// in 12 steps to 10, and the 13th tick snaps to the target and sets state 3.
					endX=x+Triangle.cos(225, distance);
					endY=y+Triangle.sin(225, distance);
					angle=45;
					state=2;
				}
				break;
			case 2:
				if(distance-speed>0){
					distance-=speed;
					angle+=4;
					if(angle>=360){
						angle=0;
					}
					x=endX+Triangle.cos(angle, distance);
					y=endY+Triangle.sin(angle, distance);
				}else{
					x=endX;
					y=endY;
					state=3;
				}
				break;
			}
		}
	}
}
