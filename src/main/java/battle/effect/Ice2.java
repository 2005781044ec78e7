/*
 * Plays a one-shot ice animation centred on a battle role, with a sound on the first frame. Its
 * position is fixed at construction from the role's bounds, the setters ignore their arguments,
 * and isEnd reports when the wrapped SimplePicture has finished.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class Ice2 implements EffectConnect,ShowConnect,RunConnect {
	private int x,y;
	private int anchor;
	private boolean isStart;
	private SimplePicture ice2;
	private BattleRoleConnect br;
	
	public Ice2(ImageManage im, BattleRoleConnect br){
		ice2 = new SimplePicture(im, "ice_a", 10, 2);
		this.br = br;
		
		// Both branches compute the role's centre, so the site direction does not change the
		// position.
		if (this.br.getSiteDirect() == 0) {
			x = this.br.getX() + (this.br.getWidth() >> 1);
			y = this.br.getY() + (this.br.getHeight() >> 1);
		} else {
			x = this.br.getX() + (this.br.getWidth() >> 1);
			y = this.br.getY() + (this.br.getHeight() >> 1);
		}
		// Anchor 3 is Graphics.HCENTER | VCENTER, so the animation's centre sits on that point.
		anchor = 3;
		
		Voice.addVoice("/res/music/fire.wav", "fire");
	}
	
	public void addEffect(byte type){}

	public byte getFrame(){
		return 0;
	}

	public int getHeight(){
		return 0;
	}

	public byte getType(){
		return 0;
	}

	public int getWidth(){
		return 0;
	}

	public int getX(){
		return 0;
	}

	public int getY(){
		return 0;
	}

	public boolean isEnd(){
		return ice2.isEnd;
	}

	public void paint(Graphics g, int mapX, int mapY){
		ice2.paint(g, x - mapX, y - mapY, anchor);
	}

	public void reset(){
	}

	public void setAddEffect(byte type){
	}

	public void setAnchor(int anchor){
	}

	public void setAngle(int angle){
	}

	public void setFrame(byte frame){
	}

	public void setRoleDirect(byte direct){
	}

	public void setSortY(int sortY){
	}

	public void setSpeed(int speed){
	}

	public void setTurn(byte turn){
	}

	public void setX(int x){
	}

	public void setY(int y){
	}

	public void run(){
		sound();
		ice2.run();
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public int getSortY() {
		return 0;
	}

	public void sound(){
		// isStart makes the sound play once, on the first run call.
		if(!isStart){
			isStart = true;
			Voice.play("fire", 1);
		}
	}
}
