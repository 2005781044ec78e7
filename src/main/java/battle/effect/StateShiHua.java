/*
 * Petrify status icon: a frame image with a fixed picture drawn 4 px right and 3 px down, both
 * anchored TOP|LEFT (20) at the stored position minus the camera offset. run does nothing, so the
 * icon never animates. isEnd always returns false, and getType returns 24.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 石化状态信息
 *
 */
public class StateShiHua implements EffectConnect,ShowConnect,RunConnect {

	private int x,y;
	private Image frame, imgShiHua;
	
	
	public StateShiHua(){
		frame=ImageReader.getImage("stateframe.png",22);
		imgShiHua=ImageReader.getImage("shihua.png",22);
	}
	public void reset() {

	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		g.drawImage(frame,x-cameraX,y-cameraY,20);
		// The picture offset is fixed here, unlike the bobbing offset in StateDu.
		g.drawImage(imgShiHua, x+4-cameraX, y+3-cameraY,20);
	}

	public void run() {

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

		return 24;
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
