/*
 * Shows four bird sprites circling a battle role as a confusion marker. Each bird keeps an angle
 * that run() steps down by 10 degrees and turns into x and y offsets through Triangle. On every
 * call, paint() recomputes the centre from the role's current position plus fixed corrections, so
 * the birds follow the role. It never reports an end on its own.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

/**
 * 混乱效果
 */
public class HunLuan implements EffectConnect, ShowConnect, RunConnect {
	private boolean isStart;
	private int x;
	private int y;
	private BattleRoleConnect role; //绑定战斗角色
	private int correctX; //X坐标修正值
	private int correctY; //Y坐标修正值
	private Image imgBird[]; //小鸟效果图片列表
	private Bird bird[]; //小鸟效果动画列表	

	/**
	 * 构造器
	 * @param im
	 * @param role
	 * @param correctX
	 * @param correctY
	 */
	public HunLuan(ImageManage im, BattleRoleConnect role, int correctX, int correctY) {		
		this.role = role;
		this.correctX = correctX;
		this.correctY = correctY;
		//初始化小鸟效果图片
		imgBird = new Image[2];
		imgBird[0] = im.getImage("xiaoniao0.png");
		imgBird[1] = im.getImage("xiaoniao1.png");
		bird = new Bird[4];
		for (int i=0; i<bird.length; i++) {
			bird[i] = new Bird();
			// Starting angles of 90, 180, 270 and 360 place the birds a quarter turn apart.
			bird[i].angle = (i+1) * 90;
		}
		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}

	@Override
	public void run() {
		sound();
		for (int i=0; i<bird.length; i++) {
			bird[i].run();
		}
	}

	@Override
	public void addEffect(byte effectType) {
		//未使用
	}

	@Override
	public byte getFrame() {
		//未使用
		return 0;
	}

	@Override
	public int getHeight() {
		//未使用
		return 0;
	}

	@Override
	public int getWidth() {
		//未使用
		return 0;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public boolean isEnd() {
		//未使用
		return false;
	}

	@Override
	public void paint(Graphics g, int mapX, int mapY) {
		// Recomputed on every frame, which also overwrites anything set through setX or setY.
		x = role.getX() + correctX;
		y = role.getY() + correctY;
		for (int i=0; i<bird.length; i++) {
			// A bird's offsets stay 0 until its first run(), so before then all the birds sit at
			// the centre.
			g.drawImage(imgBird[bird[i].type], x + bird[i].x -mapX, y + bird[i].y -mapY, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	@Override
	public void reset() {
		//未使用
	}

	@Override
	public void setAddEffect(byte effect) {
		//未使用
	}

	@Override
	public void setAnchor(int anchor) {
		//未使用
	}

	@Override
	public void setAngle(int angle) {
		//未使用
	}

	@Override
	public void setFrame(byte frame) {
		//未使用
	}

	@Override
	public void setRoleDirect(byte roleDirect) {
		//未使用
	}

	@Override
	public void setSortY(int sortY) {
		//未使用
	}

	@Override
	public void setSpeed(int speed) {
		//未使用
	}

	@Override
	public void setTurn(byte turnType) {
		//未使用
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}
	
	@Override
	public int getCenterX() {
		//未使用
		return 0;
	}

	@Override
	public int getCenterY() {
		//未使用
		return 0;
	}

	@Override
	public int getSortY() {
		//未使用
		return 0;
	}
	
	@Override
	public byte getType() {
		//未使用
		return 0;
	}

	//小鸟效果动画
	private class Bird {
		private int angle; //角度
		private int x; //X坐标
		private int y; //Y坐标
		private byte type; //小鸟类型
		
		private void run() {
			angle -= 10;
			// From 10 the angle goes to 0, then -10 wraps to 360, so both 0 and 360 are visited.
			if (angle < 0) angle = 360;			
			// Angles below 180 use xiaoniao0.png and the rest use xiaoniao1.png.
			if (angle < 180) {
				type = 0;
			} else {
				type = 1;
			}
			x = Triangle.cos(angle, 20);
			y = Triangle.sin(angle, 10);
		}
	}
	public void sound(){
		// isStart limits the debuff sound to the first run().
		if(!isStart){
			isStart = true;
			Voice.play("debuff", 3);
		}
	}
}
