/*
 * Plays a wind attack made of one to three swirling wind animations launched from one point. Each
 * SingleWind wraps a five-frame PictureEffect and waits its own delay, 8 frames times its index.
 * It then runs the animation while moving along a loop until the animation ends. Directions
 * alternate by index, and the outer direct value decides which one index 0 takes. run() and
 * paint() forward to each wind, and reset() rebuilds the set with a new random count, direction
 * and vertical offset.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

import belroVel.Voice;

import other.Tools;

public class UnionWind implements ShowConnect, RunConnect, EffectConnect, RunEffConnect {
	private int sx;
	private int sy;
	private int reset_x;
	private int reset_y;
	private ImageManage im;
	/**
	 * Five offset pairs, passed to every wind PictureEffect along with its five frames.
	 */
	private byte[][] correct = {{5, 17}, {2, 5}, {2, 3}, {1, 0}, {0, 8}};
	private int sortY;
	private int maxy;
	private int reset_maxy;
	/** 单体风 */
	private class SingleWind {
		private byte state;//0等待中 1播放中 2播放完毕
		private PictureEffect picWind;
		private byte direct;
		private int x;
		private int y;
		private int reset_x;
		private int reset_y;
		private int angle;
		private int delayMax;//等待多久开始播放
		private int delay;

		private boolean isStart;
		/**
		 *
		 * @param im 资源
		 * @param x 大招起始x坐标
		 * @param y 大招起始y坐标
		 * @param i 风的方向
		 * @param delay 出现延迟
		 */
		public SingleWind(ImageManage im, int x, int y, byte i, int delay) {
			picWind = new PictureEffect(im, "wind", 5, 1, correct);
			direct = i;
			this.reset_x = x;
			this.reset_y = y;
			this.delayMax = delay;
			// Direction 0 is mirrored with setTurn(1) and starts 66 left of and 65 above the cast
			// point at angle 180; direction 1 starts 35 above it at angle 330.
			if(direct == 0){
				picWind.setTurn((byte) 1);
				this.x = x - 66;
				this.y = y - 65;
				picWind.setX(this.x);
				picWind.setY(this.y);

				angle = 180;

			}else if(direct == 1){
				picWind.setTurn((byte) 0);
				this.x = x;
				this.y = y - 35;
				picWind.setX(this.x);
				picWind.setY(this.y);

				angle = 330;
			}
			Voice.addVoice("/res/music/wind.wav", "wind");
		}

		private void run(){
			switch (state) {
			case 0:
				delay++;
				if(delay >= delayMax){
					state = 1;
				}
				break;
			case 1:
				sound();
				picWind.run();
				if(direct == 0){
					// The angle grows by 12 each frame, so x moves by a cosine step of 8 and y by
					// a sine step of 4, tracing a flattened loop; a full 360 takes 30 frames.
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				}else if(direct == 1){
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				}
				// The wind stops drawing once its animation reports that it has ended.
				if(picWind.isEnd()){
					state = 2;
				}
				break;
			case 2:

				break;
			}
		}

		private void paint(Graphics g, int sx, int sy){
			if(state == 1){
				picWind.paint(g, sx, sy);
			}
		}
		public void sound(){
			// isStart limits the wind sound to the first playing frame of this wind.
			if(!isStart){
				isStart = true;
				Voice.play("wind", 1);
			}
		}

		/**
		 * 技能释放后准备阶段
		 */
		public void reset(){
			// Each call advances state by one until it reaches 10; the next call returns it to 0
			// and restores the start position, mirroring and angle for its direction. run() has no
			// branch for states above 2, so the wind idles in the meantime.
			if(state < 10){
				state++;
			}else{
				state = 0;
				if		(direct == 0){
					picWind.setTurn((byte) 1);
					x = reset_x - 66;
					y = reset_y - 65;
					picWind.setX(x);
					picWind.setY(y);
					angle = 180;
				}else if(direct == 1){
					picWind.setTurn((byte) 0);
					x = reset_x;
					y = reset_y - 35;
					picWind.setX(x);
					picWind.setY(y);
					angle = 330;
				}
			}
		}


	}
	/** 单体风数组 */
	private SingleWind[] singleWind;
	/** 单体风的数量 */
	private int amount;

	/**
	 *
	 * @param im 资源
	 * @param x 大招起始x坐标
	 * @param y 大招起始y坐标
	 * @param level 风的级别
	 * @param direct 风的方向
	 */
	public UnionWind(ImageManage im, int x, int y, byte level, byte direct, int startMaxY) {
		maxy = startMaxY;
		reset_maxy = startMaxY;
		reset_x = x;
		reset_y = y;
		this.im = im;
		// The level argument is replaced by a random draw that sets how many winds are built.
		level = (byte) (Tools.getRandom(3) + 1);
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
		singleWind = new SingleWind[amount];
		if(direct == 0){
			for (int i = 0; i < singleWind.length; i++) {
				// Wind i waits i * 8 frames; with direct 0 the directions run 0, 1, 0, and with
				// direct 1 they run 1, 0, 1.
				singleWind[i] = new SingleWind(im, x, y, (byte) (i % 2), i * 8);
			}
		}else if(direct == 1){
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y, (byte) ((i + 1) % 2), i * 8);
			}
		}


	}


	@Override
	public void run() {
		for (int i = 0; i < amount; i++) {
			singleWind[i].run();
		}

	}


	@Override
	public void addEffect(byte iceatk) {
	}

	@Override
	public byte getFrame() {

		return 0;
	}

	@Override
	public int getHeight() {

		return 0;
	}

	@Override
	public int getWidth() {

		return 0;
	}

	@Override
	public int getX() {

		return 0;
	}

	@Override
	public int getY() {

		return 0;
	}
	@Override
	public void setX(int x) {

	}

	@Override
	public void setY(int y) {

	}

	@Override
	public void setFrame(byte frame) {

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

	@Override
	public void setSortY(int y) {
		sortY = y;
	}

	@Override
	public byte getType() {

		return 0;
	}

	@Override
	public boolean isEnd() {

		// The effect counts as ended when the last wind, which has the longest delay, has finished
		// playing.
		return singleWind[amount - 1].state >= 2;
	}

	@Override
	public void paint(Graphics g) {
		// Draws with the map offsets last stored through setsx and setsy.
		paint(g, sx, sy);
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
	public void setRoleDirect(byte moveType) {
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public void setsx(int mapx) {
		sx = mapx;
	}

	@Override
	public void setsy(int mapy) {
		sy = mapy;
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
	public void setAnchor(int anchor) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setTurn(byte temp) {

	}

	@Override
	public void setAddEffect(byte attackType) {

	}


	@Override
	public void paint(Graphics g, int sx, int sy) {
		for (int i = 0; i < amount; i++) {
			singleWind[i].paint(g, sx, sy);
		}
	}

	@Override
	public void reset() {
		byte level = (byte) (Tools.getRandom(3) + 1);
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
		for (int i = 0; i < singleWind.length; i++) {
			singleWind[i] = null;
		}
		singleWind = null;
		singleWind = new SingleWind[amount];
		byte ySign = (byte) Tools.getRandom(2);
		if(ySign == 0){
			ySign = -1;
		}
		int x = reset_x;
		// Each play keeps the cast x but shifts y by 1 to 30 up or down, and nudges the sort value
		// maxy by one.
		int y = reset_y + battle.Tools.getRandom(1, 30) * ySign;
		maxy = reset_maxy;
		int maxySign = Tools.getRandom(2);
		if(maxySign == 0){
			maxySign = -1;
		}
		maxy += maxySign;
		// A fresh random direction picks which alternation the winds use, as in the constructor.
		byte direct = (byte) Tools.getRandom(2);
		if(direct == 0){
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y, (byte) (i % 2), i * 8);
			}
		}else if(direct == 1){
			for (int i = 0; i < singleWind.length; i++) {
				singleWind[i] = new SingleWind(im, x, y, (byte) ((i + 1) % 2), i * 8);
			}
		}
	}


	@Override
	public int getMaxY() {
		return maxy;
	}
}
