/*
 * Poison status icon: a frame image with an inner picture drawn over it, both anchored at 20,
 * which is TOP|LEFT. run flips indexY between 0 and 1 on each call, so the inner picture bobs
 * between y offsets 3 and 4. isEnd always returns false, and getType returns 22.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 中毒状态信息
 *
 */
public class StateDu implements EffectConnect,ShowConnect,RunConnect {

	private int x,y;
	private Image frame, imgShiHua;
	private byte indexY;
	/**
	 * The two vertical offsets that indexY alternates between.
	 */
	private int[] yDu={3,4};
	
	
	public StateDu(){
		frame=ImageReader.getImage("stateframe.png",22);
		imgShiHua=ImageReader.getImage("zhongdu.png",22);
		
	}
	public void reset() {

	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		g.drawImage(frame,x-cameraX,y-cameraY,20);
		// The inner picture sits 5 px right of the frame and 3 or 4 px down.
		g.drawImage(imgShiHua, x+5-cameraX, y+yDu[indexY]-cameraY,20);
	}

	public void run() {
		// The index runs 0, 1, 0, 1, ..., one step per run call.
		indexY++;
		if(indexY>1){
			indexY=0;
		}
	}

	public void addEffect(byte effectType) {

	}

	public byte getFrame() {

		return 0;
	}

	public int getHeight() {

		return 0;
	}

	public byte getType() {

		return 22;
	}

	public int getWidth() {

		return 0;
	}

	public int getX() {

		return x;
	}

	public int getY() {
		
		return y;
	}

	public boolean isEnd() {

		return false;
	}

	public void setAddEffect(byte effectType) {

	}

	public void setAngle(int angle) {

	}

	public void setFrame(byte frame) {

	}

	public void setRoleDirect(byte direct) {

	}

	public void setSortY(int sortY) {

	}

	public void setSpeed(int speed) {

	}

	public void setTurn(byte turn) {

	}

	public void setX(int x) {
		this.x=x;
	}

	public void setY(int y) {
		this.y=y;
	}

	public int getCenterX() {

		return 0;
	}

	public int getCenterY() {
		
		return 0;
	}

	public int getSortY() {

		return 0;
	}

	public void setAnchor(int anchor) {

	}

}
