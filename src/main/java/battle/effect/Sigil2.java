/*
 * Plays the 12-frame "magic" picture animation, one frame every 2 ticks, centred on the stored
 * position minus the camera offset. The setters store the position and the sort y. isEnd shows
 * SimplePicture's flag, which turns true when the looping frames wrap and false again on the next
 * frame step.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

public class Sigil2 implements EffectConnect,RunConnect,ShowConnect{
	private int x,y,sortY;
	private SimplePicture sigil;		//阵法效果
	public Sigil2(ImageManage im){
		sigil = new SimplePicture(im,"magic",12,2);
	}

	public void reset() {
		
		
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		// The anchor is fixed at 3 (HCENTER|VCENTER), and setAnchor stores nothing.
		sigil.paint(g, x-cameraX, y-cameraY,3);
	}

	public void run() {
		sigil.run();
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
		
		return 0;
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
		
		return sigil.isEnd;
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
		this.sortY=sortY;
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

	public int getSortY() {
		return sortY;
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}
}
