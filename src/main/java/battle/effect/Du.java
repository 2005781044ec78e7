/*
 * Poison effect: a poison animation plays beneath three bones that fall onto a role. For the first
 * ten ticks run() only plays the debuff sound once and advances the poison picture. After that the
 * bones run too; each waits its own shuffled delay and then drops. The effect ends when every bone
 * has counted itself into endAmount, whether or not the poison picture has finished.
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

/**
 * 中毒效果
 */
public class Du implements EffectConnect, ShowConnect, RunConnect {
	/** 状态(0:延时;1:骨头下落) */
	private byte state;
	/** 延时 */
	private byte delay;
	/** 是否结束 */
	private boolean isEnd;
	/** 是否播放音效 */
	private boolean isStart;
	/** 骨头数量 */
	private byte amount = 3;
	/** 骨头 */
	private Bone[] bone;
	/** 完成数量 */
	private byte endAmount;
	/** 毒 */
	private SimplePicture du;
	/** 毒的坐标 */
	private int xDu, yDu;


	public Du(ImageManage im, int x, int y) {
		// 初始化数组
		byte[] tmpDelayMax = new byte[amount];
		int i;
		// 生成延时数据
		for (i = 0; i < amount; i++)
			tmpDelayMax[i] = (byte) ((i * 5) + Tools.getRandom(0, 2));
		// 打乱次序
		int lastIndex = tmpDelayMax.length - 1;
		int ran;
		byte temp;
		// Each pass takes a random element from the unpicked front part, shifts the rest left and
		// puts the taken element at the end. For example, [0, 5, 10] with picks 1, 0, 0 becomes
		// [0, 10, 5], then [10, 5, 0], then [5, 0, 10].
		for (int j = 0; j < tmpDelayMax.length; j++) {

			ran = Tools.getRandom(0, lastIndex - j);
			temp = tmpDelayMax[ran];
			for (i = 0; i < tmpDelayMax.length - ran - 1; i++)
				tmpDelayMax[ran + i] = tmpDelayMax[ran + i + 1];
			tmpDelayMax[lastIndex] = temp;

		}
		// 骨头
		bone = new Bone[amount];
		bone[0] = new Bone(im.getImage("bone" + 0 + ".png"), x, y - 28, tmpDelayMax[0]);
		bone[1] = new Bone(im.getImage("bone" + 1 + ".png"), x, y - 31, tmpDelayMax[1]);
		// Bones 1 and 2 share one image; bone 2 is drawn mirrored in paint.
		bone[2] = new Bone(im.getImage("bone" + 1 + ".png"), x, y - 31, tmpDelayMax[2]);

		// 毒
		du = new SimplePicture(im, "du_c", 14, 2);
		xDu = x;
		yDu = y + 10;

		Voice.addVoice("/res/music/debuff.wav", "debuff");
	}

	public void addEffect(byte effectType) {
	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		// 毒骨头效果
		bone[1].paint(g, cameraX, cameraY);
		bone[2].paintTurn(g, cameraX, cameraY);
		bone[0].paint(g, cameraX, cameraY);
		// 毒效果
		if (!du.isEnd)
			du.paint(g, xDu - cameraX, yDu - cameraY, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void reset() {
	}

	public void run() {
		switch (state) {
		case 0:
			// 效果开始的时候的声音
			sound();
			delay++;
			if (delay >= 10)
				state = 1;
			if (!du.isEnd)
				du.run();
			break;
		case 1:
			for (int i = 0; i < amount; i++)
				bone[i].run();
			if (endAmount >= amount)
				isEnd = true;
			// 毒效果的运行
			if (!du.isEnd)
				du.run();
			break;
		}
	}

	public void setAddEffect(byte effectType) {
	}

	public void setAnchor(int anchor) {
	}

	public void setAngle(int angle) {
	}

	public void setFrame(byte frame) {
	}

	public void setRoleDirect(byte direct) {
	}

	public void setSortY(int sortY) {
	}

	public void setSpeed(int speed) {
	}

	public void setTurn(byte turn) {
	}

	public void setX(int x) {
	}

	public void setY(int y) {
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	/** 只播放一次音效 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("debuff", 1);
		}
	}

	/** 骨头类 */
	private class Bone {
		/** 图片 */
		private Image image;
		/** 状态(0:开始,1:工作,2:结束) */
		private byte state;
		/** 延时 */
		private byte delay;
		/** 延时值 */
		private byte delayMax;
		/** X方向坐标 */
		private int x;
		/** Y方向坐标 */
		private int y;
		/** 速度 */
		private byte speed;

		private Bone(Image _image, int _x, int _y, byte _delayMax) {
			image = _image;
			// x is shifted left by half the image width, so the x passed in is the bone's centre
			// while paint draws from the top-left corner.
			x = _x - (image.getWidth() >> 1);
			y = _y;
			delayMax = _delayMax;
		}

		private void paint(Graphics g, int cameraX, int cameraY) {
			if (state < 2)
				g.drawImage(image, x - cameraX, y - cameraY, 20);
		}

		private void paintTurn(Graphics g, int cameraX, int cameraY) {
			if (state < 2)
				GameCanvas.flipConnect.drawImage(g, image, x - cameraX, y - cameraY, 1);
		}

		private void run() {
			switch (state) {
			case 0:
				delay++;
				if (delay >= delayMax)
					state = 1;
				break;
			case 1:
				// Falls with speed 0, 1, ..., 10, moving 55 pixels over eleven ticks before the
				// bone ends and stops drawing.
				y += speed;
				speed++;
				if (speed > 10) {
					endAmount++;
					state = 2;
				}
				break;
			}
		}
	}
}
