/*
 * Animates three bone images dropping from above a target point after a fixed ten-tick lead, with
 * the debuff sound played on the first tick. Each Bone waits its own delay, then falls with speed
 * rising by one per tick, and bumps the outer endAmount once it stops; run sets isEnd when all
 * three have. The start delays are spread five ticks apart and then permuted, so the bones fall in
 * a random order.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ZhongDu implements EffectConnect, ShowConnect, RunConnect {
	private byte state;//状态
	private Bone[] bone;//骨头
	private byte amount = 3;//骨头数量
	private byte endAmount;//结束骨头数量
	private byte delay;//延时
	private boolean isEnd;//结束标志
	private boolean isStart;
	public ZhongDu(ImageManage _imageManage, int _x, int _y) {
		byte[] tmpDelayMax = new byte[amount];
		for (int i = 0; i < amount; i++) {
			// Bases are 0, 5 and 10 plus a small random offset, so the bones start in separate
			// bursts.
			tmpDelayMax[i] = (byte) (i*5 + Tools.getRandom(0, 2));
		}
		int lastIndex = tmpDelayMax.length - 1;
		for (int i = 0; i < tmpDelayMax.length; i++) {
			// Each pass takes a random element from the not-yet-moved front part, closes the gap
			// by shifting everything after it left, and puts it last; the result is a permutation
			// of the same three delays.
			int ran = Tools.getRandom(0, lastIndex - i);
			byte temp = tmpDelayMax[ran];//去掉随机取到的元素，迁移到最后
			for (int j = 0; j < tmpDelayMax.length - ran - 1; j++) {
				tmpDelayMax[ran + j] = tmpDelayMax[ran + j + 1];
			}
			tmpDelayMax[lastIndex] = temp; 
		}
		bone = new Bone[amount];
		bone[0] = new Bone(_imageManage.getImage("bone0.png"), _x, _y-28, tmpDelayMax[0]);
		bone[1] = new Bone(_imageManage.getImage("bone1.png"), _x, _y-31, tmpDelayMax[1]);
		bone[2] = new Bone(_imageManage.getImage("bone1.png"), _x, _y-31, tmpDelayMax[2]);
		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}

	public void paint(Graphics g, int _x, int _y) {
		// Drawn back to front: bone 1, then bone 2 through GameCanvas.flipConnect, then bone 0 on
		// top.
		bone[1].paint(g, _x, _y);
		bone[2].paintTurn(g, _x, _y);
		bone[0].paint(g, _x, _y);
	}

	public void run() {
		switch (state) {
		case 0://延时
			sound();
			delay ++;
			// The bones get their first run on the eleventh tick.
			if (delay >= 10) {
				state = 1;
			}
			break;
		case 1:
			for (int i = 0; i < amount; i++) {
				bone[i].run();
			}
			if (endAmount >= amount) {
				isEnd = true;
			}
			break;
		}

	}
	public void reset() {
	}
	public boolean isEnd() {
		return isEnd;
	}
	public void setFrame(byte _frame) {
	}
	public byte getFrame() {
		return 0;
	}
	public void setX(int _x) {
	}
	public int getX() {
		return 0;
	}
	public void setY(int _y) {
	}
	public int getY() {
		return 0;
	}
	public void setTurn(byte _turn) {
	}
	public void setSpeed(int _speed) {
	}
	public void setAngle(int _angle) {
	}

	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}

	public void setRoleDirect(byte _rd) {
	}

	public void setSortY(int _sortY) {
	}

	public byte getType() {
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public void addEffect(byte _s) {
	}

	public void setAddEffect(byte _s) {
	}

	public void setAnchor(int _anchor) {
	}

	private class Bone {
		private byte state;//0 等待 1 掉落 2 消失
		private Image image;
		private int x, y;
		private byte speed;//速度
		private byte delay;//延时
		private byte delayMax;//最大延时
		private Bone(Image _image, int _x, int _y, byte _delayMax) {
			this.image = _image;
			// Subtracts half the width so x is horizontally centred; paint uses anchor 20,
			// TOP|LEFT.
			this.x = _x - (image.getWidth() >> 1);
			this.y = _y;
			delayMax = _delayMax;
		}
		private void paint(Graphics g, int _x, int _y) {
			if (state < 2) {
				g.drawImage(image, x - _x, y - _y,  20);
			}
		}
		private void paintTurn(Graphics g, int _x, int _y) {
			if (state < 2) {
				GameCanvas.flipConnect.drawImage(g, image, x-_x, y-_y, 1);
			}
		}
		private void run() {
			switch (state) {
			case 0:
				delay ++;
				// With delayMax 0 a bone still waits one tick, since delay is incremented before
				// the check.
				if (delay >= delayMax) {
					state = 1;
				}
				break;
			case 1:
				// speed starts at 0 and stops after exceeding 10, so a bone falls 0+1+...+10 = 55
				// px over 11 ticks.
				y += speed;
				speed ++;
				if (speed > 10) {
					endAmount ++;
					state = 2;
				}
				break;
			}
		}
	}
	public void sound() {
		if (!this.isStart) {
			isStart = true;
			Voice.play("debuff", 1);
		}
	}
}
