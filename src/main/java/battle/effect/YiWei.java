/*
 * Draws a burst of ten rising smoke puffs sharing three images, each puff moving up from a random
 * start near totalX,totalY until it passes its own random end height. Each Smog reports completion
 * by incrementing the outer endAmount once, and run sets isEnd when all ten have reported. Puff
 * positions come only from reset, so the position-less constructor needs setX, setY and then reset
 * before the first run.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YiWei implements EffectConnect, ShowConnect, RunConnect {
	private Smog smog[];
	private int totalX; //总的位置
	private int totalY;
	private int amount;
	private int endAmount;//结束云团数量
	private boolean isEnd;//结束标志
	public YiWei(ImageManage imageManage, int _x, int _y) {
		totalX = _x;
		totalY = _y;
		amount = 10;
		Image[] imageArray = new Image[3];
		for (int i = 0; i < imageArray.length; i++) {
			imageArray[i] = imageManage.getImage("smoke" + i + ".png");
		}
		smog = new Smog[amount];
		for (int i = 0; i < amount; i++) {
			smog[i] = new Smog(imageArray);
			smog[i].reset();
		}
	}
	public YiWei(ImageManage imageManage) {
		amount = 10;
		Image[] imageArray = new Image[3];
		for (int i = 0; i < imageArray.length; i++) {
			imageArray[i] = imageManage.getImage("smoke" + i + ".png");
		}
		smog = new Smog[amount];
		for (int i = 0; i < amount; i++) {
			smog[i] = new Smog(imageArray);
		}
	}
	public void paint(Graphics g, int _x, int _y) {
		for (int i = 0; i < amount; i++) {
			smog[i].paint(g, _x, _y);
		}
	}
	public void run() {
		for (int i = 0; i < amount; i++) {
			smog[i].run();
		}
		// endAmount only grows, so isEnd stays true until reset clears both.
		if (endAmount >= amount) {
			isEnd = true;
		}
	}
	public void reset() {
		isEnd = false;
		endAmount = 0;
		for (int i = 0; i < amount; i++) {
			smog[i].reset();
		}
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
		this.totalX = _x;
	}
	public int getX() {
		return totalX;
	}
	public void setY(int _y) {
		this.totalY = _y;
	}
	public int getY() {
		return totalY;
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

	private class Smog {
		private SimplePicture simplePicture;
		private int x, y;
		private int endY;
		private boolean isShow = true;
		private Smog(Image[] _imageArray) {
			simplePicture = new SimplePicture(_imageArray, (byte)Tools.getRandom(5, 10));
			simplePicture.setFrame((byte) Tools.getRandom(0, 2));
		}
		private void paint(Graphics g, int _x, int _y) {
			if (isShow) {
				// Anchor 3 centres each puff on x,y.
				simplePicture.paint(g, x - _x, y - _y,3);
			}
		}
		/**
		 * Rises 3 px per tick; a rise of 20 px ends after 7 ticks, one of 50 px after 17. Clearing
		 * isShow keeps this puff from counting twice.
		 */
		private void run() {
			if (isShow) {
				simplePicture.run();
				y -= 3;
				if (y <= endY) {
					endAmount ++;
					isShow = false;
				}
			}
		}
		/**
		 * Picks x from totalX-16..totalX+16 and y from totalY-30..totalY+10, with the end height
		 * 20 to 50 px above the start.
		 */
		private void reset() {
			isShow = true;
			x = Tools.getRandom(totalX - 16, totalX + 16);
			y = Tools.getRandom(totalY - 30, totalY + 10);
			endY = y - Tools.getRandom(20, 50);
		}
	}
}
