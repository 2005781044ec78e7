/*
 * Plays a fire burst of three flame-and-halo pairs placed around a randomly shifted point, started
 * 7 frames apart. run() and paint() just forward to each FireHalo. Each pair has its own state
 * that runs from waiting, to fire with halo, to halo alone, then finished. The whole effect counts
 * as ended when the last pair reaches its end state. reset() rebuilds all pairs around a new
 * random point from the stored base coordinates so the instance can be replayed.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

import other.Tools;

/** 火焰 */
public class UnionFire implements ShowConnect, RunConnect, EffectConnect,RunEffConnect {
	
	// 火焰
	private byte[][] correctFire = { { 0, 0 }, { -8, -4 }, { -7, -5 } };
	/**
	 * Per-frame drawing offsets: correctFire has one row for each of the 3 fire frames and
	 * correctHalo one for each of the 4 halo frames, matching the counts given to PictureEffect.
	 */
	private byte[][] correctHalo = { { 0, 0 }, { -6, -6 }, { -10, -11 },
			{ -11, -11 } };
	private int reset_x, reset_y;// 重置用的初始坐标
	private ImageManage effImgManage;
	private FireHalo[] fireHalo;
	/**
	 * Number of pairs; the constructor and reset both set it to 3, and isEnd() and the loops rely
	 * on it matching the array length.
	 */
	private int amount;

	public UnionFire(ImageManage effImgManage, byte direct,
			byte level, int x, int y ,int _maxy) {

		maxy=_maxy;
		
		
		byte randomLevel = (byte) (Tools.getRandom(3) + 1);
		byte randomDirect = (byte) Tools.getRandom(2);

		reset_x = x;
		reset_y = y;
		// The burst centre lies right of and above the given point by random amounts, and each
		// pair adds up to 7 pixels of jitter.
		x = x + Tools.getRandom(50);
		y = y - Tools.getRandom(70);
		
		this.effImgManage = effImgManage;

		switch (3) {
		case 1: amount = 1;break;
		case 2: amount = 2;break;
		case 3:	amount = 3;	break;
		}

		fireHalo = new FireHalo[amount];
		// Pair i waits i*7 frames, so they ignite at 0, 7 and 14. Neighbouring halos face opposite
		// ways, and randomDirect picks which parity is turned.
		for (int i = 0; i < amount; i++) {
			fireHalo[i] = new FireHalo(effImgManage, x
					+ battle.Tools.getRandom(-7, 7), y
					+ battle.Tools.getRandom(-7, 7), i * 7);
			if (i % 2 == 0) {
				if (randomDirect == 1) {
					fireHalo[i].setHaloTurn((byte) 1);
				}
			} else {
				if (randomDirect == 0) {
					fireHalo[i].setHaloTurn((byte) 1);
				}
			}
		}
	}

	public void run() {
		for (int i = 0; i < amount; i++) {
			fireHalo[i].run();
		}
	}


	public void paint(Graphics g, int mapX, int mapY) {
		for (int i = 0; i < amount; i++) {
			fireHalo[i].paint(g, mapX, mapY);
		}
	}

	public byte getType() {
		return 0;
	}

	public void setAddEffect(byte type) {

	}

	public void setAnchor(int anchor) {

	}

	public void setAngle(int angle) {

	}

	public void setFrame(byte frame) {

	}

	public void setRoleDirect(byte direction) {

	}

	public void setSpeed(int speed) {

	}

	public void setTurn(byte turn) {

	}

	public void setX(int x) {

	}

	public void setY(int y) {

	}

	public void addEffect(byte type) {

	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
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

	public int getSortY() {
		return 0;
	}

	public void setSortY(int sortY) {

	}

	/**
	 * Checks only the pair with the longest wait.
	 */
	public boolean isEnd() {
		// 最后一个火焰结束即结束
		return fireHalo[amount - 1].state == 3;
	}

	public void reset() {

		byte randomLevel = (byte) (Tools.getRandom(3) + 1);
		byte randomDirect = (byte) Tools.getRandom(2);
		
		int x = reset_x;
		int y = reset_y;
		
		x = x + Tools.getRandom(50);
		y = y - Tools.getRandom(70);

		byte level=3;
		switch (level) {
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
		
		// Old pairs are dropped and new ones built, which also resets their wait counters, states
		// and one-shot sounds.
		for (int i = 0; i < amount; i++) {
			fireHalo[i] = null;
		}
		fireHalo = null;
		
		fireHalo = new FireHalo[amount];
		for (int i = 0; i < amount; i++) {
			fireHalo[i] = new FireHalo(effImgManage, x
					+ battle.Tools.getRandom(-7, 7), y
					+ battle.Tools.getRandom(-7, 7), i * 7);
			if (i % 2 == 0) {
				if (randomDirect == 1) {
					fireHalo[i].setHaloTurn((byte) 1);
				}
			} else {
				if (randomDirect == 0) {
					fireHalo[i].setHaloTurn((byte) 1);
				}
			}
		}
	}

	private class FireHalo {

		private boolean isStart;
		private byte state;// 0等待，1燃烧中，2燃烧终了（光环继续播放），3结束
		private PictureEffect fire, halo;
		/**
		 * wait counts run() calls up to waitMax; with waitMax 0 the first run() only switches to
		 * state 1.
		 */
		private int wait, waitMax;

		public FireHalo(ImageManage im, int x, int y, int waitMax) {
			this.waitMax=waitMax;
			fire = new PictureEffect(im, "fire", 3, 1, correctFire);
			halo = new PictureEffect(im, "halo", 4, 1, correctHalo);
			// The fire sits 8 right of and 4 below the halo's point.
			fire.setX(x + 8);
			fire.setY(y + 4);
			halo.setX(x);
			halo.setY(y);

			Voice.addVoice("/res/music/fire.wav", "fire");
		}

		private void setHaloTurn(byte direction) {
			halo.setTurn(direction);
		}

		private void run() {
			switch (state) {
			case 0:
				wait++;
				if (wait >= waitMax) {
					state = 1;
				}
				break;
			case 1:
				sound();
				fire.run();
				halo.run();
				// Once the fire animation ends, the halo keeps playing alone until it ends too.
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

		/**
		 * Each pair plays the fire sound once, the first time it burns.
		 */
		public void sound() {
			if (!isStart) {
				isStart = true;
				Voice.play("fire", 1);
			}
		}

	}


	private   int sx,sy;

	private   int maxy;
	@Override
	public void paint(Graphics g) {
		// Draws with the offsets stored by setsx/setsy as the map offset.
		this.paint(g, sx, sy);
	}

	@Override
	public int getmaxy() {
		return maxy;
	}

	@Override
	public int getObjCol() {
		return 0;
	}

	@Override
	public int getObjRow() {
		return 0;
	}

	@Override
	public byte getOffrow() {
		return 0;
	}

	@Override
	public byte getOffcol() {
		return 0;
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public void setsx(int x) {
		sx=x;
		
	}

	@Override
	public void setsy(int y) {
	      sy =y;
		
	}
	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	@Override
	public int getMaxY() {
		
		return maxy;
	}
}
