/*
 * Plays a one-shot animation placed under a battle role, sounding once on its first run. Its
 * position is fixed at construction, the x and y setters do nothing, and isEnd follows the wrapped
 * SimplePicture.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class JuNeng2 implements EffectConnect,ShowConnect,RunConnect{
	private boolean isStart;
	private int x,y,sortY;
	private int anchor;
	private SimplePicture juneng;
	private BattleRoleConnect br;

	public JuNeng2(ImageManage im, BattleRoleConnect br){
		juneng = new SimplePicture(im, "juneng_a", 13, 2);
		this.br = br;
		// Both branches give the same point: 3 px left of the role's horizontal centre and 90 px
		// below its bottom edge.
		if (this.br.getSiteDirect() == 0) {
			x = this.br.getX() + (this.br.getWidth() >> 1) - 3;
			y = this.br.getY() + this.br.getHeight() + 90;
		} else {
			x = this.br.getX() + (this.br.getWidth() >> 1) - 3;
			y = this.br.getY() + this.br.getHeight() + 90;
		}
		// Anchor 33 is Graphics.HCENTER | BOTTOM, so the animation's bottom centre sits on that
		// point.
		anchor = 33;

		Voice.addVoice("/res/music/fire.wav", "fire");
	}

	public void addEffect(byte type){
	}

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
		return juneng.isEnd;
	}

	public void paint(Graphics g, int mapX, int mapY){
		juneng.paint(g, x - mapX, y - mapY, anchor);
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

	/**
	 * sortY is only stored here and returned by getSortY for draw ordering.
	 */
	public void setSortY(int sortY){
		this.sortY = sortY;
	}

	public void setSpeed(int speed){
	}

	public void setTurn(byte turn){}

	public void setX(int x){
	}

	public void setY(int y){
	}

	public void run(){
		sound();
		juneng.run();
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
		return sortY;
	}

	public void sound(){
		// isStart limits the sound to the first run call.
		if(!isStart){
			isStart = true;
			Voice.play("fire", 1);
		}
	}
}
