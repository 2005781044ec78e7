/*
 * Plays a three-stage ice animation. reset lays a grid of ice chips around the current x,y and
 * shuffles their order. run then snaps every chip into place, drops the whole group with doubling
 * speed down to endY, and finally throws each chip up and out, with its vertical speed growing
 * each frame. SmallIce instances share the outer targetAmount counter, which they raise as they
 * finish a stage, and the effect ends once it reaches the chip count. setX/setY should come before
 * reset, since reset reads x and y to build the grid; run and paint then follow once per frame.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class ZIce implements EffectConnect, RunConnect, ShowConnect{
	private boolean isEnd;// 是否执行完特效
	private int x;
	private int y;
	private int endY;
	private byte state;
	private Image[] imgIce;
	private SmallIce[] smallIce;
	private int row;
	private int col;
	/** 冰壳子下落速度 */
	private int speed = 10;
	private byte flyAmount;
	/** 已执行状态小冰块数量 */
	private int targetAmount;
	private byte iceIndex;
	/**
	 * 
	 * @param level 冰壳子等级 1 2 3
	 * @param endY 冰壳子最终停留坐标点的Y
	 */
	public ZIce(ImageManage im,byte level,int endY){
		this.endY = endY;
		int amount = 0;
		switch(level){
		case 1:
			amount = 25;
			row = 5;
			col = 5;
			flyAmount = 2;
			break;
		case 2:
			amount = 36;
			row = 6;
			col = 6;
			flyAmount = 3;
			break;
		case 3:
			amount = 49;
			row = 7;
			col = 7;
			flyAmount = 3;
			break;
		}
		imgIce = new Image[5];
		for(int i=0;i<imgIce.length;i++){
			imgIce[i] = im.getImage("ice"+i+".png");
		}
		smallIce = new SmallIce[amount];
		for(int i=0;i<smallIce.length;i++){
			smallIce[i] = new SmallIce(imgIce[Tools.getRandom(0, 4)]);
		}
		Voice.addVoice("/res/music/ice.wav", "ice");
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	/** 输入数据 (效果，..) */
	public void addEffect(byte effectType){
	}
	/** 获取当前状态 */
	public byte getFrame(){
		return state;
	} 
	/** 获取显示高度 */
	public int getHeight(){
		return 0;
	}
	/** 获取显示宽度 */
	public int getWidth(){
		return 0;
	}
	/** 获取当前位置X */
	public int getX(){
		return x;
	}
	/** 获取当前位置Y */
	public int getY(){
		return y;
	}
	/** 是否播放完成 */
	public boolean isEnd(){
		return isEnd;
	}
	/** 显示(画笔,当前人物view的X,当前人物view的Y) */
	public void paint(Graphics g, int viewX, int viewY){
		int length = smallIce.length;
		for(int i=0;i<length;i++){
			smallIce[i].paint(g, viewX, viewY);
		}
	}
	/** 重置 */
	public void reset(){
		state = 0;
		iceIndex = 0;
		/** 已执行状态小冰块数量 */
		targetAmount = 0;
		/** 冰壳子下落速度 */
		speed = 1;
		isEnd = false;
		// speed was just set to 1, replacing the field's initial 10, so every replay starts slow.
		// num1 and num2 are the x and y steps of the grid.
		int index = 0;
		int num1 = 2;
		int num2 = 4;
		int row_col = row*num2;
		// The grid starts half its height above y: row 5 gives row_col 20 and startY = y-10.
		int startY = y-(row_col>>1);
		int i,j,num,offset,pos,ran;
		for(i=0;i<row;i++){
			for(j=0;j<col;j++){
				// 计算角度
				num = Tools.getRandom(0, 360);
				// 计算距离
				offset = Tools.getRandom(40, 80);
				pos = x-Triangle.cos(num, offset);
				smallIce[index].x = pos;
				pos = startY-Triangle.sin(num, offset);
				smallIce[index].y = pos;
				
				smallIce[index].speed = 0;
				smallIce[index].state = 0;
				// speedX is the sideways drift used when the chip is thrown in the last stage; the
				// random sign flip lets chips drift either way.
				num = Tools.getRandom(0, 2);
				smallIce[index].speedX = (byte) num;
				num = Tools.getRandom(0, 1);
				if(0==num){
					smallIce[index].speedX *= -1;
				}
				/** 计算坐标X 开始 */
				offset = x+j*num1;
				num = i*num1;
				pos = offset-num;
				smallIce[index].x = pos;
				smallIce[index].xEnd = pos;
				/** 计算坐标X 结束 */
				/** 计算坐标Y 开始 */
				offset = i*num2;
				num = startY+offset;
				offset = j*num2;
				pos = num+offset;
				smallIce[index].y = pos;
				smallIce[index].yEnd = pos;
				/** 计算坐标Y 结束 */
				index++;
			}
		}
		/** Random随机 */
		num = smallIce.length-1;
		// Each pass picks a random chip from the not-yet-picked front part (indices 0..num-i),
		// closes the gap by shifting later entries left, and puts the pick in the last slot, so
		// the array ends up randomly reordered; this changes the order chips are run and drawn.
		for(i=0;i<smallIce.length;i++){
			offset = num-i;
			ran = Tools.getRandom(0, offset);
			SmallIce temp = smallIce[ran];
			for(j=0;j<smallIce.length-ran-1;j++){
				smallIce[ran+j] = smallIce[ran+j+1];
			}
			smallIce[num] = temp;
		}
	}
	/** 循环执行 */
	public void run(){
		int length = smallIce.length;
		int i = 0;
		switch(state){
		// Stage 0 lasts one frame: each chip snaps to its slot and gets an upward throw speed of
		// -3 to -6. targetAmount is cleared afterwards because this pass also counted every chip.
		case 0:
			Voice.play("ice", 1);
			for(i=0;i<length;i++){
				smallIce[i].state = 1;
				smallIce[i].run();
				smallIce[i].state = 1;
			}
			targetAmount = 0;
			state = 1;
			break;
		case 1:
			// With y 0, endY 20 and speed 1, y goes 1, 3, 7, 15. Then 15+16 is not below 20, so
			// the else branch adds only the remaining 5 and lands exactly on endY.
			if(y+speed<endY){
				y += speed;
				for(i=0;i<length;i++){
					smallIce[i].y += speed;
				}
				speed *= 2;
			}else{
				int addCount = endY-y;
				y = endY;
				for(i=0;i<length;i++){
					smallIce[i].y += addCount;
					// State 3 starts every chip's throw at once; the crit sound plays once, on
					// landing.
					smallIce[i].state = 3;
				}
				state = 2;
				Voice.play("baoji", 1);
			}
			break;
		case 2:
			for(i=0;i<length;i++){
				smallIce[i].run();
			}
			// Each chip raises targetAmount once when its speed passes 8, so the effect ends only
			// after the last chip has finished.
			if(targetAmount>=length){
				state = 3;
				isEnd = true;
				return;
			}
			break;
		}
	}
	
	/**
	 * One ice chip, with an absolute position that paint offsets by the view origin. Only states 1
	 * to 3 are drawn, so a chip disappears once it reaches state 4.
	 */
	private class SmallIce {
		private Image imgIce;
		private int x;
		private int y;
		private int xEnd;
		private int yEnd;
		private int speed;
		private int speedX;
		private byte state;
		private short angle;
		private SmallIce(Image img) {
			imgIce = img;
		}
		private void paint(Graphics g,int viewX,int viewY){
			if(0<state&&state<4){
				g.drawImage(imgIce, x-viewX, y-viewY, 3);
			}
		}
		private void run(){
			switch(state){
			case 1:
				x = xEnd;
				y = yEnd;
				if(x==xEnd&&y==yEnd){
					// The count this adds to belongs to the outer ZIce and is shared by every
					// chip.
					int rand = Tools.getRandom(3, 6);
					speed = (byte) -rand;
					targetAmount++;
					state = 2;
				}
				break;
			case 3:
				// Each frame moves by speedX sideways and by speed vertically, then speed rises by
				// one. Starting at -3, the chip climbs, peaks and falls, and after 12 frames speed
				// reaches 9, so the chip is counted and hidden.
				x += speedX;
				y += speed;
				speed++;
				if(speed>8){
					targetAmount++;
					state = 4;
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
		return 0;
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
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * endY is read only in stage 1, so changing it before landing moves the landing point.
	 */
	public void setEndY(int endy) {
		this.endY = endy;
	}
}
