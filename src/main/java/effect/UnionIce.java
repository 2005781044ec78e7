/*
 * Animates an ice attack in which a grid of small ice pieces flies in from random points, gathers
 * into a diamond, drops as one block to endY and then shatters outward. reset() draws a random
 * grid size (5x5, 6x6 or 7x7), places every piece, sets its target and shuffles the pieces. run()
 * then steps the outer state machine once per frame, and that in turn steps each SmallIce. Pieces
 * raise the shared targetAmount when they finish a phase, and the outer run() compares it with the
 * piece count to move on.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

import other.Tools;

public class UnionIce implements ShowConnect, RunConnect, EffectConnect, RunEffConnect {
	private int x;
	private int y;
	private int endY;
	private int reset_x;
	private int reset_y;
	private byte state;
	/**
	 * Index of the next piece to release in the gathering phase; pieces are released in array
	 * order, which reset() shuffles.
	 */
	private byte iceIndex;
	/**
	 * Count of pieces that have finished the current phase; raised by SmallIce.run and cleared
	 * when the formation starts to fall.
	 */
	private int targetAmount;
	private boolean isEnd;
	/**
	 * Fall speed of the whole formation, doubled each frame of state 1 and set back to 1 by
	 * reset().
	 */
	private int speed  = 1;
	private int sx;
	private int sy;
	private byte flyAmount;
	private int row;
	private int col;
	private Image[] imgIce;
	private SmallIce[] smallIce;
	private int maxy;
	private int reset_maxy;
	/**
	 *
	 * @param im 资源文件
	 * @param level 技能等级
	 * @param endY 下落终点y坐标
	 * @param startX 开始的x坐标
	 * @param startY 开始的y坐标
	 */
	public UnionIce(ImageManage im, byte level, int endY, int startX, int startY, int startMaxY) {
		this.endY = endY;
		reset_x = startX;
		reset_y = startY;
		this.maxy = startMaxY;
		reset_maxy = startMaxY;
		// The level argument is replaced by a random draw, which picks one of the three grid sizes
		// below.
		level = (byte) (Tools.getRandom(3) + 1);
		byte xSign = (byte) Tools.getRandom(2);
		byte ySign = (byte) Tools.getRandom(2);
		if(xSign == 0){
			xSign = -1;
		}
		if(ySign == 0){
			ySign = -1;
		}
		x = battle.Tools.getRandom(10, 30) * xSign + startX;
		y = battle.Tools.getRandom(5, 15) * ySign + startY;
		int amount = 0;
		switch (level) {
		case 1:
			amount = 25;
			row = 5;
			col = 5;
			flyAmount = 2;
			break;
		case 2:
			amount = 36;
			row = 6;
			col = 6;
			flyAmount = 3;
			break;
		case 3:
			amount = 49;
			row = 7;
			col = 7;
			flyAmount = 3;
			break;

		default:
			break;
		}

		imgIce = new Image[5];

		for (int i = 0; i < imgIce.length; i++) {
			imgIce[i] = im.getImage("ice" + i + ".png");
		}
		// Pieces get only an image here; their positions and targets are set in reset().
		smallIce = new SmallIce[amount];

		for (int i = 0; i < smallIce.length; i++) {//创建最小的冰柱
			smallIce[i] = new SmallIce(imgIce[battle.Tools.getRandom(0, 4)]);
		}
		Voice.addVoice("/res/music/ice.wav", "ice");//添加音效
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}


	@Override
	public void addEffect(byte ice) {

	}

	@Override
	public byte getFrame() {
		return state;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void paint(Graphics g, int sx, int sy) {
		int length = smallIce.length;
		for (int i = 0; i < length; i++) {
			smallIce[i].paint(g, sx, sy);
		}
	}

	private class SmallIce {
		private int x;
		private short angle;
		private int y;
		private int xEnd;
		private int yEnd;
		private byte speed;
		private byte speedX;
		private byte state;//0为准备阶段 1为聚合阶段 2为碰撞阶段 3碎裂阶段 4消失阶段
		private Image imgIce;
		/**
		 *
		 * @param img 冰块图片
		 */
		private SmallIce(Image img) {
			imgIce = img;
		}

		private void paint(Graphics g, int sx, int sy) {

			if(state > 0 && state < 4){
				// Anchor 3 is HCENTER|VCENTER, so each piece is centred on its position minus the
				// map offset.
				g.drawImage(imgIce, x - sx, y - sy, 3);
			}

		}

		private void run() {
			switch (state) {
			case 0:

				break;
			case 1:

				// The step length grows by 4 every frame, so pieces speed up as they close in.
				speed += 4;
				angle = (short) Triangle.angle(xEnd , yEnd, x , y);
				// Within one step of the target on an axis, the piece snaps there so it cannot
				// overshoot; once both axes match it counts itself in targetAmount.
				if(Math.abs(xEnd - x) > speed){
					x -= Triangle.cos(angle, speed);
				}else{
					x = xEnd;
				}
				if(Math.abs(yEnd - y) > speed){
					y -= Triangle.sin(angle, speed);
				}else{
					y = yEnd;
				}
				if(x == xEnd && y == yEnd){
					// A negative start speed makes the piece rise first when it shatters in state
					// 3.
					int tmp = -battle.Tools.getRandom(3, 6);
					speed =  (byte) tmp;
					targetAmount++;
					state = 2;
				}
				break;
			case 2:

				break;
			case 3:
				// From speed -4 the piece moves -4, -3, ... 8, a net 26 pixels down over 13
				// frames, drifting by speedX each frame, then hides once speed passes 8.
				x += speedX;
				y += speed;
				speed++;
				if(speed > 8){
					targetAmount++;
					state = 4;
				}
				break;

			case 4:

				break;
			}
		}
		public void reset(){
			x = 0;
			y = 0;
			xEnd = 0;
			yEnd = 0;
			state = 0;
			angle = 0;
			speed = 0;
			speedX = 0;
		}

	}
	@Override
	public void reset() {
		x = reset_x;
		y = reset_y;
		isEnd = false;


		byte xSign = (byte) Tools.getRandom(2);
		byte ySign = (byte) Tools.getRandom(2);
		if(xSign == 0){
			xSign = -1;
		}
		if(ySign == 0){
			ySign = -1;
		}
		x = reset_x + battle.Tools.getRandom(10, 30) * xSign;
		y = reset_y + battle.Tools.getRandom(5, 15) * ySign;
		maxy = reset_maxy;
		int maxySign = Tools.getRandom(2);
		if(maxySign == 0){
			maxySign = -1;
		}
		// The sort value maxy is nudged by one up or down on each play.
		maxy += maxySign;
		int amount = 0;
		byte level = (byte) (Tools.getRandom(3) + 1);
		switch (level) {
		case 1:
			amount = 25;
			row = 5;
			col = 5;
			flyAmount = 2;
			break;
		case 2:
			amount = 36;
			row = 6;
			col = 6;
			flyAmount = 3;
			break;
		case 3:
			amount = 49;
			row = 7;
			col = 7;
			flyAmount = 3;
			break;

		default:
			break;
		}
		// A new array is built because the piece count can change between plays.
		for (int i = 0; i < smallIce.length; i++) {
			smallIce[i] = null;
		}
		smallIce = new SmallIce[amount];
		for (int i = 0; i < smallIce.length; i++) {
			smallIce[i] = new SmallIce(imgIce[battle.Tools.getRandom(0, 4)]);
		}
		state = iceIndex = 0;
		targetAmount = 0;
		speed = 1;
		isEnd = false;


//		 +****+ 菱形阵型
//       * *  *
//       *  * *
//       *   **
//       *  * *
//       * *  *
//       +****+

		int index = 0;
		int distance;
		int width = 2;
		int height = 4;
		// Targets follow xEnd = x + (j - i) * 2 and yEnd = iceY + (i + j) * 4; for the 5x5 grid
		// iceY is y - 10, and the corners land at (x, y-10), (x+8, y+6), (x-8, y+6) and (x, y+22).
		int iceY = y-(row*height>>1);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// Each piece starts at a random angle and a distance of 40 to 80 from (x, iceY),
				// with a sideways shatter drift of up to 2 either way.
				int angle = battle.Tools.getRandom(0, 360);
				distance = battle.Tools.getRandom(40, 80);
				smallIce[index].x = x - Triangle.cos(angle, distance);
				smallIce[index].y = iceY - Triangle.sin(angle, distance);
				smallIce[index].speed = 0;
				smallIce[index].state = 0;
				smallIce[index].speedX = (byte) battle.Tools.getRandom(0, 2);
				if(battle.Tools.getRandom(0, 1)==0){
					smallIce[index].speedX *= -1;
				}
				smallIce[index].xEnd =x + j * width - i * width;
				smallIce[index].yEnd = i * height +iceY+ j * height;
				index++;
			}
		}

		//小冰块的乱序
		int ran;
		int lastIndex = smallIce.length - 1;
		SmallIce temp;
		// Each pass takes the piece at a random index up to lastIndex - j, shifts later pieces one
		// slot left and puts it last, so the order changes but every piece is kept.
		for (int j = 0; j < smallIce.length; j++) {
			ran = battle.Tools.getRandom(0, lastIndex - j);
			temp = smallIce[ran];
			for (int i = 0; i < smallIce.length - ran - 1; i++) {
				smallIce[ran + i] = smallIce[ran + i + 1];
			}
			smallIce[lastIndex] = temp;
		}
	}

	@Override
	public void run() {
		int length = smallIce.length;
		switch (state) {
		case 0:

			if(iceIndex == 0){
				// The sound plays only on the first frame, before any piece is released.
				Voice.play("ice", 1);
			}


			for (int i = 0; i < length; i++) {//播放下落
				smallIce[i].run();
			}
			// Releases up to flyAmount pieces per frame; after all are out, the phase ends only
			// when every piece has reached its target.
			for (int i = 0; i < flyAmount; i++) {

				if(iceIndex < length){
					smallIce[iceIndex].state = 1;
					iceIndex++;
				}else{
					if(targetAmount >= length){
						targetAmount = 0;
						state = 1;
						break;
					}

				}


			}
			break;
		case 1:

			// Example: from y 100 with endY 120 the formation steps to 101, 103, 107 and 115; 115
			// + 16 is not below 120, so the last 5 pixels are added and every piece starts
			// shattering.
			if(y + speed < endY){
				y += speed;
				for (int i = 0; i < length; i++) {
					smallIce[i].y += speed;
				}
				speed *= 2;
			}else{
				int distance = endY - y;
				y = endY;
				for (int i = 0; i < length; i++){
					smallIce[i].y += distance;
					smallIce[i].state = 3;
				}
				state = 2;
				Voice.play("baoji", 1);
			}
			break;
		case 2:
			for (int i = 0; i < length; i++) {
				smallIce[i].run();
			}
			// Ends once every piece has finished shattering; isEnd stays true until reset().
			if(targetAmount >= length){
				state = 3;
				isEnd = true;
			}
			break;
		case 3:
			break;
		}
	}







	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public void paint(Graphics g) {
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
	public int getWidth() {

		return 0;
	}

	@Override
	public int getHeight() {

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
	public byte getType() {

		return 0;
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
	public void setSortY(int sortY) {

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
	public int getMaxY() {
		return maxy;
	}



}
