/*
 * Plays the nbs SimplePicture sequence at a stored point until it ends, then stops both drawing
 * and running it. paint places the picture so its bottom centre sits on xx, yy after subtracting
 * the view offset. isEnd and getFrame forward the picture's own state.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

/**
 * 凝碧
 */
public class NingBi implements EffectConnect, ShowConnect, RunConnect {

	private SimplePicture sigil;
	private int xx;
	private int yy;
	private int sortY;

	/**
	 * 构造器传递必要参数
	 */
	public NingBi(ImageManage effImgManage, int rx, int ry) {
		sigil = new SimplePicture(effImgManage, "nbs", 4, 4);
		xx = rx;
		yy = ry;
		// The sort key starts at the base y passed in; later setY calls move the drawing point but
		// leave sortY unchanged.
		setSortY(ry);
	}

	@Override
	public void paint(Graphics g, int xV, int yV) {
		// Once the picture reports its end it is neither drawn nor advanced, so its last frame
		// does not stay on screen.
		if(!sigil.isEnd){
			sigil.paint(g,xx - xV,yy - yV, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	@Override
	public void run() {
		if(!sigil.isEnd){
			sigil.run();
		}
	}

	@Override
	public byte getFrame() {
		return sigil.getFrame();
	}

	@Override
	public void setFrame(byte frame) {
	}

	@Override
	public boolean isEnd() {
		return sigil.isEnd;
	}

	@Override
	public void setX(int x) {
		xx = x;
	}

	@Override
	public void setY(int y) {
		yy = y;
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
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void setAngle(int angle) {
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void addEffect(byte gid) {
	}

	@Override
	public void setAddEffect(byte gid) {
	}

	@Override
	public void setRoleDirect(byte direct) {
	}

	@Override
	public void setSortY(int y) {
		sortY = y;
	}

	@Override
	public void setAnchor(int anchor) {

	}

	@Override
	public void reset() {

	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

}
