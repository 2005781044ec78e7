/*
 * Shows a single heal animation as one SimplePicture built from thirteen curen frames, optionally
 * tinted. run() advances the picture and plays the up sound on its first call. Both run and paint
 * stop touching the picture once its isEnd flag is set, and isEnd() reports that flag. Position
 * comes from the constructor or setX/setY, and sortY comes only from setSortY, otherwise 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class CureNTU implements EffectConnect, ShowConnect, RunConnect {
	private Image[] imgcure = new Image[13];
	private SimplePicture sigil;
	private int xx, yy;
	private boolean isStart;
	private int sortY;

	public CureNTU(ImageManage effImgManage, int x, int y, int colorRImgLv, int colorGImgLv, int colorBImgLv) {
		// 初始化动画用图片
		if (colorRImgLv == 0) {
			for (int i = 0; i < imgcure.length; i++)
				imgcure[i] = effImgManage.getImage("curen" + i + ".png");
		} else {
			for (int i = 0; i < imgcure.length; i++)
				imgcure[i] = Brush.shadeImage(effImgManage.getImage("curen" + i + ".png"), 0, colorRImgLv, colorGImgLv, colorBImgLv);
		}
		sigil = new SimplePicture(imgcure, 3);
		xx = x;
		yy = y;
		Voice.addVoice("/res/music/up.wav", "up");
	}

	public void addEffect(byte effectType) {
	}

	public byte getFrame() {
		return sigil.getFrame();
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
		return sigil.isEnd;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		// Anchored at bottom centre, so xx, yy is the point under the middle of the picture.
		if (!sigil.isEnd)
			sigil.paint(g, xx - cameraX, yy - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
	}

	public void reset() {
	}

	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			if (!isStart) {
				isStart = true;
				Voice.play("up", 1);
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
		this.sortY = sortY;
	}

	public void setSpeed(int speed) {
	}

	public void setTurn(byte turn) {
	}

	public void setX(int x) {
		xx = x;
	}

	public void setY(int y) {
		yy = y;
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
}
