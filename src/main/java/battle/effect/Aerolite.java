/*
 * Plays a meteor strike in three phases held in `state`: a pause of `delayMax` ticks, a flight
 * toward the target that speeds up each tick while a smoke trail follows, and a burst into eight
 * debris fragments that fall until they are all hidden. `run` advances the phase and `paint` draws
 * only what belongs to the current phase, so the two must be called each frame in step. The impact
 * sound plays once, on the first burst tick. `isEnd` turns true only after every fragment has
 * vanished, and `getFrame` exposes the phase. Most other interface methods do nothing or return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

/**
 * 陨石
 */
public class Aerolite implements EffectConnect, ShowConnect, RunConnect{

	// 停顿时间
	private int delay;
	// 停顿时间上限
	private int delayMax;
	// 陨石当前所在的X坐标
	private int x;
	// 陨石当前所在的Y坐标
	private int y;
	// 陨石的目标X坐标，注意可以直接使用战场上敌方精灵的X坐标，以保证效果
	private int targetX;
	// 陨石的目标Y坐标，注意可以直接使用战场上敌方精灵的Y坐标，以保证效果
	private int targetY;
	// 陨石飞行时的移动速度
	private int speed;
	// 移动角度
	private int angle;
	// X轴修正
	private int stepCorrectX;
	// Y轴修正
	private int stepCorrectY;
	// 陨石拖尾的烟雾
	private StepSmoke stepSmoke;
	// 灰尘的图片
	private Image imgSoilDebris[];
	// 陨石的图片
	private Image imgSoil;
	// 小陨石
	private SmallSoil smallSoil[];
	// 已消失的灰尘碎片数量
	private int debrisAmount;
	//是否开始
	private boolean isStart;
	// 陨石的状态：0：停顿，1：飞行，2：爆炸，3：结束
	private byte state;
	// 是否结束
	private boolean isEnd;
	// 精灵所在的渲染Y坐标
	private int sortY;
	
	/**
	 * 构造函数
	 * 
	 * @param roleDirect
	 *            对方精灵的朝向，作为选择从右上角还是左上角飞行的陨石的重要判断
	 * @param targetX
	 *            陨石的目标X坐标，注意可以直接使用战场上敌方精灵的X坐标，以保证效果
	 * @param targetY
	 *            陨石的目标Y坐标，注意可以直接使用战场上敌方精灵的Y坐标，以保证效果
	 * @param level
	 *            等级
	 */
	public Aerolite(ImageManage im ,byte roleDirect, int targetX, int targetY , int level) {
		// 引用资源
		imgSoil = im.getImage("soil.png");
		// The target is fixed here. Flight ends only when x and y both equal it exactly, which is
		// the only way into the burst phase.
		this.targetX = targetX;
		this.targetY = targetY;
		// 根据等级设置速度和停顿时间
		speed = 16 + level * 10;
		delayMax = level * 10;

		// 根据对方精灵的方向来选择从是哪一角飞行的陨石
		if (roleDirect == 0) {
			// Direction 0 starts the meteor 60 pixels left of the target and half a screen height
			// above it, and direction 1 mirrors it to the right. Any other value leaves the start
			// at 0,0 with no smoke offset.
			angle = Triangle.angle(targetX - 80, 0, targetX, targetY);
			x = targetX - 60;
			y = targetY - (GameCanvas.height>>1);
			// These offsets keep the smoke emitter 20 pixels from the meteor on each axis. run
			// reuses them on every flight tick.
			stepCorrectX = -20;
			stepCorrectY = -20;
		} else if (roleDirect == 1) {
			x = targetX + 60;
			y = targetY - (GameCanvas.height>>1);
			stepCorrectX = 20;
			stepCorrectY = -20;
		}
		// 加载烟雾
		stepSmoke = new StepSmoke(im);
		stepSmoke.setSmokeDelayMax((byte) 1);
		stepSmoke.setX(x + stepCorrectX);
		stepSmoke.setY(y + stepCorrectY);
		// 为了让移动角度比较合理，均把目标看成了原点
		stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));

		// 加载灰尘碎片
		imgSoilDebris = new Image[5];
		for (int i = 0; i < imgSoilDebris.length; i++) {
			imgSoilDebris[i] = im.getImage("soil" + i + ".png");
		}
		// Each of the eight fragments gets one of the five debris images at random and a random
		// start near the target. With direction 0, x falls in targetX..targetX+20; otherwise it
		// falls in targetX-10..targetX+16. y always stays within 13 of targetY.
		smallSoil = new SmallSoil[8];
		for (int i = 0; i < smallSoil.length; i++) {
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if (roleDirect == 0) {
				smallSoil[i].x = Tools.getRandom(targetX, targetX + 20);
			} else {
				smallSoil[i].x = Tools.getRandom(targetX - 10, targetX + 16);
			}
			smallSoil[i].y = Tools.getRandom(targetY - 13, targetY + 13);
		}
		Voice.addVoice("/res/music/soil.wav", "soil");
	}

	// 精灵移动等操作都写在run()中
	public void run() {
		// 陨石的逻辑操作全在这里
		switch (state) {
		// 停顿一下
		case 0:
			// delay counts up from 0, so with a delayMax of 20 the flight begins on the 20th run
			// call.
			delay++;
			if (delay >= delayMax)
				state = 1;
			break;
		// 飞行
		case 1:
			// 烟雾粒子跟随陨石与它带来一致的飞行效果
			stepSmoke.setX(x + stepCorrectX + Tools.getRandom(-15, 15));
			stepSmoke.setY(y + stepCorrectY + Tools.getRandom(-15, 15));
			stepSmoke.run();

			// 陨石向目标移动
			angle = Triangle.angle(targetX, targetY, x, y);
			// Each axis snaps to the target once the remaining distance is no larger than the
			// speed, which prevents overshoot. For example, with speed 36 and x 30 short, x jumps
			// straight to targetX.
			if (Math.abs(targetX - x) > speed)
				x -= Triangle.cos(angle, speed);
			else
				x = targetX;
			if (Math.abs(targetY - y) > speed)
				y -= Triangle.sin(angle, speed);
			else
				y = targetY;

			if (x == targetX && y == targetY)
				state = 2;
			// 加速度
			speed++;
			break;
		// 爆炸
		case 2:
			// This is called on every burst tick, but the isStart flag lets the sound play only on
			// the first.
			sound();
			int length = smallSoil.length;
			// 所有的小灰尘碎片都在这里run()
			for (int i = 0; i < length; i++)
				smallSoil[i].run();
			// 当爆炸的图片碎片数量等于小灰尘碎片时，表示所有的碎片均完成了自己的动画，即结束陨石
			if (debrisAmount >= length){
				state=3;
				isEnd=true;
			}

			break;
		}
	}

	// 所有渲染操作必须在paint中
	public void paint(Graphics g, int cameraX, int cameraY) {
		// Nothing is drawn during the pause (state 0) or after the end (state 3).
		if (state == 1) {
			g.drawImage(imgSoil, x - cameraX, y - cameraY, Graphics.VCENTER | Graphics.HCENTER);
			stepSmoke.paint(g, cameraX, cameraY);
		} else if (state == 2) {
			int length = smallSoil.length;
			for (int i = 0; i < length; i++) {
				smallSoil[i].paint(g, cameraX, cameraY);
			}
		}
	}

	// 小灰尘碎片
	private class SmallSoil {
		// 图片
		private Image imgSoil;
		// 是否显示
		private boolean isShow = true;
		// 垂直Y坐标速度
		private int speed;
		// X坐标移动速度
		private int speedX;
		// 当前所在的X,Y坐标
		private int x, y;

		// 随机初始速度
		private SmallSoil(Image img) {
			imgSoil = img;
			// Both starting speeds come from Tools.getRandom(-3, 3). A negative vertical speed
			// makes the fragment rise before it falls.
			this.speed = Tools.getRandom(-3, 3);
			this.speedX = Tools.getRandom(-3, 3);
		}

		// 渲染
		private void paint(Graphics g, int cameraX, int cameraY) {
			if (isShow)
				g.drawImage(imgSoil, x - cameraX, y - cameraY, Graphics.VCENTER | Graphics.HCENTER);
		}

		// 处理X坐标和Y坐标
		private void run() {
			// Each run moves the fragment and then adds 1 to its vertical speed. It hides once the
			// speed passes 8: a fragment starting at -3 hides on its 12th run, and one starting at
			// 3 on its 6th. The isShow guard makes sure each fragment counts toward debrisAmount
			// only once.
			if (isShow) {
				x += speedX;
				y += speed;
				speed++;
				if (speed > 8) {
					debrisAmount++;
					isShow = false;
				}
			}
		}
	}
	
	public void setSpeed(int speed) {}

	public void setTurn(byte turn) {}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public void setX(int x) {}

	public void setY(int y) {}


	
	public void setRoleDirect(byte direct) {}

	public void setAngle(int angle) {}

	public void addEffect(byte effectType) {}
	
	public void setAnchor(int anchor) {}


	/**
	 * Returns the phase (0 to 3) rather than an animation frame, so callers can tell pause, flight
	 * and burst apart.
	 */
	public byte getFrame() {
		return state;
	}

	public void setFrame(byte frame) {}

	public boolean isEnd() {
		return isEnd;
	}
	
	public void setAddEffect(byte effectType) {}

	/**
	 * sortY is only stored and returned, for whoever orders effects by depth. paint does not use
	 * it.
	 */
	public void setSortY(int sortY) {
		this.sortY=sortY;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	
	}
	public void reset() {}

	public int getSortY() {
		return sortY;
	}

	public void sound() {
		if(!isStart){
			isStart=true;
			Voice.play("soil", 1);
		}
	}
}
