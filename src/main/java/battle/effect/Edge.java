/*
 * Plays a staggered edge animation built from five DaoFeng sub-effects. Every five ticks run()
 * releases one more sub-effect, advances the released ones and hides each one as it finishes; the
 * whole effect ends once the fifth one ends. paint() draws only the released sub-effects that are
 * still visible. setX and setY place each sub-effect at the anchor plus its row in the chosen
 * offset table, so they have to be called after construction to position the pieces.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

/**
 * 边缘效果
 */
public class Edge implements EffectConnect, RunConnect, ShowConnect {
	//位置相关
	private int x; //x坐标
	private int y; //y坐标
	private int sortY; //y坐标
	//效果相关
	private boolean isEnd; //是否播放完毕
	private byte[][] picCorrect = {{0,0},{20,1},{32,20}}; //边缘效果修正
	private byte[] turnType1 = {0, 1, 4, 0, 5}; //边缘效果方向
	private byte[] turnType2 = {1, 0, 5, 1, 4}; //边缘效果方向
	/**
	 * Row i holds the x and y offset for sub-effect i; correct2 swaps the x values of correct1 for
	 * the other direction.
	 */
	private byte[][] correct1 = {{-35,0},{-10,0},{-10,41},{-35,0},{-35,41}}; //边缘效果修正1
	private byte[][] correct2 = {{-10,0},{-35,0},{-35,41},{-10,0},{-10,41}}; //边缘效果修正2
	/**
	 * Number of sub-effects released so far; it starts at 1 so the first one plays at once.
	 */
	private byte picMax = 1; //边缘效果初始值
	private boolean isShow[] = {true,true,true,true,true}; //是否显示
	private int delay; //延时计数
	private int delayMax = 4; //延时最大值
	private byte[] turnType; //边缘效果方向
	private byte[][] correct; //边缘效果修正
	private DaoFeng[] picEdge1; //边缘效果1
	private DaoFeng picEdge; //边缘效果

	/**
	 * 构造器
	 * @param im
	 * @param direct
	 */
	public Edge(ImageManage im, byte direct) {
		picEdge = new DaoFeng(im, "fenga", 3, 2, picCorrect);
		//根据方向设置效果参数
		if (direct == 0) {
			turnType = turnType1;
			correct = correct1;
			picEdge.setTurn(turnType1[0]);
		} else if (direct == 1) {
			turnType = turnType2;
			correct = correct2;
			picEdge.setTurn(turnType2[0]);
		}
		//初始化
		picEdge1 = new DaoFeng[5];
		for (int i=0; i<picEdge1.length; i++) {
			picEdge1[i] = new DaoFeng(im, "fenga", 3, 2, picCorrect);
			picEdge1[i].setTurn(turnType[i]);
		}
	}

	@Override
	public void paint(Graphics g, int mapX, int mapY) {
		// 绘制边缘效果
		for (int i=0; i<picMax; i++) {
			if (isShow[i]) {
				picEdge1[i].paint(g, mapX, mapY);
			}
		}
	}

	@Override
	public void run() {
		if (!isEnd) {
			// 延时计数
			delay++;
			// delay exceeds 4 on every fifth tick, so picMax becomes 2, 3, 4 and 5 at ticks 5, 10,
			// 15 and 20.
			if (delay > delayMax) {
				delay = 0;
				if (picMax < picEdge1.length) {
					picMax++;
				}
			}
			for (int i=0; i<picMax; i++) {
				if (isShow[i]) {
					picEdge1[i].run();
				}
				// Checked even for hidden entries; the effect ends only when index 4, the last one
				// released, finishes.
				if (picEdge1[i].isEnd()) {
					isShow[i] = false;
					if (i == 4) {
						isEnd = true;
					}
				}
			}
		}
	}
	
	@Override
	public void addEffect(byte effectType) {
		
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
	public void reset() {
		
	}

	@Override
	public void setAddEffect(byte effect) {
		
	}

	@Override
	public void setAnchor(int anchor) {
		
	}

	@Override
	public void setAngle(int angle) {
		
	}

	@Override
	public void setFrame(byte frame) {
		
	}

	@Override
	public void setRoleDirect(byte roleDirect) {
		
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	@Override
	public void setSpeed(int speed) {
		
	}

	@Override
	public void setTurn(byte turnType) {
		
	}

	@Override
	public void setX(int x) {
		this.x = x;
		// With direct 0 and x = 100, the sub-effects sit at x 65, 90, 90, 65 and 65.
		for (int i=0; i<picEdge1.length; i++) {
			picEdge1[i].setX(correct[i][0] + x);
		}
	}

	@Override
	public void setY(int y) {
		this.y = y;
		for (int i=0; i<picEdge1.length; i++) {
			picEdge1[i].setY(correct[i][1] + y);
		}
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	@Override
	public byte getType() {
		return 0;
	}

}
