/*
 * Animates one falling clod of earth in the battle scene. After a start delay it flies from above
 * the screen toward a target point with a smoke trail, then bursts into eight debris pieces that
 * fall under a simple gravity step until all have vanished. run() advances a byte state once per
 * frame: 0 wait, 1 fall, 2 debris, 3 done. paint() draws according to the same state, so the two
 * are called in step. reset() rebuilds position, debris and counters from the stored constructor
 * target so one instance can be replayed, and isEnd() reports state 3.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StepSmoke;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

/** 陨石 */
public class UnionAerolite implements ShowConnect, RunConnect, EffectConnect, RunEffConnect{
	// 泥土
	private Image[] imgSoilDebris;
	private SmallSoil[] smallSoil;
	private Image imgSoil;
	// 固定位置
	private int targetX, targetY;
	/**
	 * Target as given to the constructor, before any left shift; reset() starts every replay from
	 * it.
	 */
	private int reset_x, reset_y;
	// 初始位置
	private int x, y;
	// 速度，角度
	private int speed, angle;
	private byte state;
	private int delay, delayMax;
	private StepSmoke stepSmoke;// 烟雾
	/**
	 * Offset of the smoke from the rock; the sign of the x part follows the side the rock comes
	 * from.
	 */
	private int stepCorrectX, stepCorrectY;
	private boolean isEnd;
	/**
	 * Count of debris pieces that have disappeared; SmallSoil.run increments it, and run() ends
	 * the effect when it reaches the array length.
	 */
	private int debrisAmount;
	private boolean isStart;
	/**
	 * The maxy value from the constructor; reset() restores it before adding a random one-step
	 * shift.
	 */
	private int reset_maxy;
	
	
	public UnionAerolite(ImageManage im, byte direct, int targetX, int targetY, int index,int _maxy) {
		this.maxy = _maxy;
		this.reset_maxy = maxy;
		
		imgSoil = im.getImage("soil.png");
		
		this.targetX = targetX;
		this.targetY = targetY;
		reset_x = targetX;
		reset_y = targetY;

		// 速度
		speed = index * 10 + 16;
		// 延迟时间
		delayMax = index * 10;
		// With index 1 the rock waits 10 frames and starts falling at speed 26. Direct 0 starts 60
		// left of a target moved 45 to the left; direct 1 starts 60 right of the unchanged target.
		// Both start half a screen height above the target.
		if (direct == 0) {
			// 入射点的x值左移45
			targetX -= 45;
			this.targetX = targetX;
			angle = Triangle.angle(targetX - 80, 0, targetX, targetY);
			x = targetX - 60;
			// 起点在目标上方屏幕高度的一半处
			y = targetY - (GameCanvas.height >> 1);
			// 烟雾相对陨石的偏移
			stepCorrectX = -20;
			stepCorrectY = -20;
		} else if (direct == 1) {
			x = targetX + 60;
			y = targetY - (GameCanvas.height >> 1);
			stepCorrectX = 20;
			stepCorrectY = -20;
		}
		
		stepSmoke = new StepSmoke(im);
		stepSmoke.setSmokeDelayMax((byte) 1);
		stepSmoke.setX(x + stepCorrectX);
		stepSmoke.setY(y + stepCorrectY);
		// The smoke starts aimed along the line between the start point and the target.
		stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));

		imgSoilDebris = new Image[5];
		for (int i = 0; i < imgSoilDebris.length; i++) {
			imgSoilDebris[i] = im.getImage("soil" + i + ".png");
		}
		smallSoil = new SmallSoil[8];
		// Debris start within 13 pixels above or below the impact point, in a horizontal band that
		// depends on the side.
		for (int i = 0; i < smallSoil.length; i++) {
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if (direct == 0) {
				smallSoil[i].x = Tools.getRandom(targetX, targetX + 20);
			} else {
				smallSoil[i].x = Tools.getRandom(targetX - 10, targetX + 16);
			}
			smallSoil[i].y = Tools.getRandom(targetY - 13, targetY + 13);
		}

		Voice.addVoice("/res/music/soil.wav", "soil");
	}

	
	public void run() {
		switch (state) {
		case 0:// 延迟
			delay++;
			if (delay >= delayMax) {
				state = 1;
			}
			break;
		case 1:// 掉落
			// 烟雾动画
			stepSmoke.setX(x + stepCorrectX + Tools.getRandom(-15, 15));
			stepSmoke.setY(y + stepCorrectY + Tools.getRandom(-15, 15));
			stepSmoke.run();
			
			// Recomputed every frame so each step follows the current line to the target.
			angle = Triangle.angle(targetX, targetY, x, y);
			
			// Once within one step on an axis, the coordinate snaps to the target so it cannot
			// pass it; state 2 needs both axes to match exactly.
			if (Math.abs(targetX - x) > speed) {
				x -= Triangle.cos(angle, speed);
			} else {
				x = targetX;
			}
			if (Math.abs(targetY - y) > speed) {
				y -= Triangle.sin(angle, speed);
			} else {
				y = targetY;
			}
			
			if (x == targetX && y == targetY) {
				state = 2;
			}

			// Acceleration: each falling frame moves one pixel further than the last.
			speed++;
			break;
		case 2:// 泥土碎块飞散
			sound();
			int length = smallSoil.length;
			for (int i = 0; i < length; i++) {
				smallSoil[i].run();
			}
			// Each piece increments debrisAmount once, when it hides, so this holds only after the
			// slowest piece is gone.
			if (debrisAmount >= length) {
				state = 3;
				isEnd = true;
			}
			break;
		}
	}

	
	public void paint(Graphics g,int mapX, int mapY) {
		// Nothing is drawn while waiting (state 0) or after the end (state 3); anchor 3 is
		// Graphics.HCENTER | VCENTER, centring the image on the point.
		if (state == 1) {
			g.drawImage(imgSoil, x - mapX, y - mapY, 3);
			// 烟雾效果
			stepSmoke.paint(g, mapX, mapY);
		} else if (state == 2) {
			int length = smallSoil.length;
			for (int i = 0; i < length; i++) {
				smallSoil[i].paint(g, mapX, mapY);
			}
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
		// Exposes the state machine value rather than an animation frame.
		return state;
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

	private int sortY;

	public int getSortY() {
		return sortY;
	}

	public void setSortY(int sy) {
		sortY = sy;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void reset() {
		maxy =reset_maxy; 
		// 随机上下偏移1
		int c =other.Tools.getRandom(2);
		if(c==0){
		        c=-1;
		}
		maxy += c;
		state = 0;
		debrisAmount = 0;
		delay = 0;
		isEnd = false;
		
		targetX = reset_x;
		targetY = reset_y;
		// Each replay lands up to 50 pixels higher than the original target, and the side is
		// picked at random instead of taken from the constructor.
		targetY -= Tools.getRandom(1, 50);
		int direct = Tools.getRandom(0, 1);
		if (direct == 0) {
			targetX -= 45;
			x = targetX - 60;
			y = targetY - (GameCanvas.height >> 1);
			angle = Triangle.angle(targetX - 80, 0, targetX, targetY);
			stepCorrectX = -20;
			stepCorrectY = -20;
		} else if (direct == 1) {
			x = targetX + 60;
			y = targetY - (GameCanvas.height >> 1);
			stepCorrectX = 20;
			stepCorrectY = -20;
		}
		// Set to the index-1 starting speed; delayMax keeps its constructor value.
		speed = 26;
		stepSmoke.setX(x + stepCorrectX);
		stepSmoke.setY(y + stepCorrectY);
		stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));
		for (int i = 0; i < smallSoil.length; i++) {
			smallSoil[i] = null;
		}
		smallSoil = null;
		
		// Fresh debris are built because the old pieces are hidden and their positions spent.
		smallSoil = new SmallSoil[8];
		for (int i = 0; i < smallSoil.length; i++) {
			smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
			if (direct == 0) {
				smallSoil[i].x = Tools.getRandom(targetX, targetX + 20);
			} else {
				smallSoil[i].x = Tools.getRandom(targetX - 10, targetX + 16);
			}
			smallSoil[i].y = Tools.getRandom(targetY - 13, targetY + 13);
		}
	}
	private class SmallSoil {

		private Image imgSoil;
		private int x, y, speed, speedX;
		private boolean isShow = true;

		/**
		 * Vertical and horizontal speeds start between -3 and 3, so some pieces rise before they
		 * fall.
		 */
		private SmallSoil(Image imgSoil) {
			this.imgSoil = imgSoil;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
		}

		private void paint(Graphics g, int mapX, int mapY) {
			if (isShow) {
				g.drawImage(imgSoil, x - mapX, y - mapY, 3);
			}
		}

		private void run() {
			if (isShow) {
				x += speedX;
				y += speed;
				speed++;
				// Gravity: a piece lives 9 minus its start speed frames (12 frames from -3, 6 from
				// 3). It then hides and counts itself once.
				if (speed > 8) {
					debrisAmount += 1;
					isShow = false;
				}
			}
		}

		public void reset() {
			x = 0;
			y = 0;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
			isShow = true;
		}
	}

	/**
	 * isStart is not cleared by reset(), so the impact sound plays only the first time this
	 * instance reaches state 2.
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("soil", 1);
		}
	}

	public void paint(Graphics g) {
		// Uses the offsets stored by setsx/setsy as the map offset.
		this.paint(g, sx, sy);		
	}


	private   int sx,sy;

	private   int maxy;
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
		sy=y;
		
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
