/*
 * Shows a ready-made meteor animation whose bottom-centre sits at the point set by setX and setY,
 * in world coordinates. run and paint both defer to `sigil`, and both stop touching it once it
 * reports that it has ended. The impact sound is tied to frame 21 of the animation and plays at
 * most once.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

//陨石
public class AeroliteNTU implements EffectConnect, ShowConnect, RunConnect {
	/**
	 * The animation object is the only source of this effect's progress: isEnd and getFrame simply
	 * forward to it.
	 */
	private SimplePicture sigil;
	private int sortY;
	private int xx,yy;
	//是否开始
	private boolean isStart;
	// 构造函数
	public AeroliteNTU(ImageManage effImgManage) {
		sigil = new SimplePicture(effImgManage, "soiln", 24, 3);
		Voice.addVoice("/res/music/soil.wav", "soil");
	}
	// 渲染效果
	public void paint(Graphics g, int cameraX, int cameraY) {
		if (!sigil.isEnd) 
			sigil.paint(g, xx - cameraX, yy - cameraY, Graphics.HCENTER | Graphics.BOTTOM);
	}

	// 运行动画
	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			// The isStart guard keeps the sound to a single play even if frame 21 is reported on
			// more than one tick.
			if(sigil.getFrame()==21){
				sound();
			}
		}
	}
	public void sound() {
		if(!isStart){
			isStart=true;
			Voice.play("soil", 1);
		}
	}
	

	/**
	 * x and y are stored as xx and yy and used only in paint, after the camera offset is
	 * subtracted.
	 */
	public void setX(int x) {
		this.xx = x;
	}

	public void setY(int y) {
		this.yy = y;
	}
	
	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}


	public byte getType() {
		return 0;
	}

	public boolean isEnd() {
		return sigil.isEnd;
	}
	public void setAnchor(int anchor) {}

	public void setSpeed(int speed) {}

	public void setTurn(byte turn) {}

	public byte getFrame() {
		return sigil.getFrame();
	}

	public void setAngle(int angle) {}

	public void addEffect(byte effectType) {}
	public void setAddEffect(byte effectType) {}

	public void setFrame(byte frame) {}

	public void setRoleDirect(byte direct) {}

	public void reset() {}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public int getSortY() {
		return sortY;
	}

	public void setSortY(int sortY) {
		this.sortY = sortY;
	

}
}
