/*
 * Four birds circle a battle role on an ellipse, switching between two sprites depending on where
 * they are on the orbit. paint re-reads the role's position plus a fixed correction on every
 * frame, so the effect follows the role. Values from setX or setY are overwritten on the next
 * paint. isEnd always returns false, so the effect lasts until the caller removes it.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class Reel implements EffectConnect,ShowConnect,RunConnect {
	private int x,y;
	private BattleRoleConnect role;
	private Bird[] bird;
	private Image[] imgBird;
	private int correctX,correctY;
	public Reel(ImageManage im,BattleRoleConnect role,int correctX,int correctY){
		this.role=role;
		this.correctX=correctX;
		this.correctY=correctY;
		imgBird = new Image[2];
		imgBird[0]=im.getImage("xiaoniao0.png");
		imgBird[1]=im.getImage("xiaoniao1.png");
		bird=new Bird[4];
		for(int i=0;i<bird.length;i++){
			bird[i] = new Bird();
			// Birds start a quarter turn apart, at 90, 180, 270 and 360 degrees. Their offsets
			// stay 0 until the first run, so if paint comes first all four are drawn at the
			// centre.
			bird[i].angle=(i+1)*90;
		}
	}
	
	@Override
	public void run() {
		for(int i=0;i<bird.length;i++){
			bird[i].run();
		}
	}

	@Override
	public void addEffect(byte effectType) {
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public boolean isEnd() {
		return false;
	}

	@Override
	public void paint(Graphics g, int logicX, int logicY) {
		x=role.getX()+correctX;
		y=role.getY()+correctY;
		for(int i=0;i<bird.length;i++){
			g.drawImage(imgBird[bird[i].type], x+bird[i].x-logicX, y+bird[i].y-logicY, 3);
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void setAddEffect(byte effectType) {
	}

	@Override
	public void setAnchor(int anchor) {
	}

	@Override
	public void setAngle(int angle) {
	}

	@Override
	public void setFrame(byte frame) {
	}

	@Override
	public void setRoleDirect(byte direct) {
	}

	@Override
	public void setSortY(int sortY) {
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setX(int x) {
		this.x=x;
	}

	@Override
	public void setY(int y) {
		this.y=y;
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

	@Override
	public byte getType() {
		return 0;
	}

	private class Bird{
		private int angle;
		private int x,y;
		private byte type;
		private void run(){
			// The angle drops by 10 each tick and wraps from below 0 back to 360. For example, the
			// bird starting at 90 reads 80 after one run and uses sprite 0. Sprite 1 applies while
			// the angle is 180 or more.
			angle-=10;
			if(angle<0){
				angle=360;
			}
			if(angle<180){
				type=0;
			}else{
				type=1;
			}
			// A radius of 20 across and 10 down flattens the orbit into an ellipse.
			x=Triangle.cos(angle,20);
			y=Triangle.sin(angle,10);
		}
	}
}
