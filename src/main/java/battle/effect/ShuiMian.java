/*
 * Shows a "z" picture effect of three pictures, each placed by its excursion offset, and plays the
 * "debuff" sound once. The effect reports its end after the picture effect has reported finished
 * on two run calls. Position and anchor go straight to the PictureEffect, and the size, centre and
 * sort getters return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class ShuiMian implements EffectConnect, ShowConnect, RunConnect {

	private PictureEffect picZ;
	private boolean isEnd;
	private boolean isStart;
	private int time;

	public ShuiMian(ImageManage effImgManage){
		// One x,y offset pair for each of the three pictures.
		byte[][] excursion={
				{0,0},{-5,-10},{3,-20},
		};
		picZ=new PictureEffect(effImgManage,"z",3,3,excursion);
		Voice.addVoice("/res/music/debuff.wav","debuff");
	}
	
	
	public void reset() {

	}

	public void run() {
		sound();
		picZ.run();
		// time counts the run calls on which picZ reports finished, whether or not they are
		// consecutive. isEnd is set on the second such call.
		if (picZ.isEnd()){
			time++;
			if (time>=2){
				isEnd=true;
			}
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

		return isEnd;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {

		// The camera offsets are passed through, and picZ subtracts them from its own position.
		picZ.paint(g, cameraX, cameraY);
	}

	public void setAddEffect(byte effectType) {

	}

	public void setAnchor(int anchor) {
		picZ.setAnchor(anchor);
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
		picZ.setX(x);
	}

	public void setY(int y) {
		picZ.setY(y);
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
	/**
	 * Plays the sound once per instance, on the first run.
	 */
	public void sound(){
		if(isStart==false){
			isStart=true;
			Voice.play("debuff",1);
		}
	}

}
