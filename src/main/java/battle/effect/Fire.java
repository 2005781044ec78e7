/*
 * Builds one to three fire-and-halo bursts around a point, each moved by a random offset and
 * started later than the one before. run() and paint() just forward to every burst. Each burst
 * runs its own small state machine (wait, fire plus halo, halo alone, done) and plays the fire
 * sound once when its fire starts. The effect counts as finished when the last burst reaches its
 * done state.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 火效果
 */
public class Fire implements EffectConnect, ShowConnect, RunConnect {
	private byte[][] correctFire = {{0,0},{-8,-4},{-7,-5}}; //火焰效果修正值
	private byte[][] correctHalo = {{0,0},{-6,-6},{-10,-11},{-11,-11}}; //火环效果修正值
	private FireHalo fireHalo[]; //火焰环动画
	private int amount; //火焰环动画数量

	/**
	 * 构造器
	 * @param effImgManage 图片管理器
	 * @param roleDirect 角色方向
	 * @param fireLevel 火焰等级（1--2--3）
	 * @param x X坐标
	 * @param y Y坐标
	 */
	public Fire(ImageManage effImgManage, byte roleDirect, byte fireLevel, int x, int y) {
		// fireLevel 1, 2 or 3 gives that many bursts.
		switch (fireLevel) {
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
		fireHalo = new FireHalo[amount];
		for (int i=0; i<amount; i++) {
			// Burst i waits i*7 ticks before its fire begins, so a level 3 fire waits 0, 7 and 14
			// ticks, each burst jittered by Tools.getRandom(-7, 7).
			fireHalo[i] = new FireHalo(effImgManage, x+Tools.getRandom(-7, 7), y+Tools.getRandom(-7, 7), i*7); 
			// Even and odd bursts get opposite halo turns, so neighbouring halos face opposite
			// ways for either role direction.
			if (i % 2 == 0) {
				if (roleDirect == 1) {
					fireHalo[i].setHaloTurn((byte) 1);
				}
			} else {
				if (roleDirect == 0) {
					fireHalo[i].setHaloTurn((byte) 1);
				}
			}
		}
	}

	@Override
	public void run() {
		for (int i=0; i<amount; i++) {
			fireHalo[i].run();
		}
	}

	@Override
	public void paint(Graphics g, int mapX, int mapY) {
		for (int i=0; i<amount; i++) {
			fireHalo[i].paint(g, mapX, mapY);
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
		//未使用
		return 0;
	}

	@Override
	public int getY() {
		//未使用
		return 0;
	}

	@Override
	public boolean isEnd() {
		// Only the last burst is checked, since it has the longest wait.
		return fireHalo[amount-1].state == 3;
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
		//未使用
	}

	@Override
	public void setY(int y) {
		//未使用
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

	//火焰环动画
	private class FireHalo {
		private boolean isStart; //是否开始动画
		private PictureEffect fire; //火焰
		private PictureEffect halo;  //火环
		private int wait; //等待次数
		private int waitMax; //最大等待次数
		/**
		 * 0 waiting, 1 fire and halo playing, 2 halo finishing alone, 3 done; paint draws nothing
		 * in states 0 and 3.
		 */
		private byte state; //动画状态
		
		public FireHalo(ImageManage effImgManage, int x, int y, int waitMax) {
			this.waitMax = waitMax;
			fire = new PictureEffect(effImgManage, "fire", 3, 1, correctFire);
			halo = new PictureEffect(effImgManage, "halo", 4, 1, correctHalo);
			// The fire frame sits 8 to the right of and 4 below the halo's position.
			fire.setX(x+8);
			fire.setY(y+4);
			halo.setX(x);
			halo.setY(y);
			Voice.addVoice("/res/music/fire.wav", "fire");
		}
		
		private void setHaloTurn(byte turnType) {
			halo.setTurn(turnType);
		}

		private void run() {
			switch (state) {
			case 0:
				wait++;
				// Even a waitMax of 0 spends one tick here before moving to state 1.
				if (wait >= waitMax) {
					state = 1;
				}
				break;
			case 1:
				sound();
				fire.run();
				halo.run();
				// Once the fire ends, the halo keeps running until it ends too.
				if (fire.isEnd()) {
					state = 2;
				}
				break;
			case 2:
				halo.run();
				if (halo.isEnd()) {
					state = 3;
				}
				break;
			}
		}
		
		private void paint(Graphics g, int mapX, int mapY) {
			if (state == 1) {
				fire.paint(g, mapX, mapY);
				halo.paint(g, mapX, mapY);
			} else if (state == 2) {
				halo.paint(g, mapX, mapY);
			}
		}
		
		public void sound(){
			// isStart makes the sound play only on the first tick in state 1.
			if(!isStart){
				isStart = true;
				Voice.play("fire", 1);
			}
		}
	}

}
