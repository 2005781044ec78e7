/*
 * Makes a battle role vanish. The role first blinks, then is wiped away from the top down by a
 * clip window while eight tinted stars rise from its feet. reset() must run first, because it
 * pulls the role out of vecRun and vecPaint so this effect paints it instead, and it takes the
 * star box and clip rectangle from the role's current bounds. When the wipe is done and every star
 * has finished, the role is set to state 1 and told to run away.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 消失
 */
public class Disappear implements EffectConnect, ShowConnect, RunConnect {
	/** 状态0开始计时,状态1工作 */
	private byte state;
	/**
	 * Blink tick counter; isShowRole flips on every second run and starts hidden.
	 */
	private int jishiShow;
	/** 是否显示当前角色 */
	private boolean isShowRole;
	/** 星星 */
	private Star[] star;
	/** 是否结束 */
	private boolean isEnd;
	/** 数量 */
	private int amount;
	/** 完成数量 */
	private int endAmount;
	/** 角色 */
	private BattleRoleConnect battleRole;
	/** 运行队列 */
	private Vector vecRun;
	/** 画的队列 */
	private Vector vecPaint;
	/** 延时 */
	private int delay;
	/** 剪切区 */
	private int clipX, clipY, clipWidth, clipHeight, clipSpeed;
	/** 排序Y */
	private int sortY;
	/** 星星出生范围 */
	private int xLeft, xRight, yTop, yBottom;

	public Disappear(ImageManage effImgManage, Vector vecRun, Vector vecPaint, BattleRoleConnect battleRole, int colorRImgLv, int colorGImgLv, int colorBImgLv) {

		this.vecRun = vecRun;
		this.vecPaint = vecPaint;
		this.battleRole = battleRole;

		// 初始化星星的图片
		Image[] imgStar = new Image[6];
		// Every star image is shaded here, even when all three levels are 0.
		for (int i = 0; i < imgStar.length; i++)
			imgStar[i] = Brush.shadeImage(effImgManage.getImage("lixing" + i + ".png"), 0, colorRImgLv, colorGImgLv, colorBImgLv);

		// 初始化星星
		amount = 8;
		star = new Star[amount];
		for (int i = 0; i < amount; i++)
			star[i] = new Star(imgStar);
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
		switch (state) {
		case 0:
			if (isShowRole)
				battleRole.paint(g, cameraX, cameraY);
			break;
		case 1:
			// The clip is in screen space, so it is shifted by the camera like the role, and the
			// part of the role above clipY is cut off. The full-screen clip is restored before the
			// stars are drawn so they are not cut.
			g.setClip(clipX - cameraX, clipY - cameraY, clipWidth, clipHeight);
			if (isShowRole)
				battleRole.paint(g, cameraX, cameraY);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			for (int i = 0; i < amount; i++) {
				star[i].paint(g, cameraX, cameraY);
			}
			break;
		}
	}

	public void reset() {
		vecRun.removeElement(battleRole);
		vecPaint.removeElement(battleRole);
		// Sorts 2 pixels below the role's bottom edge, taking the role's place in draw order.
		sortY = battleRole.getY() + battleRole.getHeight() + 2;
		// Stars spawn in a box 22 pixels wide around the role's centre line, from 20 pixels above
		// its bottom edge to 3 below it.
		xLeft = battleRole.getX() + (battleRole.getWidth() >> 1) - 11;
		xRight = battleRole.getX() + (battleRole.getWidth() >> 1) + 11;
		yTop = battleRole.getY() + battleRole.getHeight() - 20;
		yBottom = battleRole.getY() + battleRole.getHeight() + 3;
		for (int i = 0; i < amount; i++) {
			star[i].reset();
		}
		clipX = battleRole.getX() - 10;
		clipY = battleRole.getY() - 10;
		clipWidth = battleRole.getWidth() + 15;
		clipHeight = battleRole.getHeight() + 10;
		clipSpeed = 3;
	}

	public void run() {
		switch (state) {
		case 0:
			jishiShow++;
			if (jishiShow > 1) {
				jishiShow = 0;
				isShowRole = !isShowRole;
			}
			delay++;
			// delay reaches 6 on the sixth run, so the role blinks for six ticks before the wipe
			// starts.
			if (delay > 5) {
				delay = 0;
				state = 1;
			}
			break;
		case 1:
			jishiShow++;
			if (jishiShow > 1) {
				jishiShow = 0;
				isShowRole = !isShowRole ? true : false;
			}
			for (int i = 0; i < amount; i++)
				star[i].run();
			// The clip moves down 3 pixels per tick until clipY reaches the role's bottom. For a
			// role 40 pixels high, clipY starts 10 above the top, so the 50 pixels take 17 ticks.
			// The break skips the end check until then.
			if (clipY < battleRole.getY() + battleRole.getHeight()) {
				clipY += clipSpeed;
				break;
			}
			if (endAmount >= amount) {
				battleRole.setState((byte) 1);
				battleRole.runAway(true);
				isEnd = true;
			}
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
		return sortY;
	}

	public byte getType() {
		return 0;
	}

	/** 星星 */
	private class Star {
		/** 出现计数器 */
		private int jishi;
		/** 出现阀值 */
		private int jishiMax;
		/** 动画状态 */
		private byte state;
		/** x方向坐标 */
		private int x;
		/** y方向坐标 */
		private int y;
		/** 延时 */
		private int delay;
		/** 延时阀值 */
		private int delayMax = 1;
		/** 序号 */
		private int index;
		/** 动画用图片 */
		private Image[] imgStar;
		/** 图片长度 */
		private int length;

		private Star(Image[] _imgStar) {
			imgStar = _imgStar;
			length = imgStar.length;
		}

		private void paint(Graphics g, int cameraX, int cameraY) {
			if (state == 1)
				g.drawImage(imgStar[index], x - cameraX, y - cameraY, 3);
		}

		private void run() {
			switch (state) {
			case 0:
				// 延时
				jishi++;
				// Waits jishiMax + 1 ticks, where jishiMax comes from Tools.getRandom(0, 10), so
				// the stars appear at different times.
				if (jishi > jishiMax) {
					state = 1;
				}
				break;
			case 1:
				// 高度增加
				y -= 2;
				// 更新帧
				delay++;
				// Frames advance every second tick. Because each star starts from a random index,
				// they run out of images at different times and then count themselves done.
				if (delay > delayMax) {
					delay = 0;
					index++;
					if (index >= length) {
						endAmount++;
						state = 2;
					}
				}
				break;
			}
		}

		private void reset() {
			// 随机出生点
			x = Tools.getRandom(xLeft, xRight);
			y = Tools.getRandom(yTop, yBottom);
			// 随机起始帧
			index = Tools.getRandom(0, 2);
			jishiMax = Tools.getRandom(0, 10);
		}
	}
}
