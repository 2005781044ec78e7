/*
 * Confusion status icon: a frame image with three "hunluan" pictures, hunluan0.png to
 * hunluan2.png, cycled on top. Each picture is placed by its own offset in correct. run changes
 * the picture once every 6 calls. The effect never ends, and getType returns 25.
 */
package battle.effect;

import HD.tool.ImageReader;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 中混乱状态信息
 *
 */
public class StateLuan implements EffectConnect,ShowConnect,RunConnect {

	private int x,y;
	private Image frame,imgZ[];
	private int delay,delayMax=5;
	private byte index,length=3;
	/**
	 * One x,y offset inside the frame for each entry of imgZ, using the same index.
	 */
	private byte[][] correct={{4,3},{4,3},{2,2}};
	
	
	public StateLuan(){
		frame=ImageReader.getImage("stateframe.png",22);
		imgZ=new Image[length];
		for(int i=0;i<length;i++){
			imgZ[i]=ImageReader.getImage("hunluan"+i+".png",22);
		}
	}
	
	public void reset() {

	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		g.drawImage(frame,x-cameraX,y-cameraY,20);
		// Drawn with anchor 20, TOP|LEFT, like the frame.
		g.drawImage(imgZ[index], x+correct[index][0]-cameraX, y+correct[index][1]-cameraY,20);
	}

	public void run() {
		delay++;
		// delay must exceed delayMax, so it counts 1 to 6 before resetting: 6 runs per picture and
		// 18 per full cycle.
		if(delay>delayMax){
			delay=0;
			index++;
			if(index>=length)index=0;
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

		return 25;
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
