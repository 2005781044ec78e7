/*
 * Plays the 14-frame "shui_a" picture animation centred on a battle role, stepping one frame every
 * 2 ticks, and plays the "fire" sound once on the first run. Both constructors take the centre
 * from the role's position and size and set anchor 3, which in MIDP Graphics is HCENTER|VCENTER.
 * paint draws the current frame at that centre minus the camera offset. isEnd passes on the
 * picture's own flag, and the last flag makes the picture hold its final frame.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Shui2 implements EffectConnect,ShowConnect,RunConnect {

	private int x,y,sortY,anchor;
	private SimplePicture shui;
	private boolean isStart;
	private BattleRoleConnect br;
	
	public Shui2(ImageManage im,BattleRoleConnect br){
		
		shui = new SimplePicture(im,"shui_a",14,2);
		this.br = br;	
		if(br.getSiteDirect()==0){
			// Centre from position plus half the size: a role at x=40 with width 30 gives x = 40 +
			// (30>>1) = 55.
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);			
		}else{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);	
		}
		anchor=3;
		Voice.addVoice("/res/music/fire.wav","fire");
	}
	
	/**
	 * Passes last on to SimplePicture, so the animation stops on its final frame instead of
	 * wrapping back to frame 0.
	 */
	public Shui2(ImageManage im,BattleRoleConnect br,boolean last){
		
		shui = new SimplePicture(im,"shui_a",14,2,last);
		this.br = br;	
		if(br.getSiteDirect()==0){
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);			
		}else{
			x = br.getX()+(br.getWidth()>>1);
			y = br.getY()+(br.getHeight()>>1);	
		}
		anchor=3;
		Voice.addVoice("/res/music/fire.wav","fire");
	}
	
	
	public void reset() {

	}

	public void run() {

		// sound runs before the frame step, so the sound starts on the very first tick.
		sound();
		shui.run();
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

		// With last=false this is true only from the step that wraps to frame 0 until the next
		// frame step, so callers should check it on every tick.
		return shui.isEnd;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {

		shui.paint(g, x-cameraX, y-cameraY,anchor);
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
		this.sortY = sortY;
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
	public void setAnchor(int a){
		anchor=a;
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
	/**
	 * The isStart guard plays the sound once per instance, however often run is called.
	 */
	public void sound(){
		if(isStart==false){
			isStart=true;
			Voice.play("fire",1);
		}
	}

}
