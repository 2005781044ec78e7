/*
 * Heal effect in which six stars spiral upward around a role until they pass endY. Cure paints
 * nothing itself: its first run() pushes every star into vecSortShow so the sorted paint pass
 * draws them, and each later run() advances the stars. The stars share endAmount with the outer
 * object and each increments it when it finishes. Once all six have finished, Cure flags itself
 * ended and removes itself from vecRun.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

/**
 * 恢复
 */
public class Cure implements EffectConnect ,RunConnect{
	/** 星星 */
	private Star[] star;
	/** 是否开始 */
	private boolean isStart;
	/** 数量 */
	private int amount;
	/** 完成数量 */
	private int endAmount;
	/** 星星上升结束的Y坐标 */
	private int endY;
	/**
	 * Role depth value. It is set before the stars are built because each Star copies it into its
	 * own sortY.
	 */
	private int roleSortY;
	private boolean isEnd;
	/** 运行队列 */
	private Vector vecRun;
	/** 画的队列 */
	private Vector vecSortShow;

	public Cure(Vector vecRun, Vector vecSortShow, ImageManage effImgManage, int x, int y, int endY, int colorRImgLv, int colorGImgLv, int colorBImgLv, byte direct) {
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		// 获取角色的SortY
		roleSortY = y;
		this.endY = endY;

		// 初始化星星的图片
		Image[] imgStar = new Image[6];
		// A red level of 0 keeps the plain star images; any other value tints every frame with
		// Brush.shadeImage using the three levels.
		if (colorRImgLv == 0) {
			for (int i = 0; i < imgStar.length; i++)
				imgStar[i] = effImgManage.getImage("lixing" + i + ".png");
		} else {
			for (int i = 0; i < imgStar.length; i++)
				imgStar[i] = Brush.shadeImage(effImgManage.getImage("lixing" + i + ".png"), 0, colorRImgLv, colorGImgLv, colorBImgLv);
		}

		amount = 6;
		star = new Star[amount];
		// Star i waits i * 2 ticks before showing, so the six stars start after 0, 2, 4, 6, 8 and
		// 10 ticks.
		for (int i = 0; i < amount; i++)
			star[i] = new Star(imgStar, x, y, i * 2, direct);

		Voice.addVoice("/res/music/up.wav", "up");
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
	}

	public void reset() {
	}

	public void run() {
		if (!isStart) {
			for (int i = 0; i < amount; i++) {
				vecSortShow.addElement(star[i]);
				star[i].run();
			}
			isStart = true;
			Voice.play("up", 1);
		} else {
			for (int i = 0; i < amount; i++)
				star[i].run();
			// Checked after the stars run, so the effect ends on the same tick the last star
			// removes itself.
			if (endAmount >= amount) {
				isEnd = true;
				vecRun.removeElement(this);
			}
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

	public int getSortY() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	/** 星星 */
	private class Star implements ShowConnect {
		/** 延时计数器 */
		private int delay;
		/** 延时阀值 */
		private int delayMax;
		/** 动画状态 */
		private byte state;
		/** x方向坐标 */
		private int x;
		/** y方向坐标 */
		private int y;
		/** 序号 */
		private int index;
		/** 动画用图片 */
		private Image[] imgStar;
		/** 图片长度 */
		private int length;
		/** 偏移角度 */
		private int angle;
		/** X方向偏移值 */
		private int XX;
		/** Y方向偏移值 */
		private int YY;
		private byte direct;
		private int sortY;
		private Star(Image[] _imgStar, int _x, int _y, int _delayMax, byte _direct) {
			imgStar = _imgStar;
			length = imgStar.length;
			x = _x;
			y = _y;
			delayMax = _delayMax;
			direct = _direct;
			sortY = roleSortY + 1;
			XX = Triangle.cos(angle, 20);
			YY = Triangle.sin(angle, 5);
		}

		public int getCenterX() {
			return 0;
		}

		public int getCenterY() {
			return 0;
		}

		public int getSortY() {
			return sortY;
		}

		public void paint(Graphics g, int cameraX, int cameraY) {
			if (state == 1)
				if (direct == 0)
					g.drawImage(imgStar[index], x + XX - cameraX, y + YY - cameraY, Graphics.VCENTER | Graphics.HCENTER);
				else
					g.drawImage(imgStar[index], x - XX - cameraX, y - YY - cameraY, Graphics.VCENTER | Graphics.HCENTER);
		}

		/**
		 * State 0 counts delay up to delayMax, and a delayMax of 0 starts on the first tick. State
		 * 1 orbits and climbs. State 2 is idle once the star has left the sort queue.
		 */
		private void run() {
			switch (state) {
			case 0:
				// 延时
				delay++;
				if (delay >= delayMax) {
					delay = 0;
					XX = Triangle.cos(angle, 20);
					YY = Triangle.sin(angle, 5);
					state = 1;
				}
				break;
			case 1:
				// 角度
				angle += 60;
				// The angle runs 60, 120, ..., 360, and the next step of 420 is reset to 0, giving
				// seven orbit points. Past 180 the star sorts behind the role (10 above its
				// sortY); otherwise it sorts 3 below, so it draws in front.
				if (angle > 360)
					angle = 0;
				// 椭圆的X方向偏移值
				XX = Triangle.cos(angle, 15);
				// 椭圆的Y方向偏移值
				YY = Triangle.sin(angle, 5);
				// 高度增加
				y -= 3;
				// SortY
				if (angle > 180)
					sortY = roleSortY - 10;
				else
					sortY = roleSortY + 3;
				// 更新帧
				delay++;
				// The image index advances every second tick and loops over the frames.
				if (delay > 1) {
					delay = 0;
					index++;
					if (index >= length)
						index = 0;
				}
				// 判断结束
				if (y < endY) {
					endAmount++;
					vecSortShow.removeElement(this);
					state = 2;
				}
				break;
			}
		}
	}
}
