/*
 * Animates a block of 49 ice shards: reset scatters them around the effect's position, run flies
 * three per frame into a diamond formation, drops the whole formation to endY with doubling speed,
 * then bursts the shards outward and down until each has landed. The outer state machine and the
 * inner SmallIce states share targetAmount, which shards bump as they arrive or land and which the
 * outer states read to know when all are done. setX and setY must come before reset, because reset
 * builds every start and target point from x and y.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class Ice implements EffectConnect,RunConnect,ShowConnect {
	private int x,y;
	private int speed = 1;
	private boolean isEnd;
	private byte state,iceIndex;
	private int targetAmount;
	private int endY;
	private int row,col;
	private byte flyAmount;
	private Image[] imgIce;
	private SmallIce[] smallIce;
	
	public Ice(ImageManage im, byte level, int endY){
		this.endY = endY;
		row = col = 7;
		// 每帧显示多少个碎片
		flyAmount = 3;
		imgIce = new Image[5];
		int i;
		for(i=0; i<imgIce.length; i++){
			imgIce[i] = im.getImage("ice" + i + ".png");
		}
		smallIce = new SmallIce[row * col];
		for(i=0; i<smallIce.length; i++){
			smallIce[i] = new SmallIce(imgIce[Tools.getRandom(0, 4)]);
		}
		Voice.addVoice("/res/music/ice.wav", "ice");
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	public void addEffect(byte type){}

	public byte getFrame(){
		return state;
	}

	public int getHeight(){
		return 0;
	}

	public int getWidth(){
		return 0;
	}

	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}

	public boolean isEnd(){
		return isEnd;
	}

	public void paint(Graphics g, int mapX, int mapY){
		for(int i=0,length=smallIce.length; i<length; i++){
			smallIce[i].paint(g, mapX, mapY);
		}
	}

	public void reset(){
		state = 0;
		iceIndex = 0;
		targetAmount = 0;
		speed = 1;
		isEnd = false;
		int index = 0;
		int tmpW = 2;
		int tmpH = 4;
		// y2 lifts the formation by half its height (7 * 4 / 2 = 14), so the shards' targets are
		// centred vertically on y.
		int y2 = y - (row * tmpH >> 1);

		for(int i=0; i<row; i++){
			for(int j=0; j<col; j++){
				int angle = Tools.getRandom(0, 360);
				int distance = Tools.getRandom(40, 80);
				smallIce[index].x = (x - Triangle.cos(angle, distance));
				smallIce[index].y = (y2 - Triangle.sin(angle, distance));
				smallIce[index].speed = 0;
				smallIce[index].state = 0;
				smallIce[index].speedX = (byte)Tools.getRandom(0, 2);
				if(Tools.getRandom(0, 1) == 0)
					smallIce[index].speedX = (byte)(smallIce[index].speedX * -1);
				// Targets form a diamond: xEnd = x + 2(j - i) and yEnd = y2 + 4(i + j); for
				// example row 0 col 6 lands at (x + 12, y2 + 24) and row 6 col 6 at (x, y2 + 48).
				smallIce[index].xEnd = (x + j * tmpW - i * tmpW);
				smallIce[index].yEnd = (i * tmpH + y2 + j * tmpH);
				index++;
			}
		}

		// 打乱碎片的飞出顺序
		int lastIndex = smallIce.length - 1;
		for(int n=0; n<smallIce.length; n++){
			// Moves a random shard from the first lastIndex - n + 1 slots to the end and shifts
			// later shards down one, so the array stays a reordering of the same shards.
			int ran = Tools.getRandom(0, lastIndex - n);
			SmallIce temp = smallIce[ran];
			for(int j=0; j<smallIce.length - ran - 1; j++)
				smallIce[(ran + j)] = smallIce[(ran + j + 1)];
			smallIce[lastIndex] = temp;
		}
	}

	public void run(){
		int length = smallIce.length;
		switch(state){
		case 0:
			if(iceIndex == 0)
				Voice.play("ice", 1);
			for(int i=0; i<length; i++){
				smallIce[i].run();
			}
			// Releases up to three shards per frame, so 49 shards take 17 frames; after that it
			// waits until every shard has counted itself at its target.
			for(int i=0; i<flyAmount; i++){
				if(iceIndex < length){
					// 设置冰碎的状态
					smallIce[iceIndex].state = 1;
					iceIndex++;
				} else if(targetAmount >= length){
					targetAmount = 0;
					state = 1;
					break;
				}
			}
			break;
		case 1:
			// Speed doubles each frame (1, 2, 4, 8 ...) and the final step is cut short so y lands
			// exactly on endY, with the shards moved by the same distance.
			if(y + speed < endY){
				y += speed;
				for(int i=0; i<length; i++){
					SmallIce ice = smallIce[i];
					ice.y += speed;
				}
				speed *= 2;
			} else {
				int distance = endY - y;
				y = endY;
				for(int i=0; i<length; i++){
					SmallIce ice = smallIce[i];
					ice.y += distance;
					smallIce[i].state = 3;
				}
				state = 2;
				Voice.play("baoji", 1);
			}
			break;
		case 2:
			for(int i=0; i<length; i++){
				smallIce[i].run();
			}
			if(targetAmount >= length){
				state = 3;
				isEnd = true;
			}
			break;
		}
	}

	public void setAddEffect(byte type){}

	public void setAnchor(int anchor){
	}

	public void setAngle(int angle){
	}

	public void setFrame(byte frame){
	}

	public void setRoleDirect(byte direct){
	}

	public void setSortY(int sortY){
	}

	public void setSpeed(int speed){
	}

	public void setTurn(byte turn){
	}

	public void setX(int x){
		this.x = x;
	}

	public void setY(int y){
		this.y = y;
	}
	
	private class SmallIce{
		private byte speed;// 降落速度
		private byte state;// 当前状态
		private byte speedX;// X轴递变速度
		private short angle;// 对角度
		private int y,yEnd;
		private int x,xEnd;
		private Image imgIce;
		
		private SmallIce(Image imgIce){
			this.imgIce = imgIce;
		}
		
		private void paint(Graphics g, int mapX, int mapY){
			// Unreleased shards (state 0) and finished ones (state 4) are hidden; anchor 3 is
			// Graphics.HCENTER | VCENTER.
			if(state <= 0 || state >= 4)
				return;
			g.drawImage(imgIce, x - mapX, y - mapY, 3);
		}
		
		private void run(){
			switch(state){
			case 1:// 寻找目标点
				speed += 4;
				angle = (short)Triangle.angle(xEnd, yEnd,x,y);
				// Speed grows by 4 each frame and each axis snaps to its target once within one
				// step, so the shard cannot overshoot.
				if(Math.abs(xEnd - x) > speed)
					x -= Triangle.cos(angle, speed);
				else
					x = xEnd;
				if(Math.abs(yEnd - y) > speed)
					y -= Triangle.sin(angle, speed);
				else
					y = yEnd;
				if(x == xEnd && y == yEnd){
					int tmp = -Tools.getRandom(3, 6);
					speed = (byte)tmp;
					targetAmount++;
					state = 2;
				}
				break;
			case 3:// 落地
				x += speedX;
				// Each frame the shard drifts by speedX and falls by a speed that grows by one;
				// starting at -4 it rises, then drops, and finishes after 13 frames when speed
				// passes 8.
				y += speed;
				speed++;
				if(speed > 8){
					targetAmount++;
					state = 4;
				}
				break;
			}
		}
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
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}
}
