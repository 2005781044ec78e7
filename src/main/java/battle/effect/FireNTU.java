/*
 * Plays the firen animation at a point, optionally scaled by an Android Matrix. The level
 * constructor shifts the given point so it becomes the bottom centre of the scaled image and
 * registers the fire sound. run() advances the animation each tick and, after a five-tick wait,
 * plays the sound once. paint() stops drawing once the animation reports that it has ended.
 */
package battle.effect;

import android.graphics.Matrix;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 火效果
 */
public class FireNTU implements EffectConnect, ShowConnect, RunConnect {
	private int xx;
	private int yy;
	private int sortY; //Y坐标
	private boolean isStart;
	private byte waitMax = 5; //最大等待次数
	private byte wait; //等待次数
	private byte state; //动画状态
	private Matrix matrix;
	private SimplePicture sigil; //结界效果

	/**
	 * 构造器
	 * @param effImgManage 图片管理器
	 * @param x X坐标
	 * @param y Y坐标
	 */
	public FireNTU(ImageManage effImgManage, int x, int y) {		
		// This constructor keeps (x, y) as given and leaves matrix unset.
		sigil = new SimplePicture(effImgManage, "firen", 8, 3);
		xx = x;
		yy = y;
	}
	
	/**
	 * 构造器
	 * @param effImgManage 图片管理器
	 * @param x X坐标
	 * @param y Y坐标
	 * @param level 等级
	 */
	public FireNTU(ImageManage effImgManage, int x, int y, int level) {		
		sigil = new SimplePicture(effImgManage, "firen", 8, 3);
		xx = x;
		yy = y;
		matrix = new Matrix();
		// Level 0 draws unscaled; levels 1 and 2 scale by 1.2 and 1.5. With a 40 by 40 image at
		// level 2, xx moves left 30 and yy moves up 60.
		switch(level){
		case 0:
			xx -= sigil.getImageW()/2;		
			yy -= sigil.getImageH();
			break;
		case 1:
			float b = 1.2f;
			matrix.setScale(b, b);
			xx -= ((int) (sigil.getImageW()*b))/2;		
			yy -= ((int) (sigil.getImageH()*b));
			break;
		case 2:
			b = 1.5f;
			matrix.setScale(b, b);
			xx -= ((int) (sigil.getImageW()*b))/2;		
			yy -= ((int) (sigil.getImageH()*b));
			break;
		}
		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	@Override
	public void paint(Graphics g, int mapX, int mapY) {
		if (!sigil.isEnd) {
			sigil.paint2(g, matrix, xx - mapX, yy - mapY);
		}
	}

	@Override
	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			// On ticks 1 to 5 wait counts up to 5. On tick 6, state 1 plays the sound and runs the
			// animation a second time that tick, then state 2 leaves only the single run above.
			switch (state) {
			case 0:
				wait++;
				if (wait >= waitMax) {
					state = 1;
				}
				break;
			case 1:
				sound();
				sigil.run();
				state = 2;
				break;
			}
		}
	}

	public void sound(){
		if(!isStart){
			isStart = true;
			Voice.play("fire", 1);
		}
	}

	@Override
	public byte getFrame() {
		// Narrowed to byte to fit the interface.
		return (byte)sigil.getFrame();
	}

	@Override
	public void setFrame(byte frame) {
		//不使用
	}
	
	@Override
	public boolean isEnd(){
		return sigil.isEnd;
	}

	@Override
	public void setX(int x) {
		// Replaces the adjusted position the constructor computed.
		this.xx = x;
	}

	@Override
	public void setY(int y) {
		this.yy = y;
	}

	@Override
	public int getX() {
		//不使用
		return 0;
	}

	@Override
	public int getY() {
		//不使用
		return 0;
	}

	@Override
	public int getWidth() {
		//不使用
		return 0;
	}

	@Override
	public int getHeight() {
		//不使用
		return 0;
	}

	@Override
	public void setSpeed(int speed) {
		//不使用
	}

	@Override
	public void setAngle(int angle) {
		//不使用
	}

	@Override
	public void setTurn(byte turnType) {
		//不使用
	}

	@Override
	public void addEffect(byte effectType) {
		//不使用
	}

	@Override
	public void setAddEffect(byte effect) {
		//不使用
	}

	@Override
	public void setRoleDirect(byte direct) {
		//不使用
	}

	@Override
	public void setSortY(int y) {
		// Stored only for getSortY.
		this.sortY = y;
	}

	@Override
	public void setAnchor(int anchor) {
		//不使用
	}

	@Override
	public void reset() {
		//不使用
	}
	
	@Override
	public byte getType() {
		//不使用
		return 0;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	@Override
	public int getCenterX() {
		//不使用
		return 0;
	}

	@Override
	public int getCenterY() {
		//不使用
		return 0;
	}
}
