/*
 * Shows a number that rises from a point and, on its first tick, applies that number to the role's
 * HP or MP. Digits are cut from a ten-cell sprite strip chosen by colorType. run moves the text up
 * two pixels a tick until it passes endY. setY moves both the text and its finish line so the
 * travel distance stays fixed.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//伤血数值的特效
public class Number implements EffectConnect,ShowConnect,RunConnect{
	private boolean isEnd,isFirst=false;
	private int x,y,width,height,endY,distance;
	private int speed=2;//速度为2
	private byte type;
	private Image imgNumber;
	private int number;
	private String sNumber;
	private BattleRoleConnect battleRole;
	public Number(ImageManage effImgManage,int number,int x,int y,int endY,BattleRoleConnect br,byte type,int colorType){
		this.number=number;
		this.x=x;
		this.y=y;
		this.endY=endY;
		battleRole = br;
		this.type=type;
		distance=y-endY;
		switch (colorType) {
			case 0:
				imgNumber = effImgManage.getImage("number.png");
				break;
			case 1:
				imgNumber = effImgManage.getImage("numbergreen.png");
				break;
			case 2:
				imgNumber = effImgManage.getImage("numberblue.png");
				break;
			default:
				imgNumber = effImgManage.getImage("number.png");
				break;
		}
		// The strip holds ten equal-width cells in digit order, so one cell is a tenth of the
		// image.
		width =  imgNumber.getWidth() / 10;
		height = imgNumber.getHeight();
	}
	public void addEffect(byte gid){

	}
	public void paint(Graphics g,int vX,int vY){
		sNumber=String.valueOf(number);
		// Centres the text on x: with cells 8 wide and the number 35, startX is x - 8.
		int startX=x-(width*sNumber.length()/2);
		for(int i=0;i<sNumber.length();i++){	
				g.setClip(width*i+startX-vX, y-vY, width, height);
				// Shifts the whole strip left by digit times width so only that digit's cell falls
				// inside the clip; for 35 the 3 is drawn with the strip at startX - 24 and the 5
				// with it at startX + 8 - 40.
				g.drawImage(imgNumber, width*i+startX-Integer.parseInt(String.valueOf(sNumber.charAt(i)))*width-vX, y-vY, 20);	
		}
		// Restores a full-canvas clip; otherwise later drawing would stay limited to the last
		// digit's cell.
		g.setClip(0,0, GameCanvas.width, GameCanvas.height);
	}
	public void run(){
		// isFirst makes the HP or MP change happen once; other type values change nothing.
		if(!isFirst){
			isFirst=true;
			if(type==0){
				battleRole.upHp(number);
			}else if(type==1){
				battleRole.upMp(number);
			}
		}
		y-=speed;
		// Starting at y 100 with endY 70, y reaches 70 after 15 ticks and the 16th tick, at 68,
		// ends the effect.
		if(y<endY){
			isEnd=true;
		}
	}

	public byte getFrame() {
		return 0;
	}
	public int getHeight() {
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
		return isEnd;
	}
	public void reset() {
		
	}
	public void setAddEffect(byte gid) {
		
	}
	public void setAngle(int a) {
		
	}
	public void setFrame(byte frame) {
		
	}
	public void setRoleDirect(byte direct) {
		
	}
	public void setSpeed(int speed) {

	}
	public void setTurn(byte turn) {
		
	}
	public void setX(int x) {
		this.x=x;		
	}
	public void setY(int y) {
		// Keeps the original travel distance: with distance 30, setY(200) sets endY to 170, even
		// if part of the rise was already done.
		endY=y-distance;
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
	public void setSortY(int y) {
		
	}
	public byte getType() {
		return 0;
	}
	public void setAnchor(int anchor) {
		
	}
}
